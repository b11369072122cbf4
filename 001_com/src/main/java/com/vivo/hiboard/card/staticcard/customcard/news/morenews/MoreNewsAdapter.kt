/*
 * Feeds a RecyclerView with news items, ads, a bottom footer and an empty-list placeholder from
 * one in-memory list, and sends item taps to a detail page, a video feed or a "dislike" feedback
 * popup. initData replaces the list and updateData appends to it. getItemViewType maps each
 * entry's newsType to a layout, onCreateViewHolder inflates it, onBindViewHolder fills it, and
 * onViewRecycled releases its images and video views. The loading animation and network error
 * views exist only after the placeholder holder has been created, because its constructor stores
 * them in adapter fields that refreshPreparingNewsLayout later reads. Delayed UI work goes through
 * one main-looper Handler, which handlerRelease empties.
 */
package com.vivo.hiboard.card.staticcard.customcard.news.morenews

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.event.AppletUrlState
import app.http.NetworkManager
import app.imageloader.ImageLoaderFactory
import app.log.AppLog
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.vivo.hiboard.R
import com.vivo.hiboard.adapter.RecyclerViewHolder
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.DateTimeUtils
import com.vivo.mirafen.basemodules.util.MiraFenUtils
import com.vivo.mirafen.basemodules.util.NewsConstants
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.card.staticcard.customcard.news.morenews.MoreNewsRecyclerView
import com.vivo.mirafen.ktx.findActivity
import com.vivo.mirafen.ktx.smoothScrollToItem
import com.vivo.mirafen.news.BaseNewsAdapter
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
import com.vivo.mirafen.news.model.DismissKeyguardManager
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
import morenews.MoreNewsModel
import morenews.MoreNewsReporter
import functions.Callback2
import com.vivo.mirafen.basemodules.util.TimeUtils

/**
 * 更多新闻页面Adapter
 * @param mContext Context
 * @param mRecyclerView RecyclerView
 */
class MoreNewsAdapter(private val mContext: Context,
                       private val mRecyclerView: RecyclerView) :
        BaseNewsAdapter(), View.OnClickListener {

    /**
     * Companion state is shared by every adapter instance in the process, so only the first
     * loading animation shown by any instance gets the longer repeat count.
     */
    companion object {
        private const val TAG = "MoreNewsAdapter"
        private var mIsAlreadyPlayed = false
    }

    //加载布局
    private var mLoadingView: LottieAnimationView? = null

    // 网络错误布局
    private var mErrorLayout: NetWorkErrorLayout? = null

    // 不喜欢弹窗
    private var mFeedbackWindow: BaseFeedbackPopupWindow? = null

    // 用于加载新闻内图片的Glide Options
    private lateinit var mImageOptions: RequestOptions
    /**
     * Each of the three image slots of a three-picture item and of the group-icon ad gets its own
     * options object; initImageOptions builds all four the same way.
     */
    private lateinit var mLeftImageOptions: RequestOptions
    private lateinit var mRightImageOptions: RequestOptions
    private lateinit var mMiddleImageOptions: RequestOptions

    /**
     * Receives click and feedback reports; while null, those reports are skipped through the safe
     * calls.
     */
    private var newsExposeStrategy: MoreNewsReporter? = null

    /**
     * Source of further pages: the error layout's retry calls requestNews(8) and the footer tip
     * calls requestNews(6).
     */
    private var moreNewsModel: MoreNewsModel? = null

    // 底部加载更多
    private var footerHolder: ViewHolderFooter? = null

    // adapter 是否正在查看视频详情
    private var mIsVideoFeedOpening = false

    /**
     * Both status flags go into the detail-page intent and the video player call unchanged;
     * neither is reassigned anywhere in this class.
     */
    private var mNewsTitleStatus = false
    private val mNewsCardStatus = true

    /**
     * Stays -1 until setFirstVisiblePosition is called.
     */
    private var mFirstVisiblePosition = -1

    /**
     * Passed as the source package to the video player manager and the feedback popup.
     */
    private val mPackageName = "com.vivo.hiboard"

    /**
     * Horizontal padding in pixels (24dp converted for this context), applied to both sides of
     * every news and ad item when it is bound.
     */
    private val mItemPadding = BaseUtils.dpToPx(mContext, 24f)

    // 列表是否耗尽
    private var mIsFinished = false

    // 新闻list数据
    private val mNewsList = ArrayList<NewsInfo>()
    /**
     * Posted UI work runs on this main-looper handler: feedback removals, the loading and error
     * layout switch, footer timeouts and callers' delayed callbacks.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * setTab keeps mTab and mSourcePage paired: tab 1 uses "flashnews_1", any other tab uses
     * "flashnews_2".
     */
    private var mTab = 1
    private var mSourcePage = "flashnews_1"

    /**
     * Kotlin runs property initializers and init blocks in source order, so the four lateinit
     * options are built before any holder can be created or bound.
     */
    init {
        initImageOptions()
        mIsFinished = false
    }

    /**
     * One listener instance serves every image load, video view and ad holder, so its start-time
     * map is keyed by URL across all of them.
     */
    private val mVideoCallback: LoadResultListener = ImageLoadListener()
    private val mTipsClickListener = View.OnClickListener { }
    /**
     * Retry from the error layout: hide the error view, ask the model for news and show the
     * loading animation in its place.
     */
    private val mRefreshListener = NetWorkErrorLayout.RefreshListener {
        mErrorLayout!!.hide()
        moreNewsModel?.requestNews(8)
        refreshPreparingNewsLayout(true, true)
    }
    private val mClickRefreshListener = View.OnClickListener { _: View? ->
        VivoDataReporter.getInstance()
                .reportChecked(1, 0, "010|012|01|035", null)
        EventBus2.getDefault().post(ClickRefreshNewsMessage(1))
    }
    private val mIsErrorLayoutVisible = (mErrorLayout?.visibility ?: View.GONE) == View.VISIBLE
    private val mIsLoadingAnimating = mLoadingView?.isAnimating ?: false

    /**
     * 添加广告信息
     * @param holder ADViewHolderCommon
     */
    private fun bindADsItemCommon(holder: ADViewHolderCommon) {
        // The ad holder takes the current source page before its own binding runs; top padding is
        // kept, bottom padding is set to zero.
        holder.mSourcePage = mSourcePage
        holder.itemView.setPadding(mItemPadding, holder.itemView.paddingTop, mItemPadding, 0)
    }

    /**
     * Loads the first icon URL with the shared options, using the holder's own default drawable as
     * both placeholder and error image.
     */
    private fun bindBigPicItem(holder: ViewHolderBigPic, pos: Int) {
        //大图
        ImageLoaderFactory.createImageLoader(mContext)
                .load(mNewsList[pos].newsFirstIconUrl)
                .apply(mImageOptions.placeholder(holder.mDefaultDrawable)
                        .error(holder.mDefaultDrawable))
                .listener(mVideoCallback)
                .transform(BitmapTransitionOptions.withCrossFade())
                .into(holder.newsImage)
    }

    /**
     * 绑定三类新闻通用的数据
     * @param holder 视图holder
     * @param position 位置
     */
    private fun bindNewsItemCommon(holder: ViewHolderCommon, position: Int) {
        // The post time and the current clock feed the relative time label, so the label is only
        // as fresh as the last bind.
        val firstTime = mNewsList[position].postTime
        val currentTime = System.currentTimeMillis()

        holder.apply {
            newsTitle.text = mNewsList[position].newsTitle
            val tempFrom = mNewsList[position].newsFrom
            // Strips characters with code 0x20 or lower from both ends. For "  Daily \n", start
            // moves past two spaces to 'D', then end steps back over '\n' and ' ' to 'y', giving
            // "Daily". An all-whitespace string leaves start at end + 1, giving an empty result.
            val newsFrom = if (!TextUtils.isEmpty(tempFrom)) {
                var start = 0
                var end = tempFrom.length - 1
                var isChar = false
                // 去除字符串两端空白字符
                while (start <= end) {
                    val c = tempFrom[if (!isChar) start else end]
                    if (!isChar) {
                        if (c.code <= 0x20) {
                            start++
                        } else {
                            isChar = true
                        }
                    } else if (c.code <= 0x20) {
                        end--
                    } else {
                        break
                    }
                }
                tempFrom.subSequence(start, end + 1).toString()
            } else {
                ""
            }
            holder.newsFrom.text = newsFrom
            newsTime.text = DateTimeUtils.formatRelativeTimeWithPlurals(firstTime, currentTime, mContext)

            val newsHasBeenRead: Boolean = mNewsList[position].isRead
            val labelType = mNewsList[position].newsLabel

            // labelSecond shows the label and hides the dislike button, labelFirst shows both, a
            // "hotTopic" classify text shows the raw label without the button, and anything else
            // shows only the button.
            if (labelType == NewsConstants.labelSecond) {
                labelView.visibility = View.VISIBLE
                labelView.setTextColor(mContext.resources.getColor(R.color.text_color_1, null))
                labelView.text = NewsConstants.labelSecond
                feedBackView.visibility = View.GONE
            } else if (labelType == NewsConstants.labelFirst) {
                labelView.text = NewsConstants.labelFirst
                labelView.visibility = View.VISIBLE
                labelView.setTextColor(mContext.resources.getColor(R.color.classify_state_color, null))
                feedBackView.visibility = View.VISIBLE
            } else {
                if (mNewsList[position].classifyText == "hotTopic") {
                    labelView.visibility = View.VISIBLE
                    labelView.setTextColor(mContext.resources.getColor(R.color.classify_state_color, null))
                    labelView.text = mNewsList[position].newsLabel
                    feedBackView.visibility = View.GONE
                } else {
                    labelView.visibility = View.GONE
                    feedBackView.visibility = View.VISIBLE
                }
            }
            // On tab 1 the label and the dislike button are hidden whatever the label type is.
            if (mTab == 1) {
                labelView.visibility = View.GONE
                feedBackView.visibility = View.GONE
            }

            itemView.setPadding(mItemPadding, itemView.paddingTop, mItemPadding, 0)

            // The selected state carries the read styling; the "has_read" payload path in the
            // three-argument onBindViewHolder updates the same flag without a full rebind.
            newsTitle.isSelected = newsHasBeenRead

            // onClick reads the position from this tag, so it must be rebound whenever items
            // shift; removeInfo triggers that rebind.
            feedBackView.tag = position
            feedBackView.setOnClickListener(this@MoreNewsAdapter)
        }

    }

    /**
     * Same loading path as the big picture, with the small-picture holder's image view and default
     * drawable.
     */
    private fun bindSmallPicItem(holder: ViewHolderSmallPic, pos: Int) {
        //小图
        ImageLoaderFactory.createImageLoader(mContext)
                .load(mNewsList[pos].newsFirstIconUrl)
                .apply(mImageOptions.placeholder(holder.mDefaultDrawable)
                        .error(holder.mDefaultDrawable))
                .listener(mVideoCallback)
                .transform(BitmapTransitionOptions.withCrossFade())
                .into(holder.newsImage)
    }

    /**
     * Loads each of the three URLs into its own slot with that slot's options and default
     * drawable.
     */
    private fun bindThreePicItem(holder: ViewHolderThreePic, pos: Int) {
        //三图
        ImageLoaderFactory.createImageLoader(mContext)
                .load(mNewsList[pos].newsFirstIconUrl)
                .apply(mLeftImageOptions.placeholder(holder.mLeftDefaultDrawable)
                        .error(holder.mLeftDefaultDrawable))
                .listener(mVideoCallback)
                .transform(BitmapTransitionOptions.withCrossFade())
                .into(holder.image1)

        ImageLoaderFactory.createImageLoader(mContext)
                .load(mNewsList[pos].newsSecondUrl)
                .apply(mMiddleImageOptions.placeholder(holder.mMiddleDefaultDrawable)
                        .error(holder.mMiddleDefaultDrawable))
                .listener(mVideoCallback)
                .transform(BitmapTransitionOptions.withCrossFade())
                .into(holder.image2)

        ImageLoaderFactory.createImageLoader(mContext)
                .load(mNewsList[pos].newsThreeUrl)
                .apply(mRightImageOptions.placeholder(holder.mRightDefaultDrawable)
                        .error(holder.mRightDefaultDrawable))
                .listener(mVideoCallback)
                .transform(BitmapTransitionOptions.withCrossFade())
                .into(holder.image3)
    }

    /**
     * Bind Video News item data
     *
     * @param holder ViewHolderVideo
     * @param pos current position in list
     */
    private fun bindVideoItem(holder: ViewHolderVideo, pos: Int) {
        // Video items are registered for auto-play, given their cover and player views, and
        // labelled with play count and duration.
        val newsInfo = mNewsList[pos]
        //添加新闻对应的播放位置
        if (VideoPlayerManager.getInstance().isAutoPlay && pos < 4 && !VideoPlayerManager.getInstance().isExistVideoInfo(newsInfo.newsArticlrNo)) {
            newsInfo.videoNewsPosition = pos
            VideoPlayerManager.getInstance().addAutoVideoNewsInfo(holder.itemView, newsInfo)
        }
        holder.videoPlayerView.setVideoViews(mVideoCallback, newsInfo,
                (newsInfo.newsFirstIconUrl), newsInfo.videoId,
                newsInfo.source, newsInfo.videoDur, true, 1, "-1")
        // videoDur is multiplied by 1000 before formatting; a value of 95 is formatted as 95000.
        val videoDurationFormatted = TimeUtils
                .getDurationPattern(newsInfo.videoDur * 1000L)

        AppLog.debugLegacy(TAG, "onBindViewHolder: videoPlayedCount = ${newsInfo.videoPlayedCount}")
        val playedCount = mContext.getString(R.string.play_count,
                NewsUtils.getCommentsNum(mContext, newsInfo.videoPlayedCount))

        val videoDurationPlayedFormatted = TimeUtils
                .formatDuration(videoDurationFormatted, newsInfo.videoDur * 1000L)
        // Play count and formatted duration share one text view, separated by a single space.
        val infoText = "$playedCount $videoDurationPlayedFormatted"

        holder.newsInfoIv.text = infoText

        holder.setVideoPlayStatusMonitor(mContext, holder.newsTitle.text, playedCount,
                newsInfo.videoDur, newsInfo.videoId)
        // The play button opens the video feed through the player manager directly, so it skips
        // onClick's click filter and never sets mIsVideoFeedOpening.
        holder.startPlayBtn.setOnClickListener {
            AppLog.debugLegacy(TAG, "onClick: news vido info")
            VideoPlayerManager.getInstance().setFromPkg(mPackageName)
            VideoPlayerManager.getInstance()
                    .startPlayWhenOnClickToVideoFeedActivity(newsInfo, pos, mSourcePage,
                            mContext, 1, mNewsTitleStatus, mNewsCardStatus)
        }
    }

    private fun hideNetworkErrorLayout() {
        mErrorLayout?.hide()
    }

    /**
     * All four option sets use the same transformation, CENTER_OUTSIDE downsampling, memory
     * caching and RGB_565 decoding.
     */
    private fun initImageOptions() {
        mImageOptions = RequestOptions()
                .transform(ImageTransformation())
                .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                .skipMemoryCache(false)
                .format(DecodeFormat.PREFER_RGB_565)
        mLeftImageOptions = RequestOptions()
                .transform(ImageTransformation())
                .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                .skipMemoryCache(false)
                .format(DecodeFormat.PREFER_RGB_565)
        mRightImageOptions = RequestOptions()
                .transform(ImageTransformation())
                .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                .skipMemoryCache(false)
                .format(DecodeFormat.PREFER_RGB_565)
        mMiddleImageOptions = RequestOptions()
                .transform(ImageTransformation())
                .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                .skipMemoryCache(false)
                .format(DecodeFormat.PREFER_RGB_565)
    }

    /**
     * Stops any playing video, then replaces the feedback popup with a new one for this item,
     * wires its callback and reports the dislike click.
     */
    private fun onFeedbackBtnClicked(position: Int, newsInfo: NewsInfo, view: View) {
        if (VideoPlayerManager.getInstance().isPlaying) {
            VideoPlayerManager.getInstance().stopPlayView(newsInfo.newsArticlrNo)
        }
        // The old popup's listener is detached first, so a late click on it cannot remove an item
        // through the old callback.
        mFeedbackWindow?.setFeedbackClickListener(null)
        mFeedbackWindow = ZalvaTraReportManager.getInstance().createFeedbackPopupWindow(mContext, newsInfo, view)
        mFeedbackWindow?.setExtraParam(mPackageName, newsInfo, "flashnews_2")
        mFeedbackWindow?.setFeedbackClickListener(object : BaseFeedbackPopupWindow.FeedbackClickListener {
            override fun onClick(feedbackType: String, feedbackValue: String?, dismiss: Boolean) {
                // 动态删除item
                mHandler.post { removeInfo(position, newsInfo) }
                // The feedback value is reported only when the popup says it is not dismissing.
                if (!dismiss) {
                    ZalvaTraReportManager.getInstance().zalvaTraReport(mContext, feedbackType, feedbackValue, newsInfo, null)
                }
            }
        })
        mFeedbackWindow?.show()

        //点击不喜欢打点
        newsExposeStrategy?.reportFeedbackClick(newsInfo, mSourcePage, mPackageName)
    }

    /**
     * Records the item as read, copies live video state into it, then starts either the video feed
     * or the article detail screen.
     */
    private fun onNewsItemClicked(newsInfo: NewsInfo, position: Int) {
        AppLog.debugLegacy(TAG, "非广告item点击, position: $position")
        val appletUrlState = AppletUrlState()

        // When the player manager has info for this video, its URL, size and last position are
        // copied into the item. The position is the player's current time if the video is playing,
        // so the next screen can continue from there.
        val info = VideoPlayerManager.getInstance().getVideoInfo(newsInfo.videoId)
        if (info != null) {
            newsInfo.videoUrl = info.videoUrl
            newsInfo.lastPos = if (VideoPlayerManager.getInstance().isPlaying(newsInfo.videoId)) {
                AssistPlayer.get().currentTime.toLong()
            } else {
                info.lastPos
            }
            newsInfo.videoSize = info.videoSize
            appletUrlState.isExpanded = true
        }
        // RecyclerView自动播放场景：进入详情页前先记录当前播放状态
        if (VideoPlayerManager.getInstance().isAutoPlay) {
            val recyclerView = mRecyclerView
            if (recyclerView is MoreNewsRecyclerView) {
                recyclerView.markVideoDataDirtied()
                recyclerView.saveTempPlayingVideoId(
                        if (VideoPlayerManager.getInstance().isPlaying) {
                            VideoPlayerManager.getInstance().currentPlayingVideoId
                        } else {
                            null
                        }
                )
            }
        }

        try {
            // The "has_read" payload makes notifyItemChanged go through the partial bind, which
            // only updates the title's selected state.
            mNewsList[position].isRead = true
            notifyItemChanged(position, "has_read")
            val intent = Intent()
            intent.putExtra("single_news_info", newsInfo)
            intent.putExtra("picture_mode", 1)
            intent.putExtra("news_title_status", mNewsTitleStatus)
            intent.putExtra("news_card_status", mNewsCardStatus)
            intent.putExtra("package_name", mSourcePage)
            intent.putExtra("source_mirafen_page", mSourcePage)

            // The intent carries NEW_TASK and CLEAR_TASK before NewsDataManager adds its own
            // flags.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            NewsDataManager.getInstance().addNewsIntentFlag(mContext, intent)
            intent.putExtra("position", position)

            // newsType 2 opens the video feed and sets mIsVideoFeedOpening, which stays set until
            // resetVideoFeedOpening is called or the launch throws.
            if (mNewsList[position].newsType == 2) {
                AppLog.debugLegacy(TAG, "Click video， videoId：${newsInfo.videoId}, title: ${newsInfo.newsTitle}")
                mIsVideoFeedOpening = true
                intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.news.videofeed.VideoFeedActivity")
            } else {
                intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailInternalActivity")
            }
            DismissKeyguardManager.getInstance().startToActivity(intent, mContext, -1, "single_news")
            BaseUtils.applyOpenAnimation(mContext.findActivity())
            NewsDataManager.getInstance().clearCurrentNewsInfo()
            // 信息流新闻点击上报
            newsExposeStrategy?.reportNewsClick(newsInfo, position, mTab)
            EventBus2.getDefault().post(appletUrlState)
        } catch (e: Exception) {
            // Any exception while marking or launching clears the video-feed flag and is only
            // logged; the item may already be marked read by then.
            mIsVideoFeedOpening = false
            AppLog.errorWithThrowable(TAG, "onClick item start activity error", e)
        }
    }

    /**
     * Shows the no-network view unless the error layout is flagged as already visible.
     */
    private fun showNoNetErrorLayout() {
        if (mIsErrorLayoutVisible) {
            return
        }
        mErrorLayout?.showNoNetworkLayout()
    }

    /**
     * Picks the Lottie repeat count from the shared first-play flag: 10 the first time in the
     * process, 3 afterwards.
     */
    private fun showPreparingNewsAnm() {
        // 首次播放循环10次，其他循环3次
        if (!mIsAlreadyPlayed) {
            mLoadingView?.repeatCount = 10
            mLoadingView?.playAnimation()
            mIsAlreadyPlayed = true
        } else {
            mLoadingView?.repeatCount = 3
            mLoadingView?.playAnimation()
        }
    }

    private fun showWeakNetLayout() {
        if (mIsErrorLayoutVisible) {
            return
        }
        mErrorLayout?.showNetErrorStatusLayout()
    }

    /**
     * Measures image load times per URL and reports failed loads. onLoadingStated stores a start
     * time, onLoadingSuccess removes it and logs the elapsed time, and onLoadingFailed removes it
     * and may report the error. Each callback returns false.
     */
    private class ImageLoadListener : LoadingStartedListener {
        private val loadStartTimes: MutableMap<String, Long> = HashMap()

        override fun onLoadingFailed(s: String?, e: Exception?): Boolean {
            AppLog.debugLegacyWithThrowable(TAG, "onLoadingFailed: s = $s", e)
            if (!TextUtils.isEmpty(s) && loadStartTimes.containsKey(s)) {
                loadStartTimes.remove(s)
            }
            // Failures with no exception are only logged and the entry dropped; a report is sent
            // only when there is an exception and the network is available.
            if (e == null) return false
            if (NetworkManager.getInstance().isNetworkAvailable) {
                var failReason = "${MiraFenUtils.getStackTraceString(e.cause)}, url: $s"
                val cause = FFPMReporter.FFPMEvent(9, 3,
                        1, 1, "News：More news, failReason: $failReason")
                // The cause's message is attached as extra data only when a cause exists, so the
                // `!!` cannot fail at that point.
                if (e.cause != null) {
                    cause.setExtra(e.cause!!.message)
                    AppLog.debugLegacy(TAG, "news list load image failed,s=$s," + e.cause!!.message)
                }
                FFPMReporter.getInstance().reportEventForServerInternal(cause)
            }
            return false
        }

        /**
         * Only String sources are timed; any other model type is ignored, so it never gets an
         * elapsed-time log.
         */
        override fun onLoadingStated(s: Any?) {
            if (s != null && s is String) {
                loadStartTimes[s] = SystemClock.elapsedRealtime()
            }
        }

        override fun onLoadingSuccess(s: String, o: Any): Boolean {
            if (!TextUtils.isEmpty(s) && loadStartTimes.containsKey(s)) {
                val time = loadStartTimes.remove(s)
                AppLog.debugLegacy(TAG, s + " load image time is: " + (SystemClock.elapsedRealtime() - (time ?: 0L)))
            }
            // A decoded GIF result triggers a separate server report; the load still counts as a
            // success.
            if (o is GifDrawable) {
                FFPMReporter.getInstance().reportEventForServer(22,
                        FFPMLevel.LevelFour(),
                        1,
                        FFPMTrouble.TroubleZero(),
                        "msg = invalid url is not in domain list", null)
            }
            return false
        }
    }

    /**
     * Binds one list entry. The tag is set first so even an early return leaves the position on
     * the view. The footer's position equals the list size, so it takes the early return and is
     * never bound here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        holder.itemView.tag = pos
        if (mNewsList == null || mNewsList.size <= pos) {
            AppLog.error(TAG, "incalid posiiton, position: $pos")
            return
        }
        AppLog.debugLegacy(TAG, "onBindViewHolder:$pos, holder = ${holder.javaClass.name}, type: ${mNewsList[pos].newsType}")
        // Shared title, source, time and label binding runs before the type-specific image or
        // video binding below.
        if (holder is ViewHolderCommon) {
            bindNewsItemCommon(holder, pos)
        }

        // 设置position
        if (pos < mNewsList.size && mNewsList[pos] != null) {
            // Each bind writes the current index back into the NewsInfo, so the stored position
            // follows removals after the item is rebound.
            mNewsList[pos].position = pos
        }

        when (holder) {
            is ViewHolderSmallPic -> bindSmallPicItem(holder, pos)
            is ViewHolderBigPic -> bindBigPicItem(holder, pos)
            is ViewHolderThreePic -> bindThreePicItem(holder, pos)
            is ViewHolderVideo -> bindVideoItem(holder, pos)
            is ADViewHolderCommon -> {
                bindADsItemCommon(holder)
                holder.bindADsItemCommon(mContext, mNewsList[pos], this)
            }
        }
        // Every bind clears the manager's wlan flag.
        VideoPlayerManager.getInstance().setIsFromWlan(false)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder,
                                   pos: Int, payloads: MutableList<Any>) {
        // Only non-empty payloads take the partial path; an empty list goes to the superclass
        // implementation.
        if (payloads.isNotEmpty()) {
            // A payload bind at or past the list size, such as the footer slot, is ignored.
            if (pos >= mNewsList.size) {
                return
            }
            when (holder) {
                is ViewHolderCommon -> {
                    val info = mNewsList[pos]
                    // Only the "has_read" payload is handled, and only for ViewHolderCommon; other
                    // holders receiving payloads are left as they are.
                    for (o in payloads) {
                        if (o == "has_read") {
                            holder.newsTitle.isSelected = info.isRead
                        }
                    }
                }
            }
        } else {
            super.onBindViewHolder(holder, pos, payloads)
        }
    }

    override fun onClick(v: View) {
        AppLog.debugLegacy(TAG, "onClick: ")
        // Clicks are dropped while MiraFenUtils.isCheckedWithin(500) reports true.
        if (MiraFenUtils.isCheckedWithin(500)) return
        // Every view registered with this listener must carry an Int tag: item roots get it in
        // onBindViewHolder and the dislike button in bindNewsItemCommon.
        val position: Int = v.tag as Int
        when (v.id) {
            R.id.feed_back_view, R.id.newsslivelistbtn  -> { // 点击不喜欢和快讯的更多，统一一个快捷处理
                val newsInfo = getNewsInfo(position)
                if (newsInfo != null) {
                    onFeedbackBtnClicked(position, newsInfo, v)
                }
            }
            R.id.bottom_loading_tips -> { // 更多快讯
                // The footer tip requests another page only when no pull-more load is in progress.
                if (!isPullMoreLoading) {
                    moreNewsModel?.requestNews(6)
                }
            }
            else -> {
                // Any other id is treated as a tap on the item itself and ignored when the tagged
                // position is out of range.
                val newsInfo = getNewsInfo(position)
                if (newsInfo != null) {
                    onNewsItemClicked(newsInfo, position)
                }
            }
        }
    }

    /**
     * Maps view types to layouts and holders. Types 0, 1, 101, 3 and 2 are news items whose root
     * uses this adapter as click listener. Ad types get no listener here. Any unknown type,
     * including the 18 used for an empty list, gets the placeholder holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        AppLog.debugLegacy(TAG, "onCreate ViewHolder, viewType: $viewType")
        when (viewType) {
            5 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.bottom_tips_view, parent, false)
                setItemViewMargin(view, 0, 0)
                // Only the most recently created footer is kept, and every footer update goes to
                // that holder.
                footerHolder = ViewHolderFooter(view)
                return footerHolder as ViewHolderFooter
            }

            7 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.no_net_view, parent, false)
                setItemViewMargin(view, 0, 0)
                return ViewHolderWlanConnect(view)
            }

            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.news_item_four_pic, parent, false)
                setItemViewMargin(view, 0, 0)
                view.setOnClickListener(this)
                return ViewHolderCommon(view)
            }

            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.news_item_small_pic, parent, false)
                setItemViewMargin(view, 0, 0)
                view.setOnClickListener(this)
                return ViewHolderSmallPic(view)
            }

            101 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.news_item_big_pic, parent, false)
                setItemViewMargin(view, 0, 0)
                view.setOnClickListener(this)
                return ViewHolderBigPic(view, mSourcePage)
            }

            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.news_item_three_pic, parent, false)
                setItemViewMargin(view, 0, 0)
                view.setOnClickListener(this)
                return ViewHolderThreePic(view, mSourcePage)
            }

            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.news_item_video, parent, false)
                setItemViewMargin(view, 0, 0)
                view.setOnClickListener(this)
                return ViewHolderVideo(view)
            }

            // Both 102 and 1021 use the video ad layout and holder.
            102, 1021 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.news_item_ad_video, parent, false)
                setItemViewMargin(view, 0, 0)
                return ADViewHolderVideo(mVideoCallback, view, mSourcePage)
            }

            103 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.news_item_ad_icon_big, parent, false)
                setItemViewMargin(view, 0, 0)
                return ADViewHolderBigIcon(view, mImageOptions, mVideoCallback, mSourcePage)
            }

            104 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.news_item_ad_icon_small, parent, false)
                setItemViewMargin(view, 0, 0)
                return ADViewHolderSmallIcon(view, mImageOptions, mVideoCallback, mSourcePage)
            }

            105 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.news_item_ad_icon_group, parent, false)
                setItemViewMargin(view, 0, 0)
                return ADViewHolderGroupIcon(view, mLeftImageOptions, mMiddleImageOptions, mRightImageOptions, mVideoCallback, mSourcePage)
            }

            // 1041 uses the same small-icon holder and options as 104 but inflates its own layout.
            1041 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131493390, parent, false)
                setItemViewMargin(view, 0, 0)
                return ADViewHolderSmallIcon(view, mImageOptions, mVideoCallback, mSourcePage)
            }

            1031 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.news_item_ad_icon_big, parent, false)
                setItemViewMargin(view, 0, 0)
                return ADViewHolderBigIcon(view, mImageOptions, mVideoCallback, mSourcePage)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.news_list_nodata_view, parent, false)
                setItemViewMargin(view, 0, 0)
                return ErrorLayoutHolder(view)
            }
        }
    }

    /**
     * Releases what the binders attached: auto-play registration and video views, image loads and
     * drawables, and each ad holder's own resources.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        when (holder) {
            is ViewHolderVideo -> {
                // A failure while unregistering or releasing the video view is logged and ignored,
                // so the background image below is still cleared.
                try {
                    VideoPlayerManager.getInstance().removeAutoVideoNewsInfo(holder.itemView)
                    holder.videoPlayerView?.releaseVideoView()
                } catch (e: Exception) {
                    AppLog.debugLegacy(TAG, "onViewRecycled: e = $e")
                }
                holder.backgroundIv?.let {
                    Glide.with(mContext).clear(it)
                }
            }

            is ViewHolderThreePic -> {
                // Each image view is emptied and its Glide request cleared, so a reused view
                // cannot show an old bitmap or receive a late result.
                holder.image1?.let {
                    it.setImageDrawable(null)
                    Glide.with(mContext).clear(it)
                }
                holder.image2?.let {
                    it.setImageDrawable(null)
                    Glide.with(mContext).clear(it)
                }
                holder.image3?.let {
                    it.setImageDrawable(null)
                    Glide.with(mContext).clear(it)
                }
            }

            is ViewHolderBigPic -> {
                holder.newsImage?.let {
                    it.setImageDrawable(null)
                    Glide.with(mContext).clear(it)
                }
            }

            is ViewHolderSmallPic -> {
                holder.newsImage?.let {
                    it.setImageDrawable(null)
                    Glide.with(mContext).clear(it)
                }
            }

            is ADViewHolderCommon -> {
                holder.onViewRecycled(mContext)
            }

            is RecyclerViewHolder<*> -> {
                holder.onViewRecycled()
            }
        }
    }

    /**
     * 控制新闻刷新布局
     * @param success 是否成功
     */
    fun refreshPreparingNewsLayout(success: Boolean, showloading: Boolean) {
        AppLog.debugLegacy(TAG, "refreshPreparingNewsLayout sucess:$success, itemCount = $itemCount")
        if (mLoadingView == null || itemCount > 2) {
            return
        }
        mHandler.post {
            // On failure the loading view is hidden and stopped, and a weak-network or no-network
            // view is chosen by current connectivity.
            if (!success) {
                AppLog.debugLegacy(TAG, "try again layout visible")
                mLoadingView?.visibility = View.GONE
                mLoadingView?.cancelAnimation()
                if (NetworkManager.getInstance().isNetworkAvailable) {
                    showWeakNetLayout()
                } else {
                    showNoNetErrorLayout()
                }
            } else {
                AppLog.debugLegacy(TAG, "preparing layout visible $showloading, mIsAlreadyPlayed = $mIsAlreadyPlayed")
                // On success the animation is shown and started, or stopped and hidden, and the
                // error layout is hidden in both cases.
                if (showloading) {
                    mLoadingView?.visibility = View.VISIBLE
                    showPreparingNewsAnm()
                } else {
                    mLoadingView?.cancelAnimation()
                    mLoadingView?.visibility = View.GONE
                }
                hideNetworkErrorLayout()
            }
        }
    }

    /**
     * Deletes one item after stopping and clearing its video and destroying an ad's native
     * response. The removed object's label is then set to labelThird. For a list of 10, removing
     * position 3 leaves 9 items and rebinds positions 3 to 8 so their tags and stored positions
     * match again; removing the last item skips that rebind.
     */
    fun removeInfo(position: Int, newsInfo: NewsInfo) {
        if (mNewsList.size <= position || position < 0) {
            AppLog.debugLegacy(TAG, "IndexOutOfBounds return : $position")
            return
        }
        AppLog.debugLegacy(TAG, "removeInfo: ${newsInfo.newsTitle}")
        VideoPlayerManager.getInstance().stopPlayView(newsInfo.videoId)
        VideoPlayerManager.getInstance().clearVideoInfoById(newsInfo.videoId)
        if (newsInfo is ADInfo) {
            newsInfo.mAdNativeResponse?.destroy()
        }

        mNewsList.removeAt(position)
        notifyItemRemoved(position)
        newsInfo.newsLabel = NewsConstants.labelThird
        if (position != data.size) {
            notifyItemRangeChanged(position, data.size - position)
        }
    }

    fun setFinished(isFinished: Boolean) {
        mIsFinished = isFinished
    }

    override fun getFirstVisiblePosition(): Int {
        return mFirstVisiblePosition
    }

    override fun setFirstVisiblePosition(position: Int) {
        mFirstVisiblePosition = position
    }

    /**
     * Setting isPullMoreLoading blocks further footer-tip requests until hideFooterLoadingLayout
     * clears it.
     */
    fun showFooterLoadingLayout() {
        AppLog.debugLegacy(TAG, "showFooterLoadingLayout: $isPullMoreLoading, mHideFooter = $mHideFooter")
        footerHolder?.showFooterLoadingLayout()
        isPullMoreLoading = true
    }

    /**
     * Shows the footer's no-more text, then after 2000 ms sets mHideFooter so getItemCount stops
     * counting the footer, and clears the showing flag.
     */
    fun showFooterNoMoreView() {
        AppLog.debugLegacy(TAG, "showFooterNoMoreView: $footerHolder, mHideFooter = $mHideFooter")
        isFooterNoMoreViewShowing = footerHolder?.showFooterNoMoreView() ?: false
        mHandler.postDelayed({
            mHideFooter = true
            isFooterNoMoreViewShowing = false
            notifyItemChanged(itemCount)
        }, 2000L)
    }

    /**
     * 更新新闻数据到列表
     * @param infoLists ArrayList<NewsInfo>
     */
    fun updateData(infoLists: ArrayList<NewsInfo>) {
        AppLog.debugLegacy(TAG, "update data, exist size：${mNewsList.size}update size: ${infoLists.size}")
        mFeedbackWindow?.dismiss()
        val tempIndex = mNewsList.size
        mNewsList.addAll(infoLists)
        notifyItemRangeInserted(tempIndex, infoLists.size)

    }

    /**
     * 获取新闻数据
     * @return ArrayList<NewsInfo>
     */
    override fun getData(): ArrayList<NewsInfo> {
        return ArrayList(mNewsList)
    }

    fun isVideoFeedOpening() = mIsVideoFeedOpening

    fun resetVideoFeedOpening() {
        mIsVideoFeedOpening = false
    }

    override fun getRecyclerView(): RecyclerView {
        return mRecyclerView
    }

    /**
     * Ignored for a null view or an adapter with no items; any scroll in progress is stopped
     * before the smooth scroll starts.
     */
    fun scrollToPosition(recyclerView: RecyclerView?, position: Int) {
        if (null != recyclerView && itemCount > 0) {
            recyclerView.stopScroll()
            recyclerView.smoothScrollToItem(position)
        }
    }

    /**
     * Returns true when any item's videoId equals the argument; a null argument matches items
     * whose videoId is null.
     */
    fun containsVideoId(videoId: String?): Boolean {
        return mNewsList.firstOrNull { it.videoId == videoId } != null
    }

    /**
     * Replaces the whole list and rebinds everything; the feedback popup is dismissed because its
     * captured position may no longer match.
     */
    fun initData(infoLists: ArrayList<NewsInfo>) {
        AppLog.debugLegacy(TAG, "init data,mListSize==${infoLists.size}")
        mFeedbackWindow?.dismiss()
        mNewsList.clear()
        mNewsList.addAll(infoLists)
        notifyDataSetChanged()

    }

    override fun notifyRecyclerItemChange(position: Int) {
        // The notification is posted through the RecyclerView, so it runs later from the view's
        // message queue rather than inside the caller's current call.
        mRecyclerView.post { notifyItemChanged(position) }
    }

    fun setTab(tab: Int) {
        this.mTab = tab
        this.mSourcePage = if (tab == 1)
            "flashnews_1"
        else
            "flashnews_2"
    }

    fun setMoreNewsModel(moreNewsModel: MoreNewsModel?) {
        this.moreNewsModel = moreNewsModel
    }

    fun setNewsExposeStrategy(newsExposeStrategy: MoreNewsReporter?) {
        this.newsExposeStrategy = newsExposeStrategy
    }

    /**
     * Drops every pending post on the shared handler: feedback removals, layout switches, footer
     * timeouts and callers' delayed callbacks.
     */
    fun handlerRelease() {
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Runs the caller's callback on the main looper after delayTime milliseconds unless
     * handlerRelease runs first.
     */
    fun postDelayedCallback(block: Callback2<Unit>, delayTime: Long) {
        mHandler.postDelayed({
            block.invoke()
        }, delayTime)
    }

    /**
     * 底部继续加载更多提示View
     * @param errCode 错误类型
     */
    fun hideFooterLoadingLayout(errCode: Int) {
        // After 300 ms the loading flag is cleared, and only a footer still loading is switched to
        // the message for errCode in the current night-mode style.
        AppLog.debugLegacy(TAG, "hideFooterLoadingLayout: ${footerHolder?.isFooterLoading}")
        mHandler.postDelayed({
            isPullMoreLoading = false
            if (footerHolder?.isFooterLoading == true) {
                footerHolder?.hideFooterLoading()
                footerHolder?.updateBottomLoadText(errCode, NightModeManager.getInstance().isNightMode, this)
            }
        }, 300L)
    }

    /**
     * getNewsInfo
     * @param position Int
     * @return NewsInfo?
     */
    override fun getNewsInfo(position: Int): NewsInfo? {
        // Returns null for any index outside 0 until the list size, including the footer's
        // position.
        return if (position < mNewsList.size && position >= 0) {
            mNewsList[position]
        } else {
            null
        }
    }

    /** Whether the list still holds the video with this id. */
    fun hasVideoInfo(videoId: String?): Boolean = mNewsList.any { TextUtils.equals(it.videoId, videoId) }

    /**
     * Linear search by article number that returns the first match, or null when none matches.
     */
    fun getNewsInfoById(newsId: String?): NewsInfo? {
        mNewsList?.forEach {
            if (TextUtils.equals(it.newsArticlrNo, newsId)) {
                return it
            }
        }
        return null
    }

    override fun getItemViewType(position: Int): Int {
        // 如果当前新闻数据为空，返回错误布局
        if (mNewsList == null || mNewsList.size == 0) {
            // An empty list reports type 18 for every position; onCreateViewHolder has no case for
            // it, so it gets the placeholder holder.
            return 18
        }
        // The slot right after the last item is the footer. With 3 items, positions 0 to 2 use
        // their newsType and position 3 reports 5.
        if (position == mNewsList.size) {
            return 5
        }
        return mNewsList[position].newsType
    }

    override fun getItemCount(): Int {
        // The footer takes one extra slot until showFooterNoMoreView hides it, so an empty list
        // still has one item, which shows the placeholder.
        if (!mHideFooter) {
            return mNewsList.size + 1
        }
        return mNewsList.size
    }

    /**
     * Creating this holder stores its loading and error views in the adapter and wires the retry
     * listener. Each new placeholder replaces the previous references.
     */
    private inner class ErrorLayoutHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            mLoadingView = itemView.findViewById(R.id.loading_view)
            itemView.findViewById<View>(R.id.newssvlivebtn).visibility = View.GONE
            mErrorLayout = itemView.findViewById(R.id.errorlayout)
            mErrorLayout?.setShowPlace(NetWorkErrorLayout.SHOW_PLACE_NEWS)
            mErrorLayout?.setRefreshListener(mRefreshListener)
        }
    }
}
