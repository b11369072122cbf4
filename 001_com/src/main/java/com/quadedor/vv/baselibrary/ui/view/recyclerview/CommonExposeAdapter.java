/*
 * Tracks which rows of a RecyclerView were on screen and for how long, and hands batches of them
 * to an ExposeCallback. startExpose and startExposeItem stamp each shown item's attach time and
 * queue it in pendingVideos. reportItem adds up the item's visible time and moves it into
 * reportedVideos. stopExpose reports the visible children, passes a copy of reportedVideos to the
 * callback and clears both lists. Scroll, window focus, row attach and detach, and data-change
 * hooks drive these calls, all after onAttachedToRecyclerView has captured the list and its layout
 * manager.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.LinkedList;
import java.util.List;

import logging.Logger;

/**
 * 通用 RecyclerView 曝光处理 adapter，通过继承多类型 adapter 并重写固定方法来扩展曝光数据的收集。
 */
public class CommonExposeAdapter<T extends BaseVideo> extends MultiItemTypeAdapter<T>
    implements ViewTreeObserver.OnWindowFocusChangeListener {

  // 滑动停止时是否结束曝光并上报
  private boolean stopExposeOnIdle = false;

  /**
   * When true, reportAllVisible uses reportPreloadItem, which needs a row to be at least partly on
   * screen, instead of reportNormalItem.
   */
  protected boolean forbidPreloadExpose = false;

  // 是否在 detach 时上报
  private boolean reportOnDetach = true;

  /**
   * Global on-screen bounds of the list, refreshed by initGroupRect on attach and again after the
   * first global layout.
   */
  private Rect groupRect = new Rect();

  /**
   * Every scroll step restarts exposure on the visible rows. On reaching idle, the batch is
   * flushed only if stopExposeOnIdle is set, and onScrollStopped runs either way.
   */
  private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      if (newState == RecyclerView.SCROLL_STATE_IDLE && stopExposeOnIdle) {
        stopExpose();
      }
      if (newState == RecyclerView.SCROLL_STATE_IDLE) {
        onScrollStopped();
      }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      startExpose();
    }
  };

  private RecyclerView.LayoutManager layoutManager;

  /**
   * Gates both starting and stopping exposure; forbidReport and setReportEnable change it.
   */
  private boolean reportEnable = true;

  /**
   * Items already marked reported and waiting for the next stopExpose to deliver them. The field
   * is replaced by a fresh list after each delivery.
   */
  protected LinkedList<BaseVideo> reportedVideos = new LinkedList<>();

  /**
   * 已开始曝光、等待上报的数据。
   */
  protected LinkedList<BaseVideo> pendingVideos = new LinkedList<>();

  private RecyclerView recyclerView;
  private int orientation = -1;
  private ViewTreeObserver treeObserver;
  /**
   * Layout position of the last item reported by reportPreloadItem. With limitExposeRange set, it
   * caps which positions isPositionExposable accepts.
   */
  protected int lastExposePosition = -1;
  private boolean limitExposeRange;
  private int headerCount;
  private ExposeCallback exposeCallback;
  private ExposeChecker exposeChecker;

  /**
   * Batch threshold. A row attach flushes once pendingVideos holds this many entries, and a row
   * detach flushes once reportedVideos holds more than this many.
   */
  protected int maxPendingCount = 2 ;

  private String logTag;

  public CommonExposeAdapter(Context context, String className,
      boolean stopOnIdle) {
    super(context);
    // Joins this instance's toString with the caller's class name, so warnings from different
    // adapters can be told apart.
    logTag = "{" + this + "@tag:" + className + "}";
    stopExposeOnIdle = stopOnIdle;
  }

  private void logDebug(String msg) {
  }

  private void logWarn(String msg) {
    String message = logTag + msg;
    Logger.warn("CommonExposeAdapter", message);
  }

  private void logExpose(String msg) {
  }

  public CommonExposeAdapter(Context context) {
    super(context);
    logTag = "{" + this + "}";
  }

  public CommonExposeAdapter(Context context, List data, boolean stopOnIdle) {
    super(context, data);
    logTag = "{" + this + "}";
    stopExposeOnIdle = stopOnIdle;
  }

  /**
   * 当前Item是否能曝光
   * 限制曝光范围时，只能曝光上次曝光位置的下一个
   *
   * @param position
   * @return
   */
  /** The list this adapter is attached to; null before attach. */
  protected RecyclerView getRecyclerView() {
    return recyclerView;
  }

  /** The attached list's layout manager; null before attach. */
  protected RecyclerView.LayoutManager getLayoutManager() {
    return layoutManager;
  }

  /**
   * With limitExposeRange off, every position passes. Otherwise a layout position passes only up
   * to one past the last exposed position plus the header count. For example, lastExposePosition 4
   * and headerCount 1 allow positions up to 6, while the initial -1 with no headers allows only
   * position 0.
   */
  protected boolean isPositionExposable(int position) {
    if (!limitExposeRange) {
      return true;
    }
    return position <= lastExposePosition + headerCount + 1 ? true : false;
  }

  /**
   * 是否可以上报
   *
   * @param video
   * @return
   */
  public boolean canReport(BaseVideo video) {
    // An item qualifies only after startExposeItem marked it reportable, only before it has been
    // reported, and only while its accumulated visible time is not negative.
    return video.isCanReport() && !video.isReported() && video.getShowTime() >= 0;
  }

  /**
   * Clears the reported flag only for rows currently laid out, so they can be counted again; items
   * that are off screen keep their flag.
   */
  public void resetReported() {
    if (layoutManager == null) {
      return;
    }
    int count = layoutManager.getChildCount();
    for (int i = 0; i < count; i++) {
      BaseVideo video = getItem(
          getRealPos(layoutManager.getPosition(layoutManager.getChildAt(i))));
      if (video != null) {
        video.setReported(false);
      }
    }
  }

  public void forbidReport() {
    logExpose("forbidenReport");
    reportEnable = false;
  }

  /**
   * Returns the visible share of the view's height as a percentage. For example, a 200px-tall row
   * with 50px on screen gives 25. A view that is not on screen, or has zero height, gives 0.
   */
  public float getVisibleRatio(View view) {
    if (view == null) {
      return 0;
    }
    float ratio = 0;
    Rect visibleRect = new Rect();
    boolean visible = view.getGlobalVisibleRect(visibleRect);
    if (!visible || view.getHeight() == 0) {
      return 0;
    }
    if (0 < visibleRect.height()) {
      ratio = (float) visibleRect.height() / view.getHeight() * 100;
    }
    return ratio;
  }

  public void initGroupRect(RecyclerView recyclerView) {
    if (recyclerView == null) {
      CommonExposeAdapter.this.logWarn("initGroupRect : recyclerView == null!");
      return;
    }
    Rect rect = new Rect();
    recyclerView.getGlobalVisibleRect(rect);
    groupRect = rect;
    logDebug("initGroupRect: recyclerView.rect:" + groupRect);
  }

  /**
   * Without a checker, delivery always runs. A checker that returns false makes stopExpose reset
   * the reported flags instead of delivering.
   */
  protected boolean isExposeCallbackEnabled() {
    if (exposeChecker != null) {
      return exposeChecker.isEnabled();
    }
    return true;
  }

  /**
   * 当前曝光功能是否开启
   * @return
   */
  public boolean isReportEnable() {
    return reportEnable;
  }

  /**
   * Subclasses can return false to keep release from flushing pending reports.
   */
  protected boolean shouldStopOnRelease() {
    return true;
  }

  /**
   * 用于检查曝光的子 View id，-1 表示不检查。
   * @return int
   */
  public int getExposeViewId() {
    return -1;
  }

  /**
   * Reports each laid-out child through one of the two paths, chosen by forbidPreloadExpose.
   */
  protected void reportAllVisible() {
    if (layoutManager == null) {
      return;
    }
    int count = layoutManager.getChildCount();
    for (int i = 0; i < count; i++) {
      if (forbidPreloadExpose) {
        reportPreloadItem(i);
      } else {
        reportNormalItem(i);
      }
    }
  }

  /**
   * Flushes first unless a subclass opts out, then unhooks the focus and scroll listeners and
   * drops the callback, so nothing is delivered until setExposeCallback is called again. Returns
   * early when the adapter was never attached.
   */
  public void release() {
    if (shouldStopOnRelease()) {
      stopExpose();
    }
    if (recyclerView == null) {
      Logger.warn("CommonExposeAdapter", "release mRecyclerView == null");
      return;
    }
    // Removing a listener from a ViewTreeObserver that is no longer alive throws
    // IllegalStateException, hence the liveness check.
    if (treeObserver.isAlive()) {
      treeObserver.removeOnWindowFocusChangeListener(this);
    } else {
      Logger.warn("CommonExposeAdapter", "release: mTreeObserver.is not alive！");
    }

    recyclerView.removeOnScrollListener(scrollListener);

    logDebug("release. mTreeObserver is the same :"
        + (treeObserver == ((View) recyclerView).getViewTreeObserver()));
    exposeCallback = null;
  }

  /**
   * Folds the time since attach into the item's show time, then queues the item in reportedVideos.
   * With updateShowTime true, the item is queued without the canReport or isReportEnable checks;
   * with false, both checks must pass. Negative positions and already-reported items are skipped
   * before any time is added.
   */
  protected void reportItem(BaseVideo video, int position, boolean updateShowTime) {
    if (video != null && recyclerView != null) {
      if (position < 0) {
        logWarn("reportItem position < 0 , pos:" + position);
        return;
      }
      if (video.isReported()) {
        logDebug("reportItem isReported, pos:" + position);
        return;
      }
      updateShowTime(video, position);
      if (updateShowTime == true) {
        int type = getItemViewType(position);
        video.setReported(true);
        video.setItemType(type);
        logExpose(
            "reportItem add success :pos:" + position + ", isReported:" + video.isReported()
                + ", isReportEnable:" + isReportEnable() + ", showtime:" + video.getShowTime());

        reportedVideos.add(video);

        return;
      }
      if (canReport(video) && isReportEnable()) {
        // 标记为已上报并记录 item 类型
        int type = getItemViewType(position);
        video.setReported(true);
        video.setItemType(type);
        logExpose(
            "reportItem add success :pos:" + position + ", isReported:" + video.isReported()
                + ", isReportEnable:" + isReportEnable() + ", showtime:" + video.getShowTime());

        reportedVideos.add(video);
      } else {
        logExpose("reportItem can't add :pos:" + position + ", isReported:" + video.isReported()
            + ", isReportEnable:" + isReportEnable() + ", showtime:" + video.getShowTime());
      }
    } else {
      logDebug("reportItem video == null, pos:" + position);
    }
  }

  /**
   * 禁止预加载曝光时，只上报实际可见的 item
   * @param index
   */
  protected void reportPreloadItem(int index) {
    if (!forbidPreloadExpose) {
      logDebug("reportItemByPreLoadExpose mIsForbidPreloadExpose is false");
      return;
    }
    // Looks the child's view up again by its layout position; if no view maps to that position,
    // there is nothing to report.
    View child = layoutManager.getChildAt(index);
    int translatePostion = layoutManager.getPosition(child);
    View translateChild = layoutManager.findViewByPosition(translatePostion);
    if (translateChild == null) {
      return;
    }
    BaseVideo video = getItem(getRealPos(translatePostion));

    // Requires some part of the row to be on screen and, when the range is limited, the position
    // to be within reach. The reported position becomes the new lastExposePosition before
    // reporting.
    if (getVisibleRatio(translateChild) > 0 && isPositionExposable(translatePostion)
        && video != null) {
      lastExposePosition = translatePostion;
      reportItem(video, translatePostion, true);
    }
  }

  protected void reportNormalItem(int index) {
    if (forbidPreloadExpose) {
      logDebug("reportItemByPreLoadExpose mIsForbidPreloadExpose is true");
      return;
    }
    // Reads the data item after removing the header offset, like the other paths.
    int realPos = layoutManager.getPosition(layoutManager.getChildAt(index));
    BaseVideo video = getItem(getRealPos(realPos));
    if (video != null) {
      reportItem(video, realPos, false);
    }
  }

  /**
   * clearOnScrollListeners removes every scroll listener on the list, including ones added
   * elsewhere, before this adapter's own listener is re-added.
   */
  public void attachScrollListener() {
    if (recyclerView != null) {
      recyclerView.clearOnScrollListeners();
      recyclerView.addOnScrollListener(scrollListener);
    }
  }

  public void setReportOnDetach(boolean reportOnDetach) {
    this.reportOnDetach = reportOnDetach;
  }

  public void setExposeCallback(ExposeCallback exposeCallback) {
    this.exposeCallback = exposeCallback;
  }

  public void setLimitExposeRange(boolean limitExposeRange) {
    this.limitExposeRange = limitExposeRange;
  }

  public void setForbidPreloadExpose(boolean forbidPreloadExpose) {
    this.forbidPreloadExpose = forbidPreloadExpose;
  }

  public void setExposeChecker(ExposeChecker exposeChecker) {
    this.exposeChecker = exposeChecker;
  }

  public void setHeaderCount(int headerCount) {
    this.headerCount = headerCount;
  }

  /**
   * Converts a layout position to a data index. With headerCount 2, layout position 5 reads item
   * 3, and header rows give negative indexes.
   */
  protected int getRealPos(int layoutPos) {
    return layoutPos - headerCount;
  }

  /**
   * 设置当前上报是否开启。开启时开始曝光，关闭前先停止曝光并上报。
   * @param reportEnable
   */
  public void setReportEnable(boolean reportEnable) {
    logExpose("setReportEnable : reportEnable:" + reportEnable);
    // Enabling sets the flag first so that startExpose is not blocked. Disabling flushes first,
    // because stopExpose does nothing once the flag is false.
    if (reportEnable) {
      this.reportEnable = reportEnable;
      startExpose();
    } else {
      stopExpose();
      this.reportEnable = reportEnable;
    }
  }

  /**
   * Adds the current time minus the attach time to the item's show time, then clears the attach
   * time so each visible stretch is counted once. For example, an item attached at 10000 ms and
   * checked at 12500 ms gains 2500 ms. An unset attach time of 0 adds nothing, and a non-positive
   * difference only clears the attach time.
   */
  public void updateShowTime(BaseVideo video, int position) {
    if (video.getAttachedTime() == 0) {
      logDebug("showTime: getAttachedTime == 0, pos:" + position);
      return;
    }
    long current = System.currentTimeMillis();
    long showTime = current - video.getAttachedTime();
    logDebug("showTime temp: " + showTime + " pos:" + position);
    if (showTime > 0) {
      video.setShowTime(video.getShowTime() + showTime);
      video.setAttachedTime(0);
    } else {
      logDebug("showTime < 0 error pos:" + position);
      video.setAttachedTime(0);
    }
  }

  public void setStopExposeOnIdle(boolean stopOnIdle) {
    this.stopExposeOnIdle = stopOnIdle;
  }

  public void startExpose() {
    logDebug("startExpose start.");
    if (layoutManager == null) {
      logExpose("startExpose mLayoutManager == null");
      return;
    }
    // Looks each child up again by its layout position before starting it.
    int count = layoutManager.getChildCount();
    for (int i = 0; i < count; i++) {
      View child = layoutManager.getChildAt(i);
      int pos = layoutManager.getPosition(child);
      startExposeItem(layoutManager.findViewByPosition(pos), pos);
    }
  }

  /**
   * 对一个条目开始曝光计时，并加入待上报队列。
   */
  protected void startExposeItem(View child, int layoutPos) {
    if (child == null) {
      logExpose("startExposeItem: child is null");
      return;
    }
    int pos = getRealPos(layoutPos);
    logDebug(
        "startExposeItem start. realPos: " + pos + ", layoutPos:" + layoutPos);
    BaseVideo video = getItem(pos);
    if (video == null) {
      logExpose("startExposeItem video = null, pos:" + pos);
      return;
    }
    if (video.isReported()) {
      logDebug("startExposeItem isReported, pos:" + pos);
      return;
    }

    if (!isReportEnable()) {
      logDebug(
          "startExposeItem isReportEnable: " + isReportEnable() + ", pos:" + pos);
      return;
    }

    // A missing expose view is only logged; exposure still starts.
    if (getExposeViewId() != -1 && child.findViewById(getExposeViewId()) == null) {
      logExpose("startExposeItem: provideExposeView is null");
    }
    logDebug("startExposeItem start now.pos:" + pos);
    long time = System.currentTimeMillis();
    // Keeps the earliest attach time, so repeated starts during scrolling do not reset the running
    // visible stretch. startReportTime is set once and is not cleared by this class.
    if (video.getAttachedTime() == 0) {
      video.setAttachedTime(time);
    }
    if (video.getStartReportTime() == 0) {
      video.setStartReportTime(time);
    }
    video.setPosition(pos);
    video.setCanReport(true);
    // pendingVideos is a plain list, so an item started on several scroll steps is added each
    // time, and each entry counts toward maxPendingCount.
    pendingVideos.add(video);
  }

  public void stopExpose() {
    if (!isReportEnable()) {
      return;
    }

    logDebug("stopExpose start");
    if (layoutManager == null || !isReportEnable()) {
      logExpose("stopExpose mLayoutManager is null: " + (layoutManager == null) + ", isReportEnable:"+isReportEnable());
      return;
    }
    // Refreshes the cached layout manager from the list before walking its children.
    layoutManager = recyclerView.getLayoutManager();
    reportAllVisible();
    if (exposeCallback != null) {
      logExpose("stopExpose onExpose before ");
      // With nothing reported, the method returns here and pendingVideos keeps its entries.
      if (reportedVideos.size() == 0) {
        logExpose("stopExpose mVideos.size() == 0!");
        return;
      }
      long start = System.currentTimeMillis();
      if (isExposeCallbackEnabled()) {
        // The callback receives a shallow copy of the list, so the items themselves are shared.
        exposeCallback.onExpose((List<BaseVideo>) reportedVideos.clone());
      } else {
        // When the checker disables delivery, the items are unmarked so they can be reported again
        // later, and the lists are still replaced below.
        for (BaseVideo v : reportedVideos) {
          v.setReported(false);
        }
      }
      logExpose("stopExpose onExpose success. cost " + (System.currentTimeMillis() - start)+ "ms, size: "+reportedVideos.size());
      reportedVideos = new LinkedList<>();
      pendingVideos = new LinkedList<>();
    }
  }

  /**
   * Reports the item at this index with its visible time folded in, then flushes the whole batch.
   * Nothing happens when the index has no item.
   */
  public void stopExposeItem(int pos) {
    logDebug("stopExpose start. position:" + pos);
    BaseVideo video = getItem(pos);
    if (video != null) {
      reportItem(video, pos, true);
      stopExpose();
    }
  }

  // 滑动停止时的回调，供子类重写
  protected void onScrollStopped() {
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
    initGroupRect(recyclerView);
    // Waits for the first global layout so that rows and bounds exist, then removes itself so it
    // runs once, re-reads the bounds and starts exposure.
    this.recyclerView.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            if (CommonExposeAdapter.this.recyclerView == null) {
              CommonExposeAdapter.this.logWarn("onGlobalLayout mRecyclerView == null!");
              return;
            }
            CommonExposeAdapter.this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            logDebug("onGlobalLayout start.reGet rect");

            initGroupRect(CommonExposeAdapter.this.recyclerView);
            startExpose();
          }
        });

    // Until the first window detach, each window attach refreshes treeObserver. The first detach
    // removes this listener and releases the adapter.
    this.recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
        logDebug("onWindowAttached.");
        treeObserver = CommonExposeAdapter.this.recyclerView.getViewTreeObserver();
      }

      @Override
      public void onViewDetachedFromWindow(View v) {
        CommonExposeAdapter.this.recyclerView.removeOnAttachStateChangeListener(this);
        logDebug("onWindowDetached.");
        if (CommonExposeAdapter.this.recyclerView == null) {
          return;
        }
        release();
      }
    });
    // Stored so that release removes the focus listener from the same observer it was added to.
    treeObserver = this.recyclerView.getViewTreeObserver();
    treeObserver.addOnWindowFocusChangeListener(this);
    layoutManager = recyclerView.getLayoutManager();
    // GridLayoutManager is a LinearLayoutManager, so it takes the first branch with its own
    // orientation. Only StaggeredGridLayoutManager reaches the second branch, where it is treated
    // as vertical.
    if (layoutManager instanceof LinearLayoutManager) {
      orientation = ((LinearLayoutManager) layoutManager).getOrientation();
    } else if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
      orientation = LinearLayoutManager.VERTICAL;
    }

    recyclerView.addOnScrollListener(scrollListener);
    // Starts at once; if no rows are laid out yet, the global layout listener starts exposure
    // again later.
    startExpose();
    logDebug("onAttachedToRecyclerView end.mOrientation:"+orientation);
  }

  @Override
  public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    logExpose("onDetachedFromRecyclerView start");
    // Flushes before release unhooks the listeners and drops the callback.
    stopExpose();
    release();
  }

  @Override
  public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);


    int position = holder.getAdapterPosition();
    logDebug("onViewAttachedToWindow start, pos:"+position);
    startExposeItem(holder.itemView, position);
    // Checked after every row attach, including attaches that startExposeItem skipped.
    if (pendingVideos.size() >= maxPendingCount) {
      stopExpose();
    }
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    // With this off, detached rows are left for scroll idle, focus loss or data changes to report.
    if (!reportOnDetach) {
      return;
    }
    if (!isReportEnable()) {
      logExpose("onViewDetachedFromWindow isReportEnable is false");
      return;
    }
    int position = holder.getLayoutPosition();
    logDebug("onViewDetachedFromWindow start, position:" + position);
    if (layoutManager == null) {
      logExpose("onViewDetachedFromWindow mLayoutManager == null");
      return;
    }
    // Removes the header offset from the layout position to get the data index.
    int realPos = getRealPos(position);
    BaseVideo video = getItem(realPos);
    if (video == null) {
      logExpose("onViewDetachedFromWindow video == null error pos:" + realPos);
      return;
    }
    if (video.isReported()) {
      logDebug(
          "onViewDetachedFromWindow video.isReported() error pos:" + realPos + ", video.isReported():"
              + video.isReported());
      return;
    }
    // A zero attach time means no visible stretch is open for this item, so nothing is reported.
    if (video.getAttachedTime() == 0) {
      logExpose(
          "onViewDetachedFromWindow video.getAttachedTime() == 0 error pos:" + realPos
              + ", video.getAttachedTime():" + video.getAttachedTime());
    } else {
      reportItem(video, position, false);
      // Uses strictly greater than, so a detach flush needs one more queued item than an attach
      // flush; with the default of 2, the third reported item triggers delivery.
      if (reportedVideos.size() > maxPendingCount) {
        stopExpose();
      }
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    logExpose("onWindowFocusChanged: hasFocus:" + hasFocus);
    if (!hasFocus) {
      stopExpose();
    } else {
      startExpose();
    }
  }

  public interface ExposeChecker {

    boolean isEnabled();
  }

  @Override
  public void onPreDataChange() {
    logExpose("afterNotifyHandler");
    startExpose();
  }

  @Override
  public void onPostDataChange() {
    logExpose("beforeNotifyHandler");
    stopExpose();
  }

  @Override
  public void clearData() {
    logExpose("clearData");
    stopExpose();
    super.clearData();
  }

  @Override
  public void removeData(int position) {
    logExpose("removeData position:" + position);
    stopExposeItem(position);
    super.removeData(position);
    // 延迟重新开始曝光，等待列表刷新完成
    recyclerView.postDelayed(this::startExpose, 500);
  }
}
