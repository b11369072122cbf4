/*
 * Renders a large news banner card and reports its clicks, exposure and dislikes. init() binds the
 * child views, fonts, night mode, the click handler and the corner radius. refreshCard() stores a
 * NewsLargeItemBean and fills the title, source/time, play button, headline and background image
 * from it. The click, exposure and ignore reports all build their parameter maps from that same
 * bean, so refreshCard must bind a NewsLargeItemBean before any of them run. The background
 * ImageView's tag remembers the last url that loaded, and onViewRecycled clears it.
 */
package com.vivo.mirafen.operation.opype.largebanner.newsLarge.ui

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.torviria.core.utils.TorviRiaUtils
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.card.ICardInfo
import com.vivo.mirafen.operation.AdFilterManager
import com.vivo.hiboard.operation.baseview.BaseOperationView
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.opype.largebanner.newsLarge.model.NewsLargeItemBean
import com.vivo.mirafen.operation.utils.OperationUtils
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R
import app.imageloader.ImageLoaderFactory
import app.log.AppLog
import image.loader2.LoadResultListener
import news.largecard.NewsLargePresenter

class NewsLargeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseOperationView(context, attrs, defStyleAttr, defStyleRes) {
    private val TAG = "NewsLargeView"

    private lateinit var mPresenter: NewsLargePresenter
    private lateinit var mNewsLargeItemBean: NewsLargeItemBean

    private lateinit var mHeadTitle: SmartTextView
    private lateinit var mNewsTitle: SmartTextView
    private lateinit var mNewsFrom: SmartTextView
    private lateinit var mVideoPlayBtn: ImageView
    private lateinit var mBackground: ImageView
    private lateinit var mBannerMask: View
    private lateinit var mTitleGradientBg: View
    private lateinit var mIvOptions: RequestOptions

    override fun init() {
        mPresenter = NewsLargePresenter()
        // Center-crops the image, allows the memory cache and uses Glide's automatic disk cache.
        // RGB_565 decoding uses two bytes per pixel instead of ARGB_8888's four, with no alpha
        // channel.
        mIvOptions = RequestOptions()
            .transform(CenterCrop())
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .format(DecodeFormat.PREFER_RGB_565)

        mHeadTitle = findViewById(R.id.card_head_title)
        mNewsTitle = findViewById(R.id.tv_news_title)
        mNewsFrom = findViewById(R.id.tv_news_from)
        mVideoPlayBtn = findViewById(R.id.img_video_play_btn)
        mBackground = findViewById(R.id.img_news_picture)
        mBannerMask = findViewById(R.id.large_banner_mask)
        mTitleGradientBg = findViewById(R.id.title_gradient_bg)

        //字体
        mHeadTitle.setTypeface(FontUtils.getDefaultTypeface(40))
        mNewsTitle.setTypeface(FontUtils.getDefaultTypeface(60))
        mNewsFrom.setTypeface(FontUtils.getDefaultTypeface(40))

        ReflectUtils2.setNightMode(mHeadTitle, 0)
        ReflectUtils2.setNightMode(mNewsTitle, 0)
        ReflectUtils2.setNightMode(mNewsFrom, 0)
        ReflectUtils2.setNightMode(mVideoPlayBtn, 0)

        // A video bean opens the video SDK and any other bean opens the news detail, and the click
        // is reported after either jump. mNewsLargeItemBean is lateinit, so a click before the
        // first successful refreshCard throws UninitializedPropertyAccessException.
        setOnClickListener {
            if (mNewsLargeItemBean.video) {
                mPresenter.jumpToVideoSdk(context, mNewsLargeItemBean)
            } else {
                mPresenter.jumpToNewsDetail(context, mNewsLargeItemBean)
            }
            reportClick()
        }

        TorviRiaUtils.setCornerRadius(this, LauncherRadiusManager.getWidgetRadius())
    }

    override fun reportItemMonitorExpose() {
    }

    /**
     * Uses the same keys and values as reportClick, except that reportClick also sends "type". The
     * flag is "1" for video items and "0" otherwise.
     */
    override fun getExposedMap(): HashMap<String, String> {
        val paramMap: HashMap<String, String> = HashMap()
        paramMap["news_id"] = mNewsLargeItemBean.articleNo
        paramMap["type_id"] = mNewsLargeItemBean.operationId.toString()
        paramMap["trends_topic"] = mNewsLargeItemBean.title
        paramMap["template_size"] = "4*4"
        paramMap["is_play_btn"] = if (mNewsLargeItemBean.video) "1" else "0"
        return paramMap
    }

    override fun getReportType(): String {
        // Sent as the "type" parameter by both reportClick and reportIgnoreTemplate.
        return "17"
    }

    private fun reportClick() {
        val paramMap: HashMap<String, String> = HashMap()
        paramMap["type"] = getReportType()
        paramMap["news_id"] = mNewsLargeItemBean.articleNo
        paramMap["type_id"] = mNewsLargeItemBean.operationId.toString()
        paramMap["template_size"] = "4*4"
        paramMap["trends_topic"] = mNewsLargeItemBean.title
        paramMap["is_play_btn"] = if (mNewsLargeItemBean.video) "1" else "0"
        reportClickContent(paramMap)
    }

    /**
     * Clearing the Glide request and the tag matters. Without it, a rebind with the same url would
     * be skipped by loadBackgroundImage and leave a recycled, empty image.
     */
    override fun onViewRecycled() {
        Glide.with(mBackground).clear(mBackground)
        mBackground.tag = null
    }

    override fun refreshCard(
        cardInfo: ICardInfo?,
        extraInfo: Bundle?
    ) {
        // This runs before the early return, so the height is set to the card list width even when
        // the data is unchanged or is not a NewsLargeItemBean.
        layoutParams.height = OperationUtils.getCardListWidth()
        // This is true when no bean is bound yet; otherwise it uses equals against the bound bean.
        // For example, re-sending an equal bean gives false and leaves every view as it is.
        val notEqual = if (::mNewsLargeItemBean.isInitialized) cardInfo != mNewsLargeItemBean else true
        AppLog.debugLegacy(TAG,"NewsLargeView refreshCard notEqual = $notEqual")
        // A null cardInfo or any other ICardInfo type is ignored and keeps the previous content.
        if (cardInfo !is NewsLargeItemBean || !notEqual) {
            return
        }
        AppLog.debugLegacy(TAG,"NewsLargeView refreshCard ${cardInfo.hashCode()} ")
        mNewsLargeItemBean = cardInfo
        mNewsTitle.text = mNewsLargeItemBean.title
        mNewsFrom.text = mPresenter.buildSourceAndTime(mNewsLargeItemBean)
        mVideoPlayBtn.visibility = if (mNewsLargeItemBean.video) View.VISIBLE else View.GONE

        // An empty or whitespace-only subject hides the head title instead of showing blank text.
        if (mNewsLargeItemBean.originalSubject.isBlank()) {
            mHeadTitle.visibility = View.GONE
        } else {
            mHeadTitle.visibility = View.VISIBLE
            mHeadTitle.text = mNewsLargeItemBean.originalSubject
        }
        loadBackgroundImage(mNewsLargeItemBean.backgroundImageUrl)
    }

    private fun loadBackgroundImage(url: String) {
        // Any non-String tag counts as no previous url.
        val lastUrl = if (mBackground.tag is String) mBackground.tag as String else null
        // Skip reloading when the image view already shows this url
        if (url.isEmpty() || url == lastUrl) {
            AppLog.debugLegacy(TAG,"loadBackgroundImage same url ${mBackground.width} ${mBackground.height} $url $lastUrl")
            return
        }
        // The tag is set only after a successful load. A failed url is therefore retried on the
        // next refresh, and during a load the tag still holds the previous url.
        ImageLoaderFactory.createImageLoader(context).load(url).apply(mIvOptions)
            .transform(BitmapTransitionOptions.withCrossFade())
            .listener(object : LoadResultListener {
                override fun onLoadingSuccess(tag: String?, obj: Any?): Boolean {
                    AppLog.debugLegacy(TAG,"loadBackgroundImage Image success in loading")
                    mBackground.tag = url
                    return false
                }

                override fun onLoadingFailed(tag: String?, e: Exception?): Boolean {
                    AppLog.debugLegacy(TAG,"loadBackgroundImage Image fail to load!")
                    return false
                }
            })
            .intoImageView(mBackground)
    }

    /**
     * Counts the slide banners in the current banner list. When there are at most one, the whole
     * template is recorded as ignored, using the inner bean's template name, its operation id (or
     * -1) and the current time, and that ignore is reported. The dislike report is sent in every
     * case and needs mOperationBean to be non-null because of the !! operator.
     */
    override fun onMoreItemClick(config: String, bean: InnerBaseBean?) {
        val largeBannerCount = mPresenter.countSlideBanners(mBannerBean?.bannerList)
        AppLog.info(TAG, "onMoreItemClick config: $config, ignoreTemplate: ${bean?.ignoreTemplateName}, largeBannerCount: $largeBannerCount")
        if (largeBannerCount <= 1) {
            val ignoreTemplate: String? = mInnerBean?.ignoreTemplateName
            AdFilterManager.getInstance().addIgnoreOpInfo(ignoreTemplate, mInnerBean?.operationId ?: -1, System.currentTimeMillis())
            reportIgnoreTemplate()
        }
        mPresenter.reportDislike(mNewsLargeItemBean, mOperationBean!!)
    }

    private fun reportIgnoreTemplate() {
        val paramMap: HashMap<String, String> = HashMap()
        // If mOperationBean is null, toString on the nullable value gives the string "null" rather
        // than throwing.
        paramMap["operation_id"] = mOperationBean?.operationId.toString()
        paramMap["requestId"] = mOperationBean?.requestId.toString()
        paramMap["type"] = getReportType()
        paramMap["trends_topic"] = mNewsLargeItemBean.title
        paramMap["is_play_btn"] = if (mNewsLargeItemBean.video) "1" else "0"
        paramMap["news_id"] = mNewsLargeItemBean.articleNo
        AppLog.info(TAG, "reportIgnoreTemplate: $paramMap")
        VivoDataReporter.getInstance().reportEntrance(
            0,
            1,
            "35|9|4|10",
            paramMap
        )
    }

    /**
     * This card reports no duration parameters.
     */
    override fun getReportDurationMap(): HashMap<String, String> {
        return HashMap()
    }

    override fun isLargeBanner() = true

    /**
     * The base class handles the radius first. The corner is then reset from
     * LauncherRadiusManager, as in init(), rather than from the radius argument.
     */
    override fun updateRadius(radius: Float) {
        super.updateRadius(radius)
        TorviRiaUtils.setCornerRadius(this, LauncherRadiusManager.getWidgetRadius())
    }
}
