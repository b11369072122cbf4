/*
 * ViewPager whose swiping can be turned off with setSlide, and which passes configuration changes
 * to an optional listener. While sliding is off, it neither intercepts nor handles touches, so
 * events go on to its children and the pager does not consume them.
 */
package com.quadedor.vv.small.detail.detailpage.view.imageset;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 金刚位图文合集 切图容器
 */
public class ImageViewPager extends ViewPager {
    /**
     * 是否支持滑动
     */
    private boolean isSlide = true;

    private ConfigurationChangeListener mConfigurationChangeListener;

    public ImageViewPager(@NonNull Context context) {
        super(context);
    }

    public ImageViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The listener is optional and runs after the pager has handled the new configuration
        // itself.
        if (mConfigurationChangeListener != null) {
            mConfigurationChangeListener.onChanged();
        }
    }

    //不可滑动时不拦截触摸事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(isSlide){
            return super.onInterceptTouchEvent(ev);
        }else{
            return false;//不拦截
        }
    }

    //不可滑动时不处理触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(isSlide){
            return super.onTouchEvent(ev);
        }else{
            return false;
        }
    }

    //设置是否支持滑动
    public void setSlide(boolean slide) {
        // Starts as true; a change applies from the next touch event the pager receives.
        this.isSlide = slide;
    }

    public interface ConfigurationChangeListener {
        void onChanged();
    }

    public void setConfigurationChangeListener(ConfigurationChangeListener mConfigurationChangeListener) {
        this.mConfigurationChangeListener = mConfigurationChangeListener;
    }
}
