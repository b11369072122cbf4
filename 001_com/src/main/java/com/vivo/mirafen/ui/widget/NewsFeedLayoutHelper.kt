package com.vivo.mirafen.ui.widget

/**
 * Layout values of the board's feed that follow the news title blur (ClickGuard): the extra space
 * laid out above and below the feed and the rounded top of the news pager.
 */
object NewsFeedLayoutHelper {

    /** Extra space above the feed: the recorded title height while the title is blurred, else 0. */
    @JvmStatic
    fun getExtraTopSpace(): Int = ClickGuard.getCachedHeight()

    /** Where title blur is supported the feed lays out extra space below its bottom edge. */
    @JvmStatic
    fun needExtraBottomSpace(): Boolean = ClickGuard.isBlurSupported()

    /** The news pager's top corners are rounded while the title is blurred. */
    @JvmStatic
    fun isTopRoundCorner(): Boolean = ClickGuard.shouldBlur()
}
