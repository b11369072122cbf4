/*
 * Contract for bottom-tool icon items: a backing view, an active state, an item id, a click
 * listener and a number badge with its type and colors. The animated and static icon setters have
 * empty default bodies, so an implementation overrides only the kind of icon it shows.
 */
package com.torviria.weight.vbottomtools

import android.animation.Animator
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes

interface IVBottomToolsIcon {

    enum class NumberType(val value: Int) {
        RED(1),
        NO_RED(2);
    }
    val view: View
    var active:Boolean
    var itemId:Int

    fun setItemClickListener(clickListener: ItemClickListener)
    fun setNumberRes(type: NumberType = NumberType.RED, @ColorRes customActiveNumberColorRes:Int? = null, @ColorRes customNumberColorRes:Int? = null, @ColorRes customNumberBgColorRes:Int? = null)
    fun setNumberString(value: String)
    fun setAnimaIconRes(@RawRes jsonRawRes: Int?,@RawRes jsonNightRawRes: Int?){}
    fun setAnimaListener(listener: Animator.AnimatorListener?){}
    fun setStaticIconRes(@DrawableRes defaultDrawableRes: Int, @DrawableRes activeDrawableRes: Int? = null){}
}
