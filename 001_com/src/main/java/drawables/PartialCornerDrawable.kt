/*
 * Solid-colour rounded drawable with no stroke, whose four corner flags come from the bit pairs of
 * cornerType.
 */
package drawables

import android.content.Context

/**
 * 按 cornerType 位标志设置圆角的圆角 Drawable。
 *
 * cornerType 每两位（0x3、0xC、0x30、0xC0）对应 setCornerRadii 的一个圆角开关。
 */
class PartialCornerDrawable(
    context: Context,
    colorResId: Int,
    cornerType: Int,
    radius: Float,
    drawableResId: Int,
) : BaseRoundedDrawable(context, colorResId, 0, 0, drawableResId) {

    init {
        // Either bit of a pair turns its flag on: 0x05 gives true, true, false, false.
        setCornerRadii(
            radius,
            (cornerType and 0x3) != 0,
            (cornerType and 0xC) != 0,
            (cornerType and 0x30) != 0,
            (cornerType and 0xC0) != 0,
        )
    }
}
