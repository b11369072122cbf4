/*
 * Seven font scale levels, each pairing a type code 1–7 with a scale factor.
 */
package com.vivo.mirafen.ui.widget.smarttextview

/**
 * 缩放等级
 */
enum class ScaleLevel(val type: Int, val scale: Float) {
    TINY(1, 0.8f), SMALL(2, 0.9f), STANDARD(3, 1.0f),
    BIG(4, 1.12f), LARGER(5, 1.25f), HUGE(6, 1.54f), MAXIMUM(7, 1.88f)

}
