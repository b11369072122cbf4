/*
 * Extends ViewPager with two touch modes chosen by setMineFragment. In the menu mode, page 1 gets
 * the stock pager handling, and setCurrentItem(1) also asks SmallVideoManager to lazy-load the
 * right page; on page 0 a mostly horizontal leftward drag is taken over only after
 * setCanScroll(true). In the mine mode, a press on page 1 within the left mViewPageSize share of
 * the screen is taken over, and releasing it there without any move sends the pager back to page
 * 0. setForbiddenTouch blocks both interception and touch handling, and setCanSlide gates every
 * path except the menu-mode page-1 one.
 */
package com.quadedor.vv.small.ugcsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.config.KxkCommonConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.small.SmallVideoManager;

import algreport.AlgReportManager;

import log.Logger;

public class UgcSdkMainViewPager extends ViewPager {

    /** 挂在预留我的页面场景。*/
    public static final int MINE_FRAGMENT = 0;
    /** 挂在功能菜单场景。*/
    public static final int MINE_MENU_FRAGMENT = 1;

    /**
     * Checked after the menu-mode page-1 shortcut, so turning it off never affects the stock
     * handling of that page.
     */
    private boolean mCanSlide = true;
    /**
     * Last touch position, saved on DOWN and on every MOVE that is not intercepted, so MOVE deltas
     * are measured per event rather than from the press.
     */
    private float mLastX;
    private float mLastY;
    private boolean mForbiddenTouch;

    /** 用于区分是挂在预留我的页面，还是功能菜单场景 */
    private boolean mIsMineFragment = false;
    /** 左侧区域占屏幕宽度的比例 */
    private double mViewPageSize = 0.5;
    /** 本次触摸是否发生了滑动 */
    private boolean mIsScroll = false;
    /** 在第一页时是否允许拦截向左的滑动事件 */
    private boolean mIsCanScroll = false;

    public UgcSdkMainViewPager(@NonNull Context context) {
        super(context);
    }

    public UgcSdkMainViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        // Only this one-argument overload is overridden, so setCurrentItem(0, true) and other
        // two-argument calls skip the lazy load.
        if (item == 1 && !mIsMineFragment) {
            SmallVideoManager.getInstance().onLazyLoadVideoRightPage(getContext(), -1, null);
        }
    }

    /**
     * 屏蔽touch事件
     */
    public void setForbiddenTouch(boolean isForbidden) {
        mForbiddenTouch = isForbidden;
    }

    public boolean isMineFragment() {
        return mIsMineFragment;
    }

    /**
     * 是否挂载在预留我的页面场景
     */
    public void setMineFragment(boolean isMineFragment) {
        mIsMineFragment = isMineFragment;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            Logger.printStackTrace(e);
        }
        // Only these two exception types from the default dispatch are caught; they are logged and
        // the event is reported as not consumed.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mForbiddenTouch) {
            return false;
        }
        // Checked before mCanSlide, so in menu mode page 1 always keeps the default ViewPager
        // interception.
        boolean isFeedsFrame = getCurrentItem() == 1 && !mIsMineFragment;
        if (isFeedsFrame) {
            return super.onInterceptTouchEvent(ev);
        }
        if (!mCanSlide) {
            return false;
        }
        float currentX = ev.getX();
        float currentY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw X is in screen coordinates, so it is compared with the screen width: with a
                // width of 1080 and the default ratio 0.5, a press at x ≤ 540 is intercepted.
                if (mIsMineFragment && getCurrentItem() == 1
                    && ev.getRawX() <= mViewPageSize * WindowUtils.getScreenWidth()) {
                    return true;
                }
                mLastX = currentX;
                mLastY = currentY;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(currentX - mLastX);
                float deltaY = Math.abs(currentY - mLastY);
                // Needs a leftward move on page 0 whose horizontal step is more than twice the
                // vertical one, for example dx = -40 and dy = 15 gives 20 > 15, so it is
                // intercepted, but dy = 25 is not.
                if (!mIsMineFragment && (deltaX > 0) && (currentX - mLastX) < 0 && deltaX * 0.5f > deltaY && getCurrentItem() == 0 && mIsCanScroll) {
                    return true;
                }
                mLastX = currentX;
                mLastY = currentY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // In menu mode UP/CANCEL return false at once and never reach the super call; in
                // mine mode they fall through to it.
                if (mIsMineFragment) {
                    break;
                }
                return false;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mForbiddenTouch) {
            return false;
        }
        if (mIsMineFragment) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // mIsScroll is cleared on DOWN and set by any MOVE, so this branch fires only
                    // for a tap released on the left area of page 1.
                    if (getCurrentItem() == 1 && ev.getRawX() < mViewPageSize * WindowUtils.getScreenWidth()
                        && !mIsScroll) {
                        // 没有发生滑动，按点击处理，切回第一页
                        setCurrentItem(0, true);
                        // Returns without passing this UP to the super handler once the pager has
                        // switched to page 0.
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    mIsScroll = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // No break here; control falls into default, which only breaks.
                    mIsScroll = true;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Read only by the menu-mode page-0 leftward-drag rule in onInterceptTouchEvent.
     */
    public void setCanScroll(boolean isCanScroll) {
        mIsCanScroll = isCanScroll;
    }

    public void setCanSlide(boolean slide) {
        mCanSlide = slide;
        // While this config flag is on and AlgReportManager is not enabled, sliding stays off
        // whatever value is passed.
        if (ConfigReader.isEnabled(KxkCommonConfig.fun_slide_to_up_page)
            && !AlgReportManager.getInstance().isEnabled()) {
            mCanSlide = false;
        }
    }
}
