package com.vivo.mirafen.ui

import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager

/**
 * Resets top layout when slide to main and scrolls to service top
 */
internal class ResetTopLayoutSecondaryAction : () -> Unit {
    override fun invoke() {
        // Runs immediately on the calling thread; the reset happens before scrolling.
        MainViewNewsManager.getInstance().resetTopLayoutWhenSlideToMain()
        OriginMainViewManager.instance.scrollToServiceTop()
    }
}
