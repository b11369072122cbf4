/*
 * Solid-colour GradientDrawable with no stroke, whose rounding is chosen per corner by the bits of
 * cornerType.
 */
package drawables

import android.content.Context

class CornerRadiusDrawable @JvmOverloads constructor(
    context: Context,
    colorResId: Int,
    cornerType: Int,
    radius: Float,
    drawableResId: Int,
) : BaseGradientDrawable(context, colorResId, drawableResId) {

    init {
        if (cornerType == 0xFF) {
            setCornerRadius(radius)
        } else {
            val radii = FloatArray(8)
            for (i in radii.indices) {
                // Bit i turns on radii[i], and setCornerRadii reads x,y pairs clockwise from the
                // top-left, so 0x03 rounds only the top-left corner.
                radii[i] = if (((1 shl i) and cornerType ) != 0) {
                    radius
                } else 0F
            }
            setCornerRadii(radii)
        }
    }
}
