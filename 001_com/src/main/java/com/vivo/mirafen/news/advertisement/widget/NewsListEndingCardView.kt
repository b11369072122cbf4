/*
 * Builds the end-of-video card for list ads, which JalveZaVideoView shows when playback completes.
 * At construction it inflates its layout into itself, styles the install progress button and
 * prepares one set of image options. onVideoPlayComplete makes the card visible, loads the icon,
 * draws the app name as outlined text and reapplies the saved button text. The three text setters
 * write to the button at once and also save the text, so the latest text survives until the card
 * is shown. The lifecycle and focus overrides only log.
 */
package com.vivo.mirafen.news.advertisement.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.news.R
import com.vivo.mirafen.utils.common.AccessibilityUtils
import app.imageloader.ImageLoaderFactory
import kotlin.jvm.JvmOverloads
import app.log.AppLog

class NewsListEndingCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0) :LinearLayout(context, attrs, defStyleAttr){
    private var mAppIcon: ImageView? = null
    private var mAppName: AdStrokeTextView? = null
    private var mInstallBtn: JalveZaProgressButton? = null
    /**
     * Used for inflation and to get the application context for both the image loader and the dp
     * conversion.
     */
    private var mContext: Context
    /**
     * Last text passed to any setter, reapplied in onVideoPlayComplete. It is null if no setter
     * has run.
     */
    private var mBtnStatusText: CharSequence? = null
    /**
     * Built once at construction and shared by every icon load.
     */
    private var mImageOptions: RequestOptions? = null

    /**
     * Runs during construction, so the child views and image options exist before any setter or
     * completion call.
     */
    init {
        this.mContext = context
        initView()
        initImageLoader()
    }

    /**
     * 初始化图片加载配置.
     */
    private fun initImageLoader() {
        // Keeps the memory cache on, caches on disk and prefers RGB_565 decoding to save memory.
        // Each builder call returns options that are assigned back.
        mImageOptions = RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).format(
                DecodeFormat.PREFER_RGB_565)
        val id = R.drawable.default_icon
        // The default icon serves as both the loading placeholder and the error image.
        mImageOptions = mImageOptions!!.placeholder(id).error(id)
        mImageOptions = mImageOptions!!.transform(
                CenterCrop())
    }

    /**
     * 初始化View.
     */
    private fun initView() {
        // attachToRoot is true, so the returned view is this card and the lookups below find its
        // children.
        val view = LayoutInflater.from(mContext).inflate(
                R.layout.news_ad_video_play_complete_layout, this, true)
        mAppIcon = view.findViewById(R.id.news_ad_item_app_icon)
        mInstallBtn = view.findViewById(R.id.news_ad_item_app_install)
        // The corner radius comes from the dp_12 dimension in whole pixels, which is smaller than
        // the feed card's dp_17.
        mInstallBtn?.setCorner(context.resources.getDimensionPixelOffset(R.dimen.dp_12))
        mInstallBtn?.setProgressColor(ContextCompat.getColor(context, R.color.news_ad_install_layout_textview_border_color))
        // Three state drawables are built from the border, unable and progress colors, in that
        // order.
        mInstallBtn?.setStateDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.news_ad_install_layout_textview_border_color)),
                ColorDrawable(ContextCompat.getColor(context, R.color.news_ad_install_layout_textview_unable)),
                ColorDrawable(ContextCompat.getColor(context, R.color.news_ad_install_layout_textview_progress)))
        mAppName = view.findViewById(R.id.news_ad_item_app_name)
        // Makes accessibility services report the button as a Button.
        AccessibilityUtils.setAccessibilityClassName(mInstallBtn, Button::class.java.name, null)
    }

    val installBtnView: JalveZaProgressButton?
        get() = mInstallBtn

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AppLog.debugLegacy(TAG, "onAttachedToWindow.")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AppLog.debugLegacy(TAG, "onDetachedFromWindow.")
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        AppLog.debugLegacy(TAG, "onFocusChanged: $gainFocus")
    }

    override fun onScreenStateChanged(screenState: Int) {
        super.onScreenStateChanged(screenState)
        AppLog.debugLegacy(TAG, "onScreenStateChanged: $screenState")
    }

    /**
     * 指示广告播放完成.
     */
    fun onVideoPlayComplete(appName: String, iconUrl: String) {
        AppLog.debugLegacy(TAG, "onVideoPlayComplete: appName = $appName")
        // The card is made visible first, then filled in.
        visibility = View.VISIBLE
        if (mAppIcon != null) {
            // A new loader is created from the application context on every call.
            val imageLoader = ImageLoaderFactory.createImageLoader(mContext.applicationContext)
            imageLoader.load(iconUrl)
                    .apply(mImageOptions)
                    .into(mAppIcon)
        }
        // The stroke color and the 1 dp width, converted to pixels for this screen, are set before
        // the text on every completion call.
        mAppName?.setStroke(Color.parseColor("#979797"),
                BaseUtils.dpToPx(mContext, 1f))
        mAppName?.setStrokeText(appName)
        // The text size is fixed at 14 sp and the text color at white on each call, whatever the
        // layout set.
        mAppName?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
        mAppName?.setTextColor(Color.WHITE)
        mInstallBtn?.text = mBtnStatusText
    }

    fun setAdBtnStatusText(text: CharSequence?) {
        this.mBtnStatusText = text
        mInstallBtn?.text = text
        // Each call with text only resets the background with state 0.
        mInstallBtn?.setBackGround(0)
    }

    fun setAdBtnStatusText(text: CharSequence?, state: Int) {
        mBtnStatusText = text
        mInstallBtn?.text = text
        mInstallBtn?.setBackGround(state)
    }

    fun setAdBtnStatusText(progress: Int, text: CharSequence?, state: Int) {
        mBtnStatusText = text
        mInstallBtn?.text = text
        mInstallBtn?.setBackGround(state)
        // Progress is set last, after the text and the state background.
        mInstallBtn?.setProgress(progress)
    }

    companion object {
        private const val TAG = "NewsListEndingCardView"
    }
}
