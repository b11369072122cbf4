/*
 * Lets a horizontal drag that starts inside the seek bar's touch area move the shared seek bar
 * layout, instead of letting the enclosing container take the gesture as a vertical swipe.
 * dispatchTouchEvent checks once per gesture whether the touch's screen Y falls in that area,
 * reports this to SeekBarControlManager, and asks the grandparent view not to intercept.
 * onInterceptTouchEvent records the start point on ACTION_DOWN and starts intercepting once a move
 * passes the slop and angle test; onTouchEvent then keeps feeding moves to the seek bar. On
 * ACTION_UP or ACTION_CANCEL all flags are reset through onSeekBarDragCancel. While the view is
 * attached, a ChangeVideoEvent posted on EventBus aborts the current drag. When the seek bar
 * layout is an ad, every method falls back to default RelativeLayout behaviour.
 */
package com.quadedor.vv.small.videocontainer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;

import events.ChangeVideoEvent;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import seekcontrol.SeekBarControlManager;

import logging.Logger;

/**
 * SecondaryVideoContainerView 支持进度条触发划屏机制
 */

public class SecondaryVideoContainerView extends RelativeLayout {

    /**
     * 拖拽过程中的最大偏移角度
     */
    private static final int MIN_COAST_ANGLE = 30;
    /**
     * Becomes true on the first event whose screen Y lies in the seek bar area, and stays true
     * until up or cancel, so the area is not checked again mid-gesture.
     */
    private boolean mIsInOutTouchScopeForSeekBar;
    /**
     * Once true, the angle test is skipped and onInterceptTouchEvent returns true, so every later
     * move goes straight to the seek bar.
     */
    private boolean mIsDraggedSeekBar;

    /**
     * 划屏候选用户最初位置
     */
    private float mStartX;
    /**
     * Both are view-local coordinates set only on ACTION_DOWN in onInterceptTouchEvent; move
     * offsets are measured from them.
     */
    private float mStartY;


    /**
     * 主动取消标识,拖动进度条自动取消划屏事件
     */
    private boolean isAutoInterruptEvent = false;

    public SecondaryVideoContainerView(Context context) {
        this(context, null);
    }

    public SecondaryVideoContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecondaryVideoContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SecondaryVideoContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        //the distance user's trigger
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Minimum horizontal travel, in pixels, before a move is taken as a seek drag.
     */
    private float mTouchSlop;


    /**
     * 判断偏移角度
     */
    private boolean isMinCostAngle(float x, float y) {
        boolean isAngle = true;
        if (mIsDraggedSeekBar) {
            return isAngle;
        }

        // Angle from the horizontal in degrees, for example x=100, y=50 gives asin(50/111.8),
        // about 26.6, which rounds to 27 and passes; x=100, y=60 gives about 31.0, which rounds to
        // 31 and fails the 30 limit.
        double degree = Math.asin(y / Math.sqrt(x * x + y * y)) / Math.PI * 180;
        isAngle = Math.round((float) degree) > MIN_COAST_ANGLE ? false : true;

        return isAngle;
    }

    /**
     * 进度条原生事件拖拽
     */
    private void onSeekBarDrag(MotionEvent event) {
        // Moves are ignored after a video change until the next ACTION_DOWN clears
        // isAutoInterruptEvent.
        if (MotionEvent.ACTION_MOVE != event.getAction() || isAutoInterruptEvent) {
            return;
        }

        // x keeps its sign so the seek bar gets the direction; only the absolute values are used
        // in the threshold checks.
        float x = event.getX() - mStartX;
        float ax = Math.abs(x);
        float ay = Math.abs(event.getY() - mStartY);
        UgcSeekBarRelativeLayout seekBarLayout =
                SeekBarManager.getInstance().getSeekBarLayout();

        // The slop and angle checks apply only before the drag starts; after that, every move is
        // forwarded.
        if (mIsDraggedSeekBar
                || (ax > mTouchSlop
                    && isMinCostAngle(ax, ay)
                    && null != seekBarLayout)) {

            mIsDraggedSeekBar = true;
            SeekBarManager.getInstance().setDragging(true);
            seekBarLayout.onUserDragProgress(x);
        }
    }

    /**
     * 取消或拖动结束时调用，
     * 放开正在等待反馈的划屏，取消进度条的事件分发，返还事件的控制权
     */
    private void onSeekBarDragCancel(MotionEvent event) {
        // Always releases the touched flag, the placeholder and the grandparent's interception
        // lock, even when no drag happened; only an actual drag gets onProgressCancel.
        SeekBarControlManager.getInstance().setSeekBarTouched(false);
        UgcSeekBarRelativeLayout seekBarLayout =
                SeekBarManager.getInstance().getSeekBarLayout();
        if (null != seekBarLayout) {
            seekBarLayout.setTouchPlaceholderView(false);
        }
        if (null != getParent() && null != getParent().getParent()) {
            getParent().getParent().requestDisallowInterceptTouchEvent(false);
        }

        if (!mIsDraggedSeekBar) {
            return;
        }

        mIsDraggedSeekBar = false;

        // event is null when this is reached from onChangeVideoEvents.
        if (null != seekBarLayout && seekBarLayout.isSeekByHand()) {
            seekBarLayout.onProgressCancel(event, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        /** //mIsInOutTouchScopeForSeekBar为true，进度条拖拽逻辑在onTouchEvent中回调，
         *  拦截事件继续分发 */
        UgcSeekBarRelativeLayout seekBarLayout =
                SeekBarManager.getInstance().getSeekBarLayout();
        // With no seek bar layout, the area check is skipped and the flag stays false.
        if (null != seekBarLayout) {
            /**  广告不处理进度条悬停 **/
            if (seekBarLayout.isAdType()) {
                return super.dispatchTouchEvent(ev);
            }

            float y = ev.getRawY();
            // While the touch is outside the area, every event rechecks it and calls
            // onSeekBarDragCancel, so horizontal movement is not consumed.
            if (!mIsInOutTouchScopeForSeekBar) {
                mIsInOutTouchScopeForSeekBar = seekBarLayout.getOutTouchScope(y);
                //对上面的情况判断来更新划屏控制
                if (mIsInOutTouchScopeForSeekBar) {
                    //notify control manager to update slide state
                    SeekBarControlManager.getInstance().setSeekBarTouched(true);

                } else {
                    //让横向不消耗
                    onSeekBarDragCancel(ev);
                }
            } else {
                //set necessary state, such as trigger next video
                SeekBarControlManager.getInstance().setSeekBarTouched(true);

            }

        }
        //禁止父容器拦截竖直滑动事件，
        if (null != getParent()
                && null != getParent().getParent()) {
            // Reaches two levels up so the swiping container cannot take over the gesture while
            // the finger is in the seek bar area.
            if (mIsInOutTouchScopeForSeekBar) {
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        final int action = ev.getAction();
        // If there was no drag, the gesture state is reset here on up or cancel; after a drag, the
        // reset happens in onInterceptTouchEvent or onTouchEvent.
        if (!mIsDraggedSeekBar && (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL)) {
            mIsInOutTouchScopeForSeekBar = false;
            //如果进度条没有拖动，那么要moveToPlaceholder
            mIsDraggedSeekBar = false;
            onSeekBarDragCancel(ev);
        }
        boolean dstb;
        dstb = super.dispatchTouchEvent(ev);
        return dstb;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard stops the view being registered twice when it is re-attached.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 监听切换视频事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeVideoEvents(ChangeVideoEvent events) {
        // Ends any drag in progress and blocks further drag moves until the next ACTION_DOWN.
        isAutoInterruptEvent = true;
        onSeekBarDragCancel(null);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        /** 广告不拦截进度条悬停 **/
        UgcSeekBarRelativeLayout seekBarLayout =
                SeekBarManager.getInstance().getSeekBarLayout();
        if (null != seekBarLayout) {
            if (seekBarLayout.isAdType()) {
                return super.onInterceptTouchEvent(event);
            }
        }

        // ACTION_DOWN starts a fresh gesture: it clears the drag and interrupt flags and records
        // the start point.
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mIsDraggedSeekBar = false;
                isAutoInterruptEvent = false;
                mStartX = event.getX();
                mStartY = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                onSeekBarDragCancel(event);
                isAutoInterruptEvent = false;
                mIsDraggedSeekBar = false;
                mIsInOutTouchScopeForSeekBar = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves outside the seek bar area never start a drag, so the event is left for
                // child views.
                if (mIsInOutTouchScopeForSeekBar) {
                    onSeekBarDrag(event);
                }
                break;
        }
        //if user drag seek bar, do not transfer event to parent，
        // move x no consume
        return mIsDraggedSeekBar;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        /** 广告的拖拽进度条直接返回 **/
        UgcSeekBarRelativeLayout seekBarLayout =
                SeekBarManager.getInstance().getSeekBarLayout();
        if (null != seekBarLayout) {
            if (seekBarLayout.isAdType()) {
                return super.onTouchEvent(ev);
            }
        }

        // Outside the area, touches get default RelativeLayout handling.
        if (!mIsInOutTouchScopeForSeekBar) {
            return super.onTouchEvent(ev);
        }

        final int action = ev.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {

            case MotionEvent.ACTION_MOVE:
                //notify ViewGroup consume the event, default
                if (mIsInOutTouchScopeForSeekBar) {
                    onSeekBarDrag(ev);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isAutoInterruptEvent = false;
                mIsInOutTouchScopeForSeekBar = false;
                onSeekBarDragCancel(ev);
                Logger.d("action_", "-----MotionEvent.ACTION_CANCEL");
                // Cancel returns false, unlike every other handled action.
                return false;
            case MotionEvent.ACTION_UP:
            // A second finger going down ends the seek drag the same way a finger lifting does.
            case MotionEvent.ACTION_POINTER_DOWN:
                mIsInOutTouchScopeForSeekBar = false;
                isAutoInterruptEvent = false;
                onSeekBarDragCancel(ev);
                break;
            case MotionEvent.ACTION_DOWN:
                //如果此时手指放在了进度条上，手指按下以后，应该重置该值。
                //如果有，应该停止拖动，本次事件全部由进度条消耗。
                mIsDraggedSeekBar = false;
                isAutoInterruptEvent = false;
                break;
            // Any other action inside the area is consumed so it does not reach the parent.
            default:
                //notify ViewGroup default
                return true;
        }

        //notify ViewGroup not transfer event if user drag seek bar
        return true;
    }

}
