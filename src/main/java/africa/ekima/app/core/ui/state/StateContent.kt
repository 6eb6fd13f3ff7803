/*
 * Full-screen placeholders for a screen's loading, error and empty states. Each fills the space it
 * is given and centres its content, and the error variant adds a Retry button that calls the
 * caller's callback.
 */
package africa.ekima.app.core.ui.state

import africa.ekima.app.core.designsystem.theme.EkimaSpacing
import africa.ekima.app.core.ui.component.EkimaButton
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

@Composable
fun LoadingContent(modifier: Modifier) {
    // The indicator's indeterminate progress semantics is what Launch waits on to disappear before
    // it captures the windows.
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}

/** [message] with a Retry button that calls [onRetry]. */
@Composable
fun ErrorContent(message: String, onRetry: () -> Unit, modifier: Modifier) {
    Column(
        modifier.fillMaxSize().padding(EkimaSpacing.base),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(message, textAlign = TextAlign.Center)
        // The top padding separates the button from the message; the caller's modifier is not
        // passed on, because it already sizes the column.
        EkimaButton(onClick = onRetry, modifier = Modifier.padding(top = EkimaSpacing.sm)) { Text("Retry") }
    }
}

@Composable
fun EmptyContent(message: String, modifier: Modifier) {
    Box(modifier.fillMaxSize().padding(EkimaSpacing.base), contentAlignment = Alignment.Center) {
        Text(message, textAlign = TextAlign.Center)
    }
}
