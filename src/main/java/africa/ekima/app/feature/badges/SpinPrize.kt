/*
 * Describes spin wheel prizes and the fixed list of wheel entries.
 */
package africa.ekima.app.feature.badges

import androidx.compose.ui.graphics.Color

data class SpinPrize(
    val type: PrizeType,
    val name: String,
    val volume: Int,
    val color: Color,
)

/**
 * The eight entries alternate between two colors: coins entries and the one other entry share the
 * first color, gems entries the second. Types repeat with different volumes.
 */
val SPIN_PRIZES = listOf(
    SpinPrize(PrizeType.COINS, "Coins",    1, Color(0xFF007BFE)),
    SpinPrize(PrizeType.GEMS,  "Gems",     5, Color(0xFFFE9900)),
    SpinPrize(PrizeType.COINS, "Coins",    3, Color(0xFF007BFE)),
    SpinPrize(PrizeType.GEMS,  "Gems",    10, Color(0xFFFE9900)),
    SpinPrize(PrizeType.COINS, "Coins",    2, Color(0xFF007BFE)),
    SpinPrize(PrizeType.GEMS,  "Gems",    15, Color(0xFFFE9900)),
    SpinPrize(PrizeType.OTHER, "Gel Pen",  2, Color(0xFF007BFE)),
    SpinPrize(PrizeType.GEMS,  "Gems",    20, Color(0xFFFE9900)),
)
