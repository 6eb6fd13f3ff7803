package africa.ekima.app.core.data.session

import africa.ekima.app.core.model.User

/** Whether a learner is signed in on this device. */
sealed interface AuthState {
    data class Authenticated(val user: User) : AuthState

    data object SignedOut : AuthState
}
