/*
 * Builds the shared part of a native ad card in the news feed: the title, the source tag, the app
 * name, a round icon, the action button and the key-element links for app ads. A subclass inflates
 * its layout and calls initViews; then one of the bind methods fills the card from an ADInfo. The
 * two bidding paths need a NativeAdResponse with an image and a supported material mode. The feed
 * path reads the AdObject and also registers click views and a download listener with the SDK.
 * mAppPackage holds the bound package, and async install checks, download callbacks and
 * ApplicationChangeEvent compare against it so results for an earlier ad are dropped.
 */
package com.vivo.mirafen.news.advertisement.widget

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.bumptech.glide.request.RequestOptions
import com.vivo.adsdk.ads.api.download.DownloadData
import com.vivo.adsdk.ads.api.download.IDownloadListener
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.advertisement.AdObject
import com.vivo.mirafen.news.advertisement.AdUtils
import com.vivo.mirafen.news.advertisement.utils.AdDataUtils
import com.vivo.mirafen.news.advertisement.utils.AdSubString
import com.vivo.mirafen.news.advertisement.viewholder.main.ADViewHolderCommon
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.landingpage.BaseNewsDetailActivity
import com.vivo.mirafen.news.landingpage.newsdetail.adelement.AdElementBean
import com.vivo.mirafen.news.landingpage.newsdetail.adelement.AdElementPopWindow
import com.vivo.mirafen.news.model.INewsLiveDataMessage
import com.vivo.mirafen.news.video.play.VideoPlayerManager
import com.vivo.mirafen.news.video.widget.DefaultVideoView
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView
import com.vivo.mirafen.util.FontSizeUtils
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.util.GsonUtils
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.ktx.findActivity
import com.vivo.livedatabus.LiveDataBus

import app.log.AppLog
import app.imageloader.ImageLoaderFactory
import app.http.NetworkManager
import app.event.ApplicationChangeEvent
import ad.bidding.NativeAdResponse
import image.loader2.LoadResultListener
import eventbus.EventBus2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 信息流内原生广告视图基类，定义了广告绑定视图所需的接口。
 */
abstract class BaseNativeAdView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Log tag used by every AppLog call in this class.
     */
    companion object {
        const val TAG = "BaseNativeAdView"
    }

    /**
     * These widget references are filled by initViews and stay null when the layout has no
     * matching id, so every use goes through a null-safe call.
     */
    protected var mAdsTitle: TextView? = null
    protected var mAdsTagName: TextView? = null
    protected var mAdsAppTitle: TextView? = null
    protected var mAdsFeedback: ImageView? = null
    protected var mAdsStateBtn: JalveZaButton? = null
    protected var mAdImageProgress: AdImageProgressBar? = null
    /**
     * Other classes can read the footer view, but only this class and its subclasses can replace
     * it.
     */
    var mAdsFooterContent: View? = null
        protected set
    /**
     * This class only reads this container, to show or hide it in bindMainBiddingAdView; a
     * subclass must assign it, or those visibility changes do nothing.
     */
    var mMainBiddingParentAdView: ViewGroup? = null
    /**
     * Built in initViews: circle-cropped icon requests that show the default author icon while
     * loading and on error.
     */
    private var mImageOptions: RequestOptions? = null

    protected var mAdIcon: ImageView? = null
    /**
     * Set by bindCommonAdView only when key elements can be shown; showElementDialog and the
     * deep-link checks read it.
     */
    private var mAdObject: AdObject? = null
    /**
     * Created in initViews and attached to the five key-element views; it sends each click to
     * showElementDialog with the clicked view.
     */
    private var mKeyElementsClickListener: OnClickListener? = null


    /**
     * Row of separate key-element views, shown outside the feed scene; mTvSpanableElement is the
     * single-line spannable form, shown in the feed scene.
     */
    private var mAdKeyElementsParent: LinearLayout? = null
    protected var mAppDeveloper: SmartTextView? = null
    protected var mAppFunction: SmartTextView? = null
    protected var mAppPermissions: SmartTextView? = null
    protected var mAppPrivacy: SmartTextView? = null
    protected var mAppVersion: SmartTextView? = null
    private var mTvSpanableElement: SmartTextView? = null

    /**
     * Cached on the first setScene call and reused after that, so a later call with a different
     * fromPage keeps the first typeface.
     */
    private var mFontTypeFace: Typeface? = null

    /**
     * Package name of the bound app ad, or empty when the ad is not an app ad; async callbacks
     * match against it before they touch the button.
     */
    internal var mAppPackage = ""
    /**
     * Cached ad width in pixels; zero means getAdWidth has not computed it yet.
     */
    private var mAdWidth = 0


    abstract fun getVideoView(): DefaultVideoView?

    open fun getButtonAdViews(): MutableList<View> {
        // Hook for subclasses. It must return a new mutable list, because registerViewBySDK adds
        // the state button to the list it gets.
        return mutableListOf()
    }

    /**
     * Hook for extra click targets; registerViewBySDK adds the root layout or the slide view to
     * the returned list.
     */
    open fun getClickAdViews(): MutableList<View> {
        return mutableListOf()
    }

    /**
     * Fills the parts shared by all bind paths. App ads get the app name, an async install check
     * that sets the button text, and optional key elements. Other ads get a button text chosen by
     * adStyle. The icon is loaded last. pictureMode and isFeedScene only affect icon loading and
     * which key-element form is shown.
     */
    private fun bindCommonAdView(
            adTitle: String?, //广告主题，文字
            adFrom: String?, //广告来源
            isAppAd: Boolean, //是否是应用商店广告标识。
            appName: String?, //应用商店广告名称。
            packageName: String?, //应用商店应用包名。
            adObject: AdObject,
            pictureMode: Int = 0,
            isFeedScene: Boolean = false
    ) {

        // Both key-element forms are hidden first, so a recycled view does not keep the previous
        // ad's elements when the new ad has none.
        mAdKeyElementsParent?.visibility = GONE
        mTvSpanableElement?.visibility = GONE
        mAdsTitle?.text = adTitle
        mAdsTagName?.text = adFrom
        if (isAppAd) {
            if (!TextUtils.isEmpty(appName)) {
                mAdsAppTitle?.visibility = View.VISIBLE
                // The app name is shortened by AdSubString.getSubString with a limit of 9 before
                // it is shown.
                mAdsAppTitle?.text = AdSubString.getSubString(appName, 9)
            } else {
                mAdsAppTitle?.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(packageName)) {
                // setLargeDownLoadRect is skipped only when fileFlag is 2.
                if (adObject.fileFlag != 2) {
                    setLargeDownLoadRect()
                }
                // The callback runs on an IO thread, so the UI update is moved to Main. The
                // package comparison drops the result when this view has been bound to another ad
                // before the check finished.
                isAppInstalled(context, packageName) { isInstall ->
                    CoroutineScope(Dispatchers.Main).launch {
                        if (TextUtils.equals(packageName, mAppPackage)) {
                            // 应用安装打开
                            val text = if (isInstall) {
                                // Installed with a deep link gives the view text, installed
                                // without one gives open, and not installed gives download.
                                if (AdDataUtils.hasDeepLink(adObject)) R.string.ad_text_view else R.string.ad_text_open
                            } else {
                                // 应用未安装 下载
                                R.string.ad_text_download
                            }
                            mAdsStateBtn?.text = getAdsStateBtnText(text, context)
                            updateVideoEndingCardBtnStatus(context.getString(text))
                        }
                    }
                }
            } else {
                // An app ad with no package name cannot be checked for installation, so it falls
                // back to the view text.
                mAdsStateBtn?.text = getAdsStateBtnText(R.string.ad_text_view, context)
                updateVideoEndingCardBtnStatus(context.getString(R.string.ad_text_view))
            }

            // mAdObject is stored only here, so the element dialog and the deep-link checks in the
            // download states see the ad only when key elements are allowed.
            if(ADViewHolderCommon.isCanShowKeyElements(adObject)){
                mAdObject = adObject
                if(isFeedScene){
                    mAdKeyElementsParent?.visibility = GONE
                    mTvSpanableElement?.apply {
                        visibility = VISIBLE
                        // In the feed scene the five elements are drawn as one spannable line
                        // whose parts each open the dialog.
                        setSpannableElement(this)
                    }
                }else{
                    mAdKeyElementsParent?.visibility = VISIBLE
                    mTvSpanableElement?.visibility = GONE
                }
                // The listeners are attached in both scenes, so the row views stay clickable even
                // while their parent is hidden.
                mAppDeveloper?.setOnClickListener(mKeyElementsClickListener)
                mAppFunction?.setOnClickListener(mKeyElementsClickListener)
                mAppPermissions?.setOnClickListener(mKeyElementsClickListener)
                mAppPrivacy?.setOnClickListener(mKeyElementsClickListener)
                mAppVersion?.setOnClickListener(mKeyElementsClickListener)

            }

        } else {
            // 8：秒开广告；9：预约广告
            when (adObject.adStyle) {
                8 -> {
                    // This case sets the text resource directly and does not go through
                    // getAdsStateBtnText, so a subclass override of that method does not apply
                    // here.
                    mAdsStateBtn?.setText(R.string.ad_text_open_in_seconds)
                    updateVideoEndingCardBtnStatus(context.getString(R.string.ad_text_open_in_seconds))
                }
                9 -> {
                    mAdsStateBtn?.text = getAdsStateBtnText(R.string.ad_text_appointment, context)
                    updateVideoEndingCardBtnStatus(context.getString(R.string.ad_text_appointment))
                }
                else -> {
                    mAdsStateBtn?.text = getAdsStateBtnText(R.string.ad_text_view, context)
                    updateVideoEndingCardBtnStatus(context.getString(R.string.ad_text_view))
                }
            }
            mAdsAppTitle?.visibility = View.GONE
        }

        // A remote icon is loaded only when pictureMode is not zero or the network is Wi-Fi;
        // otherwise the default author icon is set.
        mAdIcon?.let { adIcon ->
            if (pictureMode != 0 || NetworkManager.getInstance().isWifi()) {
                // Fallback order: the app icon URL, then the first video preview image, then the
                // first material file URL. For example, with no icon URL and a video preview, the
                // preview image is used.
                val logoUrl = when {
                    !TextUtils.isEmpty(adObject.appInfo?.iconUrl) -> adObject.appInfo?.iconUrl
                    !TextUtils.isEmpty(adObject.video?.previewImgUrls?.get(0)) -> adObject.video?.previewImgUrls?.get(0)
                    !TextUtils.isEmpty(adObject.materials?.fileUrls?.get(0)) -> adObject.materials?.fileUrls?.get(0)
                    else -> null
                }
                ImageLoaderFactory.createImageLoader(context).load(logoUrl)
                        .apply(mImageOptions).into(adIcon)
            } else {
                adIcon.setImageDrawable(context.getDrawable(R.drawable.news_feed_default_author_icon))
            }
        }

    }

    /**
     * Only fromPage 3 gets the restyle: night mode is turned off on the app title, the tag and the
     * progress bar through ReflectUtils2, text colours follow NightModeManager, and the title and
     * feedback get new padding and a new icon. Every other value only sets the cached typeface.
     */
    open fun setScene(fromPage: Int) {
        if (fromPage == 3) {
            ReflectUtils2.setNightMode(mAdsAppTitle, 0)
            ReflectUtils2.setNightMode(mAdsTagName, 0)
            mAdImageProgress?.let { ReflectUtils2.setNightMode(it, 0) }

            if (NightModeManager.getInstance().isNightMode) {
                mAdsAppTitle?.setTextColor(ContextCompat.getColor(context, R.color.color_80FFFFFF))
                mAdsTagName?.setTextColor(ContextCompat.getColor(context, R.color.color_80FFFFFF))
            } else {
                mAdsAppTitle?.setTextColor(ContextCompat.getColor(context, R.color.color_black_66000000))
                mAdsTagName?.setTextColor(ContextCompat.getColor(context, R.color.color_black_66000000))
            }

            if (mFontTypeFace == null) {
                mFontTypeFace = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            mAdsTitle?.setTextColor(ContextCompat.getColor(context, R.color.news_video_channel_title_color))
            mAdsTitle?.setPadding(BaseUtils.dpToPx(context, 16f), BaseUtils.dpToPx(context, 12f),
                    BaseUtils.dpToPx(context, 16f), BaseUtils.dpToPx(context, 6f))
            mAdsFeedback?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.news_video_channel_more))
            mAdsFeedback?.setPadding(0, 0, BaseUtils.dpToPx(context, 8f), 0)
        } else {
            if (mFontTypeFace == null) {
                // FontUtils.getTypeface(65) is used for every fromPage other than 3.
                mFontTypeFace = FontUtils.getTypeface(65)
            }
        }
        // The typeface is applied on every call, including when the cached one was kept.
        mAdsTitle?.typeface = mFontTypeFace
    }

    /**
     * Re-applies the feedback icon and switches the app-title and tag colours between the dark and
     * light resources, the same pair that setScene uses.
     */
    open fun changeDarkMode(isDarkMode: Boolean) {
        mAdsFeedback?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.news_video_channel_more))
        if (isDarkMode) {
            mAdsAppTitle?.setTextColor(ContextCompat.getColor(context, R.color.color_80FFFFFF))
            mAdsTagName?.setTextColor(ContextCompat.getColor(context, R.color.color_80FFFFFF))
        } else {
            mAdsAppTitle?.setTextColor(ContextCompat.getColor(context, R.color.color_black_66000000))
            mAdsTagName?.setTextColor(ContextCompat.getColor(context, R.color.color_black_66000000))
        }
    }


    /**
     * Subclasses take the image request options and load listener here; the second overload takes
     * separate left, middle and right options for three-image layouts.
     */
    abstract fun setImageOptions(options: RequestOptions, imageLoadListener: LoadResultListener)

    abstract fun setImageOptions(lefOptions: RequestOptions, middleOptions: RequestOptions, rightOptions: RequestOptions, imageLoadListener: LoadResultListener)

    /**
     * Called for app ads that have a package name unless fileFlag is 2.
     */
    abstract fun setLargeDownLoadRect()

    /**
     * 开启播放。
     */
    abstract fun startPlay()

    /**
     * 暂停播放。
     */
    abstract fun stopPlay()

    /**
     * 设置视频信息
     * @param videoId 视频id
     * @param videoUrl 视频url
     */
    abstract fun setVideoInfo(sourcePage: String, videoId: String?, videoUrl: String?)

    /**
     * 销毁，播放，缓存等。
     */
    abstract fun destroy()

    /**
     * Every button text set here goes through this hook except the adStyle 8 case; the default
     * returns the plain resource text.
     */
    open fun getAdsStateBtnText(@StringRes resId: Int, context: Context): CharSequence? {
        return context.getText(resId)
    }

    /**
     * No-op hooks. This class passes states 0, 1 and 2 to updateAdStateBtn, and download
     * percentages to updateAdStateProgress.
     */
    open fun updateAdStateBtn(state: Int) {

    }
    open fun updateAdStateProgress(progress: Int) {

    }
    /**
     * The ending-card hooks get the same text as the state button, plus the progress and state
     * values that the download paths pass.
     */
    open fun updateVideoEndingCardBtnStatus(progress: Int, text: CharSequence?, state: Int) {
        // to be implemented in child class
    }

    open fun updateVideoEndingCardBtnStatus(text: CharSequence?, state: Int) {
        // to be implemented in child class
    }
    open fun updateVideoEndingCardBtnStatus(text: CharSequence?) {
        // to be implemented in child class
    }

    /**
     * Picks the bidding title. With no app name and a title shorter than the description, the
     * description wins: title "Go" and desc "Go play now" give "Go play now". When the title
     * equals a non-empty app name, the description is used, or the title if the description is
     * null. Otherwise the title is used, or an empty string if it is null.
     */
    private fun getBiddingAdTitle(title: String?, desc: String?, appName: String?): String {
        AppLog.debugLegacy(TAG, "bidding title: " + title + ", desc: " + desc + ", appName = " + appName)
        return if (TextUtils.isEmpty(appName) && (title?.length ?: 0) < (desc?.length ?: 0)) {
            desc ?:""
        } else if (!TextUtils.isEmpty(appName) && title == appName) {
            desc ?: (title ?:"")

        } else {
            title ?:""
        }
    }

    /**
     * The width is computed only on the first call, so the scene of the first ADInfo decides the
     * cached value. For a news_channel ad on a 1080 px short side at density 3, 24 dp is 72 px and
     * the result is 1080 - 144 = 936.
     */
    open fun getAdWidth(adInfo: ADInfo?): Int {
        if (mAdWidth == 0) {
            mAdWidth = if ("news_channel" == adInfo?.mAdScene) {
                BaseUtils.getScreenShortSide(context) - BaseUtils.dpToPx(context, 24f) * 2
            } else {
                BaseUtils.getScreenShortSide(context)
            }
        }
        return mAdWidth
    }

    /**
     * Binds a bidding ad into mMainBiddingParentAdView. The container is hidden and a warning is
     * logged when the AdObject or the response is missing, the image URL is empty, or AdDataUtils
     * rejects the material mode and video URL.
     */
    open fun bindMainBiddingAdView(context: Context, adInfo: ADInfo, position: Any, sourcePage: String, listener: OnClickListener) {
        adInfo.adObject?.apply {
            val adNativeResponse = adInfo.mAdNativeResponse
            if (adNativeResponse != null && !adNativeResponse.imgUrl.isNullOrEmpty() ) {
                if (AdDataUtils.isBiddingAdSupported(adNativeResponse.materialMode, adInfo.adVideoUrl)) {
                    mMainBiddingParentAdView?.visibility = View.VISIBLE
                    setBiddingAdResource(context, adInfo, sourcePage, adNativeResponse)
                    // mAppPackage must be set before bindCommonAdView, because the install-check
                    // callback started there compares against it.
                    mAppPackage = adNativeResponse.appPackageName
                    bindCommonAdView(getBiddingAdTitle(adNativeResponse.title, adNativeResponse.desc, adNativeResponse.appName),
                            if (TextUtils.isEmpty(adNativeResponse.placementId)) context.getString(R.string.ad_text_tag) else adNativeResponse.placementId,
                            adNativeResponse.isAppAd,
                            adNativeResponse.appName,
                            adNativeResponse.appPackageName,
                            this)
                    // The feedback button is hidden while NewsStateType.isCarded() is true; the
                    // feed bidding path leaves its visibility unchanged.
                    mAdsFeedback?.visibility = if (NewsStateType.isCarded()) View.GONE else View.VISIBLE
                    // The tag carries the item position, so the shared feedback listener can tell
                    // which item was tapped.
                    mAdsFeedback?.tag = position
                    mAdsFeedback?.setOnClickListener(listener)
                } else {
                    mMainBiddingParentAdView?.visibility = View.GONE
                    AppLog.warn(TAG, "Bidding ad is not supported.")
                }
            } else {
                mMainBiddingParentAdView?.visibility = View.GONE
                AppLog.warn(TAG, "Bidding ad info is null.")
            }
        } ?: run {
            mMainBiddingParentAdView?.visibility = View.GONE
            AppLog.warn(TAG, "Bidding ad info is null.")
        }
    }


    /**
     * Hook for subclasses to set bidding resources; the base version only limits the title font
     * size with level 5 on main_view.
     */
    open fun setBiddingAdResource(context: Context, adInfo: ADInfo, sourcePage: String, nativeResponse: NativeAdResponse) {
        if ("main_view" == sourcePage) {
            FontSizeUtils.limitFontSize(context, mAdsTitle, 5)
        }
    }

    /**
     * No-op hook, called by both feed bind paths before the common binding.
     */
    open fun setFeedAdResource(context: Context, pictureMode: Int, position: Any?, adInfo: ADInfo, function: DefaultVideoView.VideoFunction?) {}

    /**
     * Opens the key-element popup for the clicked view. It returns early when
     * BaseUtils.isThrottled(500) is true or when no AdObject or appInfo is stored. Developer,
     * version and function open the app-info type, permissions open the permission type, and
     * privacy opens the privacy type.
     */
    private fun showElementDialog(view : View?){
        if (BaseUtils.isThrottled(500)) {
            return
        }
        if (mAdObject == null || mAdObject?.appInfo == null) {
            return
        }
        var adElementType = AdElementPopWindow.TYPE_APP_INFO
        var title : String = context.getString(R.string.adsdk_key_elements_dialog_title)
        if (view == mAppDeveloper || view == mAppVersion) {
            adElementType = AdElementPopWindow.TYPE_APP_INFO
            title = context.getString(R.string.adsdk_key_elements_dialog_title)
        } else if (view == mAppFunction) {
            adElementType = AdElementPopWindow.TYPE_APP_INFO
            title = context.getString(R.string.adsdk_key_elements_dialog_title)
        } else if (view == mAppPermissions) {
            adElementType = AdElementPopWindow.TYPE_PERMISSION
            title = context.getString(R.string.adsdk_permissions)
        } else if (view == mAppPrivacy) {
            adElementType = AdElementPopWindow.TYPE_PRIVACY
            title = context.getString(R.string.adsdk_privacy)
        }
        // The permission and privacy types switch to NO_DATA with an empty title when the parsed
        // JSON has no permission entries or no privacy URL. Any exception here, including a null
        // parse result, is logged, and the dialog still opens with the type chosen above.
        try {
            val adElementBean =
                GsonUtils.fromJson(mAdObject?.appInfo?.appInfoJsonStr, AdElementBean::class.java)
            if (adElementType == AdElementPopWindow.TYPE_PERMISSION) {
                if (null == adElementBean.permission || adElementBean.permission.isEmpty()) {
                    AppLog.error(TAG, "permission is null,show empty view")
                    adElementType = AdElementPopWindow.NO_DATA
                    title = ""
                }
            } else if (adElementType == AdElementPopWindow.TYPE_PRIVACY) {
                if (TextUtils.isEmpty(adElementBean.privacyPolicyUrl)) {
                    AppLog.error(TAG, "privacyPolicyUrl is null,show empty view")
                    adElementType = AdElementPopWindow.NO_DATA
                    title = ""
                }
            }
        } catch (exception: Exception) {
            AppLog.errorWithThrowable(TAG, "jsonString ex:", exception)
        }
        try {
            // Playing video is stopped before the popup opens over it.
            if (VideoPlayerManager.getInstance().isPlaying()) {
                VideoPlayerManager.getInstance().stopPlayCurrentVideo()
            }
            val jsonString = mAdObject?.appInfo?.appInfoJsonStr
            // The popup gets the raw appInfo JSON and is attached to the root view cast to
            // ViewGroup; a failed cast or a failed show is caught and logged.
            val adElementPopWindow: AdElementPopWindow = AdElementPopWindow.newInstance(
                title,
                adElementType,
                jsonString,
                context,
                rootView as ViewGroup
            )
            adElementPopWindow.show()
        } catch (ex: Exception) {
            AppLog.debugLegacyWithThrowable(TAG, "showAppInfoModal ex", ex)
        }

    }

    /**
     * Builds the feed-scene element line from a string resource with fixed offsets. The characters
     * at 3, 7, 12 and 15 become divider images, and the ranges [0,3), [4,7), [8,12), [13,15) and
     * [16,18) become links. The resource text in every locale must keep this layout and be at
     * least 18 characters long.
     */
    private fun setSpannableElement(tv: TextView) {
        var spanable = SpannableString(context.getString(R.string.adsdk_element_spanable_all_string));

        // 设置图片分隔符
        var divider  = ContextCompat.getDrawable(context, R.drawable.news_element_divider)

        // An ImageSpan draws nothing useful without bounds, so the divider is sized to its
        // intrinsic size.
        divider?.setBounds(0, 0, divider.intrinsicWidth, divider.intrinsicHeight)


        spanable.setSpan(ImageSpan(divider, ImageSpan.ALIGN_CENTER), 3, 4,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spanable.setSpan(ImageSpan(divider, ImageSpan.ALIGN_CENTER), 7, 8,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spanable.setSpan(ImageSpan(divider, ImageSpan.ALIGN_CENTER), 12, 13,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spanable.setSpan(ImageSpan(divider, ImageSpan.ALIGN_CENTER), 15, 16,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // 开发者名称点击事件监听

        spanable.setSpan(object: ClickableSpan(){
            // Each span passes the matching row view, so showElementDialog picks the dialog type
            // with the same view comparison that row clicks use.
            override fun onClick(p0: View) {
                showElementDialog(mAppDeveloper)
            }
            override fun updateDrawState(ds: TextPaint) {
                // The default link style is replaced: no underline and the ad description colour.
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = context.getColor(R.color.news_ad_des_text_color)
            }
        }, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 版本更新时间点击事件监听
        spanable.setSpan(object: ClickableSpan(){
            override fun onClick(p0: View) {
                showElementDialog(mAppVersion)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = context.getColor(R.color.news_ad_des_text_color)
            }
        }, 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 功能介绍点击时间监听
        spanable.setSpan(object: ClickableSpan(){
            override fun onClick(p0: View) {
                showElementDialog(mAppFunction)
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = context.getColor(R.color.news_ad_des_text_color)
            }
        }, 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 获取权限点击事件监听
        spanable.setSpan(object: ClickableSpan(){
            override fun onClick(p0: View) {
                showElementDialog(mAppPermissions)
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = context.getColor(R.color.news_ad_des_text_color)
            }
        }, 13, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 隐私政策点击事件监听
        spanable.setSpan(object: ClickableSpan(){
            override fun onClick(p0: View) {
               showElementDialog(mAppPrivacy)
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = context.getColor(R.color.news_ad_des_text_color)
            }
        },16,18,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        tv.text = spanable
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpans.
        tv.movementMethod = LinkMovementMethod.getInstance()


    }

    /**
     * Runs the install check in a new IO coroutine that is not tied to the view's lifecycle and
     * calls the callback on that IO thread. With a null package name the callback is never called,
     * so the button keeps its previous text.
     */
    open fun isAppInstalled(context: Context, packageName: String?, callback: (Boolean) -> Unit) {
        packageName?.apply {
            CoroutineScope(Dispatchers.IO).launch {
                val result: Boolean = BaseUtils.isAppInstalled(context, packageName)
                callback(result)
            }
        }
    }

    open fun getMainBiddingParentAdView(): ViewGroup? {
        return mMainBiddingParentAdView
    }

    /**
     * find view by id
     *
     * @param view the content view
     */
    open fun initViews(view: View) {
        // Must run before any bind or setScene call; until then every widget reference is null and
        // binding changes nothing.
        mAdsTitle = view.findViewById(R.id.ads_title)
        mAdsTagName = view.findViewById(R.id.ads_tag_name)
        mAdsAppTitle = view.findViewById(R.id.ads_app_title)
        mAdsStateBtn = view.findViewById(R.id.ads_app_state)
        mAdsFooterContent = view.findViewById(R.id.ll_ad_common_footer)
        mAdsFeedback = view.findViewById(R.id.ads_feedback)
        mAdIcon = view.findViewById(R.id.news_source_icon)
        // The same placeholder and error drawable keep the icon slot filled while a load is
        // pending or after it fails.
        mImageOptions = RequestOptions().placeholder(context.getDrawable(R.drawable.news_feed_default_author_icon))
                .error(context.getDrawable(R.drawable.news_feed_default_author_icon))
                .transform(com.bumptech.glide.load.resource.bitmap.CircleCrop())
        mAdKeyElementsParent = view.findViewById(R.id.ad_key_element_parent)
        mTvSpanableElement = view.findViewById(R.id.tv_spanable_element)
        mAppDeveloper = view.findViewById(R.id.ad_app_developer)
        mAppVersion = view.findViewById(R.id.ad_app_version)
        mAppFunction = view.findViewById(R.id.ad_app_function)
        mAppPermissions = view.findViewById(R.id.ad_app_permissions)
        mAppPrivacy = view.findViewById(R.id.ad_app_privacy)
        mAppDeveloper?.setTextColor(context.getColor(R.color.news_feed_ad_key_elements_text_color))
        mAppFunction?.setTextColor(context.getColor(R.color.news_feed_ad_key_elements_text_color))
        mAppPermissions?.setTextColor(context.getColor(R.color.news_feed_ad_key_elements_text_color))
        mAppPrivacy?.setTextColor(context.getColor(R.color.news_feed_ad_key_elements_text_color))
        mAppVersion?.setTextColor(context.getColor(R.color.news_feed_ad_key_elements_text_color))
        view.findViewById<View>(R.id.separator_1)?.setBackgroundColor(context.getColor(R.color.news_feed_ad_key_elements_separator_color))
        view.findViewById<View>(R.id.separator_2)?.setBackgroundColor(context.getColor(R.color.news_feed_ad_key_elements_separator_color))
        view.findViewById<View>(R.id.separator_3)?.setBackgroundColor(context.getColor(R.color.news_feed_ad_key_elements_separator_color))
        view.findViewById<View>(R.id.separator_4)?.setBackgroundColor(context.getColor(R.color.news_feed_ad_key_elements_separator_color))
        // A single listener serves all five key-element views; showElementDialog tells them apart
        // by identity.
        mKeyElementsClickListener = OnClickListener { clickedView ->
            showElementDialog(clickedView)
        }
        // Accessibility services see the state button as a Button.
        AccessibilityUtils.setAccessibilityClassName(mAdsStateBtn, Button::class.java.name, null)
    }

    /**
     * Creates the download listener for one ADInfo. Status changes reach the button only when the
     * package matches mAppPackage. In onPackageStatusChange, status 1 updates the progress and any
     * other status updates the text. In syncPackageStatus, status 1 with activation enabled in the
     * global config posts the ad JSON with scene "4", even when the package does not match.
     */
    private fun getDownloadListener(adInfo: ADInfo):IDownloadListener {
        return object : IDownloadListener {
            override fun onPackageStatusChange(downloadMgrType: Int, packageStatus: Int, downloadData: DownloadData?) {
                if (downloadData != null) {
                    AppLog.debugLegacy(TAG, "onPackageStatusChange downloadMgrType $downloadMgrType packageStatus $packageStatus downloadData $downloadData packageName ${downloadData.packageName} adInfo.packageName $mAppPackage progress ${downloadData.progress}")
                    if (!TextUtils.isEmpty(downloadData.packageName) && TextUtils.equals(downloadData.packageName, mAppPackage)) {
                        if (packageStatus == 1) { // 控制进度条
                            setDownloadProgress(adInfo, downloadData.progress)
                        } else {
                            setDownLoadStateString(adInfo, packageStatus)
                        }
                    }
                }
            }

            override fun syncPackageStatus(downloadMgrType: Int, packageName: String?, packageStatus: Int) {
                AppLog.debugLegacy(TAG, "syncPackageStatus downloadMgrType $downloadMgrType packageName $packageName adInfo.packageName $mAppPackage packageStatus $packageStatus")
                if (!TextUtils.isEmpty(packageName) && TextUtils.equals(packageName, mAppPackage)) {
                    setDownLoadStateString(adInfo, packageStatus)
                }
                if (packageStatus == 1
                    && NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig.adPromotionActivationConfig.isEnable){
                    adInfo.advertJsonStr = AdUtils.tryPutAdSceneJson(adInfo.advertJsonStr, "4")
                    LiveDataBus.getInstanceLazy().createApi(INewsLiveDataMessage::class.java).adPromotionActivationListener().post(adInfo.advertJsonStr)
                }
            }
        }
    }

    /**
     * The progress is stored on the ADInfo so that a later status 1 without a percentage can show
     * it again. The button text and the ending card get the same formatted string, for example 42
     * is passed as "42".
     */
    private fun setDownloadProgress(info: ADInfo, progress: Int) {
        info.mDownloadProgress = progress
        mAdsStateBtn?.text = context.getString(R.string.ad_download_progress_feed, progress.toString())
        val endCardText = context.getString(R.string.ad_download_progress_feed, progress.toString())
        updateAdStateBtn(1)
        updateAdStateProgress(progress)
        updateVideoEndingCardBtnStatus(progress, endCardText, 1)
        AppLog.debugLegacy(TAG, "setDownloadProgress stateText " + mAdsStateBtn?.text + " ,endCardText " + endCardText)
    }
    /**
     * Maps a download status to button text. 0, 5 and 6 show download, and 0 also resets the
     * stored progress. 1 shows wait at zero progress, otherwise the stored percentage again. 9 and
     * 8 show resume, 3 and 4 show view or open, 2 and 10 show installing with state 2, and 7 shows
     * wait. Any other status changes nothing.
     */
    private fun setDownLoadStateString(info: ADInfo, status: Int) {
        var stateText = ""
        var endCardState = 0
        when (status) {
            0, 5, 6 -> {
                if (status == 0) {
                    info.mDownloadProgress = 0
                }
                stateText = context.getString(R.string.ad_text_download)
                mAdsStateBtn?.text = stateText
                updateAdStateBtn(0)
            }
            1 -> {
                if (info.mDownloadProgress == 0) {
                    stateText = context.getString(R.string.ad_download_wait) // wait
                    mAdsStateBtn?.text = stateText
                    updateAdStateBtn(0)
                } else {
                    setDownloadProgress(info, info.mDownloadProgress)
                }
            }
            9, 8 -> {
                stateText = context.getString(R.string.ad_download_resume) // restart
                mAdsStateBtn?.text = stateText
                updateAdStateBtn(0)
            }
            3, 4 -> {
                // The choice between view and open depends on mAdObject, which is stored only when
                // key elements are shown.
                stateText = context.getString(if (AdDataUtils.hasDeepLink(mAdObject)) R.string.ad_text_view else R.string.ad_text_open)
                mAdsStateBtn?.text = stateText
                updateAdStateBtn(0)
            }
            2, 10 -> {
                stateText = context.getString(R.string.ad_download_installing)
                mAdsStateBtn?.text = stateText
                updateAdStateBtn(2)
                endCardState = 2
            }
            7 -> {
                stateText = context.getString(R.string.ad_download_wait) // wait
                mAdsStateBtn?.text = stateText
                updateAdStateBtn(0)
            }
        }
        AppLog.debugLegacy(TAG, "setDownLoadStateString stateText " + mAdsStateBtn?.text + " ,endCardText " + stateText)
        // When status 1 redraws the stored progress, stateText stays empty and this update is
        // skipped; setDownloadProgress has already updated the ending card.
        if (!TextUtils.isEmpty(stateText)) {
            updateVideoEndingCardBtnStatus(stateText, endCardState)
        }
    }

    /**
     * The isRegistered check keeps repeated registerViewBySDK calls from registering this view
     * twice.
     */
    private fun registerEventBus() {
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
            AppLog.debugLegacy(TAG, "registerEventBus ad with package: $mAppPackage")
        }
    }

    /**
     * 绑定信息流竞价广告视图。
     * @param adInfo 广告信息
     * @param listener 反馈按钮点击Listener
     */
    fun bindFeedBiddingAdView(adParentView: ViewGroup?, position: Any?, pictureMode: Int, adInfo: ADInfo, listener: OnClickListener?, function: DefaultVideoView.VideoFunction?) {
        // Same checks and order as bindMainBiddingAdView, but it shows or hides the given
        // adParentView, uses the feed resources and feed scene, and leaves the feedback button's
        // visibility unchanged.
        adInfo.adObject?.apply {
            val adNativeResponse = adInfo.mAdNativeResponse
            if (adNativeResponse != null && !adNativeResponse.imgUrl.isNullOrEmpty() ) {
                if (AdDataUtils.isBiddingAdSupported(adNativeResponse.materialMode, adInfo.adVideoUrl)) {
                    adParentView?.visibility = View.VISIBLE
                    setFeedAdResource(context, pictureMode, position, adInfo, function)
                    mAppPackage = adNativeResponse.appPackageName
                    bindCommonAdView(getBiddingAdTitle(adNativeResponse.title, adNativeResponse.desc, adNativeResponse.appName),
                            if (TextUtils.isEmpty(adNativeResponse.placementId)) context.getString(R.string.ad_text_tag) else adNativeResponse.placementId,
                            adNativeResponse.isAppAd,
                            adNativeResponse.appName,
                            adNativeResponse.appPackageName,
                            this,
                            pictureMode,
                            isFeedScene = true)
                    mAdsFeedback?.tag = position
                    mAdsFeedback?.setOnClickListener(listener)
                } else {
                    adParentView?.visibility = View.GONE
                    AppLog.warn(TAG, "Bidding ad is not supported.")
                }
            } else {
                adParentView?.visibility = View.GONE
                AppLog.warn(TAG, "Bidding ad info is null.")
            }
        } ?: run {
            adParentView?.visibility = View.GONE
            AppLog.warn(TAG, "Bidding ad info is null.")
        }
    }
    /**
     * Binds an ad from its AdObject. The package is kept only for app ad styles, newsType 102 and
     * 1021 take the title from the video and others from the materials, and the SDK click views
     * are registered without EventBus. If the AdObject is null, the parent is hidden.
     */
    fun bindFeedVivoAdView(rootLayout: ViewGroup, adParentView: ViewGroup?, position: Any?, pictureMode: Int, adInfo: ADInfo, listener: OnClickListener?, function: DefaultVideoView.VideoFunction?) {
        adInfo.adObject?.apply {
            mAppPackage = if (AdDataUtils.isAppAdStyle(adStyle)) appInfo?.appPackage
                    ?: "" else ""
            adParentView?.visibility = View.VISIBLE
            setFeedAdResource(context, pictureMode, position, adInfo, function)
            val title = if (adInfo.newsType == 102 || adInfo.newsType == 1021) video?.title?:"" else materials?.title?:""
            // The text is cleared first because bindCommonAdView may set it only later, from the
            // async install check, so a recycled view does not show the old ad's text in the
            // meantime.
            mAdsStateBtn?.text = ""
            val adTagText: String = AdDataUtils.getAdTagText(this, context.getString(R.string.ad_text_tag))
            bindCommonAdView(
                    title,
                    adTagText,
                    AdDataUtils.isAppAdStyle(adStyle),
                    appInfo?.name,
                    appInfo?.appPackage,
                    this,
                    pictureMode,
                    isFeedScene = true
            )
            mAdsFeedback?.tag = position
            mAdsFeedback?.setOnClickListener(listener)

            // isBiddingAd is false, so this path does not subscribe to ApplicationChangeEvent; it
            // gets updates through the download listener.
            adInfo.mAdNativeResponse?.let { registerViewBySDK(rootLayout, it, isBiddingAd = false) }
            // 判断是否注册到下载中心
            if (!TextUtils.isEmpty(mAppPackage) && adInfo.adObject?.dldStyle != 2) {
                adInfo.mAdNativeResponse?.addDownloadListener(mAppPackage, getDownloadListener(adInfo))
            } else {
                mAdsStateBtn?.background = null
            }
        } ?: kotlin.run {
            adParentView?.visibility = View.GONE
        }
    }

    /**
     * Registers the root with the SDK. For nativeType 2, a given clickAdView replaces the root as
     * click target and the container uses 1x1 layout params. The state button is always added to
     * the button views when it exists. Bidding ads, the default, also subscribe to EventBus.
     */
    open fun registerViewBySDK(rootLayout: ViewGroup, nativeResponse: NativeAdResponse, clickAdView: View? = null, isBiddingAd: Boolean = true) {
        val hasSlideDiv = nativeResponse.nativeType == 2
        val clickAdViews: MutableList<View> = getClickAdViews()
        if (hasSlideDiv && clickAdView != null) {
            clickAdViews.add(clickAdView)
        } else {
            clickAdViews.add(rootLayout)
        }

        val nativeAdButton: MutableList<View> = getButtonAdViews()
        mAdsStateBtn?.let {
            nativeAdButton.add(it)
        }
        nativeResponse.registerContainerView(
            rootLayout, if (hasSlideDiv) FrameLayout.LayoutParams(1, 1) else null, clickAdViews, nativeAdButton)
        if (isBiddingAd) {
            registerEventBus()
        }
    }

    /**
     * Subclasses that override this must call super, or the EventBus registration stays alive
     * after recycling.
     */
    open fun onViewRecycled() {
        unRegisterEventBus()
    }

    /**
     * Runs on the main thread. It acts only when both package names are non-empty and equal, and
     * only for types 0 and 2; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApplicationChangedMessage(message: ApplicationChangeEvent?) {
        message?.apply {
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(mAppPackage) && packageName == mAppPackage) {
                if (type == 0 || type == 2) {
                    AppLog.debugLegacy(TAG, "packageName = ${packageName}, mAppPackage = $mAppPackage.")
                    val resText = if (type == 0) {
                        //应用安装打开
                        if (AdDataUtils.hasDeepLink(mAdObject)) {
                            R.string.ad_text_view
                        } else {
                            R.string.ad_text_open
                        }
                    } else {
                        //应用未安装 下载
                        R.string.ad_text_download
                    }
                    mAdsStateBtn?.text = getAdsStateBtnText(resText, context)
                    updateVideoEndingCardBtnStatus(context.getString(resText))
                }
            } else {
                AppLog.debugLegacy(TAG, "packageName = ${packageName}, mAppPackage = $mAppPackage.")
            }
        }
    }

    /**
     * Safe to call when not registered: the isRegistered check makes it a no-op.
     */
    private fun unRegisterEventBus() {
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this)
            AppLog.debugLegacy(TAG, "unRegisterEventBus ad with package: $mAppPackage")
        }
    }

    /**
     * Unregisters only when the host is a BaseNewsDetailActivity or the activity is finishing or
     * destroyed. A view that only scrolls out of a feed stays registered until onViewRecycled.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val activity = context.findActivity()
        if (activity != null
                && (activity is BaseNewsDetailActivity || activity.isFinishing || activity.isDestroyed)){
            unRegisterEventBus()
        }
    }

}
