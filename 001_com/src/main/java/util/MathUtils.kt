package util

/**
 * The larger or smaller of two values, as the card image crop (cardimage.CardImageLoader) asks for them.
 */
object MathUtils {
    fun maxOf(a: Float, b: Float): Float = kotlin.comparisons.maxOf(a, b)

    fun minOf(a: Int, b: Int): Int = kotlin.comparisons.minOf(a, b)
}
