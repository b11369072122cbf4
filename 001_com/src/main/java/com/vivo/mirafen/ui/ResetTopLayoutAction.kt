package com.vivo.mirafen.ui

import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager

/**
 * Resets top layout and scrolls to service top
 */
internal class ResetTopLayoutAction : () -> Unit {
    override fun invoke() {
        // Runs at once, with no delay; reset precedes the scroll.
        MainViewNewsManager.getInstance().resetTopLayoutWhenSlideToMain()
        OriginMainViewManager.instance.scrollToServiceTop()
    }
}
