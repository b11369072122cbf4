/*
 * Lottie loading animation that starts or stops itself whenever its visibility is set.
 */
package com.vivo.mirafen.news.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import kotlin.jvm.JvmOverloads

/**
 * 普通加载中
 */
class LoadingLottieView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LottieAnimationView(context, attrs, defStyleAttr) {

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            // Becoming visible restarts playback with six repeats; any other visibility cancels
            // it, so it does not keep running while hidden.
            setRepeatCount(6)
            playAnimation()
        } else {
            cancelAnimation()
        }
    }
}
