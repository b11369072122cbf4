/*
 * Hands the shared clicked-view bitmap to the main-app service as the scan page's launch scene
 * image; the Ref box is read at call time, so a later write is seen.
 */
package com.vivo.mirafen.news.widget

import android.graphics.Bitmap
import android.view.View
import com.vivo.mirafen.mainapp.api.TransitionListenerProxy
import kotlin.jvm.internal.Ref

/** 扫一扫页面启动时设置启动场景截图 */
class LaunchSceneBitmapListener(
    private val clickViewBmp: Ref.ObjectRef<Bitmap?>,
    private val layout: NewsTitleLayout
) : TransitionListenerProxy() {
    override fun updateBitmap(view: View?, id: Long): Boolean {
        if (clickViewBmp.element != null && view != null) {
            layout.mIMainAppModuleService?.setLaunchSceneBmp(view, clickViewBmp.element!!, true)
        }
        // The result depends only on the two null checks, not on the service call.
        return clickViewBmp.element != null && view != null
    }

    override fun needHandleNavBarCover(): Boolean {
        return false
    }

    override fun needHandleTitleCover(): Boolean {
        return false
    }

    override fun needHandleFloatedNewsFeedCover(): Boolean {
        return false
    }
}
