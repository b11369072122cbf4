package com.vivo.mirafen.ui

import com.vivo.mirafen.basemodules.util.JumpUtils3
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Waits briefly on the main dispatcher, then resets the top layout and scrolls to service top
 */
internal class DelayedScrollToServiceTopAction : () -> Unit {
    override fun invoke() {
        CoroutineScope(Dispatchers.Main).launch {
            // Each call launches a fresh, uncancelled scope, so every invocation waits its own 200
            // ms.
            delay(200)
            // The QS setting activity opens before the layout reset and scroll.
            JumpUtils3.jumpQSSettingActivity(OriginMainViewManager.context)
            MainViewNewsManager.getInstance().resetTopLayoutWhenSlideToMain()
            OriginMainViewManager.instance.scrollToServiceTop()
        }
    }
}
