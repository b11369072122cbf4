/*
 * Frame layout around the comment panel that turns mostly horizontal drags into progress changes
 * on the current seek bar from SeekBarManager. onInterceptTouchEvent records the down point and
 * claims the gesture once a move passes the touch slop at 30 degrees or less from horizontal. From
 * then on, onTouchEvent receives the moves and keeps passing the signed horizontal distance to the
 * seek bar until up or cancel. The drag state is shared with AppThemeConfig, SeekBarManager and
 * SeekBarControlManager, and a ChangeVideoEvent from the bus cancels the drag. Passing true to
 * setInterceptSeekDrag hands every touch back to plain FrameLayout handling.
 */
package com.quadedor.vv.small.videocontainer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import seekcontrol.SeekBarControlManager;

import theme.AppThemeConfig;

import videoevent.ChangeVideoEvent;

/**
 * 用于拦截在现评论面板中的seekbar的滑动事件，
 */
public class CommentCustomFrameLayout extends FrameLayout {
    /**
     * The largest angle from horizontal, in degrees, that still counts as a seek drag.
     */
    private static final int MIN_COAST_ANGLE = 30;
    /**
     * Down point recorded in onInterceptTouchEvent. Each move is measured against it, not against
     * the previous move.
     */
    private float mStartX;
    private float mStartY;
    /**
     * Density-scaled touch slop in pixels, read once in the constructor.
     */
    private float mTouchSlop;
    /**
     * True means default touch handling with no seek logic.
     */
    private boolean mInterceptSeekDrag;

    /**
     * Set once a gesture becomes a seek drag. It makes onInterceptTouchEvent claim the gesture and
     * skips the threshold checks on later moves.
     */
    private boolean mIsDraggedSeekBar;
    /**
     * Set by a ChangeVideoEvent, and moves are ignored until the next down, up or cancel clears
     * it.
     */
    private boolean isAutoInterruptEvent = false;

    public CommentCustomFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public CommentCustomFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentCustomFrameLayout(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CommentCustomFrameLayout(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (mInterceptSeekDrag) {
            return super.onTouchEvent(event);
        }
        // Masked so that pointer-index bits do not hide the action.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mIsDraggedSeekBar = false;
                isAutoInterruptEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                onSeekBarDrag(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                isAutoInterruptEvent = false;
                onSeekBarDragCancel(event);
                // Cancel returns false, and every other action returns true so the rest of the
                // gesture keeps coming to this view.
                return false;
            case MotionEvent.ACTION_UP:
                isAutoInterruptEvent = false;
                onSeekBarDragCancel(event);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bus registration follows window attachment, and the guard avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mInterceptSeekDrag) {
            return super.onInterceptTouchEvent(e);
        }
        int action = e.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mIsDraggedSeekBar = false;
                isAutoInterruptEvent = false;
                mStartX = e.getX();
                mStartY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                onSeekBarDrag(e);
                break;
            case MotionEvent.ACTION_UP:
                isAutoInterruptEvent = false;
                onSeekBarDragCancel(e);
                mIsDraggedSeekBar = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                onSeekBarDragCancel(e);
                isAutoInterruptEvent = false;
                mIsDraggedSeekBar = false;
                break;
            default:
                break;
        }
        // Once true, the parent steals the gesture: the child gets a cancel and later events go to
        // onTouchEvent.
        return mIsDraggedSeekBar;
    }

    /**
     * 横向滑动超过阈值且角度足够小时，将滑动距离交给seekbar处理
     */
    private void onSeekBarDrag(MotionEvent event) {
        // After a video change, moves are ignored until the gesture ends.
        if (MotionEvent.ACTION_MOVE == event.getAction() && !isAutoInterruptEvent) {
            AppThemeConfig.getInstance().setSeekDragging(true);
            float moveX = event.getX();
            // Signed, so a drag to the left gives the seek bar a negative distance.
            float totalDeltaX = moveX - mStartX;
            float deltaX = Math.abs(totalDeltaX);
            float moveY = event.getY();

            float absCosY = Math.abs(moveY - mStartY);

            final UgcSeekBarRelativeLayout layout =
                    SeekBarManager.getInstance().getCurrentLayout();
            // Example with a slop of 8 and a start at (100,200): a move to (140,220) gives deltaX
            // 40 and deltaY 20, which is about 27 degrees, so a drag begins and 40 is passed on.
            // After that, every move passes without the checks.
            if (mIsDraggedSeekBar
                    || (deltaX > mTouchSlop
                    && isMinCostAngle(deltaX, absCosY)
                    && layout != null
                    && layout.isShouldShowSeekBar())) {
                mIsDraggedSeekBar = true;
                SeekBarManager.getInstance().setDragging(true);
                layout.onUserDragProgress(totalDeltaX);
            }
        }
    }

    private boolean isMinCostAngle(float deltaX, float deltaY) {
        if (mIsDraggedSeekBar) {
            return true;
        }
        // Angle from horizontal is asin(dy / hypotenuse). dx 40 and dy 20 give 26.57, rounded to
        // 27 and accepted. dx = dy = 30 gives 45, which is rejected.
        double asin = Math.asin(deltaY / Math.sqrt(deltaX * deltaX + deltaY * deltaY));
        double angle = asin / Math.PI * 180;
        return Math.round((float) angle) <= MIN_COAST_ANGLE;
    }

    /**
     * 结束seekbar拖动，必要时取消进度调整
     */
    private void onSeekBarDragCancel(MotionEvent event) {
        // The theme's dragging flag is cleared on every call, even when no drag was under way.
        AppThemeConfig.getInstance().setSeekDragging(false);
        final UgcSeekBarRelativeLayout layout =
                SeekBarManager.getInstance().getCurrentLayout();
        if (layout != null && mIsDraggedSeekBar) {
            mIsDraggedSeekBar = false;
            SeekBarControlManager.getInstance().setIntercepting(false);
            // Only a user-started seek has its progress cancelled. The event is null when this
            // comes from onChangeVideoEvents.
            if (layout.isSeekByHand()) {
                layout.onProgressCancel(event, true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeVideoEvents(ChangeVideoEvent event) {
        // 标记自动中断事件
        isAutoInterruptEvent = true;
        // There is no touch event here, so null is passed on.
        onSeekBarDragCancel(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 未拦截seek拖动时，阻止外层父容器拦截触摸事件
        if (!mInterceptSeekDrag) {
            // On each dispatch this asks the grandparent not to intercept, and that request
            // travels up through its parents, so outer scrolling containers do not take the
            // horizontal drag.
            SeekBarControlManager.getInstance().setIntercepting(true);
            if (getParent() != null && getParent().getParent() != null) {
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        int action = ev.getAction();
        final UgcSeekBarRelativeLayout layout = SeekBarManager.getInstance().getCurrentLayout();
        // Lets the seek bar know a touch is on the comment view: set on down and cleared on up or
        // cancel.
        if (layout != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                layout.setTouchCommentView(true);
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                layout.setTouchCommentView(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置是否交由默认逻辑处理触摸事件，不做seekbar拖动处理
     *
     * @param interceptSeekDrag true 使用默认触摸处理；false 处理seekbar拖动
     */
    public void setInterceptSeekDrag(boolean interceptSeekDrag) {
        // True restores default touch handling, and false turns the seek-drag handling back on.
        this.mInterceptSeekDrag = interceptSeekDrag;
    }
}
