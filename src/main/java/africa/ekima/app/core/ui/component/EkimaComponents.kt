/*
 * Shared Compose pieces built on the design tokens: a button and a dialog using the theme's corner
 * radii and spacing, and an image loaded through Coil that falls back to a painted shape.
 * EkimaAsyncImage hands Coil two ShapePainters as its placeholder and error painters, each
 * remembered per shape and colour so recomposition reuses the same painter.
 */
package africa.ekima.app.core.ui.component

import africa.ekima.app.core.designsystem.theme.EkimaCorners
import africa.ekima.app.core.designsystem.theme.EkimaSpacing
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.window.Dialog
import coil.compose.AsyncImage

@Composable
fun EkimaButton(
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    // The positional arguments follow Material3 Button's onClick, modifier, enabled order; only
    // the shape is overridden, to the control corner radius.
    Button(onClick, modifier, enabled, shape = RoundedCornerShape(EkimaCorners.control), content = content)
}

/** A dialog holding a surface with a padded column of [content]. */
@Composable
fun EkimaDialog(
    onDismiss: () -> Unit,
    horizontalAlignment: Alignment.Horizontal,
    content: @Composable ColumnScope.() -> Unit,
) {
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(EkimaCorners.card)) {
            Column(Modifier.padding(EkimaSpacing.base), horizontalAlignment = horizontalAlignment, content = content)
        }
    }
}

/** An image from [model]; while it loads, and when it is missing or fails, a solid [shape] stands in. */
@Composable
fun EkimaAsyncImage(model: Any?, contentDescription: String?, modifier: Modifier, shape: Shape) {
    // The colours are read here, during composition, because neither the remember lambda nor the
    // painter's draw code can read MaterialTheme.
    val loading = MaterialTheme.colorScheme.surfaceVariant
    val missing = MaterialTheme.colorScheme.primary
    AsyncImage(
        model = model,
        contentDescription = contentDescription,
        modifier = modifier,
        placeholder = remember(shape, loading) { ShapePainter(shape, loading) },
        error = remember(shape, missing) { ShapePainter(shape, missing) },
    )
}

/** Fills its bounds with [shape] in [color]. */
private class ShapePainter(private val shape: Shape, private val color: Color) : Painter() {
    /**
     * An unspecified intrinsic size lets the painter fill whatever bounds the image's modifier
     * gives it, instead of imposing a size of its own.
     */
    override val intrinsicSize: Size = Size.Unspecified

    override fun DrawScope.onDraw() {
        // The outline is rebuilt from the current size on every draw, so a rounded or circular
        // shape scales to the image's bounds.
        drawOutline(shape.createOutline(size, layoutDirection, this), color)
    }
}
