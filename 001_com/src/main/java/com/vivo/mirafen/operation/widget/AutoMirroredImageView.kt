/*
 * Rounded image view that marks every drawable it is given as auto-mirrored, so the drawable is
 * flipped under a right-to-left layout direction.
 */
package com.vivo.mirafen.operation.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView

/**
 * 支持镜像翻转的CustomRoundImageView。
 * @see android.widget.ImageView#setImageDrawable
 */

class AutoMirroredImageView : CustomRoundImageView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setImageDrawable(drawable: Drawable?) {
        // The flag is set before the superclass takes the drawable; a null drawable passes through
        // unchanged.
        drawable?.isAutoMirrored = true
        super.setImageDrawable(drawable)
    }
}
