package africa.ekima.app.core.data.session

import africa.ekima.app.core.model.User
import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The session that sign-in stored on the device: the learner's uid in [PREFS_NAME]. */
class AuthSessionManager(context: Context) {

    val authState: StateFlow<AuthState> = MutableStateFlow(
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_USER_UID, null)
            ?.let { AuthState.Authenticated(User(it)) } ?: AuthState.SignedOut,
    )

    companion object {
        const val PREFS_NAME = "auth_session"
        const val KEY_USER_UID = "user_uid"
    }
}
