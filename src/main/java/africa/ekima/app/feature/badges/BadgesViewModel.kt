/*
 * Loads the signed-in user's badges into a state flow for the badges screen, then asks the
 * gamification manager to check for newly earned badges. Construction starts the first load and
 * retry repeats it. Each load reads the auth state once, so a user who is not authenticated gets
 * an error state with no repository call. A repository result becomes either the badge list or a
 * user-facing error message.
 */
package africa.ekima.app.feature.badges

import africa.ekima.app.core.common.result.AppResult
import africa.ekima.app.core.data.gamification.GamificationManager
import africa.ekima.app.core.data.repository.BadgeRepository
import africa.ekima.app.core.data.session.AuthSessionManager
import africa.ekima.app.core.data.session.AuthState
import africa.ekima.app.core.ui.error.toUserMessage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BadgesViewModel(
    private val badgeRepository: BadgeRepository,
    private val gamificationManager: GamificationManager,
    private val authSessionManager: AuthSessionManager,
) : ViewModel() {

    private val _uiState = MutableStateFlow(BadgesUiState())
    val uiState: StateFlow<BadgesUiState> = _uiState.asStateFlow()

    init {
        load()
    }

    fun retry() = load()

    private fun load() {
        // Only the auth state's current value is read, and nothing here observes later changes, so
        // a sign-in after a failure needs a retry.
        val userId = (authSessionManager.authState.value as? AuthState.Authenticated)?.user?.uid
        if (userId == null) {
            _uiState.update { it.copy(isLoading = false, errorMessage = "Couldn't load your badges.") }
            return
        }
        // Clearing the old error lets a retry show loading again, while the previous badge list
        // stays until new data replaces it.
        _uiState.update { it.copy(isLoading = true, errorMessage = null) }
        // The badge check runs after the load returns, whether it succeeded or failed.
        viewModelScope.launch {
            when (val result = badgeRepository.getAll(userId)) {
                is AppResult.Success -> _uiState.update { it.copy(isLoading = false, badges = result.data) }
                is AppResult.Failure -> _uiState.update {
                    it.copy(isLoading = false, errorMessage = result.error.toUserMessage("Couldn't load your badges."))
                }
            }
            // Check for any newly earned badges.
            gamificationManager.checkBadges(userId)
        }
    }
}
