/*
 * Shows a titled card holding a horizontal list of small-video items and reports which items the
 * user sees, scrolls past or jumps from. The init block wires an adapter, a horizontal list, a
 * pull-past-end layout, an event-bus subscriber and accessibility hooks. bindData stores the
 * current group info, sizes the cards and hands the items to the adapter. Exposure reporting
 * compares the visible range against mLastExposedNewsIdSet. Scroll idle, adapter inserts, removals
 * and moves all trigger it, and each report then resets the set to what is visible. Click state
 * recorded by the adapter callback or an ad-click event is read later by autoSlideToNext to scroll
 * the next item into view.
 */
package com.vivo.mirafen.news.viewholder.smallvideo

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.view.animation.PathInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.display3.dimenToPixelSize
import app.event.AppletSelectState
import app.event.AppletValueState
import app.log.AppLog
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.advertisement.preload.AdClickMessage
import com.vivo.mirafen.news.advertisement.preload.AdSmallVideoResponsePreloader
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.info.SmallVideoListInfo
import com.vivo.mirafen.news.info.SmallVideoSingleInfo
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.news.mainviewnews.NewsAdapter
import com.vivo.mirafen.news.mainviewnews.SmallVideoItemRecycledViewPool
import com.vivo.mirafen.news.message.NewsProcessBackGroundEvent
import com.vivo.hiboard.news.utils.ViewNightChangeHelp
import com.vivo.mirafen.news.video.play.VideoPlayerManager
import com.vivo.mirafen.news.viewholder.BaseViewHolder
import com.vivo.mirafen.ui.expandTouchArea
import com.vivo.mirafen.util.FontSizeUtils
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.sybenix.nestedScroll.NestedScrollListener
import eventbus.EventBus2
import image.loader2.LoadResultListener
import kotlin.math.floor
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.vivo.hiboard.news.viewholder.smallvideo.SpaceItemDecoration
import com.vivo.hiboard.news.viewholder.smallvideo.SmallVideoItemAdapter
import com.vivo.hiboard.news.viewholder.smallvideo.MainNewsSmallVideoGroupExposureMessage
import com.vivo.hiboard.news.viewholder.smallvideo.HorizontalNestScrollLayout

/**
 * Holds its list state across rebinds: the adapter, layout manager and listeners are built once in
 * init, and only mPosition and mSmallVideoListInfo change in bindData.
 */
class SmallVideoGroupHolder(val mContext: Context, itemView: View, val imageOptions: RequestOptions, val imageLoadListener: LoadResultListener) : BaseViewHolder(itemView) {
    private var recyclerView: RecyclerView
    /**
     * Computed in calculateSingleCardSize from parentWidth and the group's width ratio, then
     * passed to the adapter before each setData.
     */
    private var singleCardWidth = 0
    private var parentWidth = 0

    private var newsLabel: TextView
    private var mLlVideoLabel: ViewGroup? = null
    var feedBackView: ImageView
    /**
     * Set only by bindData. The exposure and ad-click code reads it, so those paths depend on at
     * least one successful bind of a SmallVideoListInfo.
     */
    private lateinit var mSmallVideoListInfo: SmallVideoListInfo
    private var mItemClickCallback: ItemClickCallback? = null
    private var mMainNesCallback: NewsAdapter.MainNewsCallBack? = null
    private var mPosition = 0
    /**
     * -1 means no pending click. autoSlideToNext scrolls only when this is a real index, and it
     * resets the value to -1 after acting.
     */
    private var mClickPosition = -1//记录点击位置
    /**
     * True after a news item click from the adapter, false after an ad click. autoSlideToNext uses
     * it to choose which event may trigger the slide.
     */
    private var mClickNews = false
    /**
     * Set when a pull-past-end jump is reported, so the next SCROLL_STATE_IDLE skips its own
     * scroll-end report once.
     */
    private var isReportSlideMore = false
    private var nestScroll: HorizontalNestScrollLayout
    private var layoutManager: LinearLayoutManager
    private var mPool: RecyclerView.RecycledViewPool? = null
    private var adapter: SmallVideoItemAdapter
    // 记录已曝光过的稿件id，防止重复上报曝光
    private val mLastExposedNewsIdSet = HashSet<String>()
    /**
     * Starts true, because the holder is created for a view about to be attached. It only gates
     * exposure reports caused by adapter inserts.
     */
    private var isViewAttached = true
    private var mAccessibilityStateChangeListener: AccessibilityManager.AccessibilityStateChangeListener? = null

    init {
        feedBackView = itemView.findViewById(R.id.news_feedback)
        // The enlarged touch area depends on the button's current bounds, so it is recomputed only
        // when a layout pass actually moves or resizes the button.
        feedBackView.addOnLayoutChangeListener { _: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                expandTouchArea(itemView, feedBackView, 24f)
            }
        }
        ReflectUtils2.setNightMode(feedBackView, 0)
        // The view list and drawable list are built in matching order for the night-mode helper:
        // the feedback button pairs with news_feedback_btn.
        val iviews: MutableList<View> = ArrayList()
        iviews.add(feedBackView)
        val resIds: MutableList<Int> = ArrayList()
        resIds.add(R.drawable.news_feedback_btn)
        ViewNightChangeHelp(itemView, iviews, resIds)
        mLlVideoLabel = itemView.findViewById(R.id.ll_video_label)
        AccessibilityUtils.setAccessibilityClassName(mLlVideoLabel, Button::class.java.name, null)
        newsLabel = itemView.findViewById(R.id.news_label)
        nestScroll = itemView.findViewById(R.id.nestScroll)
        FontSizeUtils.limitFontSize(mContext, newsLabel, 5)
        nestScroll.setTranslateRightXEnable(false)
        recyclerView = itemView.findViewById(R.id.recycler_view)
        layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        val itemDecoration = SpaceItemDecoration(dimenToPixelSize(mContext, R.dimen.dp_8))
        // The guard keeps a second decoration from being added if this RecyclerView already has
        // one, which would double the gap between cards.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(itemDecoration)
        }
        adapter = SmallVideoItemAdapter(mContext)
        adapter.setRequestOptions(imageOptions)
        // The adapter reports clicks by index inside this row. The holder adds its own row
        // position mPosition before forwarding to mItemClickCallback.
        adapter.setCallBack(object : SmallVideoItemAdapter.CallBack {
            override fun onItemClick(nestPosition: Int) {
                // Recorded before forwarding, so a later AppletSelectState or
                // NewsProcessBackGroundEvent can scroll to the item after this one.
                mClickPosition = nestPosition
                mClickNews = true
                if (null != mItemClickCallback) {
                    mItemClickCallback!!.onItemClick(mPosition, nestPosition)
                }
            }

            override fun onFeedBackClick(nestPosition: Int, view: View) {
                // The data manager is told about the dislike first, then the outer callback gets
                // the row position, item index and anchor view.
                SmallVideoGroupDataManager.supplyDataAfterListDislike()
                if (null != mItemClickCallback) {
                    mItemClickCallback!!.onFeedBackClick(mPosition, nestPosition, view)
                }
            }
        })
        adapter.setImageLoadListener(imageLoadListener)
        // Structural changes re-run exposure reporting so newly shown items are reported. Plain
        // change notifications only log.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                AppLog.debugLegacy(TAG, "onChanged")
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                AppLog.debugLegacy(TAG, "onItemRangeChanged 11")
            }

            // Inserts pass true, so reportHorizontalScrollIdleItemExpose skips reporting while the
            // card is detached. Removals and moves below report even when detached.
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                AppLog.debugLegacy(TAG, "onItemRangeInserted")
                reportHorizontalScrollIdleItemExpose(true)
            }

            // After a removal, items slide into view without any scroll. Reporting here covers
            // them.
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                AppLog.debugLegacy(TAG, "onItemRangeRemoved 11")
                reportHorizontalScrollIdleItemExpose()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                AppLog.debugLegacy(TAG, "onItemRangeChanged 22")
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                AppLog.debugLegacy(TAG, "onItemRangeRemoved 22")
                reportHorizontalScrollIdleItemExpose()
            }
        })
        recyclerView.adapter = adapter
        // Fires when the user drags past the list end. Nothing happens unless the adapter reports
        // that the release may jump.
        nestScroll.setOnLoadMoreListener({
            if (adapter.canReleaseJump()) {
                AppLog.debugLegacy(TAG, "slideMoreToUgc ")
                adapter.removeRequestFocus()
                // The jump also produces a SCROLL_STATE_IDLE. This flag makes the scroll listener
                // report exposure but skip a second scroll-end event with is_jump 0.
                isReportSlideMore = true
                //上报滑动卡片停止
                reportScrollIdleDelayEvent(true)
                if (null != mItemClickCallback) {
                    mItemClickCallback!!.slideMoreToUgc()
                }
            }
        })
        // On every settle, exposure is reported first. Then exactly one scroll-end event is sent,
        // with is_jump 0, unless the settle came from a jump that was already reported.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AppLog.debugLegacy(TAG, "SCROLL_STATE_IDLE ")
                    try {
                        reportHorizontalScrollIdleItemExpose()
                        // The flag is cleared here, so only the first idle after a jump is
                        // filtered.
                        if (isReportSlideMore) {
                            //滑动过程中用户滑动了领取更多按钮，此动作会触发IDLE，我们在这里过滤IDLE事件上报
                            isReportSlideMore = false
                            return
                        }
                        //用户主动滑了开，此动作会触发IDLE，我们在这里上报IDLE事件
                        reportScrollIdleDelayEvent(false)
                    } catch (e: Exception) {
                        AppLog.error(TAG, "SCROLL_STATE_IDLE ex")
                        e.printStackTrace()
                    }
                }
            }
        })
        // Only content translation is handled. The fling and scroll callbacks just log or do
        // nothing.
        nestScroll.setNestedListener(object : NestedScrollListener {
            override fun OnTransContent(offset: Float) {
                // A pull past the end gives a negative offset. It is negated into a positive
                // distance for the adapter's load-more animation, so an offset of -30 becomes 30.
                // Positive offsets are ignored.
                if (offset <= 0) {
                    adapter.loadMoreAnim(-offset)
                }
            }

            override fun OnFlingOverScrollStart() {
                AppLog.debugLegacy(TAG, "OnFlingOverScrollStart")
            }

            override fun OnFlingOverScrollEnd() {
                AppLog.debugLegacy(TAG, "OnFlingOverScrollEnd")
            }

            override fun OnScrollChange(view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {

            }

            override fun OnUserInterruptScroll() {

            }

        })
        // This listener object is also the event-bus subscriber. It is registered on attach and
        // unregistered on detach, so its @Subscribe methods run only while the card is on screen.
        val itemViewState: View.OnAttachStateChangeListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                AppLog.debugLegacy(TAG, "onViewAttachedToWindow " + this@SmallVideoGroupHolder)
                // Inside this object, this is the listener, not the holder, so the subscriber
                // methods below are the ones declared on this object.
                EventBus2.getDefault().register(this)
                // Posted so the check runs after the current frame. The group is marked exposed
                // only if the item still has a parent and a list info has been bound.
                itemView.post {
                    AppLog.debugLegacy(TAG, "onViewAttachedToWindow " + this + " itemView.post parent:" + itemView.parent)
                    if (itemView.parent != null && this@SmallVideoGroupHolder::mSmallVideoListInfo.isInitialized) {
                        mSmallVideoListInfo.setSmallVideoGroupExposure(true)
                    }
                }
                // Re-added on every attach and removed on detach. The lazily created listener
                // instance is reused, so the same object is removed each time.
                registerOutAccessibilityStateChangeListener()
                isViewAttached = true
            }

            override fun onViewDetachedFromWindow(v: View) {
                AppLog.debugLegacy(TAG, "onViewDetachedFromWindow " + this@SmallVideoGroupHolder)
                EventBus2.getDefault().unregister(this)
                // Removes the same instance that registerOutAccessibilityStateChangeListener
                // added. Without this, the accessibility service would keep a reference to this
                // holder after detach.
                AccessibilityUtils.removeAccessibilityStateChangeListener(mAccessibilityStateChangeListener)
                isViewAttached = false
            }
            // false marks this as the non-news scene. autoSlideToNext then proceeds only when the
            // last recorded click was an ad, meaning mClickNews is false.
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMovingInMiraFen(message: AppletSelectState?) {
                AppLog.debugLegacy(TAG, "OnMovingInMiraFenMessage")
                autoSlideToNext(false)
            }

            // Clears the pool this holder was given through one of the pool setters, dropping its
            // cached item views. If no pool was set, only item focus is removed.
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMovingOutMiraFen(message: AppletValueState?) {
                AppLog.debugLegacy(TAG, "onMovingOutMiraFen")
                // A pool given to either setter may also serve other lists, so clearing it affects
                // them too.
                if (mPool != null) {
                    mPool!!.clear()
                }
                adapter.removeRequestFocus()
            }

            // true marks this as the news scene. autoSlideToNext then proceeds only after a news
            // item click.
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onNewsProcessBackGroundEvent(newsProcessBackGroundEvent: NewsProcessBackGroundEvent?) {
                AppLog.debugLegacy(TAG, "onNewsProcessBackGroundEvent")
                autoSlideToNext(true)
            }

            // Replaces the dedup set with the item IDs another reporter has already sent for this
            // group. Later reports then skip them. Messages for other groups and empty IDs are
            // ignored.
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMainNewsExposure(message: MainNewsSmallVideoGroupExposureMessage) {
                val parentNewsId = message.parentNewsId
                // Reads mSmallVideoListInfo without an initialization check, so this relies on a
                // bind having happened before the message arrives.
                if (TextUtils.equals(parentNewsId, mSmallVideoListInfo.getNewsArticlrNo())) {
                    mLastExposedNewsIdSet.clear()
                    val itemNewsIdList = message.itemNewsIdList
                    for (itemId in itemNewsIdList) {
                        if (!TextUtils.isEmpty(itemId)) {
                            mLastExposedNewsIdSet.add(itemId!!)
                        }
                    }
                }
            }

            // Finds the index of the ad whose advert JSON string equals the clicked one. If
            // several match, the last wins. If none match, mClickPosition keeps its previous
            // value.
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onAdClick(message: AdClickMessage?) {
                AppLog.debugLegacy(TAG, "AdClickMessage")
                if (message != null) {
                    // position counts every entry in dataList, ads and non-ads alike, so it
                    // matches the adapter index only if the adapter shows dataList in the same
                    // order.
                    var position = 0
                    for (newsInfo in mSmallVideoListInfo.dataList) {
                        if (newsInfo is ADInfo && TextUtils.equals(newsInfo.getAdvertJsonStr(), message.advertStr)) {
                            mClickPosition = position
                        }
                        position++
                    }
                    // Marks the click as an ad click. Only the AppletSelectState path will then
                    // slide, and a NewsProcessBackGroundEvent will not.
                    mClickNews = false
                }
            }
        }

        itemView.addOnAttachStateChangeListener(itemViewState)
    }

    /**
     * Runs on every bind with data. Both preload calls share one try block, so a failure in the
     * first skips the second and is only logged.
     */
    private fun preloadAdWhenExposureTruly(tinyVideoListInfo: SmallVideoListInfo) {
        try {
            AppLog.debugLegacy(TAG, "preloadAdWhenExposureTruly " + this)
            AdSmallVideoManager.preloadAdCache(mContext)
            AdSmallVideoResponsePreloader.preLoadAd(mContext, tinyVideoListInfo)
        } catch (ex: Exception) {
            AppLog.errorWithThrowable(TAG, "preloadAd", ex)
        }
    }

    /**
     * The listener is created once and reused. Each accessibility state change rewires the label's
     * click handler through setVideoLabelTalkbackClick.
     */
    private fun registerOutAccessibilityStateChangeListener() {
        if (mAccessibilityStateChangeListener == null){
            mAccessibilityStateChangeListener = AccessibilityManager.AccessibilityStateChangeListener{
                setVideoLabelTalkbackClick()
            }
        }
        AccessibilityUtils.addAccessibilityStateChangeListener(mAccessibilityStateChangeListener)
    }

    /**
     * 上报悬浮态下小视频的曝光
     */
    private fun reportFloatedNewsExposure() {
        // Floating-state variant. Unlike the classic path, all fields of the single batched report
        // come from SmallVideoListInfo helpers, which receive the set of IDs already exposed.
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first >= 0 && last >= 0) {
            val toReportIdList: MutableList<NewsInfo> = ArrayList()
            for (i in first..last) {
                val newsInfo = adapter.getSmallVideoSingleItem(i)
                // The candidates are only used to decide whether anything is new. If every visible
                // item is already in the set, no report is sent.
                if (newsInfo != null && !mLastExposedNewsIdSet.contains(newsInfo.getNewsArticlrNo())) {
                    toReportIdList.add(newsInfo)
                }
            }
            if (toReportIdList.size == 0) {
                return
            }
            // The helpers get the previous exposed set, so the batch fields are computed against
            // what was already reported, before the set is reset below.
            val map: HashMap<String, String> = HashMap()
            map["news_id"] = mSmallVideoListInfo.getArticleNosForExposeFloatReportOfH(mLastExposedNewsIdSet)
            map["token"] = mSmallVideoListInfo.getTokenForFloatReportOfH(mLastExposedNewsIdSet)
            map["news_display_label"] = mSmallVideoListInfo.getDisplayLabelForFloatReportOfH(mLastExposedNewsIdSet)
            map["page_tab"] = "1"
            map["is_video"] = mSmallVideoListInfo.getVideoForFloatReportOfH(mLastExposedNewsIdSet)
            map["news_type"] = mSmallVideoListInfo.getNewsTypesForFloatReportOfH(mLastExposedNewsIdSet)
            map["recommend_style"] = mSmallVideoListInfo.getRecommendStyleForReportOfH(mLastExposedNewsIdSet)
            map["algorithm_src"] = mSmallVideoListInfo.getRecSource().toString()
            map["category"] = mSmallVideoListInfo.getCategoryForFloatReportOfH(mLastExposedNewsIdSet)
            map["req_id"] = mSmallVideoListInfo.getReqIdForFloatReportOfH(mLastExposedNewsIdSet)
            map["play_model"] = mSmallVideoListInfo.getPlayMode()
            map["ext"] = mSmallVideoListInfo.getExt()
            map["news_content_type"] = mSmallVideoListInfo.getContentTypeForFloatReportOfH(mLastExposedNewsIdSet)
            VivoDataReporter.getInstance().reportEntrance(1, 0, "35|9|15|7", map)
            // The set now becomes exactly the visible range. An item that scrolls out and back in
            // is not in the set and is reported again. For example, visible 0..2 gives {a,b,c};
            // after scrolling to 2..4, d and e are new, and the set becomes {c,d,e}.
            mLastExposedNewsIdSet.clear()
            for (i in first..last) {
                val newsInfo = adapter.getSmallVideoSingleItem(i)
                if (newsInfo != null && !TextUtils.isEmpty(newsInfo.getNewsArticlrNo())) {
                    mLastExposedNewsIdSet.add(newsInfo.getNewsArticlrNo())
                }
            }
        }
    }



    /**
     * 全屏态下上报可见小视频的曝光
     */
    private fun reportFullScreenNewsExpose() {
        // Full-screen variant. It has the same dedup and reset steps as the floated path, but a
        // different event and field set, including list position, session, module state and
        // is_float 0.
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first >= 0 && last >= 0) {
            val toReportIdList: MutableList<NewsInfo> = ArrayList()
            for (i in first..last) {
                val newsInfo = adapter.getSmallVideoSingleItem(i)
                if (newsInfo != null && !mLastExposedNewsIdSet.contains(newsInfo.getNewsArticlrNo())) {
                    toReportIdList.add(newsInfo)
                }
            }
            // Returns before building the map when nothing visible is new, so repeated idles over
            // the same range send nothing.
            if (toReportIdList.size == 0) {
                return
            }
            val map: HashMap<String, String> = HashMap()
            map["news_id"] = mSmallVideoListInfo.getArticleNosForExposeItemReportOfH(mLastExposedNewsIdSet)
            map["edgerec_id"] = mSmallVideoListInfo.getEdgeRec()
            map["listpos"] = mSmallVideoListInfo.getListPositionForReportOfH(mPosition, mLastExposedNewsIdSet)
            map["is_video"] = mSmallVideoListInfo.getVideoForItemReportOfH(mLastExposedNewsIdSet)
            map["news_content_type"] = mSmallVideoListInfo.getContentTypeForItemReportOfH(mLastExposedNewsIdSet)
            map["news_display_label"] = mSmallVideoListInfo.getDisplayLabelForItemReportOfH(mLastExposedNewsIdSet)
            map["autoplay"] = (if (VideoPlayerManager.getInstance().getIsAutoPlay()) 1 else 0).toString()
            map["token"] = mSmallVideoListInfo.getTokenForItemReportOfH(mLastExposedNewsIdSet)
            map["source_id"] = mSmallVideoListInfo.getSourceIdsForReportOfH(mLastExposedNewsIdSet)
            map["session_id"] = VivoDataReporter.singleMirafenId
            map["ext"] = mSmallVideoListInfo.getExt()
            map["module_status"] = NewsStateType.getNewsStateType().toString()

            // page_origin is added only when the app version is known. Otherwise the key is left
            // out of the map.
            val appVersion = MiraFenStatusManager.appVersion
            if (appVersion != null) {
                map["page_origin"] = appVersion
            }
            map["is_float"] = "0"
            map["news_type"] = mSmallVideoListInfo.getNewsTypesForItemReportOfH(mLastExposedNewsIdSet)
            map["algorithm_src"] = mSmallVideoListInfo.getRecSource().toString()
            map["category"] = mSmallVideoListInfo.getCategoryForItemReportOfH(mLastExposedNewsIdSet)
            map["req_id"] = mSmallVideoListInfo.getReqIdForItemReportOfH(mLastExposedNewsIdSet)
            map["play_model"] = mSmallVideoListInfo.getPlayMode()
            VivoDataReporter.getInstance().reportChecked(0, 0, "010|002|02|035", map)
            // The reset happens after reporting, for the same reason as in the floated path: the
            // helpers above still need the old set.
            mLastExposedNewsIdSet.clear()
            for (i in first..last) {
                val newsInfo = adapter.getSmallVideoSingleItem(i)
                if (newsInfo != null && !TextUtils.isEmpty(newsInfo.getNewsArticlrNo())) {
                    mLastExposedNewsIdSet.add(newsInfo.getNewsArticlrNo())
                }
            }
        }
    }

    /**
     * Classic-state variant. It sends one event per newly visible item instead of one batch, then
     * resets the dedup set to the visible range.
     */
    private fun reportHalfNewsItemExpose() {
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first >= 0 && last >= 0) {
            val toReportIdList: MutableList<NewsInfo> = ArrayList()
            for (i in first..last) {
                val newsInfo = adapter.getSmallVideoSingleItem(i)
                if (newsInfo != null && !mLastExposedNewsIdSet.contains(newsInfo.getNewsArticlrNo())) {
                    toReportIdList.add(newsInfo)
                }
            }
            if (toReportIdList.size == 0) {
                return
            }
            // The cast means every new visible item must be a SmallVideoSingleInfo. Any other
            // NewsInfo type would throw here.
            for (newsInfo in toReportIdList) {
                newsInfo as SmallVideoSingleInfo
                val map = HashMap<String, String>()
                map["news_id"] = newsInfo.getNewsArticlrNo()
                if (!TextUtils.isEmpty(newsInfo.getOperationId())) {
                    map["operation_id"] = newsInfo.getOperationId()
                }
                map["autoplay"] = (if (VideoPlayerManager.getInstance().getIsAutoPlay()) 1 else 0).toString()
                // Both parts are 1-based. A group bound at row 3 whose item sits at adapter index
                // 0 gives "4_1".
                map["listpos"] = (mPosition + 1).toString() + "_" + (adapter.getItemIndex(newsInfo) + 1)
                map["token"] = newsInfo.getToken()
                map["news_display_label"] = "0"
                map["source_id"] = newsInfo.getSource()
                map["is_video"] = if (newsInfo.isVideo()) "1" else "0"
                map["news_content_type"] = newsInfo.getReportContentType()
                map["news_type"] = "14"
                map["algorithm_src"] = newsInfo.getRecSource().toString()
                map["category"] = newsInfo.getCategory().toString()
                map["req_id"] = newsInfo.getTouTiaoReqIdForReport()
                map["play_model"] = newsInfo.getPlayMode()
                map["ext"] = newsInfo.getExt()
                VivoDataReporter.getInstance()
                        .reportChecked(0, 0, "35|28|1|7", map)
            }
            mLastExposedNewsIdSet.clear()
            for (i in first..last) {
                val newsInfo = adapter.getSmallVideoSingleItem(i)
                if (newsInfo != null && !TextUtils.isEmpty(newsInfo.getNewsArticlrNo())) {
                    mLastExposedNewsIdSet.add(newsInfo.getNewsArticlrNo())
                }
            }
        }
    }


    /**
     * Saves the visible range on the group info, then picks a report by state: full screen first,
     * then classic, then floated. In any other state, only the range is saved. Because it uses
     * mSmallVideoListInfo, it must run after bindData.
     */
    private fun reportHorizontalScrollIdleItemExpose(isInsertScene: Boolean = false) {
        // Only insert-triggered calls are dropped while detached. Idle, removal and move calls
        // still report.
        if (!isViewAttached && isInsertScene) {
            AppLog.error(TAG, "reportHorizontalScrollIdleItemExpose group is detached, return}")
            return
        }
        // The range is stored on the shared info before dispatch, so it is saved even when no
        // report follows.
        mSmallVideoListInfo.setFirstVisiblePosition(layoutManager.findFirstVisibleItemPosition())
        mSmallVideoListInfo.setLastVisiblePosition(layoutManager.findLastVisibleItemPosition())
        AppLog.debugLegacy(TAG, "reportHorizontalScrollIdleItemExpose firstVisiblePosition:" + mSmallVideoListInfo.getFirstVisiblePosition()
                + " lastVisiblePosition:" + mSmallVideoListInfo.getLastVisiblePosition())
        if (MainViewNewsManager.getInstance().isFullScreenState) {
            reportFullScreenNewsExpose()
        } else if (NewsStateType.isClassic()) {
            reportHalfNewsItemExpose()
        } else if (NewsStateType.isFloated()) {
            reportFloatedNewsExposure()
        } else {
            NewsStateType.isCarded()
        }
    }

    /**
     * 视频列表左右滑动结束的上报
     * @param isGoToUgcMoreActivity 是否滑到满为止了
     */
    private fun reportScrollIdleDelayEvent(isGoToUgcMoreActivity: Boolean) {
        // is_jump is "1" when the drag ended in a jump through the load-more listener, and "0" for
        // an ordinary scroll that settled.
        val map = HashMap<String, String>()
        if (isGoToUgcMoreActivity) {
            map["is_jump"] = "1"
        } else {
            map["is_jump"] = "0"
        }
        VivoDataReporter.getInstance().reportChecked(1,
                0,
                "35|143|2|91",
                map)
    }

    //自动显示下一个视频
    fun autoSlideToNext(isNewsScene: Boolean) {
        // Works on a local copy of mClickNews. In the news scene it requires a prior news click.
        // In the other scene it inverts the flag, so it requires that the last click was not a
        // news click.
        var clickNews = mClickNews
        if (isNewsScene) {
            if (!clickNews){
                return
            }
        } else {
            // After this inversion, clickNews is true only when mClickNews was false, for example
            // after onAdClick.
            clickNews = !clickNews
        }
        // The reset at the end runs only when this branch is taken. A call that returns early or
        // skips the branch leaves the pending click for a later event.
        if (mClickPosition != -1 && clickNews) {
            if (mClickPosition != adapter.itemCount - 1) {
                if (recyclerView.canScrollHorizontally(1)) {
                    // Returns null when the clicked item is not laid out. In that case nothing
                    // scrolls, but the click state below is still cleared.
                    val positionViewHolder = recyclerView.findViewHolderForAdapterPosition(mClickPosition)

                    //完全可见item范围
                    val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    if (null != positionViewHolder) {
                        val itemView = positionViewHolder.itemView
                        if (itemView != null) {
                            var nextPosition = 0
                            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                            // Three cases. If the clicked item is the first visible one, show the
                            // next. If it is fully visible, show the next. If it is only partly
                            // visible, bring the clicked item itself to the start. For example,
                            // with a click at 2 and first visible 2, the target is 3.
                            if (firstVisiblePosition == mClickPosition) {
                                //如果是第一个位置，把下一个显示出来
                                nextPosition = firstVisiblePosition + 1
                            } else if (firstVisibleItemPosition <= mClickPosition && mClickPosition <= lastVisibleItemPosition) {
                                //在可见范围内，显示下一个
                                nextPosition = mClickPosition + 1
                            } else {
                                //不在完全可见范围内，滚动到点击的位置
                                nextPosition = mClickPosition
                            }
                            // Keeps the target in range, because nextPosition can be one past the
                            // clicked item.
                            if (nextPosition <= adapter.itemCount - 1) {
                                mSmoothScroller.targetPosition = nextPosition
                                layoutManager.startSmoothScroll(mSmoothScroller)
                            }
                        }
                    }
                }
            }
            // Clears the pending click, so one click produces at most one automatic slide.
            mClickPosition = -1
            mClickNews = false
        }
    }

    /**
     * The callback receives the row position plus item index for clicks, and is called with no
     * arguments for a load-more jump. It may stay null, and every call site checks for that.
     */
    fun setItemClickCallback(mItemClickCallback: ItemClickCallback?) {
        this.mItemClickCallback = mItemClickCallback
    }

    /**
     * Created with the holder and reused for each automatic slide. The target is set just before
     * each startSmoothScroll.
     */
    private val mSmoothScroller = object : LinearSmoothScroller(mContext) {
        override fun getHorizontalSnapPreference(): Int {
            return LinearSmoothScroller.SNAP_TO_START
        }

        // SNAP_TO_START aligns the target with the list start. When an actual move is needed, the
        // default duration is replaced with 500 ms on the shared easing curve.
        override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
            super.onTargetFound(targetView, state, action)
            if (action.duration > 0) {
                action.duration = 500
                action.setInterpolator(pathInterpolator)
            }
        }
    }

    /**
     * Implemented by the owner of this holder. The first two methods get the row position and the
     * index inside the row. slideMoreToUgc is called only after a load-more release the adapter
     * allows.
     */
    interface ItemClickCallback {
        fun onItemClick(position: Int, nestPosition: Int)
        fun onFeedBackClick(position: Int, nestPosition: Int, view: View)
        fun slideMoreToUgc()
    }

    fun setMainNewsCallback(mMainNesCallback: NewsAdapter.MainNewsCallBack?) {
        this.mMainNesCallback = mMainNesCallback
    }

    /**
     * The prefetch pool binds itself to this list and adapter. It is also stored so
     * onMovingOutMiraFen can clear it.
     */
    fun setPrefetchRecyclerViewPool(pool: SmallVideoItemRecycledViewPool) {
        mPool = pool
        pool.setRecyclerView(recyclerView, adapter)
    }

    /**
     * Plain variant: the pool is only installed on the list and stored for later clearing.
     */
    fun setRecyclerViewPool(pool: RecyclerView.RecycledViewPool) {
        mPool = pool
        recyclerView.setRecycledViewPool(pool)
    }

    /**
     * Fits showCount cards into the content width after removing the left padding and one gap per
     * whole card. With 1080 px width, 40 px padding, 24 px gap and ratio 1.7, floor gives 1 gap,
     * and the width is (1080-40-24)/1.7, truncated to 597.
     */
    private fun calculateSingleCardSize() {
        parentWidth = MainViewNewsManager.getInstance().mainViewNewsCallBack6.contentWidth
        // A ratio of exactly 0 means the data has no ratio, so DEFAULT_SHOW_COUNT is used. Any
        // other value, even a very small one, is used as given.
        var showCount = mSmallVideoListInfo.tinyVideoGroupWidthRatio
        if (showCount == 0f) { //若数据中未设置，使用默认值
            showCount = DEFAULT_SHOW_COUNT
        }
        //分割线数量 按showCount向下取整计算
        val diverCount = floor(showCount).toDouble()
        // The division result is truncated toward zero by toInt, so the cards may fall up to 1 px
        // short of the exact fit.
        singleCardWidth = ((parentWidth - dimenToPixelSize(mContext, R.dimen.news_main_recyclerview_padding_left) - diverCount * dimenToPixelSize(mContext, R.dimen.dp_8)) / showCount).toInt()
        AppLog.debugLegacy(TAG, "parentWidth $parentWidth showCount $showCount diverCount $diverCount singleCardWidth $singleCardWidth")
    }

    /**
     * Data of any type other than SmallVideoListInfo only updates mPosition and clickability. The
     * previous group stays shown.
     */
    fun bindData(position: Int, tinyVideoListInfo: NewsInfo) {
        AppLog.debugLegacy(TAG, "bindData $this")
        mPosition = position
        itemView.isClickable = false
        if (tinyVideoListInfo is SmallVideoListInfo) {
            val info = tinyVideoListInfo
            preloadAdWhenExposureTruly(info)
            // On the first bind there is nothing to compare with, so the list is not scrolled.
            // Later binds reset and scroll back only when the group ID changes.
            if (this::mSmallVideoListInfo.isInitialized) {
                if (!TextUtils.equals(mSmallVideoListInfo.getNewsArticlrNo(), info.getNewsArticlrNo())) {
                    info.resetVisiblePositions()
                    //数据变化了，滚动回起始位置
                    recyclerView.scrollToPosition(0)
                }
            }
            mSmallVideoListInfo = info
            // The card width must be computed and given to the adapter before setData, so the new
            // items are laid out at the new width.
            calculateSingleCardSize()
            adapter.setSingleWidth(singleCardWidth)
            newsLabel.text = info.getNewsTitle()
            adapter.setData(info.dataList)
            // The label's spoken description is the title followed by the not-interested hint,
            // separated by a space.
            val builder = StringBuilder()
            builder.append(newsLabel.text).append(" ").append(mContext.getString(R.string.not_interest_talkback))
            if (mLlVideoLabel != null) {
                mLlVideoLabel!!.contentDescription = builder.toString()
            }
        }
    }

    /**
     * Delegates to the adapter. bindData with an empty list would also leave this true.
     */
    fun isEmpty(): Boolean {
        return adapter.isEmpty
    }

    //删除指定位置后，加载一条补充数据添加到末尾
    fun deleteItemAt(parentPosition: Int, removePosition: Int) {
        // The removal result is only logged. A replacement item is requested even if the delete
        // failed.
        val isSuccess = adapter.deleteItemAt(removePosition)
        AppLog.debugLegacy(TAG, "delete isSuccess $isSuccess")
        // The callback may run after this holder was rebound to another row. The checks below stop
        // the supply item from going into the wrong group.
        SmallVideoGroupDataManager.loadSupplyData(object : SmallVideoGroupDataManager.FetchSupplyDataCallBack {
            override fun loadFinish(supplyData: SmallVideoSingleInfo?) {
                AppLog.debugLegacy(TAG, "loadFinish parentPosition $parentPosition mPosition $mPosition")
                // A changed mPosition means the holder now shows a different row, so the supply
                // item is dropped.
                if (parentPosition != mPosition){
                    AppLog.error(TAG, "card group is reused")
                    return
                }
                AppLog.debugLegacy(TAG, "supplyData $supplyData adapter isEmpty:${adapter.isEmpty}")
                // An adapter that was emptied meanwhile gets no single supply item. A null supply
                // is also ignored.
                if (supplyData != null && !adapter.isEmpty) {// add过程中可能已经被删光了
                    adapter.supplyItemAtEnd(supplyData)
                }
            }
        })
    }

    companion object {
        const val TAG = "SmallVideoGroupHolder"
        /**
         * Shared by all holders. Control points (0.25, 0.1) and (0.25, 1) give a quick start and a
         * slow settle for the automatic slide.
         */
        val pathInterpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
        /**
         * Used when the data's width ratio is 0. It shows 1.7 card widths, so part of the next
         * card is visible.
         */
        const val DEFAULT_SHOW_COUNT = 1.7f
    }

    /**
     * Called when accessibility state changes. While TalkBack is on, activating the label triggers
     * the feedback button's click. Otherwise the label's click handler is removed.
     */
    fun setVideoLabelTalkbackClick() {
        if (AccessibilityUtils.isTalkBackEnabled(mContext)) {
            mLlVideoLabel?.setOnClickListener { v -> feedBackView.performClick() }
        } else {
            mLlVideoLabel?.setOnClickListener(null)
        }
    }


}
