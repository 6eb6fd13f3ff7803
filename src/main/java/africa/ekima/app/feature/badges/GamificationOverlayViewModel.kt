/*
 * Exposes the gamification manager's active badge and spin prompt flows to the overlay and
 * forwards the user's choices back to the manager. Accepting a badge and submitting a spin reward
 * run as coroutines in the view model scope, while both dismissals call the manager directly. A
 * spin prize is mapped by its type to a coins, gems or named reward.
 */
package africa.ekima.app.feature.badges

import africa.ekima.app.core.data.gamification.GamificationManager
import africa.ekima.app.core.model.Badge

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Drives the gamification overlay: surfaces the active [Badge] from
 * [GamificationManager] and the spin wheel prompt.
 */
class GamificationOverlayViewModel(
    private val gamificationManager: GamificationManager,
) : ViewModel() {

    /**
     * The manager's own flows are handed out, so the overlay always sees the state the manager
     * holds.
     */
    val activeBadge: StateFlow<Badge?> = gamificationManager.activeBadge
    val spinPromptVisible: StateFlow<Boolean> = gamificationManager.spinPromptVisible

    fun acceptBadge() {
        viewModelScope.launch { gamificationManager.acceptActiveBadge() }
    }

    fun dismissBadge() = gamificationManager.dismissActiveBadge()

    fun dismissSpinPrompt() = gamificationManager.dismissSpinPrompt()

    /**
     * Submits the spin wheel's prize as a reward.
     */
    fun submitSpinReward(prize: SpinPrize) {
        viewModelScope.launch {
            when (prize.type) {
                PrizeType.COINS -> gamificationManager.submitSpinReward(coins = prize.volume)
                PrizeType.GEMS -> gamificationManager.submitSpinReward(gems = prize.volume)
                // Other prizes send only a label; for example, the gel pen entry with volume 2
                // becomes "Gel Pen x2".
                PrizeType.OTHER -> gamificationManager.submitSpinReward(name = "${prize.name} x${prize.volume}")
            }
        }
    }
}
