package com.vivo.mirafen.opwindow

import android.graphics.drawable.Drawable
import com.vivo.mirafen.BaseCardOpWindow

/**
 * Lists are matched by position; icons and dividers are optional, and a single icon may be null (no image).
 */
data class CardOpWindowData(val opStrList: List<String>, val icons: List<Drawable?>?, val dividers: List<Int>?, val clickCallbackList: List<BaseCardOpWindow.OnItemClickListener>)
