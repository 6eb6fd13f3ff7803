package africa.ekima.app.core.designsystem.theme

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object EkimaSpacing {
    val xs = 4.dp
    val sm = 8.dp
    val base = 16.dp
}

object EkimaCorners {
    val card = 12.dp
    val control = 8.dp
}

object EkimaElevation {
    val card = 2.dp
}

/** Fills the width on a phone; on a wide screen centres the content at a readable width. */
fun Modifier.centeredContentWidth(): Modifier =
    fillMaxWidth().wrapContentWidth().widthIn(max = 600.dp).fillMaxWidth()
