package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import logging.Logger;

/**
 * A scroller that turns pages of a ViewPager in a fixed time instead of the pager's own.
 */
public class ViewPagerScroller extends Scroller {

    private int mDuration = 250;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    /** Puts this scroller in place of the pager's own (ViewPager keeps it in the field mScroller). */
    public void attach(ViewPager viewPager) {
        if (viewPager == null) {
            return;
        }
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
