/*
 * Sets the activity's Compose content to the badges screen and then the gamification overlay, both
 * inside MaterialTheme and both called with no arguments.
 */
package africa.ekima.app

import africa.ekima.app.feature.badges.BadgesScreen
import africa.ekima.app.feature.badges.GamificationOverlay
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme

/** Opens on the learner's badges with the gamification overlay over them. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                BadgesScreen()
                GamificationOverlay()
            }
        }
    }
}
