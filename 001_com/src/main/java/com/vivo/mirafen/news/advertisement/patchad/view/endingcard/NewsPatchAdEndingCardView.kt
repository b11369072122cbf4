/*
 * Displays the closing card of a patch ad, with an app icon or a special text line, a title and
 * one action button. setData stores the ad, picks which views show by adStyle and fills them.
 * onAttachedToWindow re-derives only the button label from the stored ad. While the view is
 * attached it observes ButtonTextObservable, and update relabels the button when the broadcast
 * package matches the ad's package. Gaining window focus also refreshes the label through
 * AdDataUtils.setAdButtonText.
 */
package com.vivo.mirafen.news.advertisement.patchad.view.endingcard

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.vivo.adsdk.ads.unified.nativead.ButtonTextObservable
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.advertisement.AdObject
import com.vivo.mirafen.news.advertisement.utils.AdDataUtils
import com.vivo.mirafen.news.advertisement.widget.JalveZaButton
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.utils.common.AccessibilityUtils
import app.log.AppLog
import app.imageloader.ImageLoaderFactory

import java.util.Observable
import java.util.Observer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements Observer so that the shared ButtonTextObservable can push button-label changes to the
 * card; registration is tied to attach and detach.
 */
class NewsPatchAdEndingCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Observer {

    companion object {
        private const val TAG = "NewsPatchAdEndingCardView"
    }

    private var mRoundImageView: CustomRoundImageView? = null
    private var mSpecialTextTv: TextView? = null
    private var mTitleTv: TextView? = null
    /**
     * Also returned, typed as a plain TextView, by getEndingCardDownloadView.
     */
    internal var mEndingDownloadTv: JalveZaButton? = null
    /**
     * Built lazily on the first icon load, then reused by later loads.
     */
    private var mImageOptions: RequestOptions? = null

    /**
     * Set by setData, even to null, and read later by attach, focus and observer callbacks.
     */
    private var mAdInfo: ADInfo? = null

    /**
     * Inflating here means the child views exist before any setData call.
     */
    init {
        initView(context)
    }

    fun getEndingCardDownloadView(): TextView? {
        return mEndingDownloadTv
    }

    /**
     * The null check builds the Glide options once per view; each later call keeps the existing
     * instance.
     */
    private fun initImageLoader() {
        if (mImageOptions == null) {
            mImageOptions = RequestOptions()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.default_icon)
                .m(R.drawable.default_icon)
                .t0(CenterCrop())
        }
    }

    private fun initView(context: Context) {
        // With attachToRoot true the layout becomes children of this FrameLayout, so the
        // findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.news_view_patch_ending_card_layout, this, true)
        mRoundImageView = findViewById(R.id.roundImageView)
        mSpecialTextTv = findViewById(R.id.tv_special_text)
        mTitleTv = findViewById(R.id.tv_title)
        mEndingDownloadTv = findViewById(R.id.tv_ending_download)
        // Reports the button to accessibility services under Button's class name.
        AccessibilityUtils.setAccessibilityClassName(mEndingDownloadTv, Button::class.java.name, null)
    }

    private fun loadIconUrl(roundImageView: ImageView?, iconUrl: String) {
        // Ensures mImageOptions is non-null before it is applied to the request.
        initImageLoader()
        ImageLoaderFactory.createImageLoader(context)
            .load(iconUrl)
            .apply(mImageOptions)
            .into(roundImageView)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only the button text is recomputed here; visibility, icon and title keep what setData
        // set.
        if (mAdInfo?.adObject != null) {
            val adObject = mAdInfo?.adObject as AdObject
            // Styles 1 and 10 are the video case, 2, 4, 5 and 6 the app case, and 8 the rpkApp
            // case; any other style leaves the button unchanged.
            when (adObject.adStyle) {
                1, 10 -> {
                    if (AdDataUtils.isVideoPatchAd(adObject)) {
                        if (mEndingDownloadTv != null) {
                            mEndingDownloadTv!!.setText(R.string.ad_text_view)
                        }
                    } else {
                        AppLog.debugLegacy(TAG, "It's not videoAd for adStyle: " + adObject.adStyle + " when onAttachedToWindow")
                    }
                }
                2, 4, 5, 6 -> {
                    if (adObject.appInfo != null && !TextUtils.isEmpty(adObject.appInfo!!.appPackage)) {
                        // The install check answers through a callback, and the label is set
                        // inside a coroutine on Dispatchers.Main so the view is touched on the
                        // main thread.
                        AdDataUtils.isAppInstalled(
                            context,
                            adObject.appInfo!!.appPackage
                        ) { packageInstalled ->
                            CoroutineScope(Dispatchers.Main).launch {
                                // Installed with a deep link gives ad_text_view, installed without
                                // one gives ad_text_open, and not installed gives
                                // ad_text_download.
                                val textRes = if (packageInstalled) {
                                    if (AdDataUtils.hasDeepLink(adObject)) {
                                        R.string.ad_text_view
                                    } else {
                                        R.string.ad_text_open
                                    }
                                } else {
                                    R.string.ad_text_download
                                }
                                mEndingDownloadTv?.setText(context.getText(textRes))
                            }
                        }
                    }
                }
                8 -> {
                    if (adObject.rpkApp != null && mEndingDownloadTv != null) {
                        mEndingDownloadTv!!.setText(R.string.ad_text_open_in_seconds)
                    }
                }
            }
        }
        // Registers on every attach, even when no ad is set; onDetachedFromWindow removes the same
        // observer, so the two calls stay paired.
        ButtonTextObservable.getInstance().addObserver(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ButtonTextObservable.getInstance().deleteObserver(this)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Runs only on gaining focus and only when the ad carries an app package; the text rule
        // itself lives in AdDataUtils.setAdButtonText.
        if (hasWindowFocus && mAdInfo?.adObject != null && mAdInfo?.adObject?.appInfo != null && mAdInfo?.adObject?.appInfo?.appPackage != null) {
            AdDataUtils.setAdButtonText(
                context,
                mEndingDownloadTv,
                mAdInfo!!.adObject
            )
        }
    }

    /**
     * Gives the title and the button the same top margin, 12dp in landscape and 8dp in portrait,
     * by changing their existing LinearLayout.LayoutParams objects in place.
     */
    fun setChildLayoutParams(isLandscape: Boolean) {
        if (mTitleTv != null) {
            val layoutParams = mTitleTv!!.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = BaseUtils.dpToPx(mTitleTv!!.context, if (isLandscape) 12f else 8f)
        }
        if (mEndingDownloadTv != null) {
            val layoutParams = mEndingDownloadTv!!.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = BaseUtils.dpToPx(mEndingDownloadTv!!.context, if (isLandscape) 12f else 8f)
        }
    }

    /**
     * The ad is stored before the null check, so passing null or an ad without adObject clears
     * what later callbacks see.
     */
    fun setData(adInfo: ADInfo?) {
        mAdInfo = adInfo
        if (adInfo?.adObject == null) {
            return
        }
        val adObject = adInfo.adObject
        when (adObject!!.adStyle) {
            // The video case hides the icon, shows the special text with a name derived from
            // source, and puts the raw source, or an empty string, in the title.
            1, 10 -> {
                if (mRoundImageView != null) {
                    mRoundImageView!!.visibility = View.GONE
                }
                if (mSpecialTextTv != null) {
                    mSpecialTextTv!!.visibility = View.VISIBLE
                }
                // A non-video ad of these styles only logs; its special text view stays visible
                // but is not filled.
                if (AdDataUtils.isVideoPatchAd(adObject)) {
                    if (mSpecialTextTv != null) {
                        mSpecialTextTv!!.text = if (!android.text.TextUtils.isEmpty(adObject.source)) AdDataUtils.getAppName(adObject.source) else ""
                    }
                    if (mTitleTv != null) {
                        mTitleTv!!.text = adObject.source ?: ""
                    }
                    if (mEndingDownloadTv != null) {
                        mEndingDownloadTv!!.setText(R.string.ad_text_view)
                    }
                } else {
                    AppLog.debugLegacy(TAG, "It's not videoAd for adStyle: " + adObject.adStyle + " when setData")
                }
            }
            2, 4, 5, 6 -> {
                // Without appInfo the method returns before changing any view.
                val appInfo = adObject.appInfo ?: return
                if (mRoundImageView != null) {
                    mRoundImageView!!.visibility = View.VISIBLE
                }
                if (mSpecialTextTv != null) {
                    mSpecialTextTv!!.visibility = View.GONE
                }
                // The icon loads with the shared options, with a placeholder shown until the image
                // arrives.
                loadIconUrl(mRoundImageView, appInfo.iconUrl)
                // An empty app name leaves the previous title text in place.
                if (!TextUtils.isEmpty(appInfo.name)) {
                    mTitleTv?.text = AdDataUtils.getAppName(appInfo.name)
                }
                // Same install-based label rule as in onAttachedToWindow; the button keeps its old
                // text until the callback's coroutine runs.
                if (!TextUtils.isEmpty(appInfo.appPackage)) {
                    AdDataUtils.isAppInstalled(
                        context,
                        appInfo.appPackage
                    ) { packageInstalled ->
                        CoroutineScope(Dispatchers.Main).launch {
                            val textRes = if (packageInstalled) {
                                if (AdDataUtils.hasDeepLink(adObject)) {
                                    R.string.ad_text_view
                                } else {
                                    R.string.ad_text_open
                                }
                            } else {
                                R.string.ad_text_download
                            }
                            mEndingDownloadTv?.setText(context.getText(textRes))
                        }
                    }
                }
            }
            8 -> {
                // Without rpkApp the method returns before changing any view.
                val rpkApp = adObject.rpkApp ?: return
                if (mRoundImageView != null) {
                    mRoundImageView!!.visibility = View.VISIBLE
                }
                if (mSpecialTextTv != null) {
                    mSpecialTextTv!!.visibility = View.GONE
                }
                loadIconUrl(mRoundImageView, rpkApp.iconUrl)
                if (!TextUtils.isEmpty(rpkApp.name)) {
                    mTitleTv?.text = AdDataUtils.getAppName(rpkApp.name)
                }
                // rpk ads skip the install check and always show the open-in-seconds label.
                mEndingDownloadTv?.setText(R.string.ad_text_open_in_seconds)
            }
        }
    }

    /**
     * Called by observables this view registered with; only ButtonTextObservable notifications are
     * acted on.
     */
    override fun update(observable: Observable, data: Any) {
        if (observable is ButtonTextObservable) {
            // The broadcast data is compared by equality with the ad's package, so an ad with no
            // appInfo or package never matches.
            if (mAdInfo?.adObject?.appInfo?.appPackage == data) {
                mEndingDownloadTv?.setText(R.string.ad_text_open_now)
            }
        }
    }
}
