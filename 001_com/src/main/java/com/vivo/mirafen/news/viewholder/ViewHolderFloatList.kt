/*
 * Shows one entry at a time from a FloatNewsListInfo's floatList as a small-picture news item, and
 * rotates through that list on a timer. bindSmallPicItem stores the holder, the list info, the
 * image options and the listener in lateinit fields, binds the entry at currentPos through the
 * superclass, and reports that entry's exposure. A runnable built in init advances currentPos,
 * asks mOnRefreshContentByTimer to refresh the holder, and reposts itself on mHandler. An attach
 * listener registered on EventBus2 starts and stops that runnable on attach, detach, scroll,
 * layout and applet-state events. The shared state is the currentPos, lastFloatPos and currentLoop
 * fields of the FloatNewsListInfo.
 */
package com.vivo.mirafen.news.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.basemodules.bigdata.DataReporter
import com.vivo.mirafen.news.info.FloatNewsListInfo
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.news.message.NewsFeedFloatedDisplayType
import com.vivo.mirafen.ui.widget.nested.NestedScrollLayoutChangeMessage
import com.vivo.mirafen.ui.widget.nested.NestedScrollStopMessage
import com.vivo.mirafen.ui.widget.nested.firstVisiblePosition
import app.event.AppletSelectState
import app.event.AppletValueState
import event.ScrollStartMessage
import eventbus.EventBus2
import image.loader2.LoadResultListener
import app.log.AppLog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * recyclerView is used only to find the first visible adapter position when deciding whether to
 * start the carousel.
 */
class ViewHolderFloatList(mContext: Context, itemView: View, recyclerView: RecyclerView, source: String) :
    ViewHolderSmallPicKT(mContext, itemView, source) {
    /**
     * Set only by bindSmallPicItem; the carousel runnable passes it back through
     * onFloatNewsRefresh.
     */
    lateinit var mHolder : RecyclerView.ViewHolder
    lateinit var mFloatNewsListInfo: FloatNewsListInfo
    /**
     * Never assigned in this class, so it must be set from outside before the first carousel tick,
     * or run() throws on the lateinit access.
     */
    lateinit var mOnRefreshContentByTimer: OnRefreshContentByTimer
    lateinit var mImageOptions : RequestOptions
    lateinit var mImageLoadListener : LoadResultListener

    private fun reportNewsFloatItemExpose(info: NewsInfo, position: Int) {
        AppLog.debugLegacy(TAG, "reportNewsFloatItemExpose current is :" + info.newsTitle + "  position= " + position + ", mReportFloatNewsId = " +
                MainViewNewsManager.getInstance().mReportFloatNewsId)
        // This is a one-shot filter: when the manager's pending id matches this entry, the id is
        // cleared and this single exposure is dropped. TextUtils.equals also counts two nulls as
        // equal.
        if (TextUtils.equals(MainViewNewsManager.getInstance().mReportFloatNewsId, info.newsArticlrNo)) {
            MainViewNewsManager.getInstance().mReportFloatNewsId = null
            AppLog.debugLegacy(TAG, "reportNewsFloatItemExpose filter news exposure and return")
            return
        }
        // 拼接内容
        var reqId: String
        val map = HashMap<String, String>()
        map["is_video"] = if (info.isVideo) "1" else "0"
        map["news_id"] = info.newsArticlrNo
        map["token"] = info.token
        // c_pos is 1-based, so currentPos 0 is sent as "1". The position argument is only logged.
        map["c_pos"] = (mFloatNewsListInfo.currentPos + 1).toString()
        map["page_tab"] = "1"
        map["news_type"] = "3"
        map["news_display_label"] = "0"
        map["algorithm_src"] = info.recSource.toString()
        map["category"] = info.category.toString()
        map["news_content_type"] = if (info.isVideo) "2" else "1"
        if (!TextUtils.isEmpty(info.playMode)) {
            map["play_model"] = info.playMode
        }
        // reqId prefers the card request id, then the plain request id, and falls back to "" when
        // both are null or empty.
        reqId = if (info.touTiaoCardReqId != null && info.touTiaoCardReqId.isNotEmpty()) {
            info.touTiaoCardReqId
        } else {
            if (info.touTiaoReqId != null && info.touTiaoReqId.isNotEmpty()) info.touTiaoReqId else ""
        }
        map["req_id"] = reqId
        DataReporter.getInstance().reportEntrance(1, 0, "35|9|15|7", map)
        // The pending filter id is cleared after every report that gets this far, so it only ever
        // suppresses the next call.
        MainViewNewsManager.getInstance().mReportFloatNewsId = null
    }

    override fun bindSmallPicItem(holder: RecyclerView.ViewHolder, floatNewsInfo: NewsInfo,
                                  imageOptions: RequestOptions, imageLoadListener: LoadResultListener) {
        // If the holder or the info is not the float type, nothing is bound, including the
        // superclass bind.
        if (holder is ViewHolderFloatList && floatNewsInfo is FloatNewsListInfo) {
            // These fields are kept so the timer and the attach listener can act on this item
            // later. startAutoPlay and stopAutoPlay read mFloatNewsListInfo directly, so this bind
            // has to come before the view attaches.
            mHolder = holder
            mFloatNewsListInfo = floatNewsInfo
            mImageOptions = imageOptions
            mImageLoadListener = imageLoadListener

            AppLog.debugLegacy(TAG, "current is :" + mFloatNewsListInfo.currentPos)
            // A currentPos past the end of the list skips the picture bind and also the
            // exposure report below.
            if (floatNewsInfo.floatList.size > mFloatNewsListInfo.currentPos) {
                super.bindSmallPicItem(holder, floatNewsInfo.floatList[mFloatNewsListInfo.currentPos], mImageOptions, mImageLoadListener)
            }

            // report exposure of the current float item
            if (MainViewNewsManager.getInstance().isInMiraFen && !MainViewNewsManager.getInstance().isFullScreenState
                && floatNewsInfo.floatList.size > mFloatNewsListInfo.currentPos) {
                // The floatList index here is bounds-checked like the bind above it.
                // holder.itemView.tag must hold an Int or the cast throws.
                reportNewsFloatItemExpose(floatNewsInfo.floatList[mFloatNewsListInfo.currentPos], holder.itemView.tag as Int)
            }
        }
    }

    /**
     * 生命周期相关
     */
    init {
        // carousel step: advances to the next float item and reschedules itself
        val mRunnable = object : Runnable {
            override fun run() {
                if (this@ViewHolderFloatList::mFloatNewsListInfo.isInitialized) {
                    AppLog.debugLegacy(TAG, "mFloatNewsListInfo has isInitialized,so start flipper :" + mFloatNewsListInfo.carouselTime + "  mFloatNewsListInfo.floatList.size:" + mFloatNewsListInfo.floatList.size + "  mFloatNewsListInfo.currentLoop:" + mFloatNewsListInfo.currentLoop!!)
                    // After three passes back to lastFloatPos, the runnable resets currentLoop and
                    // does not repost, which ends the carousel. For example, with size 3 and
                    // lastFloatPos 1 starting at pos 1, the ticks go 2,0,1 three times. The tick
                    // after that stops.
                    if (mFloatNewsListInfo.currentLoop >= 3) {
                        AppLog.debugLegacy(TAG, "flipper finished:" + mFloatNewsListInfo.currentLoop)
                        mFloatNewsListInfo.currentLoop = 0
                    } else {
                        mFloatNewsListInfo.currentPos = mFloatNewsListInfo.currentPos + 1
                        // Wraps to the first entry after the last one. For example, pos 2 in a
                        // 3-entry list becomes 3, then 0.
                        if (mFloatNewsListInfo.currentPos > mFloatNewsListInfo.floatList.size - 1) {
                            mFloatNewsListInfo.currentPos = 0
                        }
                        if (mFloatNewsListInfo.currentPos == mFloatNewsListInfo.lastFloatPos) {
                            mFloatNewsListInfo.currentLoop = mFloatNewsListInfo.currentLoop + 1
                            AppLog.debugLegacy(TAG, "currentpos = lastpos  currentLoop:  ${mFloatNewsListInfo.currentLoop}")
                        }
                        // The refresh happens after currentPos has advanced, so the rebind shows
                        // the new entry.
                        mOnRefreshContentByTimer.onFloatNewsRefresh(mHolder, mFloatNewsListInfo.position)

                        // A carouselTime of 0 falls back to 8 seconds between ticks.
                        if (mFloatNewsListInfo.carouselTime != 0L){
                            mHandler.postDelayed(this, mFloatNewsListInfo.carouselTime)
                        }else{
                            mHandler.postDelayed(this, 8*1000)
                        }
                    }
                } else {
                    AppLog.debugLegacy(TAG, "mFloatNewsListInfo is not isInitialized")
                }
            }
        }

        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                AppLog.debugLegacy(TAG, "onViewAttachedToWindow")
                // The anonymous listener itself is the subscriber, so the @Subscribe methods below
                // are its event handlers. It is unregistered on detach.
                EventBus2.getDefault().register(this)
                // Start and stop are posted to the view's queue rather than run inside the attach
                // callback.
                itemView.post(Runnable { startAutoPlay() })
            }

            override fun onViewDetachedFromWindow(v: View) {
                AppLog.debugLegacy(TAG, "onViewDetachedFromWindow")
                EventBus2.getDefault().unregister(this)
                itemView.post(Runnable { stopAutoPlay() })

            }

            private fun startAutoPlay() {
                val firstVisible = recyclerView.firstVisiblePosition()
                AppLog.debugLegacy(TAG, "startAutoPlay isInMiraFen:${MainViewNewsManager.getInstance().isInMiraFen}"
                        + "  firstVisible:$firstVisible"
                        + "  mFloatNewsListInfo.position:${mFloatNewsListInfo.position}"
                        + "  mFloatNewsListInfo.size:${mFloatNewsListInfo.floatList?.size}")
                // Every start first clears all pending callbacks, so several starts close together
                // do not stack more than one runnable.
                mHandler.removeCallbacksAndMessages(null)
                val type = NewsFeedFloatedDisplayType()
                // displayType is read right after post. Only a value a subscriber sets on this
                // object before post returns is seen.
                EventBus2.getDefault().post(type)
                // Autoplay needs display type 0 or 1, being in MiraFen, this item being the first
                // visible one, and more than one entry. The elvis operator binds tighter than the
                // comparison, so a missing list counts as 0.
                if ((type.displayType == 0 || type.displayType == 1) && MainViewNewsManager.getInstance().isInMiraFen
                    && firstVisible == mFloatNewsListInfo.position && mFloatNewsListInfo?.floatList?.size ?: 0 > 1) {
                    AppLog.debugLegacy(TAG, "startAutoPlay start displayType: 0")
                    // The first tick always waits 8 seconds, whatever carouselTime is.
                    mHandler.postDelayed(mRunnable, 8*1000)
                } else{
                    AppLog.debugLegacy(TAG, "startAutoPlay stoped,displayType: ${type.displayType}")
                }
            }

            private fun stopAutoPlay() {
                AppLog.debugLegacy(TAG, "stopAutoPlay")
                mHandler.removeCallbacksAndMessages(null)
                // Resetting the loop count and recording the current entry as lastFloatPos makes
                // the next run count its three passes from where this one stopped.
                mFloatNewsListInfo.currentLoop=0
                mFloatNewsListInfo.lastFloatPos = mFloatNewsListInfo.currentPos
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onNestedScrollStop(message: NestedScrollStopMessage?) {
                AppLog.debugLegacy(TAG, "onNestedScrollStop")
                // Waits 500 ms after scrolling stops before trying to restart, and only while this
                // item is still attached.
                if (itemView.isAttachedToWindow) {
                    itemView.postDelayed(Runnable { startAutoPlay() }, 500)
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun OnNestedScrollLayoutChange(message: NestedScrollLayoutChangeMessage) {
                AppLog.debugLegacy(TAG, "OnNestedScrollLayoutChange")
                // A layout change restarts the carousel the same way as a stopped scroll.
                if (itemView.isAttachedToWindow) {
                    itemView.postDelayed(Runnable { startAutoPlay() }, 500)
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onScrollStart(message: ScrollStartMessage?) {
                AppLog.debugLegacy(TAG, "onScrollStart")
                // Any scroll start halts the carousel and resets its loop count.
                if (itemView.isAttachedToWindow) {
                    itemView.post(Runnable {
                        stopAutoPlay()
                    })
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMovingInMiraFen(message: AppletSelectState?) {
                AppLog.debugLegacy(TAG, "onMovingInMiraFen")
                // An AppletSelectState event tries to start the carousel, with no attach check.
                // startAutoPlay's own conditions still decide whether it runs.
                itemView.post(Runnable { startAutoPlay() })
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMovingOutMiraFen(message: AppletValueState?) {
                AppLog.debugLegacy(TAG, "onMovingOutMiraFen")
                // An AppletValueState event stops the carousel, again without checking whether the
                // view is attached.
                itemView.post(Runnable { stopAutoPlay() })
            }

        })
    }

    companion object {
        const val TAG = "ViewHolderFloatList_TAG"
    }

    interface OnRefreshContentByTimer {
        /**
         * Called on every carousel tick with the stored holder and the list info's position.
         */
        fun onFloatNewsRefresh(holder: RecyclerView.ViewHolder, position: Int)
    }
}
