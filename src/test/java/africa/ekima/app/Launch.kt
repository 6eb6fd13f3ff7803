package africa.ekima.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.printToString
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start here, with Robolectric as the phone: `mvn -B test -Dtest=Launch -Dlearner=<uid>
 * -Ddata=<file>`. Runs the backend stand-in on the data file (default stubs/badges.tsv; empty: no
 * backend), signs the learner in, opens MainActivity, then prints the semantics tree of every
 * window and writes each window as target/window-N.png. It asserts nothing.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun start() {
        val data = System.getProperty("data", "stubs/badges.tsv")
        val backend = if (data.isEmpty()) null else startBackend(data)
        launchApp(System.getProperty("learner"))
        rule.waitUntil(10_000) {
            rule.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty()
        }
        // The award dialog follows the list by a second call to the backend.
        runCatching { rule.waitUntil(2_000) { rule.onAllNodes(isDialog()).fetchSemanticsNodes().isNotEmpty() } }
        println(rule.onAllNodes(isRoot()).printToString(Int.MAX_VALUE))
        val windows = WindowManagerGlobal.getInstance()
        windows.viewRootNames.forEachIndexed { index, name ->
            val view = windows.getRootView(name)
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File("target/window-$index.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("wrote $file")
        }
        backend?.close()
    }
}
