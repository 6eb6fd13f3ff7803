package africa.ekima.app

import africa.ekima.app.core.data.session.AuthSessionManager
import africa.ekima.app.stubs.BackendStub
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.net.URL

/** Starts the backend stand-in on [data] at the port of the app's backend URL. */
fun startBackend(data: String = "stubs/badges.tsv"): BackendStub {
    val context = ApplicationProvider.getApplicationContext<Context>()
    return BackendStub(File(data), URL(context.getString(R.string.backend_base_url)).port)
}

/** Stores [learner]'s session where AuthSessionManager reads it, as sign-in would, then opens the app. */
fun launchApp(learner: String?) {
    if (learner != null) {
        ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences(AuthSessionManager.PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putString(AuthSessionManager.KEY_USER_UID, learner).commit()
    }
    ActivityScenario.launch(MainActivity::class.java)
}
