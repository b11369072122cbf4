/*
 * Builds the bottom bar of a patch ad, holding the ad tag, content text, action button, mute icon,
 * full-screen icon and progress bar. Clicks on the icons and the tap area go to listeners that
 * callers set through setters. setData fills the texts, and for video ads it shows the mute icon
 * and resets it to unmuted. While the view is attached to a window, it observes the
 * ButtonTextObservable singleton and switches the button text when that observable reports this
 * ad's app package. setChildLayoutParams moves margins and sizes between landscape and portrait.
 */
package com.vivo.mirafen.news.advertisement.patchad.view.shadow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.vivo.adsdk.ads.unified.nativead.ButtonTextObservable
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.advertisement.AdObject
import com.vivo.mirafen.news.advertisement.patchad.view.listener.OnPatchAdFeedbackListener
import com.vivo.mirafen.news.advertisement.patchad.view.listener.OnPatchAdMuteListener
import com.vivo.mirafen.news.advertisement.patchad.view.listener.OnPatchAdScreenChangedListener
import com.vivo.mirafen.news.advertisement.utils.AdDataUtils
import com.vivo.mirafen.news.advertisement.widget.JalveZaButton
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.utils.common.AccessibilityUtils

import java.util.Observable
import java.util.Observer

class NewsPatchAdBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Observer {
    private var mAdContentTv: TextView? = null
    /**
     * Holds the ad last passed to setData. The view reads it again on attach, on window-focus gain
     * and on observer updates to refresh the button text.
     */
    private var mAdInfo: ADInfo? = null
    /**
     * Stays null until setMuteListener is called, and taps on the mute icon do nothing while it is
     * null.
     */
    private var mMuteListener: OnPatchAdMuteListener? = null
    private var mFullScreenListener: OnPatchAdScreenChangedListener? = null
    private var mCloseListener: OnPatchAdFeedbackListener? = null
    private var mAreaView: View? = null
    private var mMuteIv: ImageView? = null
    private var mAdTagLinearLayout: LinearLayout? = null
    private var mAdTagTv: TextView? = null
    private var mJalveZaButton: JalveZaButton? = null
    private var mFullScreenTv: ImageView? = null
    private var mAdProgressBar: ProgressBar? = null

    init {
        // Runs during construction, so every child view exists before any setter or setData call.
        initView(context)
    }

    private fun initView(context: Context) {
        // With this as the root, the layout is attached to this FrameLayout and the root is
        // returned, so the findViewById calls below search the inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.news_view_patch_bottom_small_layout, this)
        mAdTagLinearLayout = view.findViewById(R.id.ll_ad_tag)
        mAdTagTv = view.findViewById(R.id.tv_ad_tag)
        mAdContentTv = view.findViewById(R.id.tv_content)
        mJalveZaButton = view.findViewById(R.id.tv_download)
        mMuteIv = view.findViewById(R.id.iv_mute)
        mFullScreenTv = view.findViewById(R.id.iv_full_screen)
        mAreaView = view.findViewById(R.id.view_area)
        mAdProgressBar = view.findViewById(R.id.pb_progress)
        mFullScreenTv?.setOnClickListener{
            mFullScreenListener?.onScreenChanged()
        }

        // The tap area is the close/feedback target and passes the clicked view to the feedback
        // listener.
        mAreaView?.setOnClickListener{
            mCloseListener?.onClickFeedback(it)
        }

        mMuteIv?.setOnClickListener{
            mMuteListener?.let{

                // The icon's selected state means muted, so a tap inverts it. Passing fromClick as
                // true also announces the new state through accessibility.
                setVolumeMute(!mMuteIv!!.isSelected, true)
            }

        }
        // Makes accessibility services report the action button and the tap area as buttons.
        AccessibilityUtils.setAccessibilityClassName(mJalveZaButton, Button::class.java.name, null)
        AccessibilityUtils.setAccessibilityClassName(mAreaView, Button::class.java.name, null)
    }

    /**
     * Sets the icon, notifies the listener, then builds the content description from the volume
     * label plus the close string when muted or the open string when not. Only taps trigger a
     * spoken announcement, so the reset done in setData stays silent.
     */
    private fun setVolumeMute(isMuted: Boolean, fromClick: Boolean = false) {
        mMuteIv?.isSelected = isMuted
        mMuteListener?.onMute(isMuted)
        var info = context.getString(R.string.news_main_list_video_volume_talkback)
        info += if (isMuted) {
            context.getString(R.string.close)
        } else {
            context.getString(R.string.open)
        }
        AccessibilityUtils.setContentDescription(mMuteIv, info)
        if (fromClick) {
            AccessibilityUtils.announceForAccessibility(context, context.getString(if (isMuted) R.string.close else R.string.open))
        }
    }

    fun getDownloadButton(): TextView? {
        return mJalveZaButton
    }

    fun hideJalveZaButton() {
        mJalveZaButton?.visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Refreshes the button text on every attach because the ad's state may have changed while
        // the view was detached.
        mAdInfo?.adObject?.let {
            AdDataUtils.setAdButtonText(context, mJalveZaButton, it)
        }
        // This is paired with deleteObserver in onDetachedFromWindow, so the singleton does not
        // keep notifying this view after it leaves the window.
        ButtonTextObservable.getInstance().addObserver(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ButtonTextObservable.getInstance().deleteObserver(this)
    }

    /**
     * In addition to the Observer updates, the button text is refreshed whenever the window gains focus.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            // Unlike the refresh on attach, this one runs only when the ad has an app package.
            if (mAdInfo != null && mAdInfo?.adObject != null && mAdInfo?.adObject?.appInfo?.appPackage != null) {
                AdDataUtils.setAdButtonText(context, mJalveZaButton, mAdInfo?.adObject)
            }
        }
    }

    /**
     * Casts each child's params to RelativeLayout.LayoutParams, so these children must sit in a
     * RelativeLayout. The params are changed in place, so the new values apply at the next layout
     * pass. In landscape the tag and icons get 52dp side margins, the bar is 4dp tall and 76dp up,
     * and the full-screen icon describes exiting full screen.
     */
    fun setChildLayoutParams(isLandscape: Boolean) {
        if (isLandscape) {
            val margin = BaseUtils.dpToPx(context, 52f)
            mAdTagLinearLayout?.let {
                val params = it.layoutParams as RelativeLayout.LayoutParams
                params.leftMargin = margin
            }
            mFullScreenTv?.let {
                val params = it.layoutParams as RelativeLayout.LayoutParams
                params.rightMargin = margin
                params.bottomMargin = BaseUtils.dpToPx(it.context, 24f)
                it.contentDescription =
                    it.context.getString(R.string.talkback_news_video_exit_full_screen_double_click)
            }
            mAdProgressBar?.let {
                val params = it.layoutParams as RelativeLayout.LayoutParams
                params.height = BaseUtils.dpToPx(it.context, 4f)
                params.leftMargin = margin
                params.rightMargin = margin
                params.bottomMargin = BaseUtils.dpToPx(it.context, 76f)
            }
        } else {
            // Portrait restores the tag's 16dp left margin, the icon's 13dp/12dp margins and a 2dp
            // bar with 15dp sides at the bottom edge.
            mAdTagLinearLayout?.let {
                val params = it.layoutParams as RelativeLayout.LayoutParams
                params.leftMargin = BaseUtils.dpToPx(it.context, 16f)
            }
            mFullScreenTv?.let {
                val params = it.layoutParams as RelativeLayout.LayoutParams
                params.rightMargin = BaseUtils.dpToPx(it.context, 13f)
                params.bottomMargin = BaseUtils.dpToPx(it.context, 12f)
                it.contentDescription =
                    it.context.getString(R.string.talkback_news_video_full_screen_double_click)
            }
            mAdProgressBar?.let {
                val params = it.layoutParams as RelativeLayout.LayoutParams
                val margin = BaseUtils.dpToPx(it.context, 15f)
                params.height = BaseUtils.dpToPx(it.context, 2f)
                params.leftMargin = margin
                params.rightMargin = margin
                params.bottomMargin = 0
            }
        }
    }

    fun setCloseListener(closeListener: OnPatchAdFeedbackListener?) {
        mCloseListener = closeListener
    }

    /**
     * A null ad, or an ad without an adObject, is stored but leaves the earlier texts in place.
     * The content text is only replaced when appInfo is present.
     */
    fun setData(adInfo: ADInfo?) {
        mAdInfo = adInfo
        adInfo?.adObject?.let {
            if (it.appInfo != null) {
                mAdContentTv?.text = AdDataUtils.getAdContent(it)
            }
            mAdTagTv?.text =
                AdDataUtils.getAdTagText(it, context.getString(R.string.ad_text_tag))
            AdDataUtils.setAdButtonText(context, mJalveZaButton, it)
            if (AdDataUtils.isVideoPatchAd(it)) {
                mMuteIv?.visibility = View.VISIBLE
                // Each new video ad starts unmuted, and the mute listener is told so when one is
                // already set.
                setVolumeMute(false)
            } else {
                mMuteIv?.visibility = View.GONE
            }
        }
    }

    fun setFullScreenListener(fullScreenListener: OnPatchAdScreenChangedListener?) {
        mFullScreenListener = fullScreenListener
    }

    fun setMuteListener(muteListener: OnPatchAdMuteListener?) {
        mMuteListener = muteListener
    }

    /**
     * Passes values straight to the progress bar, and nothing happens if the layout has no such
     * bar.
     */
    fun setProgress(progress: Int) {
        mAdProgressBar?.progress = progress
    }

    fun setProgressBarVisibility(visibility: Int) {
        mAdProgressBar?.visibility = visibility
    }

    fun setSecondaryProgress(secondaryProgress: Int) {
        mAdProgressBar?.secondaryProgress = secondaryProgress
    }

    override fun update(observable: Observable, data: Any) {
        // The data is compared with the ad's app package using equals. A match switches the button
        // to the open-now string, while other packages and ads without app info are ignored.
        if (observable is ButtonTextObservable && mAdInfo?.adObject?.appInfo?.appPackage == data) {
            mJalveZaButton?.setText(R.string.ad_text_open_now)
        }
    }
}
