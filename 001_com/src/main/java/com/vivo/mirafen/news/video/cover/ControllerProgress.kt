/*
 * Switches a video player's controls between a full-screen layout and an inline layout, and keeps
 * the current seek bar's accessibility state and spoken progress in step. syncProgressUI does the
 * switch. It moves the large and small progress views, chooses which play button shows and shifts
 * the full-screen icon. It also stores the seek bar taken from the large progress view for the new
 * mode and clears the reference for the other mode. setImportantForAccessibility and
 * setVideoPlayTime then act only on whichever seek bar reference is non-null, so they do nothing
 * until syncProgressUI has run at least once.
 */
package com.vivo.mirafen.news.video.cover

import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.ktx.adjustLayoutParams
import com.vivo.mirafen.news.R
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.video.vp.playbtn.VpPlayBtnView
import com.vivo.video.vp.progress.VpDragSeekBar
import com.vivo.video.vp.progress.VpProgressView

class ControllerProgress(
    private val mVpProgressView: VpProgressView,
    private val mVpProgressViewFade: FadeVisibilityAnimator,
    private val mVpSmallProgressView: VpProgressView,
    private val mVpSmallProgressViewFade: FadeVisibilityAnimator,
    private val mVpPlayBtn: VpPlayBtnView,
    private val mVpPlayBtnFullscreen: VpPlayBtnView,
    private val mIvFullscreen: ImageView,
    private val controllerPanelBg: View,
) {
    /**
     * Seek bar of the inline layout. syncProgressUI(false) sets it and a full-screen sync sets it
     * back to null.
     */
    private var mVpDragSeekBar: VpDragSeekBar? = null
    /**
     * Seek bar of the full-screen layout. syncProgressUI(true) sets it and an inline sync sets it
     * back to null.
     */
    private var mVpDragSeekBarFullScreen: VpDragSeekBar? = null


    /**
     * Each sync leaves the new seek bar at IMPORTANT_FOR_ACCESSIBILITY_NO, so this call is what
     * exposes it again. Only the inline bar also gets an accessibility focus request, sent 100 ms
     * later, when the mode is YES.
     */
    fun setImportantForAccessibility(mode: Int) {
        if (mVpDragSeekBar != null) {
           mVpDragSeekBar?.importantForAccessibility = mode
            if (mode == View.IMPORTANT_FOR_ACCESSIBILITY_YES) {
                mVpDragSeekBar?.let {
                    AccessibilityUtils.sendAccessibilityFocusEventDelayed(it, 100L)
                }
            }
        }
        mVpDragSeekBarFullScreen?.let { it.importantForAccessibility = mode }
    }

    /**
     * The spoken text uses currentTime divided by 1000 with integer division, so 65400 gives 65.
     * The bar of the mode that is not active is null and is skipped.
     */
    fun setVideoPlayTime(currentTime: Int) {
        mVpDragSeekBar?.setContentDescription(
            BaseModuleApplication.getApplication().getString(
                R.string.news_video_playing_seekbar_progress_talkback,
                currentTime/1000,
            )
        )
        mVpDragSeekBarFullScreen?.setContentDescription(
            BaseModuleApplication.getApplication().getString(
                R.string.news_video_playing_seekbar_progress_talkback,
                currentTime/1000,
            )
        )
    }

    fun syncProgressUI(isFullscreen: Boolean) {
        if (isFullscreen) {
            // The small progress view is hidden in full screen; only the large progress view
            // stays.
            mVpSmallProgressViewFade.setVisibility(View.GONE)

            // 全屏底部
            mVpProgressView.translationY = 0f
            mVpProgressView.adjustLayoutParams<ViewGroup.MarginLayoutParams> {
                val margin = BaseModuleApplication.getApplication().resources.getDimension(R.dimen.news_player_progress_fullscreen_horizontal_margin).toInt()
                marginStart = margin
                marginEnd = margin
            }
            // Mode 2 goes with getSeekbar(2) below, just as mode 0 goes with getSeekbar(0) in the
            // inline branch.
            mVpProgressView.setMode(2)
            mVpProgressView.bottomTimeLine.visibility = View.VISIBLE
            mVpProgressView.setOnlyDrag(false)
            // 全屏下不再fade out
            mVpProgressViewFade.setVisibility(View.GONE)
            mVpDragSeekBarFullScreen = mVpProgressView.getSeekbar(2)
            mVpDragSeekBarFullScreen?.isFocusable = true
            mVpDragSeekBarFullScreen?.isClickable = true
            mVpDragSeekBarFullScreen?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
            // Clearing the inline reference makes later accessibility and time updates reach only
            // the full-screen bar.
            mVpDragSeekBar = null

            mVpPlayBtnFullscreen.visibility = View.VISIBLE
            mVpPlayBtn.visibility = View.GONE

            mIvFullscreen.adjustLayoutParams<ViewGroup.MarginLayoutParams> {
                marginEnd = (BaseModuleApplication.getApplication().resources.getDimension(R.dimen.news_player_controller_fullscreen_horizontal_margin)).toInt()
                bottomMargin = BaseModuleApplication.getApplication().resources.getDimension(R.dimen.news_player_controller_fullscreen_bottom_margin).toInt()
            }

            controllerPanelBg.visibility = View.VISIBLE
        } else {
            // Only the difference between these two bottom margins is used, as the translationY of
            // the large progress view below.
            val llShowBottomMargin = BaseModuleApplication.getApplication().resources.getDimension(R.dimen.news_player_progress_fullscreen_bottom_margin).toInt()
            val smallShowBottomMargin = BaseModuleApplication.getApplication().resources.getDimension(R.dimen.news_player_progress_no_fullscreen_bottom_margin).toInt()

            // Posted so it runs after the current layout pass. The walk turns off clipping on each
            // ancestor and stops at a RecyclerView, at a null parent or at a parent that is not a
            // View. This lets the progress view, shifted by translationY, draw outside its
            // parent's bounds.
            mVpProgressView.post {
                // 向上关闭父布局的裁剪，直到 RecyclerView 为止
                var containView: ViewParent? = mVpProgressView.parent
                while (containView != null && containView !is RecyclerView && containView is View) {
                    (containView as ViewGroup).clipChildren = false
                    containView = containView.parent
                }
            }
            mVpSmallProgressView.translationY =
                BaseModuleApplication.getApplication().resources.getDimension(R.dimen.news_player_progress_no_fullscreen_bottom_margin_for_small)
            // For example, margins of 48 px and 20 px give a translationY of 28 px.
            mVpProgressView.translationY = (llShowBottomMargin - smallShowBottomMargin).toFloat()

            mVpProgressView.adjustLayoutParams<ViewGroup.MarginLayoutParams> {
                (BaseModuleApplication.getApplication().resources.getDimension(R.dimen.news_player_progress_no_fullscreen_horizontal_margin)).toInt().also {
                    marginStart = it
                    marginEnd = it
                }
            }

            mVpSmallProgressView.adjustLayoutParams<ViewGroup.MarginLayoutParams> {
                (BaseModuleApplication.getApplication().resources.getDimension(R.dimen.news_player_progress_no_fullscreen_horizontal_margin)).toInt().also {
                    marginStart = it
                    marginEnd = it
                }
            }

            mVpProgressView.setMode(0)
            // The reference is replaced with the mode 0 bar, and the full-screen reference is
            // cleared below.
            mVpDragSeekBar = mVpProgressView.getSeekbar(0)
            // 收起来的时候，不显示滑块，只显示进度条
            mVpDragSeekBar?.setThumb(null)

            // 不再fade out
            mVpProgressViewFade.setVisibility(View.GONE)
            mVpSmallProgressViewFade.setVisibility(View.VISIBLE)

            mVpDragSeekBar?.isFocusable = true
            mVpDragSeekBar?.isClickable = true
            // The bar starts hidden from accessibility until setImportantForAccessibility turns it
            // on.
            mVpDragSeekBar?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
            mVpDragSeekBarFullScreen = null

            // The time line is hidden 320 ms later rather than at once, while the other inline
            // changes apply right away.
            mVpProgressView.postDelayed( {
                mVpProgressView.bottomTimeLine.visibility = View.GONE
            }
                , 320L)

            mVpPlayBtnFullscreen.visibility = View.GONE
            mVpPlayBtn.visibility = View.VISIBLE

            mIvFullscreen.adjustLayoutParams<ViewGroup.MarginLayoutParams> {
                marginEnd = (BaseModuleApplication.getApplication().resources.getDimension(R.dimen.news_player_controller_no_fullscreen_end_margin)).toInt()
                bottomMargin = BaseModuleApplication.getApplication().resources.getDimension(R.dimen.news_player_controller_no_fullscreen_bottom_margin).toInt()
            }

            // The controller panel background is shown only in the full-screen branch.
            controllerPanelBg.visibility = View.GONE
        }
    }

}
