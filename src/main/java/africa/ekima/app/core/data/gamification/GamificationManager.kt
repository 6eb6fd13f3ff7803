package africa.ekima.app.core.data.gamification

import africa.ekima.app.core.common.result.AppResult
import africa.ekima.app.core.data.repository.BadgeRepository
import africa.ekima.app.core.model.Badge
import africa.ekima.app.feature.badges.isResolved
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Announces a learner's unresolved badges one at a time as [activeBadge]; accepting one opens
 * the spin wheel, whose prize is submitted as a reward.
 */
class GamificationManager(private val badgeRepository: BadgeRepository) {

    private val _activeBadge = MutableStateFlow<Badge?>(null)
    val activeBadge: StateFlow<Badge?> = _activeBadge.asStateFlow()

    private val _spinPromptVisible = MutableStateFlow(false)
    val spinPromptVisible: StateFlow<Boolean> = _spinPromptVisible.asStateFlow()

    private val waiting = ArrayDeque<Badge>()
    private var userId: String? = null

    /** Queues the learner's unresolved badges and makes the first active; a failed fetch changes nothing. */
    suspend fun checkBadges(userId: String) {
        val result = badgeRepository.getAll(userId) as? AppResult.Success ?: return
        this.userId = userId
        waiting.clear()
        waiting.addAll(result.data.filterNot { it.isResolved })
        _activeBadge.value = waiting.removeFirstOrNull()
    }

    /** Marks the active badge accepted; once the backend has it, the next one shows and the wheel opens. */
    suspend fun acceptActiveBadge() {
        val badge = _activeBadge.value ?: return
        val userId = userId ?: return
        if (badgeRepository.updateStatus(userId, badge.uid, "accepted") is AppResult.Success) {
            _activeBadge.value = waiting.removeFirstOrNull()
            _spinPromptVisible.value = true
        }
    }

    /** Closes the active badge's dialog without telling the backend. */
    fun dismissActiveBadge() {
        _activeBadge.value = waiting.removeFirstOrNull()
    }

    fun dismissSpinPrompt() {
        _spinPromptVisible.value = false
    }

    /** Submits a spin wheel prize for the learner of the last check. */
    suspend fun submitSpinReward(coins: Int = 0, gems: Int = 0, name: String? = null): AppResult<Unit> {
        val userId = userId ?: return AppResult.Failure(IllegalStateException("No learner has been checked"))
        return badgeRepository.submitReward(userId, coins, gems, name)
    }
}
