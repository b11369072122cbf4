/*
 * Decides, for each touch gesture, whether a swipe over a double-column feed should be reported,
 * and reports it once when the finger lifts. Views are registered through addView and held weakly.
 * dispatchTouchEvent finds one that is visible, checks that its list has data, and passes a copy
 * of the event to handleTouchEvent. ACTION_DOWN records the hit, the exposure check and a scroll
 * baseline. ACTION_UP or ACTION_CANCEL compares against that baseline and, past the touch slop,
 * sends the area report and, when both recorded checks passed, the content report.
 */
package tracking;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.quadedor.news.mulphone.MulPhoneSensorManager;
import com.quadedor.news.view.KNNewsBaseView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.log4.AppContextHolder;
import app.log4.LogUtil2;
import app.report.DoubleColumnSlideReporter;

import touch.DefaultTouchHitChecker;
import touch.TouchHitChecker;

import config.AdManager;

/**
 * 双列滚动跟踪器（单例），用于追踪并上报双列 Feed 滑动事件。
 * <p>
 * 内部使用 WeakReference 保存视图引用，并结合 TouchHitChecker
 * 判断触摸事件命中。在事件抬起阶段若符合上报条件，则进行相应的埋点上报。
 * </p>
 */
public class DoubleColumnScrollTracker {

    private static volatile DoubleColumnScrollTracker instance;
    /**
     * Weak references let registered views be collected without an explicit removeView. Entries
     * whose referent is gone stay in the list until removeView prunes them.
     */
    private final List<WeakReference<KNNewsBaseView<?, ?>>> viewRefs = new ArrayList<>();
    private final TouchHitChecker hitChecker = new DefaultTouchHitChecker();
    /**
     * Device-scaled distance a gesture must move, in scroll offset or screen position, before it
     * counts as a swipe.
     */
    private final int touchSlop;

    private boolean insideView = false;
    private boolean isExposureEnough;
    private int lastScrollOffset = 0;
    private int lastScreenY = 0;
    /**
     * Prevents a second report for the same gesture. It is cleared only on the next ACTION_DOWN,
     * not by reset.
     */
    private boolean exposureReported = false;
    /**
     * Set when ACTION_DOWN arrives with no visible view. It then suppresses reporting until a
     * later ACTION_DOWN reaches handleTouchEvent.
     */
    private boolean downOutsideView = false;

    private DoubleColumnScrollTracker() {
        Context context = AppContextHolder.getAppContext();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private KNNewsBaseView<?, ?> getShownView() {
        for (WeakReference<KNNewsBaseView<?, ?>> ref : viewRefs) {
            KNNewsBaseView<?, ?> dcView = ref.get();
            if (dcView != null && dcView.isShown()) {
                return dcView;
            }
        }
        return null;
    }

    private KNNewsBaseView<?, ?> getVisibleView() {
        Rect globalRect = new Rect();
        for (WeakReference<KNNewsBaseView<?, ?>> ref : viewRefs) {
            KNNewsBaseView<?, ?> dcView = ref.get();
            // Unlike getShownView, this also needs a non-empty global visible rectangle, so a
            // shown view scrolled fully off screen is skipped.
            if (dcView != null && dcView.getGlobalVisibleRect(globalRect) && dcView.isShown()) {
                return dcView;
            }
        }
        return null;
    }

    /**
     * 获取单例实例。双重检查锁定保证线程安全和唯一性。
     */
    public static DoubleColumnScrollTracker getInstance() {
        // The volatile field makes the double-checked creation publish a fully constructed
        // instance to other threads.
        if (instance == null) {
            synchronized (DoubleColumnScrollTracker.class) {
                if (instance == null) {
                    instance = new DoubleColumnScrollTracker();
                }
            }
        }
        return instance;
    }

    private void handleTouchEvent(MotionEvent event, KNNewsBaseView<?, ?> dcView) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float downX = event.getRawX();
                float downY = event.getRawY();
                // Flags from the previous gesture are cleared before the new one is evaluated.
                exposureReported = false;
                downOutsideView = false;
                insideView = hitChecker.isTouchInside(dcView, downX, downY);
                isExposureEnough = hitChecker.meetsExposureRatio(dcView);
                // Stores the scroll offset and screen Y that isScrolledEnough later compares
                // against.
                saveScrollState(dcView);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports at most once per gesture, and only when the gesture moved past the slop
                // and did not begin without a visible view.
                if (!exposureReported && isScrolledEnough(dcView) && !downOutsideView) {
                    exposureReported = true;
                    if (dcView != null) {
                        String hostEntrance = dcView.getCurrentHostEntrance();
                        String autoPlay = AdManager.getInstance().getAutoPlayFlag(dcView.mHashCodeKey);
                        // The area report is sent on every qualifying gesture and carries whether
                        // the touch began inside the view.
                        reportInsideTrack(hostEntrance, autoPlay);
                        reportExposure(hostEntrance, autoPlay);
                    }
                    // Clears the hit, exposure and baseline state after reporting so a stale
                    // baseline is not reused.
                    reset();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 判断是否满足滚动阈值，用于触发上报。
     *
     * @param dcView 双列视图实例，可能为 null
     * @return 如果 RecyclerView 滚动或视图在屏幕中的 Y 坐标变化超过 touchSlop，则返回 true；否则返回 false
     */
    private boolean isScrolledEnough(KNNewsBaseView<?, ?> dcView) {
        if (dcView == null || dcView.getRecyclerView() == null) {
            LogUtil2.debug("DoubleColumnScrollTrackerManager", "dcView or dcView.getRecyclerView() is gc");
            return false;
        }
        // Example: if touchSlop were 24 and the offset moved from 100 to 130, the delta of 30
        // exceeds it and the method returns true.
        int scrollDelta = dcView.getRecyclerView().computeVerticalScrollOffset() - lastScrollOffset;
        int[] coords = new int[2];
        dcView.getLocationOnScreen(coords);
        int screenYDelta = coords[1] - lastScreenY;
        // Either measure alone is enough, which covers both a list that scrolls internally and a
        // list whose container moves on screen.
        return Math.abs(scrollDelta) > touchSlop || Math.abs(screenYDelta) > touchSlop;
    }

    /**
     * 保存当前视图的滚动状态，作为下次判断滑动阈值的基准。
     *
     * @param dcView 双列视图实例，可能为 null
     */
    private void saveScrollState(KNNewsBaseView<?, ?> dcView) {
        if (dcView == null || dcView.getRecyclerView() == null) {
            return;
        }
        lastScrollOffset = dcView.getRecyclerView().computeVerticalScrollOffset();
        int[] coords = new int[2];
        dcView.getLocationOnScreen(coords);
        lastScreenY = coords[1];
    }

    /**
     * 上报触摸位置是否在双列视图内部的埋点事件。
     *
     * @param hostEntrance 当前页面入口名称
     * @param autoPlay     当前自动播放标识
     */
    private void reportInsideTrack(String hostEntrance, String autoPlay) {
        DoubleColumnSlideReporter.reportSlideAreaExposure(hostEntrance, insideView, autoPlay);
    }

    /**
     * 上报满足曝光条件的埋点事件。
     *
     * @param hostEntrance 当前页面入口名称
     * @param autoPlay     当前自动播放标识
     */
    private void reportExposure(String hostEntrance, String autoPlay) {
        if (!isExposureEnough) {
            LogUtil2.debug("DoubleColumnScrollTrackerManager", "Exposure ratio requirement not met.");
            return;
        }
        if (!insideView) {
            LogUtil2.debug("DoubleColumnScrollTrackerManager", "Not inside the dual-column view area.");
            return;
        }
        DoubleColumnSlideReporter.reportSlideContentExposure(hostEntrance, autoPlay);
    }

    /**
     * 向跟踪器注册一个视图。仅在视图尚未注册时才会添加。
     *
     * @param dcView 新注册的双列视图实例，为 null 时忽略
     * @param <T>    KNNewsBaseView 的子类类型
     */
    public <T extends KNNewsBaseView<?, ?>> void addView(T dcView) {
        if (dcView == null) {
            return;
        }
        // Duplicates are detected by identity against live referents, and cleared references are
        // not pruned here.
        for (WeakReference<KNNewsBaseView<?, ?>> ref : viewRefs) {
            if (ref.get() == dcView) {
                return;
            }
        }
        viewRefs.add(new WeakReference<>(dcView));
    }

    /**
     * 分发触摸事件以执行滑动追踪逻辑。
     *
     * @param event    原始的 MotionEvent
     * @param listener 可选的 TouchListener，可在外部自定义处理逻辑，允许为 null
     */
    public void dispatchTouchEvent(MotionEvent event, MulPhoneSensorManager.TouchListener listener) {
        KNNewsBaseView<?, ?> visibleView = getVisibleView();
        // Only a DOWN with no visible view marks the gesture as outside. Later events of the same
        // gesture continue with a null visible view.
        if (visibleView == null && event.getAction() == MotionEvent.ACTION_DOWN) {
            LogUtil2.debug("DoubleColumnScrollTrackerManager", "No DoubleColumnView visible on ACTION_DOWN");
            downOutsideView = true;
            return;
        }

        KNNewsBaseView<?, ?> shownView = getShownView();
        if (shownView == null) {
            LogUtil2.debug("DoubleColumnScrollTrackerManager", "No DoubleColumnView currently shown in window");
            return;
        }

        // The data check uses the shown view's list, while the event is handled against the
        // visible view found above.
        if (!hitChecker.isVisibleWithData(shownView.getRecyclerView())) {
            LogUtil2.debug("DoubleColumnScrollTrackerManager", "DoubleColumnView is not visible or has no data.");
            return;
        }

        // The handler and listener get a copy, which is recycled afterwards, so they must not keep
        // it beyond the call.
        MotionEvent cloned = MotionEvent.obtain(event);
        handleTouchEvent(cloned, visibleView);
        if (listener != null) {
            listener.onTouch(cloned);
        }
        cloned.recycle();
    }

    /**
     * 重置当前跟踪状态，使其再次从头开始跟踪。
     */
    public void reset() {
        insideView = false;
        isExposureEnough = false;
        lastScrollOffset = 0;
        lastScreenY = 0;
    }

    /**
     * 将指定视图从追踪列表中移除，同时清除已被回收的引用。
     *
     * @param dcView 要移除的双列视图
     * @param <T>    KNNewsBaseView 的子类类型
     */
    public <T extends KNNewsBaseView<?, ?>> void removeView(T dcView) {
        if (dcView == null) {
            return;
        }
        Iterator<WeakReference<KNNewsBaseView<?, ?>>> it = viewRefs.iterator();
        while (it.hasNext()) {
            WeakReference<KNNewsBaseView<?, ?>> ref = it.next();
            KNNewsBaseView<?, ?> existing = ref.get();
            if (existing == null || existing == dcView) {
                it.remove();
            }
        }
    }
}
