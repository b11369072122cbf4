package com.vivo.mirafen.news.advertisement.viewholder.main

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import ad.bidding.NativeAdResponse
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.advertisement.AdObject
import com.vivo.mirafen.news.advertisement.utils.AdDataUtils
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.landingpage.newsdetail.adelement.AdElementBean
import com.vivo.mirafen.util.GsonUtils

/**
 * Base of the ad rows in the main news list: binds what every ad layout shares (title, source
 * tag, app name, feedback button, action button text) and hands the row's views to the ad
 * response so its clicks and exposure are tracked. Subclasses bind their own pictures or video.
 */
open class ADViewHolderCommon(itemView: View, source: String) : RecyclerView.ViewHolder(itemView) {

    /** Page the row is shown on, used by the ad reports of the subclasses. */
    var mSourcePage: String = source
    protected var mAdsTitle: TextView? = itemView.findViewById(R.id.ads_title)
    protected var mAdsTagName: TextView? = itemView.findViewById(R.id.ads_tag_name)
    protected var mAdsAppTitle: TextView? = itemView.findViewById(R.id.ads_app_title)
    protected var mAdsFeedback: ImageView? = itemView.findViewById(R.id.ads_feedback)
    protected var mAdsStateBtn: TextView? = itemView.findViewById(R.id.ads_app_state)

    /**
     * Binds [newsInfo] when it is an ad; the feedback button carries the row position as its tag,
     * as the adapter's click handler expects.
     */
    fun bindADsItemCommon(context: Context, newsInfo: NewsInfo, listener: View.OnClickListener) {
        val adInfo = newsInfo as? ADInfo ?: return
        itemView.tag = bindingAdapterPosition
        mAdsFeedback?.tag = bindingAdapterPosition
        refreshAdView(context, adInfo, listener)
    }

    open fun refreshAdView(context: Context, adInfo: ADInfo, listener: View.OnClickListener) {
        val adObject = adInfo.adObject
        if (adObject != null) {
            val title = if (adInfo.newsType == 102 || adInfo.newsType == 1021) {
                adObject.video?.title ?: ""
            } else {
                adObject.materials?.title ?: ""
            }
            mAdsTitle?.text = if (TextUtils.isEmpty(title)) adInfo.newsTitle else title
            mAdsTagName?.text = AdDataUtils.getAdTagText(adObject, context.getString(R.string.ad_text_tag))
            val isAppAd = AdDataUtils.isAppAdStyle(adObject.adStyle)
            val appName = adObject.appInfo?.name
            if (isAppAd && !TextUtils.isEmpty(appName)) {
                mAdsAppTitle?.visibility = View.VISIBLE
                mAdsAppTitle?.text = appName
            } else {
                mAdsAppTitle?.visibility = View.GONE
            }
            val textRes = when {
                isAppAd && BaseUtils.isAppInstalled(context, adObject.appInfo?.appPackage) ->
                    if (AdDataUtils.hasDeepLink(adObject)) R.string.ad_text_view else R.string.ad_text_open
                isAppAd && !TextUtils.isEmpty(adObject.appInfo?.appPackage) -> R.string.ad_text_download
                adObject.adStyle == 9 -> R.string.ad_text_appointment
                else -> R.string.ad_text_view
            }
            mAdsStateBtn?.text = getDownloadBtnText(textRes, context)
            updateVideoEndingCardBtnStatus(context.getString(textRes))
        } else {
            mAdsTitle?.text = adInfo.newsTitle
        }
        // The feedback button is hidden when the news is shown in card form.
        mAdsFeedback?.visibility = if (NewsStateType.isCarded()) View.GONE else View.VISIBLE
        mAdsFeedback?.setOnClickListener(listener)
        itemView.setOnClickListener(listener)
        adInfo.mAdNativeResponse?.let { response ->
            registerViewBySDK(adInfo, response, arrayListOf(itemView), ArrayList(listOfNotNull<View>(mAdsStateBtn)))
        }
    }

    /** Hands the collected click and button views to the ad response. */
    open fun registerViewBySDK(
        adInfo: ADInfo,
        nativeResponse: NativeAdResponse,
        clickViews: ArrayList<View>,
        buttonViews: ArrayList<View>
    ) {
        val container = itemView as? ViewGroup ?: return
        nativeResponse.registerViews(container, (clickViews + buttonViews).distinct())
    }

    open fun onViewRecycled(context: Context) {
    }

    open fun handleColorSamplingResult(url: String?) {
    }

    open fun updateVideoEndingCardBtnStatus(text: CharSequence?) {
    }

    open fun updateVideoEndingCardBtnStatus(text: CharSequence?, state: Int) {
    }

    open fun updateVideoEndingCardBtnStatus(progress: Int, text: CharSequence?, state: Int) {
    }

    companion object {

        /**
         * An app ad may show its key elements (developer, version, privacy) only when the app info
         * names all of them.
         */
        @JvmStatic
        fun isCanShowKeyElements(adObject: AdObject?): Boolean {
            val json = adObject?.appInfo?.appInfoJsonStr ?: return false
            if (!AdDataUtils.isAppAdStyle(adObject.adStyle)) {
                return false
            }
            val bean = try {
                GsonUtils.fromJson(json, AdElementBean::class.java)
            } catch (e: Exception) {
                null
            } ?: return false
            return !TextUtils.isEmpty(bean.developer) && !TextUtils.isEmpty(bean.versionName) &&
                !TextUtils.isEmpty(bean.privacyPolicyUrl)
        }

        @JvmStatic
        fun getDownloadBtnText(@StringRes resId: Int, context: Context): CharSequence? {
            return context.getText(resId)
        }
    }
}
