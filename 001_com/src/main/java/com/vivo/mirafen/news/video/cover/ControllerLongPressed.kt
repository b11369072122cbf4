/*
 * Shows a fast-forward hint while the player is long-pressed, using a lazily inflated overlay
 * centred horizontally in its parent. onLongPressChanged fades the hint in and starts speedView's
 * animation only while AssistPlayer reports playing, and releasing the press always fades it out.
 * syncLongPressUI moves the hint down by a dimension resource in fullscreen and back to 0
 * otherwise.
 */
package com.vivo.mirafen.news.video.cover

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.databinding.NewsPlayerFastForwardLayoutBinding
import com.vivo.mirafen.news.video.play.AssistPlayer

class ControllerLongPressed(container: ViewGroup) : FadeAnimator(container) {
    override val view: View get() = viewBinding.root

    private val viewBinding by lazy {
        NewsPlayerFastForwardLayoutBinding.inflate(
                LayoutInflater.from(container.context),
            container,
            false
        ).apply {
            // Copies the inflated params into RelativeLayout params so the centring rule can be
            // added; the rule only works under a RelativeLayout parent.
            root.layoutParams = RelativeLayout.LayoutParams(root.layoutParams).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }

            speedView.setText(root.context.getString(R.string.video_fast_forward_hint))
        }
    }

    fun onLongPressChanged(isLongPressed: Boolean) {
        if (isLongPressed) {
            // A long press on paused playback shows nothing, but the release still calls fadeOut.
            if (AssistPlayer.get().isPlaying()) {
                fadeIn()
                viewBinding.speedView.playAnimation()
            }
        } else {
            fadeOut()
        }
    }

    fun syncLongPressUI(isFullScreen: Boolean) {
        if (isFullScreen) {
            viewBinding.speedView.translationY = BaseModuleApplication.getApplication().resources.getDimension(R.dimen.news_player_VpSpeedView_fullscreen_translation_y)
        } else {
            viewBinding.speedView.translationY = 0f
        }
    }
}
