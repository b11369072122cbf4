/*
 * Hands the shared clicked-view bitmap to the main-app service as the settings page's launch scene
 * image, and declines nav bar, title and floated feed cover handling.
 */
package com.vivo.mirafen.news.widget

import android.graphics.Bitmap
import android.view.View
import com.vivo.mirafen.mainapp.api.TransitionListenerProxy
import kotlin.jvm.internal.Ref

/** 设置页面启动时设置启动场景截图 */
class SettingLaunchSceneBitmapListener(
    private val clickViewBmp: Ref.ObjectRef<Bitmap?>,
    private val layout: NewsTitleLayout
) : TransitionListenerProxy() {
    override fun updateBitmap(view: View?, id: Long): Boolean {
        if (clickViewBmp.element != null && view != null) {
            layout.mIMainAppModuleService?.setLaunchSceneBmp(view, clickViewBmp.element!!, true)
        }
        // Returns true only when the box holds a bitmap and view is non-null.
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
