package com.vivo.mirafen.basemodules.message

/**
 * isSnapMore is a var, unlike the other fields, so it can be changed after the message is built.
 */
data class MiraFenHorizonScrollMessage(

    val scrollState: ScrollState,
    val isMoveIn: Boolean,
    var isSnapMore: Boolean
) {
    // Set by a poster whose scroll the card list should not react to; MiraFenCardManager skips it.
    var isIgnored: Boolean = false

    enum class ScrollState {
        START_SCROLL,
        END_SCROLL,
        // 到边界结束滑动
        EDGE_END_SCROLL
    }
}
