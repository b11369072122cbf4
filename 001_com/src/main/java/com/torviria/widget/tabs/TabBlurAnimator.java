/*
 * Drives an alpha value on a material view as a ViewPager2 scrolls and as a VTabLayout jumps
 * between tabs, using one alpha per tab given to attach. When the pager swipes between neighboring
 * pages, the page callback interpolates between the two pages' alphas within stepWidth pixels of
 * the scroll. When a tab jump covers more than one position, the tab listener applies the largest
 * alpha in that range. Each result goes to VBlurUtils.setMaterialAlphaDefault and then to the
 * optional BlurCallback.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import java.util.ArrayList;
import java.util.List;

public class TabBlurAnimator {

    /**
     * One alpha per tab position. attach replaces this with the caller's list itself, so
     * updateAlpha writes into that list.
     */
    private List<Float> alphaList = new ArrayList<>();
    /**
     * Scroll distance in pixels (16dp) over which the value ramps between two pages' alphas;
     * outside it the value stays at one end.
     */
    private float stepWidth = ColorUtils2.dp2Px(16);
    /**
     * blurValue, maxBlur and minBlur are scratch values written by the update helpers and read
     * right afterwards by the page callback.
     */
    private float blurValue;
    private float maxBlur;
    private float minBlur;
    private BlurCallback blurListener;
    private ViewPager2.OnPageChangeCallback pageCallback;
    /**
     * Starts as the screen width. Because needsWidthUpdate is never cleared, each scroll frame
     * replaces it with the pager's width.
     */
    private int width;
    private Boolean needsWidthUpdate = true;
    private Context context;

    public interface BlurCallback {
        void onBlurChanged(Float value);
    }

    public TabBlurAnimator(Context context) {
        this.context = context;
        width = FeatureUtils.getScreenWidth(context);
    }

    public void setBlurListener(BlurCallback listener) {
        this.blurListener = listener;
    }

    public void detach(ViewPager2 viewPager) {
        if (pageCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageCallback);
        }
    }

    /**
     * An out-of-range position only logs. A valid change is used from the next scroll frame.
     */
    public void updateAlpha(int position, Float alpha) {
        if (alphaList != null && position >= 0 && position < alphaList.size()) {
            alphaList.set(position, alpha);
        } else {
            // Handle error: list is not initialized or position is out of bounds
            LogUtils2.loge("TabLayoutAnimationUtils", "Error updating alpha list at position " + position);
        }
    }

    /**
     * Rises from the smaller alpha toward the larger over the first stepWidth pixels. Example with
     * stepWidth 48, alphas 0.2 and 0.6 and distance 24: 0.4/48*24+0.2 = 0.4. If the current page
     * holds the larger alpha, the value stays there and only falls toward the next page's alpha
     * within the last stepWidth pixels of width.
     */
    private void updateBlurForward(int position, int nextPosition, int layoutDistance) {

        maxBlur = Math.max(alphaList.get(position), alphaList.get(nextPosition));
        minBlur = Math.min(alphaList.get(position), alphaList.get(nextPosition));
        blurValue = ((maxBlur - minBlur) * 100) / stepWidth;
        blurValue = (blurValue / 100) * (layoutDistance > stepWidth ? stepWidth : layoutDistance) + minBlur;

        if (alphaList.get(position) > alphaList.get(nextPosition)) {
            blurValue = maxBlur;
            if (width - layoutDistance <= stepWidth) {
                blurValue = ((maxBlur - minBlur) / stepWidth) * (width - layoutDistance) + alphaList.get(nextPosition);
            }
        }
    }

    /**
     * Mirrors updateBlurForward but measures from the far edge, using width minus the offset
     * capped at stepWidth. If position has the smaller alpha, the value stays at the larger one
     * until the offset is within stepWidth of zero, then falls toward position's alpha.
     */
    private void updateBlurBackward(int position, int nextPosition, int layoutDistance) {

        maxBlur = Math.max(alphaList.get(position), alphaList.get(nextPosition));
        minBlur = Math.min(alphaList.get(position), alphaList.get(nextPosition));
        blurValue = ((maxBlur - minBlur) * 100) / stepWidth;
        blurValue = (blurValue / 100) * (width - layoutDistance > stepWidth ? stepWidth : width - layoutDistance) + minBlur;

        if (alphaList.get(position) < alphaList.get(nextPosition)) {
            blurValue = maxBlur;
            if (layoutDistance <= stepWidth) {
                blurValue = ((maxBlur - minBlur) / stepWidth) * (layoutDistance) + alphaList.get(position);
            }
        }
    }

    /**
     * A null view logs and returns before the list is stored or any listener is added. Every tab
     * index must exist in floats, because the listeners read it without bounds checks.
     */
    public void attach(View blurMaterialView, VTabLayout tabLayout, ViewPager2 viewPager, List<Float> floats) {

        if (blurMaterialView == null) {
            LogUtils2.log("view is null");
            return;
        }

        alphaList = floats;

        final VTabLayout tabLayoutFinal = tabLayout;

        VTabLayoutInternal.TabSelectedListener tabListener = new VTabLayoutInternal.TabSelectedListener() {

            @Override
            public void onTabSelected(VTabLayoutInternal.Tab tab) {
            }

            @Override
            public void onTabUnselected(VTabLayoutInternal.Tab tab) {
                int unselectedPosition = tab.getPosition();
                int selectedPosition = tabLayout.getSelectedTabPosition();
                applyBlurRange(blurMaterialView, unselectedPosition, selectedPosition);
            }

            @Override
            public void onTabReselected(VTabLayoutInternal.Tab tab) {
            }
        };

        tabLayout.addOnTabSelectedListener(tabListener);

        pageCallback = new ViewPager2.OnPageChangeCallback() {

            int offsetLast = 0;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                int nextPosition = position;
                int dstPosition = tabLayoutFinal.getSelectedTabPosition();

                // Frames from a jump over more than one tab are skipped; applyBlurRange handles
                // that case.
                if (Math.abs(position - dstPosition) > 1) {
                    if (LogUtils2.DEBUG) {
                        LogUtils2.logd("TabLayoutAnimationUtils", "跨度超过1的tab点击");
                    }
                    return;
                }

                boolean isLeftMove = position < dstPosition;

                // A swipe toward a later page pairs position with position+1, held at the last
                // index so the lookup stays in range. Toward an earlier selected tab, the pair is
                // position and dstPosition.
                if (!isLeftMove) {
                    if (position == alphaList.size() - 1) {
                        nextPosition = position;
                    } else {
                        nextPosition = position + 1;
                    }
                } else {
                    nextPosition = dstPosition;
                }

                offsetLast = positionOffsetPixels;

                if (needsWidthUpdate) {
                    width = viewPager.getWidth();
                }

                if (isLeftMove) {
                    updateBlurBackward(position, dstPosition, positionOffsetPixels);
                } else {
                    updateBlurForward(position, nextPosition, positionOffsetPixels);
                }
                // Clamps to the range the helper just computed.
                blurValue = Math.max(Math.min(blurValue, maxBlur), minBlur);
                // 实现 blur 变化逻辑
                VBlurUtils.setMaterialAlphaDefault(blurMaterialView, blurValue);

                if (blurListener != null) {
                    blurListener.onBlurChanged(blurValue);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        viewPager.registerOnPageChangeCallback(pageCallback);
    }

    /**
     * Acts only on jumps over more than one tab. Applies the largest alpha between both ends,
     * inclusive, and stores it in maxBlur. Example: alphas [0.1, 0.5, 0.3, 0.2] from 0 to 3 give
     * 0.5. The search starts at 0, so a range of negative alphas yields 0.
     */
    private void applyBlurRange(View blurMaterialView, int start, int end) {

        if (Math.abs(start - end) > 1) {
            float maxBlur = 0f;

            // 取两个 tab 之间（含两端）的最大透明度
            int minIndex = Math.min(start, end);
            int maxIndex = Math.max(start, end);
            for (int i = minIndex; i <= maxIndex; i++) {
                float blur = alphaList.get(i);
                if (blur > maxBlur) {
                    maxBlur = blur;
                }
            }

            this.maxBlur = maxBlur;

            VBlurUtils.setMaterialAlphaDefault(blurMaterialView, maxBlur);

            if (blurListener != null) {
                blurListener.onBlurChanged(this.maxBlur);
            }
        }
    }
}
