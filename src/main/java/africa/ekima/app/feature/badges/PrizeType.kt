/*
 * Kinds of spin wheel prize, which decide the reward a spin submits.
 */
package africa.ekima.app.feature.badges

enum class PrizeType { COINS, GEMS, OTHER }
