package com.vivo.mirafen.ui

import android.annotation.SuppressLint
import android.graphics.Outline
import android.graphics.Path
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.accessibility.AccessibilityNodeInfo
import androidx.recyclerview.widget.CustomGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torviria.core.utils.b_2
import com.vivo.mirafen.anim.VivoTransitionSceneProxy
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.hotpoppush.NewsHotPopPushController
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.mirafen.news.mainviewnews.MainViewNewsExposeStrategy
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.news.utils.Scroller
import com.vivo.mirafen.ui.widget.NewsFeedLayoutHelper
import com.vivo.mirafen.ui.widget.TopSmoothScroller
import com.vivo.mirafen.ui.widget.nested.MainNewsViewPager
import com.vivo.mirafen.ui.widget.nested.NestedRecyclerView
import com.vivo.mirafen.ui.widget.nested.NestedScrollLayout
import display.dimenToPixelSize
import kotlin.math.max
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.log.AppLog

@SuppressLint("StaticFieldLeak")
object OriginMainViewManager {
    private const val TAG = "OriginMainViewManager"
    private const val FRESH_OPERATION_DELAY_TIME = 1000L
    private const val SKEL_DELAY_TIME = 200L

    private val mMainScope = MainScope()

    private val mNewsSetListener = object : MainNewsSettingController.NewsChangedListener {
        override fun newsSwitchChanged(isNewsOpened: Boolean) {
            // Changes that arrive before the view is initialised are only flagged. The
            // isNewsOpened value is not kept.
            if (mIsViewInited) {
                onNewsSwitchChanged()
            } else {
                // applied once the view is ready
                mPendingNewsSwitchChange = true
            }
        }
    }

    private val mPopPushListener = object : NewsHotPopPushController.OnPopPushListener {
        override fun getParentView(): View? {
            // detach the pop push view from a previous parent before re-adding it
            if (mPopPushView?.parent != null) {
                val group = mPopPushView?.parent as? ViewGroup
                group?.removeView(mPopPushView)
            }
            // An existing pop push view is reused. Inflation happens only when none exists yet and
            // the main container is present.
            if (mPopPushView != null) {
                mMainContainer?.addView(mPopPushView)
                return mPopPushView
            }
            val group = mMainContainer
            if (group != null) {
                // Inflated with a null root, so layout params come from addView's defaults.
                mPopPushView = LayoutInflater.from(AppContextProvider.getContext()).inflate(2131493516, null)
                group.addView(mPopPushView)
            }
            return mPopPushView
        }

        override fun onPopPushDismissed() {
            mMainContainer?.removeView(mPopPushView)
        }
    }

    private val mChildTopChangedListener = object : NestedScrollLayout.OnChildTopChangedListener {
        override fun onChildTopChanged(target: View, top: Int, oldTop: Int) {
            if (NewsStateType.isFloated()) {
                val isServiceFeed = target == mServiceFeed
                if (NewsStateType.isFloated()) {
                    if (VivoTransitionSceneProxy.isInTransition()) {
                        VivoTransitionSceneProxy.exitTransition.invoke()
                    }
                }
            }
        }
    }

    private val mTranslationUpListener = object : NestedScrollLayout.OnTranslationUpListener {
        override fun onTranslationUp(target: View) {
            val newsInfo: NewsInfo?
            if (MainNewsChannelManager.currentPagerIsRecommend()) {
                var info = MainViewNewsManager.getInstance().newsAdapter
                    ?.getNewsInfo(MainNewsChannelManager.findFirstVisibleItemPosition())
                // fall back to the last visible item when the first one has no token
                if (TextUtils.isEmpty(info?.token)) {
                    info = MainViewNewsManager.getInstance().newsAdapter
                        ?.getNewsInfo(MainNewsChannelManager.findLastVisibleItemPosition())
                }
                newsInfo = info
            } else {
                val listData = MainNewsChannelManager.getPagerItem().listData
                val firstVisiblePosition = MainNewsChannelManager.findFirstVisibleItemPosition()
                // Positions outside the list, including a negative "no visible item" result, give
                // a null newsInfo. The token reported is then null.
                newsInfo = if (firstVisiblePosition < listData.size && firstVisiblePosition >= 0) {
                    listData[firstVisiblePosition]
                } else {
                    null
                }
            }
            MainViewNewsExposeStrategy.reportNewsFeedFloatedTriggerTranslationUp(
                mNewsFloatedContainer == target,
                newsInfo?.token
            )
        }
    }

    // clears the collection info reported for the host
    private val mAccessibilityDelegate = object : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // Setting collection info to null keeps accessibility services from announcing the
            // host as a collection.
            info.setCollectionInfo(null)
        }
    }

    private val mFlingListener = object : NestedRecyclerView.OnFlingListener {
        private val scroller = Scroller(mContext)

        override fun onFling(recyclerView: RecyclerView, velocityX: Int, velocityY: Int) {
            // only flings of the list that currently shows the news feed count
            if ((NewsStateType.isFloated() && recyclerView != mServiceFeed) ||
                (!NewsStateType.isFloated() && recyclerView == mServiceFeed)
            ) {
                // Only positive vertical velocity is forwarded, with the fling turned into a
                // spline distance by the scroller.
                if (velocityY > 0) {
                    MainViewNewsManager.getInstance().onNewsFeedFling(scroller.getSplineDistance(velocityY))
                }
            }
        }
    }

    fun checkNotificationPermission() {
        mMainScope.launch {
            AppLog.d(TAG, "checkNotificationPermission: mIsAfterAuthorized  $mIsAfterAuthorized")
            // After authorization the check waits 1000 ms, otherwise 200 ms. The flag is reset
            // after the wait, so a second call made during the wait still sees it set.
            if (mIsAfterAuthorized) {
                delay(FRESH_OPERATION_DELAY_TIME)
            } else {
                delay(SKEL_DELAY_TIME)
            }
            mIsAfterAuthorized = false
            if (!isNotificationPermissionGranted()) {
                requestNotificationPermission()
            }
        }
    }

    private fun concatRecyclerView() {
        val layoutManager = object : CustomGridLayoutManager(mContext, 4) {
            override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
                super.calculateExtraLayoutSpace(state, extraLayoutSpace)
                // In non-fullscreen mode the top extra space is raised to at least
                // NewsFeedLayoutHelper's value. It is never lowered below what the superclass
                // computed.
                if (!mServiceFeed.isNewsFeedFullscreen) {
                    extraLayoutSpace[0] = max(extraLayoutSpace[0], NewsFeedLayoutHelper.getExtraTopSpace())
                }
                // The bottom extra space is likewise only raised, never shrunk.
                if (NewsFeedLayoutHelper.needExtraBottomSpace()) {
                    extraLayoutSpace[1] = max(extraLayoutSpace[1], dimenToPixelSize(mContext, 2131166579))
                }
            }

            override fun smoothScrollToPosition(view: RecyclerView, state: RecyclerView.State, position: Int) {
                val scroller: RecyclerView.SmoothScroller = TopSmoothScroller(view.context)
                scroller.targetPosition = position
                startSmoothScroll(scroller)
            }
        }
        layoutManager.spanSizeLookup = object : CustomGridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return getCardSpanSize(position)
            }
        }
        mServiceFeed.layoutManager = layoutManager
        // onServiceFeedReady runs 1500 ms after the layout manager is set, on the main scope. It
        // is not tied to an actual layout pass.
        mMainScope.launch {
            delay(1500L)
            onServiceFeedReady()
        }
    }

    fun exitNewsFullScreenWithAnim(offset: Int) {
        val smoothScroller = object : TopSmoothScroller(mContext) {
            override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
                val calculateDyToMakeVisible = super.calculateDyToMakeVisible(view, snapPreference)
                // This adds the feed's maxClipSize and 200 pixels to the distance that would bring
                // the news title into view, and subtracts the caller's offset. So the scroll runs
                // further than the plain snap by maxClipSize + 200 - offset.
                return calculateDyToMakeVisible + mServiceFeed.maxClipSize - offset + 200
            }
        }
        smoothScroller.targetPosition = getNewsTitleIndex()
        mServiceFeed.layoutManager?.startSmoothScroll(smoothScroller)
    }

    fun highLightViewByPosition(pos: Int, isContainsCard: Boolean) {
        var position = pos
        // The position is resolved after a 900 ms delay, so the list size read below is the one at
        // that time, not at call time.
        mMainScope.launch {
            delay(900L)
            mServiceFeed.stopScroll()
            if (!isContainsCard) {
                // the card is not in the list yet, so it goes after the last item
                position = mServiceAdapter?.currentList?.size ?: getCardCount()
            }
            AppLog.d(
                TAG,
                "highLightViewByPosition pos:$pos position:$position  isContainsCard:$isContainsCard"
            )
            // Positions at or past the news title index get no highlight.
            if (position >= getNewsTitleIndex()) {
                return@launch
            }
            // findViewByPosition returns null when the item is not laid out. That null is passed
            // on to showHighLight as is.
            val view = mServiceFeed.layoutManager?.findViewByPosition(position)
            val group = mMainContainer?.parent as? ViewGroup
            // No highlight is shown when the main container has no ViewGroup parent.
            val helper = if (group != null) HighLightViewHelper(mContext, group) else null
            if (helper != null) {
                try {
                    helper.showHighLight(view, false)
                } catch (e: Exception) {
                    AppLog.e(TAG, "error when highLightViewByPosition", e)
                }
            }
        }
    }

    private fun initNewsPagerOutline(pager: MainNewsViewPager) {
        pager.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                // With rounded top corners the outline starts above the pager by that dimension
                // less 6 pixels. Without them it starts at the pager's top edge.
                val top = (if (NewsFeedLayoutHelper.isTopRoundCorner()) {
                    -dimenToPixelSize(pager.context, 2131167233) + 6
                } else {
                    0
                }).toFloat()
                val left = 0f
                val right = pager.width.toFloat()
                // The outline reaches below the pager by the same extra bottom dimension the
                // layout manager adds as bottom layout space.
                val bottom = pager.height.toFloat() + dimenToPixelSize(pager.context, 2131166579)
                AppLog.d(TAG, "left = $left, top = $top, right = $right, bottom = $bottom")
                if (NewsFeedLayoutHelper.isTopRoundCorner()) {
                    // only the top corners are rounded
                    val path = b_2.o(
                        Path(), left, top, right, bottom,
                        dimenToPixelSize(pager.context, 2131167231).toFloat(),
                        true, true, false, false
                    )
                    // Outline.setPath takes an arbitrary path only from API 30. On older releases,
                    // and when the path is null or empty, the outline is left untouched in the
                    // rounded-corner case.
                    if (Build.VERSION.SDK_INT >= 30 && path != null && !path.isEmpty && outline != null) {
                        outline.setPath(path)
                    }
                } else if (outline != null) {
                    outline.setRect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
                }
            }
        }
    }
}
