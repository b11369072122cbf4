/*
 * Measures a ViewPager to an exact height in one of two modes chosen by setWidthHeightRatio. In
 * the default mode the height is the width divided by a width-to-height ratio, or the parent's
 * height when no ratio is set. In the second mode it is the first child's natural height, cached
 * in lastHeight and reused until setWidthHeightRatio asks for a new measurement. On each attach it
 * also forces ViewPager's private first-layout flag off.
 */
package com.quadedor.news.adapter.autocard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.log4.LogUtil2;

import java.lang.reflect.Field;

public class KNAutoCardViewPager extends ViewPager {
    int lastHeight = -1;
    private float mWidthHeightRatio = 0.0f;
    private boolean mIsUiVersion2;
    private boolean needRemasure;

    public KNAutoCardViewPager(@NonNull Context context) {
        super(context);
    }

    public KNAutoCardViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重新附加到窗口时将ViewPager的mFirstLayout重置为false
     */
    @Override
    protected void onAttachedToWindow() {
        try {
            super.onAttachedToWindow();
            // Reflection reaches the private field; if that fails, the throwable is logged and the
            // flag is left as it was.
            Field mFirstLayout =
                    ViewPager.class.getDeclaredField("mFirstLayout"); // 读取ViewPager类的mFirstLayout成员变量
            mFirstLayout.setAccessible(true);
            mFirstLayout.set(this, false); // 将变量设置为false
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (!mIsUiVersion2) {
            if (mWidthHeightRatio > 0.0f) {
                // Example: width 1080 and ratio 1.5 give height 720.
                height = (int) (width / mWidthHeightRatio);
            } else {
                height = MeasureSpec.getSize(heightMeasureSpec);
            }
        } else {
            /**
             * 过滤掉重复计算高度
             */
            if (lastHeight != -1 && !needRemasure) {
                height = lastHeight;
            } else if (getChildCount() > 0) {
                View childView = getChildAt(0);
                if (childView != null) {
                    // An UNSPECIFIED height lets the child report its full content height rather
                    // than being limited by the pager.
                    measureChild(childView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    height = childView.getMeasuredHeight();
                    lastHeight = height;
                }
                // Cleared only when a child exists, so a request made before any page is added
                // waits for a pass that has one.
                needRemasure = false;
            }

            // A zero height, for example from an empty pager, falls back to the last cached height
            // if one exists.
            if (height == 0) {
                if (lastHeight != -1) {
                    height = lastHeight;
                }
            }
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setWidthHeightRatio(boolean isUiVersion2, float widthHeightRatio) {
        mIsUiVersion2 = isUiVersion2;
        mWidthHeightRatio = widthHeightRatio;
        needRemasure = true;
    }

}
