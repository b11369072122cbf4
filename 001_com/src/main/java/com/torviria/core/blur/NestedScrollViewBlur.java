/*
 * Turns the scroll position of a NestedScrollView into top and bottom blur percentages and reports
 * them through a ScrollBlurCallback. calculateNestedScroll and calculateScroll ramp a percentage
 * over edgeDistance as the content nears a margin. calculateScrollBlur ramps it over
 * maxBlurDistance from the scroll offset itself. Each reads the view's scrollY, its height and the
 * height of its first child. calculateScroll and calculateScrollBlur store their results in the
 * shared topPercent and bottomPercent fields, which calculateNestedScroll reads and applyBlur
 * passes on, so the order of calls on one instance matters.
 */
package com.torviria.core.blur;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.VViewUtils;

public class NestedScrollViewBlur {
    /**
     * Scroll offset read from the view at the start of calculateScroll and calculateScrollBlur,
     * and used only within those calls.
     */
    private int scrollY;

    /**
     * Ramp length for calculateScrollBlur and applyBlur: 12 dp passed through
     * DensityUtils2.dpToPx, replaceable through setMaxBlurDistance.
     */
    private float maxBlurDistance = DensityUtils2.dpToPx(12.0f);
    /**
     * Width of the 6 dp band near a margin over which calculateNestedScroll and calculateScroll
     * grow a percentage from 0 to 1.
     */
    private float edgeDistance = DensityUtils2.dpToPx(6.0f);
    /**
     * Computed once per instance from OsVersionUtils; when true, the final report of each
     * calculation is snapped, so a value below 1 becomes 0.
     */
    private final boolean isDarkMode = OsVersionUtils.isAtLeast(OsVersionUtils.getOsVersion());
    /**
     * When true, the bottom gap is measured in window coordinates between the last visible child
     * and the bottom view instead of from scroll and content heights.
     */
    private boolean useChildView = false;
    /**
     * Last top percentage, starting at 0; a stored value of 1 or more, left by calculateScroll or
     * calculateScrollBlur, makes calculateNestedScroll report it and stop early.
     */
    private float topPercent = 0;
    /**
     * Last bottom percentage, starting at 1; applyBlur forwards it together with topPercent.
     */
    private float bottomPercent = 1;

    /**
     * 获取NestedScrollView中的最后一个child
     */
    private View findLastVisibleChild(NestedScrollView nestedScrollView) {
        View view = nestedScrollView.getChildAt(0);
        if (!(view instanceof ViewGroup)) {
            return view;
        }

        ViewGroup vg = (ViewGroup) view;
        for (int i = vg.getChildCount(); i >= 0; i--) {
            view = VViewUtils.getChildAtIndex(vg, i);
            if (VViewUtils.isVisible(view)) {
                return view;
            }
        }

        return null;
    }

    /**
     * 计算滑动模糊
     */
    @Deprecated
    public void applyBlur(float defaultBlurDistance, int scrollY, ScrollBlurCallback callback) {
        ScrollBlurCalculator.dispatchScrollBlur(defaultBlurDistance, scrollY, maxBlurDistance, topPercent, bottomPercent, callback);
    }

    /**
     * 处理NestedScrollView的滑动逻辑并计算模糊效果
     * @param nestedScrollView 目标滚动视图
     * @param marginTop 顶部偏移量
     * @param marginBottom 底部偏移量
     * @param topView 顶部应用模糊效果的View
     * @param bottomView 底部应用模糊效果的View
     * @param defaultBlurDistance 默认模糊距离
     * @param callback 模糊效果应用的回调
     */
    public void calculateNestedScroll(NestedScrollView nestedScrollView, int marginTop, int marginBottom, View topView, View bottomView, float defaultBlurDistance, final ScrollBlurCallback callback) {
        if (nestedScrollView == null) {
            LogUtils2.debug("VNestScrollViewScrollBlur", "scrollView is null");
            return;
        }
        float topPercentTemp = 0;
        float bottomPercentTemp = 0;
        // The shift delays the top ramp until the view has scrolled past defaultBlurDistance; for
        // example, defaultBlurDistance 10 and scrollY 15 give an offset of 5.
        float offsetScrollY = -defaultBlurDistance + nestedScrollView.getScrollY();
        int scrollViewHeight = nestedScrollView.getHeight();
        int contentHeight = nestedScrollView.getChildAt(0).getHeight();
        // Bottom of the visible area inside the paddings, in content coordinates; it is compared
        // with the content height to get the bottom gap.
        int scrollViewBottom = (int) (scrollViewHeight + offsetScrollY - nestedScrollView.getPaddingTop() - nestedScrollView.getPaddingBottom());

        // 计算top模糊效果
        if (topView != null) {
            // do/while(false) is a block that break can leave; after it, the callback receives
            // topPercentTemp.
            do {
                // A view that has not been laid out has height 0, so it reports 0.
                if (scrollViewHeight == 0) {
                    topPercent = 0;
                    topPercentTemp = 0;
                    break;
                }
                float differTopDistance = marginTop - offsetScrollY;
                // This returns from the whole method, so the bottom callback is skipped in this
                // case.
                if (topPercent >= 1) {
                    if (callback != null) {
                        callback.onScrollTopCalculated(topPercent);
                    }
                    return;
                }

                // Only a positive offset within edgeDistance of marginTop ramps; otherwise the
                // callback receives 0 here and again after the loop.
                if (0 < offsetScrollY && !(differTopDistance > edgeDistance)) {
                    // offsetScrollY <= marginTop is the same test as differTopDistance >= 0.
                    if (offsetScrollY <= marginTop && 0 <= differTopDistance && !(differTopDistance > edgeDistance)) {
                        // Example: edgeDistance 18 and marginTop 100 with offsetScrollY 94 give d
                        // = 6, and (18 - 6) / 18 = 0.667, rounded to 0.67.
                        topPercentTemp = (float) (Math.round((edgeDistance - differTopDistance) / edgeDistance * 100.0) / 100.0);

                        if (LogUtils2.isDebug) {
                            LogUtils2.debug("VNestScrollViewScrollBlur", "the top sliding of NestScrollView is between 0-6dp, topPercentTemp:" + topPercentTemp);
                        }
                    } else {
                        // The content has passed marginTop, so d is below 0 and the top gets full
                        // blur.
                        topPercentTemp = 1;
                        break;
                    }
                } else if (callback != null) {
                    callback.onScrollTopCalculated(0);
                }
            } while (false);

            if (LogUtils2.isDebug) {
                LogUtils2.debug("VNestScrollViewScrollBlur", "NestScrollView calculateNestedScroll topPercentTemp："+topPercentTemp);
            }
            if (callback != null) {
                // With isDarkMode set, the snap turns 0.67 into 0, while 1 stays 1.
                float topPct = Math.min(topPercentTemp, 1f);
                callback.onScrollTopCalculated(isDarkMode ? (topPct < 1f ? 0f : 1f) : topPct);
            }
        }

        // 计算bottom模糊效果
        if (bottomView != null) {
            // This is null when the scroll view has no child or no visible child, which forces a
            // bottom report of 0.
            View bottomTargetView = findLastVisibleChild(nestedScrollView);
            if (useChildView) {
                bottomTargetView = findLastVisibleChild(nestedScrollView);
            }
            do {
                if (scrollViewHeight == 0 || bottomTargetView == null) {
                    bottomPercent = 0;
                    break;
                }
                // Positive when the visible bottom plus marginBottom lies past the end of the
                // content; negative while content continues below.
                float differBottomDistance = marginBottom + scrollViewBottom - contentHeight;
                if (useChildView) {
                    int[] location = new int[2];
                    // Window coordinates put the child and bottomView in one frame even when they
                    // have different parents.
                    bottomTargetView.getLocationInWindow(location);
                    int scrollViewItemBottomY = location[1] + bottomTargetView.getHeight();
                    int[] locationBottom = new int[2];
                    bottomView.getLocationInWindow(locationBottom);
                    int bottomViewTopY = locationBottom[1];
                    differBottomDistance = bottomViewTopY - scrollViewItemBottomY;

                    if (LogUtils2.isDebug) {
                        LogUtils2.debug("VNestScrollViewScrollBlur", "calculateNestedScroll bottomDistance=" + differBottomDistance + ", bottomViewTop=" + bottomViewTopY + ", childViewBottom=" + scrollViewItemBottomY + ", marginBottom=" + marginBottom);
                    }
                }

                // A gap wider than the band gives no blur. A negative gap gives more than 1, which
                // is capped later: with edgeDistance 18, gap 12 gives 0.33 and gap -3 gives 1.17,
                // reported as 1.
                if (differBottomDistance > edgeDistance) {
                    bottomPercentTemp = 0;
                    break;
                } else if (differBottomDistance <= edgeDistance) {
                    bottomPercentTemp = (float) (Math.round((edgeDistance - differBottomDistance) / edgeDistance * 100.0) / 100.0);
                    if (LogUtils2.isDebug) {
                        LogUtils2.debug("VNestScrollViewScrollBlur", "the bottom sliding of NestScrollView is between 0-6dp, bottomPercentTemp:" + bottomPercentTemp);
                    }
                } else {
                    bottomPercentTemp = 1;
                    break;
                }
            } while (false);

            if (LogUtils2.isDebug) {
                LogUtils2.debug("VNestScrollViewScrollBlur", "NestScrollView calculateNestedScroll bottomPercentTemp："+bottomPercentTemp);
            }
            if (callback != null) {
                float bottomPct = Math.min(bottomPercentTemp, 1f);
                callback.onScrollBottomCalculated(isDarkMode ? (bottomPct < 1f ? 0f : 1f) : bottomPct);
            }
        }
    }

    /**
     * 处理NestedScrollView的滑动逻辑并计算模糊效果
     * @param nestedScrollView 目标滚动视图
     * @param marginTop 顶部偏移量
     * @param marginBottom 底部偏移量
     * @param topSlidingView 顶部应用模糊效果的View
     * @param bottomSlidingView 底部应用模糊效果的View
     * @param callback 模糊效果应用的回调
     */
    public void calculateScroll(NestedScrollView nestedScrollView, int marginTop, int marginBottom, View topSlidingView, View bottomSlidingView, final ScrollBlurCallback callback) {
        if (nestedScrollView == null) {
            LogUtils2.debug("VNestScrollViewScrollBlur", "scrollView is null");
            return;
        }

        scrollY = nestedScrollView.getScrollY();
        int scrollViewHeight = nestedScrollView.getHeight();

        int contentHeight = nestedScrollView.getChildAt(0).getHeight();
        // Bottom of the visible area inside the paddings, in content coordinates.
        int scrollViewBottom = scrollY + scrollViewHeight - nestedScrollView.getPaddingTop() - nestedScrollView.getPaddingBottom();
        // 计算top模糊效果
        if (topSlidingView != null) {
            if (scrollViewHeight == 0) {
                topPercent = 0;
            } else {
                int differTopDistance = marginTop - scrollY;
                // With no scroll yet, or with the content still more than edgeDistance below
                // marginTop, the top gets no blur.
                if (scrollY <= 0 || differTopDistance > edgeDistance) {
                    topPercent = 0;
                } else if (scrollY <= marginTop && differTopDistance >= 0 && differTopDistance <= edgeDistance) {
                    // Example: marginTop 50, scrollY 47 and edgeDistance 18 give d = 3, and 15 /
                    // 18 = 0.83.
                    topPercent = (float) (Math.round((edgeDistance - differTopDistance) / edgeDistance * 100.0) / 100.0);

                    if (LogUtils2.isDebug) {
                        LogUtils2.debug("VNestScrollViewScrollBlur", "The distance between NestScrollView and the top is between 0-6dp, topPercent:" + topPercent);
                    }
                } else {
                    // Reached only when scrollY has passed marginTop.
                    topPercent = 1;
                }
            }

            if (LogUtils2.isDebug) {
                LogUtils2.debug("VNestScrollViewScrollBlur", "NestScrollView calculateScroll topPercent："+topPercent);
            }
            if (callback != null) {
                topPercent = Math.min(topPercent, 1);
                topPercent = isDarkMode ? (topPercent < 1 ? 0 : 1) : topPercent;
                callback.onScrollTopCalculated(topPercent);
            }
        }

        // 计算bottom模糊效果
        if (bottomSlidingView != null) {
            // Example: marginBottom 0, scrollY 0, height 1000, content height 990 and no padding
            // give a gap of 10, so with edgeDistance 18 the bottom is 8 / 18 = 0.44.
            int differBottomDistance = marginBottom + scrollViewBottom - contentHeight;
            int bottomViewTop = 0;
            // In child-view mode, the window-coordinate gap replaces the height-based gap when a
            // visible child is found; if none is found, the height-based gap is still used below.
            if (useChildView) {
                View childView = findLastVisibleChild(nestedScrollView);
                if (scrollViewHeight == 0 || childView == null) {
                    bottomPercent = 0;
                } else {
                    int[] location = new int[2];
                    childView.getLocationInWindow(location);
                    int childViewBottom = location[1] + childView.getHeight();
                    int[] locationBottom = new int[2];
                    bottomSlidingView.getLocationInWindow(locationBottom);
                    bottomViewTop = locationBottom[1];
                    differBottomDistance = bottomViewTop - childViewBottom;

                    if (LogUtils2.isDebug) {
                        LogUtils2.debug("VNestScrollViewScrollBlur", "calculateNestedScroll bottomDistance:" + differBottomDistance + ", childViewBottom:" + childViewBottom + ", bottomViewTop:" + bottomViewTop);
                    }
                }
            }
            // Negative gaps give values above 1, which are capped only in the callback branch.
            if (differBottomDistance > edgeDistance) {
                bottomPercent = 0;
            } else if (differBottomDistance <= edgeDistance) {
                bottomPercent = (float) (Math.round((edgeDistance - differBottomDistance) / edgeDistance * 100.0) / 100.0);
                if (LogUtils2.isDebug) {
                    LogUtils2.debug("VNestScrollViewScrollBlur", "the bottom sliding of NestScrollView is between 0-6dp, bottomPercent:" + bottomPercent);
                }
            } else {
                bottomPercent = 1;
            }

            if (LogUtils2.isDebug) {
                LogUtils2.debug("VNestScrollViewScrollBlur", "NestScrollView calculateScroll bottomPercent："+bottomPercent);
            }

            if (callback != null) {
                bottomPercent = Math.min(bottomPercent, 1);
                bottomPercent = isDarkMode ? (bottomPercent < 1 ? 0 : 1) : bottomPercent;
                callback.onScrollBottomCalculated(bottomPercent);
            }
        }
    }

    /**
     * 计算模糊效果
     * @param nestedScrollView 滚动视图
     * @param topView 顶部视图
     * @param bottomView 底部视图
     * @param callback 滑动视图回调
     */
    public void calculateScrollBlur(NestedScrollView nestedScrollView, View topView, View bottomView, boolean isFirstItem, ScrollBlurCallback callback) {
        scrollY = nestedScrollView.getScrollY();
        int scrollViewHeight = nestedScrollView.getHeight();
        int contentHeight = nestedScrollView.getChildAt(0).getHeight();
        // No padding correction is made here, unlike in the other two methods.
        int scrollViewBottom = scrollY + scrollViewHeight;
        // 计算top模糊效果
        if (topView != null) {
            // An offset of exactly 0 means the view is at rest.
            if (scrollY == 0) {
                topPercent = 0;
                if (LogUtils2.isDebug) {
                    LogUtils2.debug("VNestScrollViewScrollBlur", "NestedScrollView is in the initialization position and no blur is performed");
                }
            } else if (Math.abs(scrollY) <= maxBlurDistance) {
                // Example: maxBlurDistance 36 and scrollY 9 give 0.25; beyond 36 the top is 1.
                topPercent = (float) (Math.round(Math.abs(scrollY) / maxBlurDistance * 100.0) / 100.0);
                if (LogUtils2.isDebug) {
                    LogUtils2.debug("VNestScrollViewScrollBlur", "The distance between NestedScrollView and the bottom navigation bar is 0-12dp, blur percentage:" + topPercent);
                }
            } else {
                topPercent = 1;
                if (LogUtils2.isDebug) {
                    LogUtils2.debug("VNestScrollViewScrollBlur", "NestedScrollView and bottom navigation bar have overlapped, blur percentage: 1");
                }
            }
            if (callback != null) {
                topPercent = Math.min(topPercent, 1);
                topPercent = isDarkMode ? (topPercent < 1 ? 0 : 1) : topPercent;
                callback.onScrollTopCalculated(topPercent);
            }
        }
        // 计算bottom模糊效果
        if (bottomView != null) {
            // 0 when the visible bottom meets the end of the content; negative while content
            // remains below.
            int distance = scrollViewBottom - contentHeight;
            if (distance == 0) {
                bottomPercent = 0;
                if (LogUtils2.isDebug) {
                    LogUtils2.debug("VNestScrollViewScrollBlur", "NestedScrollView has slid to the bottom, and the bottom navigation bar is not blurred:  0");
                }
            } else if (Math.abs(distance) <= maxBlurDistance) {
                // Example: content height 2000, view height 1000 and scrollY 990 give a distance
                // of -10, so with maxBlurDistance 36 the bottom is 0.28; right at the end it drops
                // to 0.
                bottomPercent = (float) (Math.round(Math.abs(distance) / maxBlurDistance * 100.0) / 100.0);
                if (LogUtils2.isDebug) {
                    LogUtils2.debug("VNestScrollViewScrollBlur", "The distance between NestedScrollView and the bottom navigation bar is 0-12dp, blur percentage:" + bottomPercent);
                }
            } else {
                bottomPercent = 1;
                if (LogUtils2.isDebug) {
                    LogUtils2.debug("VNestScrollViewScrollBlur", "NestedScrollView and bottom navigation bar have overlapped, blur percentage: 1");
                }
            }

            if (callback != null) {
                bottomPercent = Math.min(bottomPercent, 1);
                bottomPercent = isDarkMode ? (bottomPercent < 1 ? 0 : 1) : bottomPercent;
                callback.onScrollBottomCalculated(bottomPercent);
            }
        }

    }

    /**
     * 设置最大模糊距离
     */
    public void setMaxBlurDistance(float distance) {
        maxBlurDistance = distance;
    }
}
