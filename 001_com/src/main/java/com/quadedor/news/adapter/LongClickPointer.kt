/*
 * Reads the long-press position stored by View and installs one listener object as both the touch
 * and the long-click listener, so long-press handlers learn where the press happened.
 */
package com.quadedor.news.adapter

import android.annotation.SuppressLint
import android.view.View
import java.lang.reflect.Field

// View keeps the long-press coordinates in private fields, read here by reflection
@SuppressLint("SoonBlockedPrivateApi", "PrivateApi")
val longClickXField: Field? = try {
    View::class.java.getDeclaredField("mLongClickX").apply {
        isAccessible = true
    }
} catch (e: Throwable) {
    null
}

@SuppressLint("SoonBlockedPrivateApi", "PrivateApi")
val longClickYField: Field? = try {
    View::class.java.getDeclaredField("mLongClickY").apply {
        isAccessible = true
    }
} catch (e: Throwable) {
    null
}

@SuppressLint("ClickableViewAccessibility")
fun View.setDownPointLongClickListener(onLongClickListener: DownPointLongClickListener) {
    val longClickTouchListener =
        LongClickTouchListener(onLongClickListener)
    setOnTouchListener(longClickTouchListener)
    setOnLongClickListener(longClickTouchListener)
}
