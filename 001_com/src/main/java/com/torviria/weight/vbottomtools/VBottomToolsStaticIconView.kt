/*
 * Bottom-tool icon that swaps between two drawable resources instead of animating. Setting active
 * recolors the badge and redraws the icon; a click toggles it and then notifies
 * onVBottomToolsItemClick.
 */
package com.torviria.weight.vbottomtools

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes

class VBottomToolsStaticIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : VBottomToolsIconView(context, attrs) {

    @DrawableRes
    private var defaultDrawableRes: Int? = null

    @DrawableRes
    private var activeDrawableRes: Int? = null

    private var activeFlag:Boolean = false
    /**
     * Reads false whenever activatable is false, even after a click stored true.
     */
    override var active: Boolean
        get() = activatable && activeFlag
        set(value) {
            activeFlag = value
            updateNumberColor()
            updateIcon()
        }

    init {
        setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                active = !active
                onVBottomToolsItemClick?.onItemClick(this@VBottomToolsStaticIconView)
            }
        })
    }

    override fun setStaticIconRes(defaultDrawableRes: Int, activeDrawableRes: Int?) {
        this.defaultDrawableRes = defaultDrawableRes
        this.activeDrawableRes = activeDrawableRes
        updateIcon()
    }

    /**
     * Uses the default drawable when inactive or when no active drawable is set; with no default
     * either, the image is left unchanged.
     */
    override fun updateIcon() {
        (if (active && activeDrawableRes != null) activeDrawableRes else defaultDrawableRes)?.let {
            setImageResource(it)
        }
    }
}
