/*
 * Backs a RecyclerView of news, video and ad rows shown on a WLAN-connected page, with a trailing
 * footer row, an optional WLAN-connected header row, and a full-screen loading/error row when the
 * list is empty. initData replaces the list and updateData appends to it. Both first compare
 * incoming items by original URL against the current list and hand the new, non-ad, non-video
 * items to a preload request. onCreateViewHolder maps view-type codes to layouts and holders, and
 * onBindViewHolder fills the holders and stores each row's position in its view tag. onClick reads
 * that tag back to open a detail or video activity, or to show a feedback popup whose choice
 * removes the row. The preparing-row holder writes its animation and error views into adapter
 * fields that refreshPreparingNewsLayout and the retry listener later use, always on the
 * main-looper handler.
 */
package com.vivo.hiboard.news.hiboardnews

import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.AppletUrlState
import app.http.NetworkManager
import app.imageloader.ImageLoaderFactory
import app.log.AppLog
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.vivo.hiboard.adapter.RecyclerViewHolder
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.DateTimeUtils
import com.vivo.mirafen.news.BaseNewsAdapter
import com.vivo.mirafen.news.MiraFenNewsDataManager
import com.vivo.hiboard.news.R
import com.vivo.hiboard.news.advertisement.viewholder.main.ADViewHolderBigIcon
import com.vivo.mirafen.news.advertisement.viewholder.main.ADViewHolderCommon
import com.vivo.mirafen.news.advertisement.viewholder.main.ADViewHolderGroupIcon
import com.vivo.mirafen.news.advertisement.viewholder.main.ADViewHolderSmallIcon
import com.vivo.mirafen.news.advertisement.viewholder.main.ADViewHolderVideo
import com.vivo.mirafen.news.feedback.BaseFeedbackPopupWindow
import com.vivo.mirafen.news.feedback.ZalvaTraReportManager
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.message.ClickRefreshNewsMessage
import com.vivo.mirafen.news.utils.NewsConstant
import com.vivo.mirafen.news.utils.NewsDataManager
import com.vivo.hiboard.news.utils.NewsUtils
import com.vivo.mirafen.news.video.play.AssistPlayer
import com.vivo.mirafen.news.video.play.VideoPlayerManager
import com.vivo.mirafen.news.viewholder.ViewHolderBigPic
import com.vivo.mirafen.news.viewholder.ViewHolderCommon
import com.vivo.mirafen.news.viewholder.ViewHolderFooter
import com.vivo.mirafen.news.viewholder.ViewHolderSmallPic
import com.vivo.mirafen.news.viewholder.ViewHolderThreePic
import com.vivo.mirafen.news.viewholder.ViewHolderVideo
import com.vivo.mirafen.news.viewholder.ViewHolderWlanConnect
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout
import com.vivo.mirafen.util.ImageTransformation
import eventbus.EventBus2
import image.loader2.LoadResultListener
import image.loader2.LoadingStartedListener
import com.vivo.mirafen.basemodules.util.TimeUtils
import java.util.HashMap
import com.vivo.mirafen.news.hiboardnews.MirafenNewsActivity
import com.vivo.mirafen.news.hiboardnews.MiraFenNewsExposeStraregy

/**
 * Serves as both the adapter and the click listener for its news rows and feedback buttons; the
 * context must be a MirafenNewsActivity wherever it is cast, or a ClassCastException follows.
 */
class MiraFenNewsAdapter(context: Context, recyclerView: RecyclerView, fromPkgName: String) :
        BaseNewsAdapter(), View.OnClickListener {

    /**
     * Caller package name taken from the constructor; it is passed on to the video manager, the
     * detail intent, feedback popups and exposure reports.
     */
    private var packageName = ""
    private val mContext: Context
    /**
     * Backing list, always one item shorter than getItemCount because of the footer; replaced
     * wholesale by initData and mutated in place by updateData, removeInfo and the WLAN header
     * methods.
     */
    private var mNewsList = ArrayList<NewsInfo>()
    private var mRecyclerView: RecyclerView?
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Null until a ViewHolderPreparingNews is created; until then refreshPreparingNewsLayout does
     * nothing.
     */
    private var mPreparingNewsAnm: LottieAnimationView? = null
    private var mBaseFeedbackPopupWindow: BaseFeedbackPopupWindow? = null
    private var mErrorLayout: NetWorkErrorLayout? = null
    private var mMiraFenNewsExposeStraregy: MiraFenNewsExposeStraregy? = null
    /**
     * Stays -1 until setFirstVisiblePosition is called by the base adapter's users.
     */
    private var mFirstVisiblePosition = -1
    /**
     * Kept so a header inserted later by initData, and the header holder bound in
     * onBindViewHolder, can show the network name.
     */
    private var mWlanName: String? = null
    /**
     * Passed to every video row bound afterwards; it only turns true 200 ms after
     * dismissWlanConnectView removes the header.
     */
    private var mIsSetDefaultImage = false
    private var isFinished = false
    /**
     * Four option sets built with identical settings in initImageOptions; the three-picture row
     * uses left, middle and right, ad holders receive them too.
     */
    private lateinit var mImageOptions : RequestOptions
    private lateinit var mRightImageOptions : RequestOptions
    private lateinit var mMiddleImageOptions : RequestOptions
    private lateinit var mLeftImageOptions : RequestOptions
    private val mTipsClick = View.OnClickListener {
    }

    /**
     * 24 dp converted to pixels once in init and applied as left and right padding to news and ad
     * rows.
     */
    private val mItemPaddingStart: Int

    /**
     * Times each image load by URL: onLoadingStated records a start time, and success or failure
     * removes the entry, so a URL that never finishes stays in the map.
     */
    private val mImageLoadListener: LoadResultListener = object : LoadingStartedListener {
        // Keyed by URL string; only String models are recorded, so loads started with other model
        // types are never timed.
        var startLoadingTimeMaps: MutableMap<String, Long> = HashMap()
        // 图片是否 加载失败
        override fun onLoadingFailed(s : String?, e: Exception?) : Boolean {
            AppLog.debugLegacyWithThrowable(TAG, "onLoadingFailed: s = $s", e)
            // Entry is dropped so a retry of the same URL starts a fresh timing.
            if(!TextUtils.isEmpty(s) && startLoadingTimeMaps.containsKey(s)) {
                startLoadingTimeMaps.remove(s)
            }
            e?.let {
                // Failures are reported only while the network is up, so offline failures produce
                // just the debug log above.
                if (!NetworkManager.getInstance().isNetworkAvailable()) return@let
                val failReason = "${BaseUtils.getStackTraceText(it.cause)}, url: $s"
                val event = FFPMReporter.FFPMEvent(9, 3, 1, 1,
                        "News:Mirafen news, failReason: $failReason")
                it.cause?.let { cause ->
                    event.setExtra(cause.message)
                    AppLog.debugLegacy(TAG, "news list load image failed," + "s=" + s + "," + cause.message)
                }
                FFPMReporter.getInstance().reportEventForServerInternal(event)
            }
            return false
        }

        // Logs elapsed milliseconds since onLoadingStated; a URL without a recorded start is not
        // logged, and a missing start time would fall back to 0.
        override fun onLoadingSuccess(s: String, o: Any): Boolean {
            if(!TextUtils.isEmpty(s) && startLoadingTimeMaps.containsKey(s)) {
                var startTime = startLoadingTimeMaps.remove(s)
                AppLog.debugLegacy(TAG, "$s load image time is: " + (SystemClock.elapsedRealtime() - (startTime ?: 0L)))
            }
            if (o is GifDrawable) {
                var msg = "msg = invalid url is not in domain list"
                FFPMReporter.getInstance().reportEventForServer(
                        22, FFPMLevel.LevelFour(), 1,
                        FFPMTrouble.TroubleZero(), msg, null)
            }
            return false
        }

        // Null models and non-String models are ignored.
        override fun onLoadingStated(s: Any?) {
            if (s == null) return
            if (s is String) {
                startLoadingTimeMaps[s] = SystemClock.elapsedRealtime()
            }
        }
    }

    /**
     * Image options are built here because the bind methods and ad holders read the lateinit
     * fields; isFinished starts false.
     */
    init {
        AppLog.debugLegacy(TAG, "NewsAdapter: fromPkgName = $fromPkgName")
        mContext = context
        mRecyclerView = recyclerView
        packageName = fromPkgName
        initImageOptions()
        isFinished = false
        mItemPaddingStart = BaseUtils.dpToPx(context, 24f)
    }

    /**
     * Only registered on the error layout by ViewHolderPreparingNews, which also sets
     * mErrorLayout, so the forced unwrap holds when the retry button fires; it posts a refresh
     * request on the event bus and switches the row back to the loading animation.
     */
    private val mTryAgainRefresh: NetWorkErrorLayout.RefreshListener = NetWorkErrorLayout.RefreshListener {
        mErrorLayout!!.hide()
        EventBus2.getDefault().post(ClickRefreshNewsMessage(2))
        refreshPreparingNewsLayout(success = true, showLoading = true)
    }

    /**
     * Returns the live list, not a copy, so removeInfo's removeAt through it changes the adapter's
     * data directly.
     */
    override fun getData(): ArrayList<NewsInfo> {
        return mNewsList
    }

    override fun getFirstVisiblePosition(): Int {
        return mFirstVisiblePosition
    }

    // 末尾额外一项为 footer
    override fun getItemCount(): Int {
        return mNewsList.size + 1
    }

    /**
     * With an empty list getItemCount is 1 and the single row gets type 18, which
     * onCreateViewHolder sends to the preparing layout; with 3 items, position 3 equals the size
     * and gets the footer type 5, and positions 0 to 2 use each item's own news type.
     */
    override fun getItemViewType(position: Int): Int {
        if (mNewsList == null || mNewsList.size == 0) {
            return 18
        }
        if (position == mNewsList.size) {
            return 5
        }
        return mNewsList[position].getNewsType()
    }

    /**
     * Returns null for the footer position and any out-of-range value, so click handling on the
     * footer finds nothing.
     */
    override fun getNewsInfo(position: Int): NewsInfo? {
        if (position >= mNewsList.size || position < 0) return null
        return mNewsList[position]
    }

    /**
     * Linear search returning the first item whose article number matches; TextUtils.equals treats
     * two nulls as equal, so a null id matches an item with a null number.
     */
    fun getNewsInfoById(newsId: String?): NewsInfo? {
        if (mNewsList == null) return null
        mNewsList.forEach() { newsInfo ->
            if (TextUtils.equals(newsInfo.getNewsArticlrNo(), newsId)) {
                return newsInfo
            }
        }
        return null
    }

    override fun getRecyclerView(): RecyclerView? {
        return mRecyclerView
    }

    /**
     * After this, notifyRecyclerItemChange, dismissWlanConnectView and getRecyclerView see no
     * RecyclerView.
     */
    fun clearNewsRecyclerView() {
        this.mRecyclerView = null
    }

    /**
     * Drops every pending runnable on the main handler, including queued animation changes,
     * feedback removals and the delayed default-image flag.
     */
    fun handlerRelease() {
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Posted so the cancel runs on the main thread after any refresh already queued on the same
     * handler.
     */
    fun hidePreparingNewsAnm() {
        mHandler.post {
            AppLog.debugLegacy(TAG, "run: hidePreparingNewsAnm")
            if (mPreparingNewsAnm != null && mPreparingNewsAnm!!.isAnimating()) {
                mPreparingNewsAnm!!.cancelAnimation()
            }
        }
    }

    /**
     * Replaces the whole list; the caller's list itself receives the header when one is added.
     */
    fun initData(lists: ArrayList<NewsInfo>) {
        AppLog.debugLegacy(TAG, "init data,mListSize==" + lists.size)
        mBaseFeedbackPopupWindow?.dismiss()
        // The diff is taken against the list that is about to be replaced, so only items not
        // already shown are preloaded.
        preloadNews(getDiffList(lists))
        // Adds the header only when a WLAN name was set earlier and the current list is empty,
        // which is the case setWlanConnectHeader skips.
        if (!TextUtils.isEmpty(mWlanName) && mNewsList != null && mNewsList.size == 0) {
            val newsinfo = NewsInfo()
            newsinfo.setNewsType(7)
            lists.add(0, newsinfo)
            (mContext as MirafenNewsActivity).hideConnectSuccessLayout()
        }
        // Copying makes later in-place edits independent of the caller's list.
        mNewsList = ArrayList(lists)
        notifyDataSetChanged()
    }

    fun isFinished(): Boolean {
        return isFinished
    }

    /**
     * Posting through the RecyclerView defers the change notification out of any layout pass in
     * progress; nothing happens once the RecyclerView has been cleared.
     */
    override fun notifyRecyclerItemChange(position: Int) {
        mRecyclerView?.post { notifyItemChanged(position) }
    }

    /**
     * Partial rebind path: a non-empty payload skips full binding, and only the "has_read" payload
     * sent by onNewsItemClicked does anything, setting the title's selected state from the item's
     * read flag.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        if(payloads.isNullOrEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        }else {
            // Guards the footer position, which has no list item.
            if(position >= mNewsList.size) return
            if (holder is ViewHolderCommon) {
                var newsInfo = mNewsList[position]
                for(item in payloads) {
                    if(item == "has_read") {
                        holder.newsTitle.setSelected(newsInfo.getIsRead());
                    }
                }
            }
        }

    }
    
    override fun onClick(view: View) {
        AppLog.debugLegacy(TAG, "onClick: ")
        /**
         * news_feedback 非广告资讯的反馈按钮的ID news_feedback
         * ads_feedback 广告资讯的反馈按钮的ID ads_feedback
         */
        if (BaseUtils.isThrottled(500)) return
        // The tag is the adapter position written in onBindViewHolder, or in bindNewsItemCommon
        // for the feedback button; a second click within 500 ms is dropped by the throttle above.
        val position = view.tag as Int
        when (view.id) {
            R.id.news_feedback, R.id.ads_feedback -> {
                val newsInfo = getNewsInfo(position)
                newsInfo?.let { onFeedbackBtnClicked(position, it, view) }
            }
            else -> {
                val newsInfo: NewsInfo? = getNewsInfo(position)
                newsInfo?.let { onNewsItemClicked(it, position) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        AppLog.debugLegacy(TAG, "onCreate ViewHolder, viewType: $viewType")
        lateinit var itemView: View
        when (viewType) {
            // News row types register this adapter as the item click listener; ad types below do
            // not, since their holders receive the adapter in bindADsItemCommon instead.
            0 -> {
                itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.news_item_no_pic,
                    parent, false)
                setItemViewMargin(itemView, 0, 0)
                itemView.setOnClickListener(this)
                return ViewHolderCommon(itemView)
            }
            101 -> {
                itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.news_item_bigpic_layout,
                    parent, false)
                setItemViewMargin(itemView, 0, 0)
                itemView.setOnClickListener(this)
                return ViewHolderBigPic(itemView, "wlan_view")
            }
            3 -> {
                itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.news_item_threepic_layout,
                    parent, false)
                setItemViewMargin(itemView, 0, 0)
                itemView.setOnClickListener(this)
                return ViewHolderThreePic(itemView, "wlan_view")
            }
            2 -> {
                itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.news_item_video,
                    parent, false)
                setItemViewMargin(itemView, 0, 0)
                itemView.setOnClickListener(this)
                return ViewHolderVideo(itemView)
            }
            1 -> {
                itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.news_item_smallpic_layout,
                    parent, false)
                setItemViewMargin(itemView, 0, 0)
                itemView.setOnClickListener(this)
                return ViewHolderSmallPic(itemView)
            }
            // Types 104 and 1041 share a holder class and differ only in layout.
            104 -> {
                itemView = LayoutInflater.from(parent.context).inflate(
                        R.layout.news_ads_item_small_icon_layout,
                        parent, false)
                setItemViewMargin(itemView, 0, 0)
                return ADViewHolderSmallIcon(itemView, mImageOptions, mImageLoadListener, "wlan_view")
            }
            105 -> {
                itemView = LayoutInflater.from(parent.context).inflate(
                        R.layout.news_ads_item_group_icon_layout,
                        parent, false)
                setItemViewMargin(itemView, 0, 0)
                return ADViewHolderGroupIcon(itemView, mLeftImageOptions, mMiddleImageOptions, mRightImageOptions, mImageLoadListener, "wlan_view")
            }
            // Paired codes 102/1021 and 103/1031 each share one layout and holder.
            102, 1021   -> {
                itemView = LayoutInflater.from(parent.context).inflate(
                        R.layout.news_ads_item_video_layout,
                        parent, false)
                setItemViewMargin(itemView, 0, 0)

                return ADViewHolderVideo(mImageLoadListener, itemView, "wlan_view")
            }
            103, 1031    -> {
                itemView = LayoutInflater.from(parent.context).inflate(
                        R.layout.news_ads_item_big_icon_layout,
                        parent, false)
                setItemViewMargin(itemView, 0, 0)
                return ADViewHolderBigIcon(itemView, mImageOptions, mImageLoadListener, "wlan_view")
            }
            1041 -> {
                itemView = LayoutInflater.from(parent.context).inflate(
                        R.layout.news_ads_item_small_icon_no_element_layout,
                        parent, false)
                setItemViewMargin(itemView, 0, 0)
                return ADViewHolderSmallIcon(itemView, mImageOptions, mImageLoadListener, "wlan_view")
            }
            // Footer row, the position equal to the list size.
            5 -> {
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.news_footer_layout, parent, false)
                setItemViewMargin(itemView, 0, 0)
                return ViewHolderFooter(itemView)
            }
            7 -> {
                // Type 7 is the WLAN header inserted by initData and setWlanConnectHeader.
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.news_success_connect_wifi_layout, parent, false)
                setItemViewMargin(itemView, 0, 0)
                return ViewHolderWlanConnect(itemView)
            }
            else -> {
                // Type 18 and any unmatched code fall through to the full-screen preparing layout,
                // whose holder also publishes its views to this adapter.
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.news_prepare_full_screen_layout, parent, false)
                setItemViewMargin(itemView, 0, 0)
                return ViewHolderPreparingNews(itemView)
            }
        }
    }
    /**
     * Releases resources tied to a row leaving the screen: the video view is detached from
     * auto-play and released, and image views have their drawable cleared and their Glide request
     * cancelled so a late load cannot land in a reused holder.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ViewHolderVideo) {
            // Errors from releasing the player are only logged so the remaining cleanup still
            // runs.
            try {
                VideoPlayerManager.getInstance().removeAutoVideoNewsInfo(holder.itemView)
                holder.videoPlayerView?.releaseVideoView()
            } catch (e: Exception) {
                AppLog.debugLegacy(TAG, "onViewRecycled: e = $e")
            }
            holder.backgroundIv?.let { Glide.with(mContext).clear(it) }
        } else if(holder is ViewHolderThreePic) {
            var image1 = holder.image1
            var image2 = holder.image2
            var image3 = holder.image3
            image1?.let {
                it.setImageDrawable(null)
                Glide.with(mContext).clear(it)
            }
            image2?.let {
                it.setImageDrawable(null)
                Glide.with(mContext).clear(it)
            }
            image3?.let {
                it.setImageDrawable(null)
                Glide.with(mContext).clear(it)
            }
        } else if (holder is ViewHolderBigPic) {
            var newsImage = holder.newsImage
            newsImage?.let {
                it.setImageDrawable(null)
                Glide.with(mContext).clear(it)
            }
        } else if (holder is ViewHolderSmallPic) {
            var img =  holder.newsImage
            img?.let {
                it.setImageDrawable(null)
                Glide.with(mContext).clear(it)
            }
        } else if (holder is ADViewHolderCommon) {
            // Ad holders do their own cleanup with the context; other generic holders use their
            // no-argument version.
            holder.onViewRecycled(mContext)
        } else if (holder is RecyclerViewHolder<*>) {
            holder.onViewRecycled()
        }
    }

    /**
     * Switches the preparing row between loading, weak-network and no-network states; failure
     * picks the error variant from current connectivity, success shows or hides the animation and
     * hides the error layout.
     */
    fun refreshPreparingNewsLayout(success: Boolean, showLoading: Boolean) {
        AppLog.debugLegacy(TAG, "refreshPreparingNewsLayout sucess:" + success + ", itemCount = " + itemCount)
        // Acts only while the list holds at most one item plus the footer, for example an empty
        // list gives itemCount 1 and a list holding only the header gives 2; with more items the
        // preparing row is not the content.
        if (mPreparingNewsAnm != null && itemCount <= 2) {
            mHandler.post {
                if (!success) {
                    AppLog.debugLegacy(TAG, "try again layout visible")
                    mPreparingNewsAnm?.setVisibility(View.GONE)
                    mPreparingNewsAnm?.cancelAnimation()
                    if (NetworkManager.getInstance().isNetworkAvailable()) {
                        showWeakNetLayout()
                    } else {
                        showNoNetErrorLayout()
                    }
                } else {
                    AppLog.debugLegacy(TAG, "preparing layout visible $showLoading , mIsAlreadyPlayed = $mIsAlreadyPlayed")
                    if (showLoading) {
                        mPreparingNewsAnm?.setVisibility(View.VISIBLE)
                        showPreparingNewsAnm()
                    } else {
                        mPreparingNewsAnm?.cancelAnimation()
                        mPreparingNewsAnm?.setVisibility(View.GONE)
                    }
                    hideNetworkErrorLayout()
                }
            }
        }
    }

    /**
     * Order matters: the video is stopped and its cached info cleared, an ad's native response is
     * destroyed, then the item leaves the list; positions at or past the list size, such as the
     * footer, are ignored.
     */
    fun removeInfo(position: Int, newsInfo: NewsInfo) {
        if (getData().size <= position || position < 0) {
            AppLog.debugLegacy(TAG, "IndexOutOfBounds return : $position")
            return
        }
        AppLog.debugLegacy(TAG, "removeInfo: " + newsInfo.getNewsTitle())
        VideoPlayerManager.getInstance().stopPlayView(newsInfo.getVideoId())
        VideoPlayerManager.getInstance().clearVideoInfoById(newsInfo.getVideoId())
        if (newsInfo is ADInfo) {
            val adNativeResponse = newsInfo.mAdNativeResponse
            adNativeResponse?.destroy()
        }
        getData().removeAt(position)
        notifyItemRemoved(position)
        // The label is set after removal, on the caller's object, so any other holder of that
        // NewsInfo sees it as disliked.
        newsInfo.setNewsLabel(NewsConstant.NEWS_LABEL_DISLIKE)

        // Rows after the removed one must rebind because their view tags still hold old positions;
        // removing index 2 of 5 leaves 4 items and rebinds positions 2 and 3, while removing the
        // last item skips this.
        if (position != getData().size) {
            notifyItemRangeChanged(position, getData().size - position)
        }
    }

    fun setFinished(isFinished: Boolean) {
        this.isFinished = isFinished
    }

    override fun setFirstVisiblePosition(firstVisiblePosition: Int) {
        mFirstVisiblePosition = firstVisiblePosition
    }

    fun setMiraFenNewsExposeStraregy(miraFenNewsExposeStraregy: MiraFenNewsExposeStraregy?) {
        mMiraFenNewsExposeStraregy = miraFenNewsExposeStraregy
    }

    /**
     * Inserts the header only when items already exist and the first is not a header; with an
     * empty list it only stores the name, and initData adds the header on the next load.
     */
    fun setWlanConnectHeader(wlanName: String?) {
        val newsInfo = NewsInfo()
        mWlanName = wlanName
        newsInfo.setNewsType(7)
        if (mNewsList != null && mNewsList.size > 0 && mNewsList[0].getNewsType() != 7) {
            mNewsList.add(0, newsInfo)
            (mContext as MirafenNewsActivity).hideConnectSuccessLayout()
            notifyDataSetChanged()
        }
    }

    fun updateData(lists: ArrayList<NewsInfo>) {
        AppLog.debugLegacy(TAG, "update data, exist size：" + mNewsList.size + "update size: " + lists.size)
        mBaseFeedbackPopupWindow?.dismiss()
        // Diffing must happen before addAll, otherwise every new item would match itself and
        // nothing would be preloaded.
        preloadNews(getDiffList(lists))
        val oldSize = mNewsList.size
        mNewsList.addAll(lists)
        // The new rows are inserted at the old size, the footer slot, so the footer moves after
        // them.
        notifyItemRangeInserted(oldSize, lists.size)
    }

    /**
     * Full bind: the position is written to the view tag for onClick, then shared text, the item's
     * stored position and the type-specific content are filled; the footer position only gets its
     * tag and an error log.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.tag = position
        if(mNewsList != null && mNewsList!!.size > position) {
            AppLog.debugLegacy(TAG, "onBindViewHolder: $position , holder = ${holder.javaClass.name} , type: ${mNewsList!![position].getNewsType()}")
            // The header holder shows the name saved by setWlanConnectHeader.
            if (holder is ViewHolderWlanConnect) {
                holder.wlanName.text = mWlanName
            }
            // Runs before the type-specific binding so picture and video rows, which share the
            // common holder base, get title, source, time and label first.
            if(holder is ViewHolderCommon) {
                bindNewsItemCommon(holder, position)
            }

            if (mNewsList !=null && position < mNewsList!!.size && mNewsList!![position] !=null) {
                mNewsList!![position].setPosition(position)
            }

            if (holder is ViewHolderSmallPic) {
                bindSmallPicItem(holder, position)
            } else if (holder is ViewHolderBigPic) {
                bindBigPicItem(holder, position)
            }else if (holder is ViewHolderThreePic) {
                bindThreePicItem(holder, position)
            } else if (holder is ViewHolderVideo) {
                bindVideoItem(holder, position)
            } else if (holder is ADViewHolderCommon) {
                // Adapter-side padding and source page are applied before the holder binds the ad
                // itself with this adapter as its click listener.
                bindADsItemCommon(holder)
                holder.bindADsItemCommon(mContext, mNewsList!![position], this)
            }
            // Set on every valid bind so the shared video manager treats playback as coming from
            // this page.
            VideoPlayerManager.getInstance().setIsFromWlan(true)
        }else {
            AppLog.error(TAG, "incalid posiiton, position: $position")
        }
    }

    /**
     * Ads get the same 24 dp side padding and a zero bottom padding as news rows.
     */
    private fun bindADsItemCommon(holder: ADViewHolderCommon) {
        holder.mSourcePage = "wlan_view"
        var padding = mItemPaddingStart
        val itemView = holder.itemView
        itemView.setPadding(padding, itemView.paddingTop, padding, 0)
    }

    /**
     * Loads the first image with the shared options, using the holder's own default drawable as
     * both placeholder and error image, and reports progress to mImageLoadListener.
     */
    private fun bindBigPicItem(holder: ViewHolderBigPic, position: Int) {
        ImageLoaderFactory.createImageLoader(mContext).load(mNewsList[position].getNewsFirstIconUrl())
            .apply(mImageOptions.placeholder(holder.mDefaultDrawable).error(holder.mDefaultDrawable))
            .listener(mImageLoadListener)
            .transform(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade())
            .intoImageView(holder.newsImage)
    }

    /**
     * Fills title, trimmed source, relative post time and the label area; the label case decides
     * whether the feedback button shows.
     */
    private fun bindNewsItemCommon(holder: ViewHolderCommon, position: Int) {
        var postTime = mNewsList[position].getPostTime()
        val currentTime = System.currentTimeMillis()
        holder.newsTitle.text = (mNewsList[position].getNewsTitle())
        val newsFrom = mNewsList[position].getNewsFrom()
        // Trims characters up to and including space from both ends; a null or empty source shows
        // as blank.
        holder.newsFrom.text = if (!TextUtils.isEmpty(newsFrom)) newsFrom!!.trim { it <= ' ' }.toString() else ""
        holder.newsTime.text = DateTimeUtils.formatRelativeTimeWithPlurals(postTime, currentTime, mContext)
        val isRead = mNewsList[position].getIsRead()
        val newsLabel =  mNewsList[position].getNewsLabel()
        // Top news shows the top label and hides feedback, hot news shows the hot label and keeps
        // feedback, a "hotTopic" classification shows the item's own label text in the hot color
        // and hides feedback, and anything else hides the label.
        if (newsLabel == NewsConstant.NEWS_LABEL_TOP) {
            holder.labelView.setVisibility(View.VISIBLE)
            holder.labelView.setTextColor(mContext.getResources().getColor(R.color.news_item_label_top_color, null))
            holder.labelView.text = NewsConstant.NEWS_LABEL_TOP
            holder.feedBackView.setVisibility(View.GONE)
        } else if(newsLabel == NewsConstant.NEWS_LABEL_HOT) {
            holder.labelView.setText(NewsConstant.NEWS_LABEL_HOT)
            holder.labelView.setVisibility(View.VISIBLE)
            holder.labelView.setTextColor(mContext.getResources().getColor(R.color.news_item_label_hot_color, null))

            holder.feedBackView.setVisibility(View.VISIBLE)
        } else if(mNewsList[position].getClassifyText() == "hotTopic") {
            holder.labelView.setVisibility(View.VISIBLE)
            holder.labelView.setTextColor(mContext.getResources().getColor(R.color.news_item_label_hot_color, null))
            holder.labelView.text = mNewsList[position].getNewsLabel()
            holder.feedBackView.setVisibility(View.GONE)
        } else {
            holder.labelView.setVisibility(View.GONE)
            holder.feedBackView.setVisibility(View.VISIBLE)
        }
        // Bottom padding is forced to 0 while the top keeps whatever the layout set.
        var padding = mItemPaddingStart
        val itemView = holder.itemView
        itemView.setPadding(padding, itemView.paddingTop, padding, 0)
        holder.newsTitle.setSelected(isRead)
        // Tagged with the position so onClick can tell the feedback button's row apart.
        holder.feedBackView.tag = position
        holder.feedBackView.setOnClickListener(this)
    }

    private fun bindSmallPicItem(holder: ViewHolderSmallPic, position: Int) {
        ImageLoaderFactory.createImageLoader(mContext).load(mNewsList[position].getNewsFirstIconUrl())
            .apply(mImageOptions.placeholder(holder.mDefaultDrawable).error(holder.mDefaultDrawable))
            .listener(mImageLoadListener)
            .transform(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade())
            .intoImageView(holder.newsImage)
    }

    /**
     * Three separate loads fill left, middle and right images, each with its matching option set
     * and default drawable.
     */
    private fun bindThreePicItem(holder: ViewHolderThreePic, position: Int) {
        ImageLoaderFactory.createImageLoader(mContext).load(mNewsList[position].getNewsFirstIconUrl())
            .apply(mLeftImageOptions.placeholder(holder.mLeftDefaultDrawable).error(holder.mLeftDefaultDrawable))
            .listener(mImageLoadListener)
            .transform(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade())
            .intoImageView(holder.image1)
        ImageLoaderFactory.createImageLoader(mContext).load(mNewsList[position].getNewsSecondUrl())
            .apply(mMiddleImageOptions.placeholder(holder.mMiddleDefaultDrawable).error(holder.mMiddleDefaultDrawable))
            .listener(mImageLoadListener)
            .transform(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade())
            .intoImageView(holder.image2)
        ImageLoaderFactory.createImageLoader(mContext).load(mNewsList[position].getNewsThreeUrl())
            .apply(mRightImageOptions.placeholder(holder.mRightDefaultDrawable).error(holder.mRightDefaultDrawable))
            .listener(mImageLoadListener)
            .transform(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade())
            .intoImageView(holder.image3)
    }

    /**
     * Configures the player view with the item's cover, id, source and duration plus the current
     * default-image flag, then builds the caption from play count and duration.
     */
    private fun bindVideoItem(holder: ViewHolderVideo, position: Int) {
        val newsInfo: NewsInfo = mNewsList[position]
        holder.videoPlayerView.setVideoViews(
            mImageLoadListener,
            newsInfo,
            newsInfo.getNewsFirstIconUrl(),
            newsInfo.getVideoId(), newsInfo.getSource(),
            newsInfo.getVideoDur(),
            mIsSetDefaultImage,
            1,
                "-1")
        // Duration is stored in seconds and converted to milliseconds, so 90 becomes 90000.
        val durStr = TimeUtils.getDurationPattern(newsInfo.getVideoDur() * 1000L)
        val videoPlayedCount = newsInfo.getVideoPlayedCount()
        AppLog.debugLegacy(TAG, "onBindViewHolder: videoPlayedCount = $videoPlayedCount")
        val playTimes = NewsUtils.getCommentsNum(mContext, videoPlayedCount)
        val durDescription: String = mContext.getString(R.string.news_video_played_count, playTimes)
        holder.newsInfoIv.setText(durDescription + " " + TimeUtils.formatDuration(durStr, newsInfo.getVideoDur() * 1000L))
        holder.setVideoPlayStatusMonitor(mContext, null, durDescription, newsInfo.getVideoDur(), newsInfo.getVideoId())
        // The click captures the position from this bind; the package name is handed to the video
        // manager before starting playback.
        holder.startPlayBtn.setOnClickListener {
            AppLog.debugLegacy(TAG, "onClick: news vido info")
            VideoPlayerManager.getInstance().setFromPkg(packageName)
            VideoPlayerManager.getInstance().startPlayWhenOnClickToVideoFeedActivity(newsInfo,
                position, "wlan_view", mContext,  1, false, false)
        }
    }

    /**
     * Keeps items from the incoming list whose original URL matches no item already in mNewsList;
     * with an existing URL set {a, b} and input [b, c], the result is [c]. Duplicates inside the
     * input are not removed.
     */
    private fun getDiffList(list: ArrayList<NewsInfo>): ArrayList<NewsInfo> {
        val diffList = ArrayList<NewsInfo>()
        for (newNews in list) {
            var isRepeat = false
            for (oldNews in mNewsList) {
                // TextUtils.equals counts two null URLs as equal, so an incoming item with a null
                // URL is treated as repeated when any existing item also lacks one.
                if (TextUtils.equals(newNews.getNewsOriginalUrl(), oldNews.getNewsOriginalUrl())) {
                    isRepeat = true
                    break
                }
            }
            if (!isRepeat) {
                diffList.add(newNews)
            }
        }
        return diffList
    }

    private fun getRealPos(pos: Int): Int {
        return if (mNewsList != null && mNewsList.size > 0 && mNewsList[0].getNewsType() == 7) {
            pos + 1
        } else {
            pos
        }
    }

    private fun hideNetworkErrorLayout() {
        mErrorLayout?.hide()
    }

    /**
     * All four sets apply the same transformation, center-outside downsampling, memory caching and
     * RGB_565 decoding.
     */
    private fun initImageOptions() {
        mImageOptions = RequestOptions().transform(ImageTransformation())
                .downsample(DownsampleStrategy.CENTER_OUTSIDE).skipMemoryCache(false).format(DecodeFormat.PREFER_RGB_565)
        mLeftImageOptions = RequestOptions().transform(ImageTransformation())
                .downsample(DownsampleStrategy.CENTER_OUTSIDE).skipMemoryCache(false).format(DecodeFormat.PREFER_RGB_565)
        mRightImageOptions = RequestOptions().transform(ImageTransformation())
                .downsample(DownsampleStrategy.CENTER_OUTSIDE).skipMemoryCache(false).format(DecodeFormat.PREFER_RGB_565)
        mMiddleImageOptions = RequestOptions().transform(ImageTransformation())
                .downsample(DownsampleStrategy.CENTER_OUTSIDE).skipMemoryCache(false).format(DecodeFormat.PREFER_RGB_565)
    }

    /**
     * Stops any playing video, then replaces the previous popup with a new one for this item.
     */
    private fun onFeedbackBtnClicked(position: Int, newsInfo: NewsInfo, view: View) {
        if(VideoPlayerManager.getInstance().isPlaying()) {
            VideoPlayerManager.getInstance().stopPlayView(newsInfo.getNewsArticlrNo())
        }
        // Detaches the old popup's listener so a late choice on it cannot remove a row.
        mBaseFeedbackPopupWindow?.setFeedbackClickListener(null)
        mBaseFeedbackPopupWindow = ZalvaTraReportManager.getInstance().createFeedbackPopupWindow(mContext, newsInfo, view)
        mBaseFeedbackPopupWindow?.setExtraParam(packageName, newsInfo, "wlan_view")
        // The chosen row is removed on a later main-loop turn using the position captured when the
        // button was clicked; the report is sent only when the choice does not remove the item
        // directly.
        mBaseFeedbackPopupWindow?.setFeedbackClickListener { feedbackId, content, directRemoveNews ->
            mHandler.post(Runnable {
                removeInfo(position, newsInfo)
            })
            // 非直接移除时上报用户反馈
            if (!directRemoveNews) {
                ZalvaTraReportManager.getInstance()
                    .zalvaTraReport(mContext, feedbackId, content, newsInfo, null)
            }
        }
        mBaseFeedbackPopupWindow?.show()
        mMiraFenNewsExposeStraregy?.reportFeedbackClicked(newsInfo, "wlan_view", packageName)
    }
    
    /**
     * Carries cached video state into the item, marks it read, starts the detail or video-feed
     * activity, then reports the click.
     */
    private fun onNewsItemClicked(newsInfo: NewsInfo,  position: Int) {
        AppLog.debugLegacy(TAG, "非广告item点击, position: $position")
        
        var appletUrlState = AppletUrlState()
        // When the video manager already knows this video, the item takes its URL and size, plus
        // either the live player time if it is playing or the stored last position, so the next
        // screen can resume, and the applet state is marked expanded.
        var videoInfo = VideoPlayerManager.getInstance().getVideoInfo(newsInfo.getVideoId())
        if(videoInfo !==null) {
            newsInfo.setVideoUrl(videoInfo.getVideoUrl())
            if(VideoPlayerManager.getInstance().isPlaying(newsInfo.getVideoId())) {
               newsInfo.setLastPos(AssistPlayer.get().getCurrentTime().toLong())
            }else {
                newsInfo.setLastPos(videoInfo.getLastPos())
            }
            newsInfo.setVideoSize(videoInfo.getVideoSize())
            appletUrlState.setExpanded(true)
        }
        try {
            // The "has_read" payload routes to the partial bind, which only updates the title's
            // selected state.
            mNewsList[position].setIsRead(true)
            notifyItemChanged(position, "has_read")
            val intent = Intent()
            intent.putExtra("single_news_info", newsInfo)
            intent.putExtra("picture_mode", 1)
            intent.putExtra("news_title_status", false)
            intent.putExtra("news_card_status", false)
            intent.putExtra("package_name", packageName)
            intent.putExtra("source_mirafen_page", "wlan_view")
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            NewsDataManager.getInstance().addNewsIntentFlag(mContext, intent)
            intent.putExtra("position", position)
            intent.putExtra("extra_news_list_click_time", SystemClock.elapsedRealtime())
            
            // Type 2 items open the video feed screen, every other type the news detail screen.
            if(mNewsList[position].getNewsType() == 2) {
                intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.news.videofeed.VideoFeedActivity")
            } else {
                intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailInternalActivity")
            }
            NewsDataManager.getInstance().startToActivity(intent, mContext, -1, "single_news")
            NewsDataManager.getInstance().clearCurrentNewsInfo()
            
            mMiraFenNewsExposeStraregy!!.reportNewsClick(newsInfo, appletUrlState, packageName)
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "onClick item start activity error", e)
        }
    }

    /**
     * Collects original URLs of items that pass shouldPreload and issues one request for them;
     * nothing is sent when none qualify.
     */
    private fun preloadNews(updateList: ArrayList<NewsInfo>) {
        val uriList = ArrayList<String>()
        for (i in updateList.indices) {
            val newsInfo = updateList[i]
            if (shouldPreload(newsInfo)) {
                uriList.add(newsInfo.getNewsOriginalUrl())
            }
        }
        if (uriList.size > 0) {
            MiraFenNewsDataManager.getInstance()
                    .notifyNewsProcessToInit(uriList, "HoboardNews", false)
        }
    }

    /**
     * Excludes ads, type 2 videos, top news and items whose recommendation source is 1.
     */
    private fun shouldPreload(newsInfo: NewsInfo): Boolean {
        return newsInfo !is ADInfo && newsInfo.getNewsType() != 2 && !newsInfo.isTopNews()
            && newsInfo.getRecSource() != 1
    }

    // 仅在创建时取值一次
    private val isNetErrorLayoutShowing: Boolean = if (mErrorLayout?.visibility == View.VISIBLE) {
            true
        } else false

    private fun showNoNetErrorLayout() {
        if (isNetErrorLayoutShowing) {
            return
        }
        mErrorLayout?.showNoNetworkLayout()
    }

    /**
     * The flag lives in the companion object and is shared by every adapter instance, so only the
     * first play in the process repeats 10 times; later plays repeat 3 times.
     */
    private fun showPreparingNewsAnm() {
        if (!mIsAlreadyPlayed) {
            mPreparingNewsAnm!!.setRepeatCount(10)
            mPreparingNewsAnm!!.playAnimation()
            mIsAlreadyPlayed = true
        } else {
            mPreparingNewsAnm!!.setRepeatCount(3)
            mPreparingNewsAnm!!.playAnimation()
        }
    }

    /**
     * Acts only when the header is the first item and a RecyclerView is attached; it either
     * scrolls the header away or removes it.
     */
    fun dismissWlanConnectView() {
        if (mNewsList != null && mNewsList.size > 0 && mNewsList[0].getNewsType() == 7 &&  mRecyclerView != null) {
            AppLog.debugLegacy(TAG, "dismiss wlan connect view")
            val p1 = PointF(0.3f, 0.977f)
            val p2 = PointF(0.32f, 1f)
            val path = BezierCurvePath.createPath(p1, p2)
            val interpolator = PathInterpolator(path)
            val layoutManager = mRecyclerView!!.layoutManager as LinearLayoutManager?
            if (layoutManager!!.findFirstVisibleItemPosition() == 0 && mRecyclerView!!.getChildAt(1) != null) {
                val pixelValue = mRecyclerView!!.getChildAt(1).top
                mRecyclerView!!.smoothScrollBy(0, pixelValue, interpolator)
            } else {
                // Otherwise the header is dropped from the data and the remaining rows are
                // notified with a payload.
                mNewsList.removeAt(0)
                notifyItemRemoved(0)
                notifyItemRangeChanged(0, mNewsList.size, "s")
                (mContext as MirafenNewsActivity).setFreshListener(true)
               
                // Bound video rows after this delay receive true for the default-image argument;
                // handlerRelease cancels this if called first.
                mHandler.postDelayed({ mIsSetDefaultImage = true }, 200L)
            }
        }
    }

    private fun showWeakNetLayout() {
        if (isNetErrorLayoutShowing) {
            return
        }
        mErrorLayout?.showNetErrorStatusLayout()
    }

    /**
     * Inner class so it can write the adapter's fields; creating it is what gives
     * refreshPreparingNewsLayout and the retry listener their views.
     */
    private  inner class ViewHolderPreparingNews(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Each new preparing holder overwrites these fields, so the adapter always works with
            // the most recently created one.
            mPreparingNewsAnm = itemView.findViewById(R.id.animation_view1)
            itemView.findViewById<View>(R.id.image_prepare).visibility = View.GONE
            mErrorLayout = itemView.findViewById<NetWorkErrorLayout>(R.id.network_error_layout_fullscreen)
            mErrorLayout?.setShowPlace(NetWorkErrorLayout.SHOW_PLACE_NEWS)
            mErrorLayout?.setRefreshListener(mTryAgainRefresh)
        }
    }

    companion object {
        private const val TAG = "MiraFenNewsAdapter"
        /**
         * Companion storage outlives any single adapter, so the first-play state carries over to
         * new instances.
         */
        private var mIsAlreadyPlayed =  false
    }
}
