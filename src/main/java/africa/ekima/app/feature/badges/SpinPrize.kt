package africa.ekima.app.feature.badges

import androidx.compose.ui.graphics.Color

/**
 * Only type, name and volume reach the reward submission; color does not.
 */
data class SpinPrize(
    val type: PrizeType,
    val name: String,
    val volume: Int,
    val color: Color,
)
