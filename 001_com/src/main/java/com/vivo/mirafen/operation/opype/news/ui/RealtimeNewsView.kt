/*
 * Shows one news item from an operation card's news list as an image with a title, and opens the
 * matching detail screen when the image is tapped. refreshCard copies the incoming list into
 * NewsExposureManager's shared list and picks the item at the shared newsIndex, moving the index
 * forward when the current item was already recorded as exposed. refreshNewsView then stores that
 * item in mNewsItemInfo and fills in the title and image. hotNewsVisible, which reportItemExposed
 * sets, and realtimeNewsVisible are shared flags that refreshCard reads and resets to false. Image
 * loading follows window attach, detach and view recycling, and a click builds a JSON payload and
 * an Intent that are handed to the "mainapp" service.
 */
package com.vivo.mirafen.operation.opype.news.ui

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.card.ICardInfo
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.operation.NewsExposureManager
import com.vivo.hiboard.operation.baseview.BaseOperationView
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.opype.news.model.OperationNews
import com.vivo.mirafen.operation.opype.news.model.OperationNewsItem
import com.vivo.hiboard.ui.widget.RoundedTagSpan
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.util.ImageTransformation
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R
import app.imageloader.ImageLoaderFactory
import app.event.AppletUrlState
import app.log.AppLog
import eventbus.EventBus2
import org.json.JSONArray
import org.json.JSONObject

/**
 * The realtime news component view under operation card
 */
class RealtimeNewsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : BaseOperationView(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Receives the card image. Taps on it open the detail page and report the click.
     */
    private lateinit var mNewsIv: CustomRoundImageView
    /**
     * Overlays drawn over the image. updateRadius rounds the top one's upper corners and the
     * bottom one's lower corners.
     */
    private lateinit var mForegroundTopShader: View
    /**
     * Hidden by showTitle when the title is empty. updateRadius restyles it only while it is
     * visible.
     */
    private lateinit var mForegroundBottomShader: View
    private lateinit var mNewsTitle: TextView
    /**
     * Built once in init and reused by every loadImage call.
     */
    private lateinit var mIvOptions: RequestOptions
    /**
     * Bean from the last refreshCard call with a non-empty list. It supplies operationId for
     * reports and requestId as the payload token, and is cleared in onViewRecycled.
     */
    private var mNewsBean: OperationNews? = null
    /**
     * The item currently on screen. Only refreshNewsView sets it, and it is read by clicks,
     * exposure checks, report maps and the reload on attach.
     */
    private var mNewsItemInfo: OperationNewsItem? = null

    /**
     * Every lateinit field is assigned here, so any member that touches them before init runs
     * throws UninitializedPropertyAccessException.
     */
    override fun init() {
        mNewsIv = findViewById(R.id.banner_news_image)
        mForegroundTopShader = findViewById(R.id.foreground_top_shadow)
        mForegroundBottomShader = findViewById(R.id.foreground_bottom_shadow)
        mNewsTitle = findViewById(R.id.tv_news_title)
        val newsLogo = findViewById<ImageView>(R.id.iv_news_logo)
        // CENTER_OUTSIDE keeps the decoded bitmap at least as large as the target in both
        // dimensions. PREFER_RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
        mIvOptions = RequestOptions()
            .transform(ImageTransformation())
            .downsample(DownsampleStrategy.CENTER_OUTSIDE)
            .skipMemoryCache(false)
            .format(DecodeFormat.PREFER_RGB_565)
        // With no item shown, jumpNewsDetails returns at once, but reportClickEvent still sends
        // the type, plus type_id if a bean is set.
        mNewsIv.setOnClickListener {
            jumpNewsDetails(mNewsItemInfo)
            reportClickEvent()
        }
        ReflectUtils2.setNightMode(newsLogo, 0)
        // The logo and title remove the click action from their accessibility nodes, so services
        // do not announce them as clickable. The tap target is the image.
        ViewCompat.setAccessibilityDelegate(newsLogo, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info?.isClickable = false
                info?.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
            }
        })
        ViewCompat.setAccessibilityDelegate(mNewsTitle, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info?.isClickable = false
                info?.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
            }
        })
        mNewsTitle.typeface = FontUtils.getTypeface(75)
    }

    /**
     * Reloads the image because onDetachedFromWindow cleared it. Nothing loads if no item has been
     * shown yet.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mNewsItemInfo?.let {
            loadImage(it.cardImage)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recycleImage()
    }

    /**
     * 根据新闻类型跳转到对应的新闻详情页
     */
    private fun jumpNewsDetails(newsItem: OperationNewsItem?) {
        newsItem?: return
        try {
            // The payload is built first so the same object can go both into the intent and to
            // notifyNewsProcessPrepareView.
            val singleNewsInfo: JSONObject = packageNewsInfo(newsItem)
            val intent = Intent()
            intent.putExtra("single_news_info_json", singleNewsInfo.toString())
            intent.putExtra("news_title_status", false)
            intent.putExtra("need_second_jump", false)
            intent.putExtra("news_type", newsItem.newType)
            // NEW_TASK lets the launch start from a non-Activity context. Combined with
            // CLEAR_TASK, it clears the target's existing task before the activity starts.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // The detail screen is kept out of recents when BaseUtils reports that the news
            // background is not supported.
            if (!BaseUtils.isNewsBackgroundSupported(context)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            }

            // Routing by newType: 3 opens VideoAlbumActivity with articleNo as self_topic_id, 4
            // opens VideoFeedActivity, and every other value opens NewsDetailInternalActivity. For
            // example, newType 1 gets package_name "hotspeednews_1" and source "main_view", while
            // 2 also passes self_topic_id and source "self_topic".
            when (newsItem.newType) {
                3 -> {
                    intent.putExtra("package_name", "com.vivo.mirafen")
                    intent.putExtra(
                        "come_from_hot_video_news",
                        true
                    )
                    intent.putExtra("self_topic_id", newsItem.articleNo)
                    intent.setClassName(
                        "com.vivo.mirafen",
                        "com.vivo.mirafen.news.videofeed.videoalbum.VideoAlbumActivity"
                    )
                }
                4 -> {
                    intent.putExtra(
                        "come_from_hot_video_news",
                        true
                    )
                    intent.putExtra("package_name", "com.vivo.mirafen")
                    intent.putExtra("source_mirafen_page", "main_view")
                    intent.setClassName(
                        "com.vivo.mirafen",
                        "com.vivo.mirafen.news.videofeed.VideoFeedActivity"
                    )
                }
                else -> {
                    intent.putExtra("package_name", "hotspeednews_1")
                    if (newsItem.newType == 2) {
                        intent.putExtra("self_topic_id", newsItem.articleNo)
                        intent.putExtra(
                            "source_mirafen_page",
                            "self_topic"
                        )
                    } else {
                        intent.putExtra("source_mirafen_page", "main_view")
                    }
                    intent.setClassName(
                        "com.vivo.mirafen",
                        "com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailInternalActivity"
                    )
                }
            }

            // If the lookup returns null, the apply block is skipped and nothing launches, with no
            // log. A failed cast throws and is caught below.
            val mainAppModuleService: IMainAppModuleService? =
                ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService?

            mainAppModuleService?.apply {
                notifyNewsProcessPrepareView(singleNewsInfo)
                startToActivityFromDismiss(intent, context, KEYGUARD_JUMP_MORNIING_NEWS, DISMISS_FROM)
                // AppletUrlState is posted only while the keyguard is not locked.
                if (!isKeyguardLocked()) {
                    EventBus2.getDefault().post(AppletUrlState())
                }
            }
        } catch (e: Exception) {
            // Exceptions from building the JSON, from the cast or from the launch are only logged.
            // No other screen is tried.
            AppLog.error(TAG, "start activity error: $e")
        }
    }

    /**
     * 加载图片
     */
    private fun loadImage(imageUrl: String?) {
        // A null or empty URL starts no load, so the image view keeps whatever it showed before.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoaderFactory.createImageLoader(context).load(imageUrl)
                .apply(mIvOptions)
                .transform(BitmapTransitionOptions.withCrossFade())
                .intoImageView(mNewsIv)
        } else {
            AppLog.debugLegacy(TAG, "backgroundImg of realtime news is null")
        }
    }


    /**
     * "onMovingIn" only marks hotNewsVisible for the next refreshCard. "onPageSelected" clears
     * that flag and records the shown item's exposure once, using isHotNewsExposed to skip
     * repeats. Any other from value only runs the base behaviour.
     */
    override fun reportItemExposed(from: String, refreshType: Int) {
        super.reportItemExposed(from, refreshType)

        AppLog.debugLegacy(
            TAG, "reportItemExposed from: $from, mRealtimeNewsIndex: " + NewsExposureManager.newsIndex
        )
        if (TextUtils.equals("onMovingIn", from)) { //卡片滑入
            NewsExposureManager.hotNewsVisible = true
        } else if (TextUtils.equals("onPageSelected", from)) { //自动播放
            NewsExposureManager.hotNewsVisible = false
            if (NewsExposureManager.isHotNewsExposed(mNewsItemInfo)) {
                AppLog.debugLegacy(TAG, "The hot news has been exposured when auto scroll.")
            } else {
                NewsExposureManager.recordHotNewsExposure(mNewsItemInfo?.newsId)
                AppLog.debugLegacy(TAG, "Default exposure top1 of hot news.")
            }
        }
    }

    override fun refreshCard(bean: ICardInfo?, extraInfo: Bundle?) {
        // The refresh type defaults to 0 when extras are missing or lack the key. Only 3 enables
        // the exposure branch below.
        val refresh = extraInfo?.getInt("refreshType") ?: 0
        AppLog.debugLegacy(
            TAG, "refresh views: mRealtimeNewsIndex = " + NewsExposureManager.newsIndex
                + ", refreshType = $refresh"
        )
        if (bean is OperationNews) {
            val newsList = bean.newsList
            // Returns before touching shared state, so the previous list, index and shown item all
            // stay.
            if (newsList.isEmpty()) {
                AppLog.error(TAG, "refresh news list is null, return.")
                return
            }

            mNewsBean = bean

            // Evaluated on the previous list before it is replaced. The result later decides
            // whether refreshHotNewsAfterRequestService advances the index.
            val isExposureTwice =
                NewsExposureManager.isHotNewsExposedTwice(NewsExposureManager.realtimeNewsList)

            AppLog.debugLegacy(
                TAG,
                "isExposureTwice: $isExposureTwice, size = ${NewsExposureManager.realtimeNewsList.size}"
            )
            // The shared list is replaced in place, so the kept newsIndex now points into the new
            // contents.
            NewsExposureManager.realtimeNewsList.clear()
            NewsExposureManager.realtimeNewsList.addAll(newsList)

            // For refresh 3, if the first item was already exposed and either flag is set, both
            // flags reset and the next item is chosen. If the first item was not exposed, the
            // index resets to 0 so the new top item shows. If it was exposed but no flag is set,
            // the code falls through with the current index.
            if (refresh == 3) {
                if (NewsExposureManager.isHotNewsExposed(
                        NewsExposureManager.realtimeNewsList[0] as OperationNewsItem?
                    )
                ) {
                    AppLog.debugLegacy(
                        TAG, "Refresh real time news: $refresh" + ". mMoveInRealtimeNews = " +
                            "${NewsExposureManager.hotNewsVisible}" +
                            ", mRequestRealtimeNews = ${NewsExposureManager.realtimeNewsVisible}"
                    )

                    if (NewsExposureManager.hotNewsVisible || NewsExposureManager.realtimeNewsVisible) {
                        NewsExposureManager.hotNewsVisible = false
                        NewsExposureManager.realtimeNewsVisible = false
                        this.refreshHotNewsAfterRequestService(isExposureTwice)
                        return
                    }
                } else {
                    NewsExposureManager.newsIndex = 0
                    AppLog.debugLegacy(TAG, "Reset index because of refreshing news.")
                }
            }

            // Out-of-range indexes wrap to 0 rather than by modulo. For example, index 5 with a
            // new list of 3 gives 0.
            if (NewsExposureManager.newsIndex >= NewsExposureManager.realtimeNewsList.size) {
                NewsExposureManager.newsIndex = 0
            }
            refreshNewsView(NewsExposureManager.realtimeNewsList[NewsExposureManager.newsIndex] as OperationNewsItem?)

            AppLog.debugLegacy(
                TAG, "refresh views: mRequestRealtimeNews " +
                    "= ${NewsExposureManager.realtimeNewsVisible}"
            )

            // The flag is consumed even when the shown item was not exposed. The index advances
            // only when it was.
            if (NewsExposureManager.realtimeNewsVisible) {
                NewsExposureManager.realtimeNewsVisible = false
                if (NewsExposureManager.isHotNewsExposed(mNewsItemInfo)) {
                    AppLog.debugLegacy(TAG, "The hot news has been exposured when init newsView.")
                    refreshHotNewsAfterRequestService(isExposureTwice)
                }
            }
        } else {
            AppLog.debugLegacy(TAG, "refreshViews is not match for realtime news")
        }
    }

    /**
     * Example: list size 4, index 3, isLastNewsExposureTwice false gives 4, which wraps to 0. When
     * the flag is true the index stays put, and the same position is shown and recorded again.
     */
    private fun refreshHotNewsAfterRequestService(isLastNewsExposureTwice: Boolean) {
        if (!isLastNewsExposureTwice) {
            NewsExposureManager.newsIndex = NewsExposureManager.newsIndex + 1
        }
        if (NewsExposureManager.newsIndex >= NewsExposureManager.realtimeNewsList.size) {
            NewsExposureManager.newsIndex = 0
        }
        refreshNewsView(NewsExposureManager.realtimeNewsList[NewsExposureManager.newsIndex] as OperationNewsItem?)
        // Records the newly shown item, so later isHotNewsExposed checks treat it as seen.
        NewsExposureManager.recordHotNewsExposure(mNewsItemInfo?.newsId)
        AppLog.debugLegacy(
            TAG, "Refresh hot news after requesting data: mRealtimeNewsIndex = " + NewsExposureManager.newsIndex
        )
    }

    private fun refreshNewsView(newsItemInfo: OperationNewsItem?) {
        // A null item leaves the previous item and views unchanged.
        newsItemInfo?: return
        mNewsItemInfo = newsItemInfo
        showTitle(newsItemInfo.newType, newsItemInfo.title, newsItemInfo.tag)
        AppLog.debugLegacy(TAG, "refresh view's news.title: ${newsItemInfo.title}")
        loadImage(newsItemInfo.cardImage)
    }

    /**
     * A tag pill is drawn only for types 2 and 3 with a non-empty tag: orange for 3, blue for 2.
     * With an empty title, only the bottom shader is hidden and the title text is left unchanged.
     */
    private fun showTitle(type: Int, title: String?, tag: String?) {
        if (TextUtils.isEmpty(title)) {
            mForegroundBottomShader.visibility = View.GONE
        }else{
            mForegroundBottomShader.visibility = View.VISIBLE
            if (TextUtils.isEmpty(tag) || (type != 2 && type != 3)) {
                mNewsTitle.text = title
            } else {
                val builder = RoundedTagSpan.Builder(context)
                builder.setTextLeftPadding(3f)
                builder.setTextRightPadding(3f)
                builder.setTextTopPadding(1f)
                builder.setTextBottomPadding(1f)
                builder.setMarginEnd(4f)
                builder.setCornerRadius(2f)
                builder.setTextColor(R.color.white_color)
                builder.setTextSize(10f)
                builder.setFontWeight(60)
                builder.setFillColor(
                    if (type == 3) R.color.vivo_orange
                    else R.color.vivo_blue
                )
                val labelSpan = RoundedTagSpan(builder)
                // The tag is prepended and the span covers exactly its characters. For example,
                // tag "Hot" with title "X" gives "HotX" with the span over 0..3. tag!! cannot fail
                // here because isEmpty already excluded null.
                val ss = SpannableString("$tag$title")
                ss.setSpan(labelSpan, 0, tag!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                mNewsTitle.text = ss
            }
        }
    }

    /**
     * Returns an empty map when no item is shown. type_id is added only when a bean is set, and a
     * null articleNo or title becomes "".
     */
    override fun getExposedMap(): HashMap<String, String> {
        val reportMap = HashMap<String, String>()
        mNewsItemInfo?.let { newsItem ->
            mNewsBean?.let {
                reportMap["type_id"] = it.operationId.toString()
            }
            reportMap["news_id"] = newsItem.articleNo ?: ""
            reportMap["banner"] = newsItem.title ?: ""
        }
        return reportMap
    }

    private fun reportClickEvent() {
        // Unlike getExposedMap, this always includes type and can include type_id even when no
        // item is shown.
        val reportMap = HashMap<String, String>().apply {
            put("type", getReportType())
            mNewsBean?.let {
                put("type_id", it.operationId.toString())
            }
            mNewsItemInfo?.let { newsItem ->
                put("news_id", newsItem.articleNo ?: "")
                put("banner", newsItem.title ?: "")
            }
        }
        reportClickContent(reportMap)
    }

    /**
     * 回收图片资源
     */
    private fun recycleImage() {
        // Cancels any pending load for the view and releases the resource Glide holds for it.
        Glide.with(mNewsIv).clear(mNewsIv)
    }

    /**
     * 将新闻信息打包成详情页所需的json对象
     */
    private fun packageNewsInfo(newsItemInfo: OperationNewsItem) : JSONObject{
        // org.json's put with a null value removes the key, so null fields, and token when
        // mNewsBean is null, are simply absent.
        val newsInfo = JSONObject()
        // Only type 4 gets the video fields and a one-element images array holding the card image.
        // The fields below apply to every type.
        if (newsItemInfo.newType == 4) {
            newsInfo.put("video", true)
            newsInfo.put("videoDuration", newsItemInfo.videoDuration)
            newsInfo.put("videoPlayCounts", newsItemInfo.videoPlayCounts)
            newsInfo.put("vivoVideoHideUrl", newsItemInfo.newsRealUrl)
            newsInfo.put("fromIcon", newsItemInfo.fromIcon)
            val newsImagesJSONArray = JSONArray()
            newsImagesJSONArray.put(newsItemInfo.cardImage)
            newsInfo.put("images", newsImagesJSONArray)
        }

        newsInfo.put("articleNo", newsItemInfo.articleNo)
        newsInfo.put("source", newsItemInfo.source)
        newsInfo.put("from", newsItemInfo.from)
        newsInfo.put("title", newsItemInfo.title)
        newsInfo.put("originalUrl", newsItemInfo.newsRealUrl)
        newsInfo.put("showType", newsItemInfo.showType)
        newsInfo.put("topic", newsItemInfo.topic)
        newsInfo.put("commentNum", newsItemInfo.commentNum)
        newsInfo.put("thumbsup", newsItemInfo.thumbsup)
        newsInfo.put("firstIconUrl", newsItemInfo.cardImage)
        newsInfo.put("newsType", newsItemInfo.newType)
        newsInfo.put("token", mNewsBean?.requestId)
        return newsInfo
    }

    override fun getReportDurationMap(): HashMap<String, String> {
        // No duration data is reported for this view.
        return HashMap()
    }

    /**
     * Clears both references and the image, so a recycled view neither shows nor reports the
     * previous item until refreshCard runs again.
     */
    override fun onViewRecycled() {
        mNewsBean = null
        mNewsItemInfo = null
        recycleImage()
    }

    override fun reportItemMonitorExpose() {
    }

    override fun updateRadius(radius: Float) {
        super.updateRadius(radius)
        // All four image corners use the radius truncated to an int, e.g. 12.7 becomes 12.
        mNewsIv.setCornerRadius(
            radius.toInt(),
            radius.toInt(),
            radius.toInt(),
            radius.toInt()
        )

        val topShadow: GradientDrawable = ContextCompat.getDrawable(context, R.drawable.operation_op_news_top_shadow) as GradientDrawable
        // cornerRadii holds x/y pairs in the order top-left, top-right, bottom-right, bottom-left,
        // so only the top corners are rounded here.
        topShadow.cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        mForegroundTopShader.background = topShadow

        // A bottom shader that becomes visible after this call keeps its previous background until
        // updateRadius runs again.
        if (mForegroundBottomShader.visibility == View.VISIBLE){
            val titleShadow: GradientDrawable = ContextCompat.getDrawable(context, R.drawable.operation_op_news_title_shadow) as GradientDrawable
            titleShadow.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius)
            mForegroundBottomShader.background = titleShadow
        }

    }

    override fun onMoreItemClick(config: String, bean: InnerBaseBean?) {
    }

    override fun getReportType() = "7"

    companion object {
        /**
         * KEYGUARD_JUMP_MORNIING_NEWS and DISMISS_FROM are passed only to
         * startToActivityFromDismiss.
         */
        private const val TAG = "RealtimeNewsView"
        private const val KEYGUARD_JUMP_MORNIING_NEWS = 1
        private const val DISMISS_FROM = "realtime_news"
    }
}
