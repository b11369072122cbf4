/*
 * Computes top and bottom blur percentages for a RecyclerView and reports them through a
 * ScrollBlurCallback. calculateNestedScroll is the main path: it caches the layout manager,
 * derives the top gap from the scroll offset or from the first item's window position, and hands
 * the bottom to calculateBottomPercent. calculateTopPercent and calculateBottomPercent share one
 * ramp over edgeDistance. The deprecated calculateScrollLegacy ramps over maxBlurDistance instead,
 * using the scroll offset and the last item's bottom. Results live in topPercent and
 * bottomPercent, which getTopPercent and applyBlur read.
 */
package com.torviria.core.blur;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torviria.core.R;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.DeviceStateUtils;
import com.torviria.core.utils.LayoutManagerDescriber;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.Objects;

public class RecyclerViewBlur {
    /**
     * @deprecated 此距离为存量值，请使用{@link #DEFAULT_MAX_BLUR_DISTANCE}代替
     * */
    @Deprecated
    public static final int DEFAULT_BLUR_DISTANCE = DensityUtils2.dpToPx(12.0f);
    /**
     * 默认最大模糊距离
     * */
    public static final int DEFAULT_MAX_BLUR_DISTANCE = DEFAULT_BLUR_DISTANCE;
    /**
     * 默认模糊范围
     * */
    public static final int DEFAULT_BLUR_RANGE = DensityUtils2.dpToPx(12.0f);
    /**
     * Cached by calculateNestedScroll on the first call that finds a layout manager and never
     * replaced, so findTopView and calculateBottomPercent keep using it even if the RecyclerView
     * later gets another one.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Latest computeVerticalScrollOffset result, refreshed whenever a top view is given.
     */
    private int scrollOffset;

    /**
     * Ramp length for calculateScrollLegacy and applyBlur.
     */
    private float maxBlurDistance = DEFAULT_MAX_BLUR_DISTANCE;
    /**
     * Band width for calculateTopPercent and calculateBottomPercent: 6 dp through
     * DeviceStateUtils.dp.
     */
    private float edgeDistance = DeviceStateUtils.dp(6);
    /**
     * Computed once from OsVersionUtils; when true, reported values below 1 become 0.
     */
    private final boolean isDarkMode = OsVersionUtils.isAtLeast(OsVersionUtils.getOsVersion());

    /**
     * Gap handed from calculateNestedScroll to calculateTopPercent; a negative value means the
     * first item lies under the top view.
     */
    private float topDistance = 0;
    /**
     * Gap computed in calculateBottomPercent; because it is a field, the previous call's value is
     * reused when the reverse branch skips the update.
     */
    private float bottomDistance = 0;
    /**
     * Reused buffer for getScreenHeight.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * When true, both gaps come from the window coordinates of the first or last item and of the
     * top or bottom view, instead of from scroll offsets and parent-relative positions.
     */
    private boolean useTopView = false;
    /**
     * Last results, starting at 0 and 1; when calculateBottomPercent returns early, the previous
     * bottom value is still reported.
     */
    private float topPercent = 0;
    private float bottomPercent = 1;


    /**
     * Converts with the system display density and rounds half up; for example, 2400 at density 3
     * gives 7200. It is used only for the fallback screen height.
     */
    private int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int)((float)dp * density + 0.5F);
    }

    /**
     * 计算滑动模糊
     */
    @Deprecated
    public void applyBlur(float defaultBlurDistance, int scrollY, ScrollBlurCallback callback) {
        if (callback == null) return;
        ScrollBlurCalculator.dispatchScrollBlur(defaultBlurDistance, scrollY, maxBlurDistance, topPercent, bottomPercent, callback);
    }

    /**
     * 处理RecyclerView的滑动逻辑并计算模糊效果
     */
    public void calculateNestedScroll(RecyclerView recyclerView, int marginTop, int marginBottom, View topView, View bottomView, final ScrollBlurCallback callback) {
        if (recyclerView == null) {
            LogUtils2.error("VRecycleViewScrollBlur", "recyclerView is null");
            return;
        }
        // A null layout manager is looked up again on every call until one is found.
        if (layoutManager == null) {
            layoutManager = recyclerView.getLayoutManager();
        }

        // 计算top模糊效果
        if (topView != null) {
            // Pixels scrolled from the top of the content, as RecyclerView computes them.
            scrollOffset = recyclerView.computeVerticalScrollOffset();
            if (LogUtils2.isDebug) {
                LogUtils2.debug("VRecycleViewScrollBlur", "Scroll offset："+scrollOffset);
            }
            int childCount = recyclerView.getChildCount();
            // Breakable block: a missing adapter, an empty adapter, no attached children, or a
            // RecyclerView that VViewUtils does not find visible and attached all give 0.
            do {
                if (recyclerView.getAdapter() == null) {
                    topPercent = 0;
                    break;
                }
                int itemCount = recyclerView.getAdapter().getItemCount();
                if (!(itemCount > 0 && childCount > 0 && VViewUtils.isVisibleAndAttached(recyclerView))) {
                    topPercent = 0;
                    break;
                }
                // Compares the first item's top in window coordinates, moved by its decoration
                // height, with the top view's bottom edge (its top plus measured height).
                if (useTopView) {
                    View firstItem = findTopView(recyclerView);
                    if (firstItem != null) {
                        int[] location = new int[2];
                        firstItem.getLocationInWindow(location);
                        int firstItemTopY = location[1] + getItemDecorationOffset(recyclerView, firstItem).height();
                        int[] topViewLocation = new int[2];
                        topView.getLocationInWindow(topViewLocation);
                        int topViewTopY = topViewLocation[1] + topView.getMeasuredHeight();
                        topDistance = firstItemTopY - topViewTopY;
                        calculateTopPercent();
                    } else {
                          // Position 0 is not among the attached children, so it has scrolled away
                          // and the top is fully blurred.
                          topPercent = 1;
                    }
                } else {
                    // Example: marginTop 20 and scrollOffset 8 give 12, and with edgeDistance 18
                    // calculateTopPercent yields 6 / 18 = 0.33.
                    topDistance  = marginTop - scrollOffset;
                    calculateTopPercent();
                }
            } while(false);

            if (callback != null) {
                topPercent = Math.min(topPercent, 1f);
                topPercent = isDarkMode ? (topPercent < 1f ? 0f : 1f) : topPercent;
                callback.onScrollTopCalculated(topPercent);
            }
        }

        // 计算bottom模糊效果
        if (bottomView != null) {
            // The margin 0 and reverse false are fixed here; calculateBottomPercent fills
            // bottomPercent from the last item's position.
            calculateBottomPercent(0, recyclerView, bottomView, false);
            if (callback != null) {
                bottomPercent = Math.min(bottomPercent, 1f);
                bottomPercent = isDarkMode ? (bottomPercent < 1f ? 0f : 1f) : bottomPercent;
                callback.onScrollBottomCalculated(bottomPercent);
            }
        }
    }

    /**
     * Delegates to calculateScrollLegacy with reverse set to false.
     */
    @Deprecated
    public void calculateScroll(RecyclerView recyclerView, View topView, View bottomView, final ScrollBlurCallback callback) {
        calculateScrollLegacy(recyclerView, topView, bottomView, false,callback);
    }

    /**
     * 处理RecyclerView的滑动逻辑并计算模糊效果
     * @param recyclerView 目标滚动视图
     * @param topView 顶部应用模糊效果的View
     * @param bottomView 底部应用模糊效果的View
     * @param reverse 是否反向
     * @param callback 模糊效果应用的回调
      */
    @Deprecated
    public void calculateScrollLegacy(RecyclerView recyclerView, View topView, View bottomView, boolean reverse, final ScrollBlurCallback callback) {
        // This local variable shadows the cached field; the method never updates the field.
        RecyclerView.LayoutManager layoutManager = null;
        // A null recyclerView throws here and lands in the catch, which ends the call.
        try {
            layoutManager = recyclerView.getLayoutManager();
        } catch (Exception e) {
            LogUtils2.error("VRecycleViewScrollBlur", "RecyclerView.LayoutManager is null");
            return;
        }

        // 计算top模糊效果
        if (topView != null) {
            scrollOffset = recyclerView.computeVerticalScrollOffset();
            if (LogUtils2.isDebug) {
                LogUtils2.debug("VRecycleViewScrollBlur", "Scroll offset："+scrollOffset);
            }
            // Example: maxBlurDistance 36 and scrollOffset 18 give 0.5; beyond 36 the top is 1.
            if (scrollOffset <= maxBlurDistance) {
                topPercent = (float) (Math.round(Math.abs(scrollOffset) / maxBlurDistance * 100.0) / 100.0);
            } else {
                topPercent = 1;
            }

            if (callback != null) {
                topPercent = Math.min(topPercent, 1);
                topPercent = isDarkMode ? (topPercent < 1 ? 0 : 1) : topPercent;
                callback.onScrollTopCalculated(topPercent);
            }
        }

        // 计算bottom模糊效果
        if (bottomView != null) {
            if (layoutManager == null) {
                LogUtils2.debug("VRecycleViewScrollBlur", "LayoutManager is null");
                return;
            }
            // The last adapter position; findViewByPosition returns null unless that item is
            // currently laid out.
            int lastItemIndex = layoutManager.getItemCount() - 1;
            int bottomViewTop = bottomView.getTop();
            View lastItemView = layoutManager.findViewByPosition(lastItemIndex);
            // A bottomViewTop of 0 or less, or a last item that is not laid out, sends control to
            // the fallback below.
            if (lastItemView != null && bottomViewTop > 0) {
                //计算item底部和底部视图顶部的距离
                int distance = lastItemView.getBottom() - bottomViewTop;
                // reverse shifts the distance by maxBlurDistance, so a last item that ends exactly
                // at the bottom view's top already reads 1.
                if (reverse) {
                    distance += maxBlurDistance;
                }
                // Example: an item bottom of 1010 and a bottom view top of 1000 give 10, so with
                // maxBlurDistance 36 the bottom is 0.28. A gap above the bottom view gives 0, and
                // overlap beyond 36 gives 1. getBottom and getTop are each relative to the view's
                // own parent.
                if (distance >= 0 && distance <= maxBlurDistance) {
                    bottomPercent = (float) (Math.round(Math.abs(distance) / maxBlurDistance * 100.0) / 100.0);
                } else {
                    if (distance < 0) {
                        bottomPercent = 0;
                    } else {
                        bottomPercent = 1;
                    }
                }

                if (LogUtils2.isDebug) {
                    LogUtils2.debug("VRecycleViewScrollBlur", "distance = " + distance + ", Blur percentage:"+bottomPercent);
                }

                if (callback != null) {
                    bottomPercent = Math.min(bottomPercent, 1);
                    bottomPercent = isDarkMode ? (bottomPercent < 1 ? 0 : 1) : bottomPercent;
                    callback.onScrollBottomCalculated(bottomPercent);
                }
            } else {
                // The bottom is 1 when the screen height plus the bottom view's height reaches the
                // RecyclerView's height, or otherwise when the adapter has items. With an empty
                // adapter in a taller RecyclerView, no bottom callback is made.
                int recyclerViewHeight = recyclerView.getHeight();
                int bottomViewHeight = bottomView.getMeasuredHeight();
                float allHeight = getScreenHeight(recyclerView.getContext()) + bottomViewHeight;

                if (allHeight >= recyclerViewHeight) {
                    if (LogUtils2.isDebug) {
                        LogUtils2.info("allHeight " + allHeight + ", recyclerViewHeight " + recyclerViewHeight);
                    }
                    bottomPercent = 1;
                    if (callback != null) {
                        callback.onScrollBottomCalculated(bottomPercent);
                    }
                } else {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    // Throws NullPointerException when no adapter is set.
                    Objects.requireNonNull(adapter);
                    int itemCount = adapter.getItemCount();
                    if (itemCount > 0) {
                        bottomPercent = 1;
                        if (callback != null) {
                            callback.onScrollBottomCalculated(bottomPercent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the stored value, which is already capped and snapped after a call that had a
     * callback.
     */
    public float getTopPercent() {
        return topPercent;
    }

    /**
     * Ramp over edgeDistance: a gap of 0 gives 1 and a gap of edgeDistance gives 0; for example, 9
     * of 18 gives 0.5. A negative gap (overlap) gives 1, and a gap beyond the band gives 0.
     */
    private void calculateTopPercent() {
        float f = topDistance;
        if (0 <= f && f <= edgeDistance) {
            topPercent = (float) (Math.round((edgeDistance - topDistance) / edgeDistance * 100.0) / 100.0);
            if (LogUtils2.isDebug) {
                LogUtils2.debug("VRecycleViewScrollBlur", "The distance between RecyclerView and topView is 0-6dp, topPercent:"+topPercent);
            }
        } else {
            if (topDistance < 0) {
                topPercent = 1;
            } else {
                topPercent = 0;
            }
        }
    }

    /**
     * Null when no layout manager was cached; otherwise the attached child for adapter position 0,
     * as VViewUtils.findChildViewByPosition returns it.
     */
    private View findTopView(RecyclerView recyclerView) {
        if (layoutManager == null) {
            LogUtils2.debug("VRecycleViewScrollBlur", "RecyclerView.LayoutManager is null");
            return null;
        }
         return VViewUtils.findChildViewByPosition(recyclerView,0);
    }
    /**
     * 返回 View 的 Item 偏移像素大小
     */
    private Rect getItemDecorationOffset(RecyclerView parent, View view) {
        Rect bounds = new Rect();
        if (view == null || parent == null) {
            return bounds;
        }
        int count = parent.getItemDecorationCount();
        if (count <= 0) {
            return bounds;
        }
        if (!(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            return bounds;
        }
        boolean flag = LayoutManagerDescriber.readBoolean(VViewUtils.getViewTag(parent,R.id.torviria_vcore_targetscrollview_itemdecoration_drawacontent_rom16_0),false);
        if (flag) {
            int indexAt = count -1;
            parent.getItemDecorationAt(indexAt).getItemOffsets(bounds, ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition(), parent);
        }
        return bounds;
    }

    /**
     * Fills the shared displayMetrics from the default display. If the height is still 0, it
     * stores the 2400 dp fallback, which stays in the buffer for later calls unless getMetrics
     * overwrites it.
     */
    private int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        if (displayMetrics.heightPixels == 0) {
            //给一个默认高度
            displayMetrics.heightPixels = dpToPx(2400);
        }
        return displayMetrics.heightPixels;
    }

    /**
     * Leaves bottomPercent unchanged when no layout manager is cached, and sets 0 for a missing or
     * empty adapter. Otherwise it takes the view for the last position, or for the first visible
     * position in a reversed LinearLayoutManager. It sets 1 when that view is not laid out, and
     * otherwise ramps the gap to bottomView over edgeDistance.
     */
    private void calculateBottomPercent(int marginBottom, RecyclerView recyclerView, View bottomView, boolean reverse) {
        if (layoutManager == null) {
            LogUtils2.debug("VRecycleViewScrollBlur", "LayoutManager is null");
            return;
        }
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            bottomPercent = 0;
            return;
        }
        int itemCount = recyclerView.getAdapter().getItemCount();
        int lastItemIndex = itemCount - 1;
        int bottomViewTopY = bottomView.getTop();
        int childIndex = lastItemIndex;
        // isReverse is the layout's own reversed order, separate from the reverse argument.
        boolean isReverse = layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager)layoutManager).getReverseLayout();
        if (isReverse) {
            childIndex = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }

        View lastItemView = layoutManager.findViewByPosition(childIndex);
        int bottomViewMarginY = 0;
        int recyclerViewLastItemMarginY = 0;
        int bottomPosition = -1;
        if (useTopView) {
            if (lastItemView == null) {
                bottomPercent = 1;
                return;
            }
            // In a multi-span staggered grid the last position need not sit lowest, so the
            // attached child with the greatest getY() plus height is used instead.
            if (layoutManager instanceof StaggeredGridLayoutManager && ((StaggeredGridLayoutManager) layoutManager).getSpanCount() > 1) {
                LogUtils2.debug("VRecycleViewScrollBlur", "mLayoutManager is StaggeredGridLayoutManager, spanCount > 1");
                // 遍历所有子View，找到Y坐标+高度最大的那个
                int childCount = recyclerView.getChildCount();
                float maxY = -1;
                View bottommostView = null;
                for (int i = 0; i < childCount; i++) {
                    View child = recyclerView.getChildAt(i);
                    if (child == null) continue;
                    float currentItemBottomY = child.getY() + child.getHeight();
                    if (currentItemBottomY > maxY) {
                        maxY = currentItemBottomY;
                        bottommostView = child;
                    }
                }
                if (bottommostView != null) {
                    lastItemView = bottommostView;
                }
                if (LogUtils2.isDebug) {
                    LogUtils2.debug("VRecycleViewScrollBlur", "Found lowest item at position: " + recyclerView.getChildAdapterPosition(bottommostView)+", bottom Y: "+maxY);
                }
            }
            int[] location = new int[2];
            lastItemView.getLocationInWindow(location);
            // Window coordinates: the item's bottom is compared with bottomView's top.
            recyclerViewLastItemMarginY = location[1] + lastItemView.getHeight();
            int[] locationBottom = new int[2];
            bottomView.getLocationInWindow(locationBottom);
            bottomViewMarginY = locationBottom[1];
        } else {
            if (lastItemView == null) {
                bottomPercent = 1;
                return;
            }
            // Parent-relative bottom of the item, raised by marginBottom, compared with
            // bottomView.getTop().
            bottomPosition = lastItemView.getBottom() - marginBottom;
            if (LogUtils2.isDebug) {
                LogUtils2.debug("VRecycleViewScrollBlur", "bottomPosition:" + bottomPosition + ", lastChild.getBottom():" + lastItemView.getBottom() + ", toolbarHeight:" + marginBottom);
            }
        }
        if (reverse) {
            if (useTopView) {
                 // Reverse mode clamps overlap to 0, so an item lying under the bottom view gives
                 // 1 through the ramp.
                 bottomDistance = Math.max(bottomViewMarginY - recyclerViewLastItemMarginY, 0);
            } else {
                // bottomDistance is updated only when the item ends above bottomView; otherwise
                // the previous value stays.
                if (bottomPosition < bottomViewTopY) {
                    bottomDistance = bottomViewTopY - bottomPosition;
                }
            }
        } else {
            if (useTopView) {
                 bottomDistance = bottomViewMarginY - recyclerViewLastItemMarginY;
            } else {
                bottomDistance = bottomViewTopY - bottomPosition;
            }
        }
        // Example: a bottom view top of 1000, an item bottom of 994 and marginBottom 0 give 6, and
        // with edgeDistance 18 the bottom is 12 / 18 = 0.67.
        if (0 <= bottomDistance && bottomDistance <= edgeDistance) {
            bottomPercent = (float) (Math.round((edgeDistance - bottomDistance) / edgeDistance * 100.0) / 100.0);
            if (LogUtils2.isDebug) {
                LogUtils2.debug("VRecycleViewScrollBlur", "The distance between RecyclerView and bottomView is 0-12dp, bottomPercent:" + bottomPercent);
            }
        } else {
            if (bottomDistance < 0) {
                bottomPercent = 1;
            } else  {
                bottomPercent = 0;
            }
        }
        if (LogUtils2.isDebug) {
            LogUtils2.debug("VRecycleViewScrollBlur", "calculateNestedScroll: lastChildBottom:" + recyclerViewLastItemMarginY + ", bottomViewTop:" + bottomViewMarginY + ", bottomDistance = " + bottomDistance + ", bottomPercent=" + bottomPercent);
        }
    }
}
