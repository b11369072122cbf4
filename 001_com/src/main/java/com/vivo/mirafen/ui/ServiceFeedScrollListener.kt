/*
 * Tracks scrolling of the service feed and the news lists. Scroll-state changes report the scroll
 * and bind or release the SurfaceFlinger big cores on a worker thread. They also retry the
 * fullscreen news snap and pass the visible range to quick services. Scroll offsets dim or restore
 * news items, forward dy to the news or find manager, and switch the title blur. State shared
 * through OriginMainViewManager includes homeVisible and the move-in flag.
 */
package com.vivo.mirafen.ui

import androidx.recyclerview.widget.RecyclerView
import app.display3.dimenToPixelSize
import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.vivo.mirafen.basemodules.util.PerformanceUtils
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.QuickServiceManager
import com.vivo.mirafen.card.cardimpl.recommandcard.anim.JoviDragAnimHelper
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager
import com.vivo.mirafen.ktx.clearMaterial
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.news.mainviewnews.channel.find.MainViewFindManager
import com.vivo.mirafen.utils.common.BlurUtils
import com.vivo.mirafen.utils.common.ScreenUtils
import kotlin.math.max

private const val TAG = "OriginMainViewManager"

class ServiceFeedScrollListener : RecyclerView.OnScrollListener() {

  override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    AppLog.debugLegacy(
      TAG,
      "onScrollStateChanged: newState = $newState widgetCount:${OriginMainViewManager.widgetCardAdapter?.currentList?.size}"
    )

    when (newState) {
      RecyclerView.SCROLL_STATE_IDLE -> {
        val mainViewManager = OriginMainViewManager.instance
        mainViewManager.reportServiceFeedScroll()
        // Idle releases the big-core binding that the settling branch requests, off the main
        // thread.
        HeavyWorkerThread.getInstance().post { resetScrollState() }

        // In classic fullscreen mode, items above the news title still showing at the top mean the
        // snap did not finish, so it is retried. For example, first visible 2 with title index 5
        // retries.
        if (mainViewManager.isFullScreenMode && NewsStateType.isClassic()) {
          OriginMainViewManager.setMoveInHandled(false)
          if (OriginMainViewManager.mServiceFeed.findFirstVisibleItemPosition() < mainViewManager.getNewsTitleIndex()) {
            AppLog.debugLegacy(
              TAG,
              "Try again serviceScrollToNewsFullscreen"
            )
            mainViewManager.serviceScrollToNewsFullscreen(true)
          }
        }
      }
      RecyclerView.SCROLL_STATE_DRAGGING -> {
        OriginMainViewManager.getWorkspace()?.onVerticalScrolled()
        OriginMainViewManager.instance.reportServiceFeedScroll()
        // Dragging clears the move-in flag, as idle does in fullscreen mode.
        OriginMainViewManager.setMoveInHandled(false)
      }
      RecyclerView.SCROLL_STATE_SETTLING -> {
        OriginMainViewManager.instance.beginFrameDetect(
          "mirafen_service_feed_scroll",
          200603
        )
        // Settling binds SurfaceFlinger to big cores with 2000 on a worker thread, after starting
        // frame detection for this scroll.
        HeavyWorkerThread.getInstance().post { resetScrollStateDelayed() }
      }
    }

    // The visible range is read after the state handling and passed with the new state to quick
    // services.
    val firstVisibleItem = OriginMainViewManager.mServiceFeed.findFirstVisibleItemPosition()
    val lastVisibleItem = OriginMainViewManager.mServiceFeed.findLastVisibleItemPosition()
    QuickServiceManager.onRecyclerScrollStateChanged(
      firstVisibleItem,
      lastVisibleItem,
      newState
    )
  }

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    // Floated mode reacts to lists other than the service feed, the other modes to the service feed itself
    if (NewsStateType.isFloated() && recyclerView != OriginMainViewManager.mServiceFeed ||
      !NewsStateType.isFloated() && recyclerView == OriginMainViewManager.mServiceFeed
    ) {
      // Only non-floated modes dim items. The loop covers visible positions from the news title
      // onward; for example, first 3, last 8 and title index 5 visit positions 5 to 8.
      if (!NewsStateType.isFloated()) {
        val lastVisibleItem = OriginMainViewManager.mServiceFeed.findLastVisibleItemPosition()
        val firstVisibleItem = OriginMainViewManager.mServiceFeed.findFirstVisibleItemPosition()
        val instance = OriginMainViewManager.instance

        if (lastVisibleItem >= instance.getNewsTitleIndex()) {
          for (i in max(
            firstVisibleItem,
            instance.getNewsTitleIndex()
          )..lastVisibleItem) {
            val child = OriginMainViewManager.mServiceFeed.layoutManager?.findViewByPosition(i)
            val isPileState = JoviDragAnimHelper.instance.isPiled2() ||
              JoviDragAnimHelper.instance.isPileUpAnimating2()
            // Items fade to 0.3 while cards are piled or pile-animating, or while a widget is
            // dragged, and return to 1.0 otherwise. Alpha is written only when it differs, and
            // views not laid out are skipped.
            if (isPileState ||
              MiraFenStatusManager.getInstance().isWidgetDragging
            ) {
              if (child?.alpha != 0.3f) {
                child?.alpha = 0.3f
              }
            }
            if (!isPileState &&
              !MiraFenStatusManager.getInstance().isWidgetDragging
            ) {
              if (child?.alpha != 1.0f) {
                child?.alpha = 1.0f
              }
            }
          }
        }
      }
      // dy reaches the news manager only when the current list is the recommend page, and the find
      // manager only when the find page is current.
      if (MainNewsChannelManager.getCurrentRecyclerView() ==
        MainNewsChannelManager.recommendPagerItem.getRecyclerView()
      ) {
        MainViewNewsManager.getInstance().onNewsListScrolled(dy)
      }
      if (MainNewsChannelManager.currentPagerIsFind()) {
        MainViewFindManager.getInstance().onNewsListScrolled(dy)
      }
    }

    // The title blur switch runs only off the main screen, with realtime blur allowed and before
    // the initial layout is done.
    if (ScreenUtils.isMainScreen(OriginMainViewManager.context) ||
      !BlurUtils.isRealtimeBlurAllowed() ||
      OriginMainViewManager.instance.isInitLayoutDone()
    ) {
      return
    }

    val firstVisibleItemPosition = OriginMainViewManager.mServiceFeed.findFirstVisibleItemPosition()
    AppLog.debugLegacy(
      TAG,
      "firstVisibleItemPosition: $firstVisibleItemPosition top: ${OriginMainViewManager.mServiceFeed.layoutManager
          ?.findViewByPosition(firstVisibleItemPosition)?.top}"
    )
    // If the first visible view is missing, its top counts as 0.
    val firstVisibleItemViewTop = OriginMainViewManager.mServiceFeed.layoutManager
      ?.findViewByPosition(firstVisibleItemPosition)
      ?.top ?: 0
    val instance1 = OriginMainViewManager.instance
    // Home counts as visible when position 0 is shown with its top at least the list top padding
    // plus the stack stroke width minus 20 px. For example, padding 40 and stroke 2 give a
    // threshold of 22.
    if (firstVisibleItemPosition == 0 && firstVisibleItemViewTop >= OriginMainViewManager.context.dimenToPixelSize(
        R.dimen.service_list_padding_top
      ) + OriginMainViewManager.context.dimenToPixelSize(R.dimen.stack_widget_bg_stroke_width) - 20
    ) {
      OriginMainViewManager.homeVisible = true
      instance1.mServiceFeedTitleBlurView.clearMaterial()
      instance1.newsTitleLayout.handleTitleIcon(2)
    } else {
      // Blur and icon are reapplied only on the switch away from home visible, so later scrolls
      // below the top do not repeat it.
      if (OriginMainViewManager.homeVisible) {
        OriginMainViewManager.homeVisible = false
        instance1.newsTitleLayout.setServiceFeedTitleBlur()
        instance1.newsTitleLayout.handleTitleIcon(1)
      }
    }
  }

  private fun resetScrollState() {
    PerformanceUtils.releaseSurfaceFlingerBigCores()
  }

  private fun resetScrollStateDelayed() {
    PerformanceUtils.bindSurfaceFlingerToBigCores(2000)
  }
}
