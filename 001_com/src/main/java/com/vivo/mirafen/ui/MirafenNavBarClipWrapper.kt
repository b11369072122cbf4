/*
 * Clips this frame so that the nav bar height is cut off its bottom while the nav bar is shown.
 * reClipNavBar sets a rectangular outline from the current size. It runs posted after inflation,
 * on each NavBarManager callback, and from checkClip when an earlier attempt had to be deferred.
 */
package com.vivo.mirafen.ui

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.utils.common.ScreenUtils
import app.log.AppLog

class MirafenNavBarClipWrapper @JvmOverloads constructor(context: Context,
                                                         attrs: AttributeSet? = null,
                                                         defStyleAttr: Int = 0,
                                                         defStyleRes: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * True when the nav bar was on but the size check failed, so checkClip knows to retry.
     */
    private var shouldReClip = false

    fun checkClip(){
        if(shouldReClip){
            AppLog.info(TAG,"reClip")
            post{ reClipNavBar() }
        }
    }
    override fun onFinishInflate() {
        super.onFinishInflate()
        clipToOutline = true
        NavBarManager.getInstance(context).addCallback { post{ reClipNavBar() } }
        post{ reClipNavBar() }
    }

    fun reClipNavBar() {
        if (NavBarManager.getInstance(context).isNavBarOn()) {
            val bottom = height - NavBarManager.getInstance(context).cachedNavBarHeight
            AppLog.info(TAG,"clip outline, width = $width, height = $height, bottom = $bottom")
            // Needs a laid-out view, a positive clip bottom, and either a screen that is not the
            // main one or a portrait size. For example, 1080x2400 with a 130 nav bar clips to rows
            // 0..2270, while 2400x1080 on the main screen defers.
            if(width > 0 && height > 0 && bottom > 0 && (!ScreenUtils.isMainScreen(context) || width < height)){
                if(!clipToOutline){
                    clipToOutline = true
                }
                outlineProvider = object : ViewOutlineProvider() {
                        override fun getOutline(view: View?, outline: Outline?) {
                            outline?.setRect(0, 0, width, bottom)
                        }
                    }
                shouldReClip = false
            } else {
                shouldReClip = true
                clipToOutline = false
                outlineProvider = null
            }
        } else {
            // With the nav bar off, clipping is removed and no retry is left pending.
            if(clipToOutline){
                clipToOutline = false
            }
            if(outlineProvider != null){
                outlineProvider = null
            }
            shouldReClip = false
        }
    }

    companion object {
        private const val TAG = "MirafenNavBarClipWrapper"
    }
}
