package com.vivo.mirafen.ui

import com.vivo.mirafen.news.mainviewnews.MainNewsController

/**
 * Checks the classic auto scroll to news fullscreen, ignoring the passed value
 */
internal class ServiceScrollToNewsFullscreenAction : (Int) -> Unit {
    override fun invoke(value: Int) {
        // The Int argument is ignored; every call runs the same check.
        MainNewsController.checkClassicAutoScrollFullscreenWhenClick()
    }
}
