/*
 * Seven font scale steps, each pairing an integer type with a multiplier.
 */
package com.vivo.feed.view

enum class ScaleLevel(val type: Int, val scale: Float) {
    TINY(1, 0.80F), SMALL(2, 0.90F), STANDARD(3, 1.00F), BIG(4, 1.12F), LARGER(5, 1.25F), HUGE(
        6,
        1.540F
    ),
    MAXIMUM(7, 1.88F);
}
