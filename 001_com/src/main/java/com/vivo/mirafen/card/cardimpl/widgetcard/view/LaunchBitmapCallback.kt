/*
 * Supplies a prepared bitmap to a launch transition: when both the bitmap and the icon exist, it
 * applies the bitmap through the parent's main-app service and caches it as a tag on the parent.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.graphics.Bitmap
import android.view.View
import com.vivo.mirafen.mainapp.api.TransitionListenerProxy
import com.vivo.mirafen.widgetcard.R

class LaunchBitmapCallback(private val bitmap: Bitmap?, val parent: MirafenWidgetViewParent) :
    TransitionListenerProxy() {
    override fun updateBitmap(icon: View?, duration: Long): Boolean {
        if (bitmap != null && icon != null) {
            parent.mMainAppService.setLaunchSceneBmp(icon, bitmap, true)
            parent.setTag(R.id.view_launch_anim_cache_bmp, bitmap)
        }
        // Reports success whenever a bitmap exists, even when a null icon meant nothing was
        // applied.
        return bitmap != null
    }
}
