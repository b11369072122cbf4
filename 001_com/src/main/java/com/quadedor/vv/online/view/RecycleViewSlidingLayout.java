/*
 * Lets the user drag a RecyclerView, the last child found at first layout, sideways past its first
 * or last item by up to 138 dp, then animates it back to zero translation on release.
 * dispatchTouchEvent runs first and, on each move, blocks parent interception for horizontal moves
 * and releases it for vertical ones, setting AppThemeConfig's horizontal-sliding flag to match.
 * onInterceptTouchEvent claims the gesture only after the finger passes the touch slop toward an
 * end the list cannot scroll past, in a permitted direction. onTouchEvent then shifts the list
 * with resistance that grows with its offset.
 */
package com.quadedor.vv.online.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anim.SimpleAnimatorListener;

import com.quadedor.vv.export.R;

import utils.ResourceUtils;

import theme.AppThemeConfig;

public class RecycleViewSlidingLayout extends FrameLayout {
    /**
     * Multiplier on each move's raw delta; at 1 the delta is left unchanged before the resistance
     * factor is applied.
     */
    private static final float SLIDING_OFFSET = 1;
    private static final int RESET_DURATION = 200;
    /**
     * Cap on the list's offset in dp, converted with dp2px on every move, in either direction.
     */
    private static final int MAX_DRAG_LENGTH = 138;
    /**
     * Values of the over_scroll_orientation attribute. LEFT (1) blocks slides where the finger
     * moves left, and RIGHT (3) blocks those where it moves right. ALL (0), or any other value,
     * allows both.
     */
    private static final int SLIDING_ORIENTATION_ALL = 0;
    private static final int SLIDING_ORIENTATION_LEFT = 1;
    private static final int SLIDING_ORIENTATION_RIGHT = 3;
    private static final int INVALID_POINTER = -1;
    /**
     * Position of the previous event seen by dispatchTouchEvent, updated for every action and used
     * only to classify each move.
     */
    private float mLastX;
    private float mLastY;
    /**
     * When false, onInterceptTouchEvent never starts a slide, and a leftward move at the list's
     * last item releases the parent's intercept block.
     */
    private boolean mEndCanSlide = true;
    private int mSlidingOrientation;
    /**
     * Down x plus the touch slop; mLastMotionX starts from this value and then follows the latest
     * x.
     */
    private float mInitMotionX;
    private float mLastMotionX;
    private int mActivePointerId = INVALID_POINTER;
    /**
     * x of the active pointer at down, in this view's coordinates; moves are compared against it
     * to choose a direction.
     */
    private float mInitDownX;
    private int mTouchSlop;
    /**
     * Value returned by onInterceptTouchEvent; once true, the rest of the gesture goes to
     * onTouchEvent.
     */
    private boolean mIsSliding;
    /**
     * Captured once in onLayout. The scroll checks and onTouchEvent read it without a null check,
     * so a child must already have been laid out.
     */
    private RecyclerView mTargetView;
    private SlidingListener mListener;

    public RecycleViewSlidingLayout(Context context) {
        this(context, null);
    }

    public RecycleViewSlidingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecycleViewSlidingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RecycleViewSlidingLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                                    int defStyleRes) {
        // defStyleRes is used only when reading attributes, because FrameLayout's three-argument
        // super constructor is called.
        super(context, attrs, defStyleAttr);
        mSlidingOrientation = 0;
        TypedArray a = null;
        try {
            a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HorizontalSlidingLayout, defStyleAttr,
                    defStyleRes);
            mSlidingOrientation = a.getInteger(R.styleable.HorizontalSlidingLayout_over_scroll_orientation,
                    SLIDING_ORIENTATION_ALL);
        } finally {
            if (a != null) {
                // Recycling in finally returns the TypedArray even if reading the attribute
                // throws.
                a.recycle();
            }
        }
        // Platform touch slop in pixels: the distance a finger must travel before a move counts
        // toward a slide.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Runs before interception for every event and steers the parent. After ACTION_DOWN the parent
     * is blocked from intercepting, so only moves classified below can hand the gesture back.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final float curX = ev.getX();
        final float curY = ev.getY();
        int action = ev.getAction();
        float deltaX = 0;
        float deltaY = 0;
        // getAction is not masked, so secondary-pointer actions match no case and only update the
        // last position.
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                deltaX = Math.abs(curX - mLastX);
                deltaY = Math.abs(curY - mLastY);
                // A move counts as horizontal when its x change exceeds twice its y change. For
                // example, dx 10 and dy 4 is horizontal (5 > 4), while dx 10 and dy 6 is not.
                // Moves that are neither horizontal nor past the slop vertically leave the
                // parent's state and the flag unchanged.
                if (deltaX > 0 && deltaX * 0.5f > deltaY) {
                    AppThemeConfig.getInstance().setHorizontalSliding(true);
                    // A leftward move at the last item with end sliding disabled lets the parent
                    // intercept; every other horizontal move keeps the parent out.
                    if (!isRecyclerCanScrollLeft() && curX - mLastX < 0 && !mEndCanSlide) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else if (deltaY > mTouchSlop && deltaX < mTouchSlop) {
                    // 竖直滑动时交给父布局处理
                    getParent().requestDisallowInterceptTouchEvent(false);
                    AppThemeConfig.getInstance().setHorizontalSliding(false);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                AppThemeConfig.getInstance().setHorizontalSliding(false);
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Stored after the switch, so the next move is measured from this event rather than from
        // the down point.
        mLastX = curX;
        mLastY = curY;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Assumes a LinearLayoutManager; the cast fails for other managers. Without a manager or
     * adapter it returns false, which callers read as being at the end. With an empty adapter,
     * NO_POSITION (-1) is not less than -1, so the result is also false.
     */
    public boolean isRecyclerCanScrollLeft() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mTargetView.getLayoutManager();
        RecyclerView.Adapter adapter = mTargetView.getAdapter();
        if (layoutManager != null && adapter != null) {
            // 最后一个item未完整显示时还能向左滚动
            return layoutManager.findLastCompletelyVisibleItemPosition() < adapter.getItemCount() - 1;
        }
        return false;
    }

    /**
     * If the first fully visible position is 0, or is NO_POSITION (-1) because no item is fully
     * visible, the result is false.
     */
    public boolean isRecyclerCanScrollRight() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mTargetView.getLayoutManager();
        RecyclerView.Adapter adapter = mTargetView.getAdapter();
        if (layoutManager != null && adapter != null) {
            // 第一个item未完整显示时还能向右滚动
            return layoutManager.findFirstCompletelyVisibleItemPosition() > 0;
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTargetView != null) {
            mTargetView.clearAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int actionMasked = MotionEventCompat.getActionMasked(ev);
        float relativeMotionX = 0;
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                // Tracks the first pointer of the gesture; another pointer takes over only in
                // onTouchEvent.
                mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                mIsSliding = false;
                relativeMotionX = getMotionEventX(ev, mActivePointerId);
                // getMotionEventX returns -1 when the pointer id is not in this event, and the
                // gesture is then left to the children.
                if (relativeMotionX == -1) {
                    return false;
                }
                mInitDownX = relativeMotionX;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mActivePointerId == INVALID_POINTER) {
                    return false;
                }
                relativeMotionX = getMotionEventX(ev, mActivePointerId);
                if (relativeMotionX == -1) {
                    return false;
                }
                // A rightward drag past the slop starts a slide only if the list cannot scroll
                // right, end sliding is on, and the orientation is not RIGHT. The leftward branch
                // mirrors this with the last item and LEFT. For example, with slop 16 and down at
                // 100, a move to 117 starts a slide and 116 does not.
                if (relativeMotionX > mInitDownX && mSlidingOrientation != SLIDING_ORIENTATION_RIGHT) {
                    if ((relativeMotionX - mInitDownX > mTouchSlop) && !mIsSliding
                        && !isRecyclerCanScrollRight() && mEndCanSlide) {
                        // The slide's reference point becomes the down x plus the slop, so the
                        // first onTouchEvent move is measured from there.
                        mLastMotionX = mInitMotionX = mInitDownX + mTouchSlop;
                        mIsSliding = true;
                    }
                } else if (relativeMotionX < mInitDownX && mSlidingOrientation != SLIDING_ORIENTATION_LEFT) {
                    if ((mInitDownX - relativeMotionX > mTouchSlop) && !mIsSliding
                        && !isRecyclerCanScrollLeft() && mEndCanSlide) {
                        mLastMotionX = mInitMotionX = mInitDownX + mTouchSlop;
                        mIsSliding = true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up or cancel resets the state so the next gesture begins unclaimed.
                mIsSliding = false;
                mActivePointerId = INVALID_POINTER;
                AppThemeConfig.getInstance().setHorizontalSliding(false);
                break;
        }
        // Returning true takes the rest of the gesture from the RecyclerView, which receives
        // ACTION_CANCEL.
        return mIsSliding;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() == 0) {
            return;
        }
        if (mTargetView == null) {
            // Only the last child is taken, and only once. The cast requires that child to be a
            // RecyclerView, and later changes to the children do not update it.
            mTargetView = (RecyclerView) getChildAt(getChildCount() - 1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // The pointer at the highest index becomes the active one. When its id differs
                // from the tracked id, the reference points are reset from its current x.
                int pointerIndex = ev.getPointerCount() - 1;
                int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                if (mActivePointerId != pointerId) {
                    mActivePointerId = pointerId;
                    mInitDownX = getMotionEventX(ev, mActivePointerId);
                    mInitMotionX = mInitDownX + mTouchSlop;
                    mLastMotionX = mInitMotionX;
                }
                // The raw delta is scaled by 1 minus (current offset plus raw delta) over the list
                // width. Example with width 1000, translation 200 and raw delta 20: the factor is
                // 1 - 220/1000 = 0.78, so dx is 15.6 and the new translation is 215.6.
                float dx = (getMotionEventX(ev, mActivePointerId) - mLastMotionX) * SLIDING_OFFSET
                    * (1 - (Math.abs(mTargetView.getTranslationX()) + (getMotionEventX(ev, mActivePointerId) - mLastMotionX))
                    / mTargetView.getMeasuredWidth());
                // From here dx holds the new absolute translation, not a delta.
                dx = mTargetView.getTranslationX() + dx;
                mLastMotionX = getMotionEventX(ev, mActivePointerId);
                mTargetView.clearAnimation();
                // Clamped on each side of zero to dp2px of MAX_DRAG_LENGTH.
                if (dx < 0) {
                    dx = Math.max(dx, ResourceUtils.dp2px(-MAX_DRAG_LENGTH));
                } else {
                    dx = Math.min(dx, ResourceUtils.dp2px(MAX_DRAG_LENGTH));
                }
                mTargetView.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release clears the shared flag and animates translationX back to 0.
                AppThemeConfig.getInstance().setHorizontalSliding(false);
                mTargetView.clearAnimation();
                animTargetView(mTargetView, "translationX", 0);
                break;
            case MotionEvent.ACTION_DOWN:
                AppThemeConfig.getInstance().setHorizontalSliding(true);
                break;
        }
        // Always returns true, so the remaining events of the gesture keep arriving here.
        return true;
    }

    /**
     * Maps a pointer id to its index in this event. -1 means the id is absent, and callers treat
     * it as no position.
     */
    private float getMotionEventX(MotionEvent ev, int activePointerId) {
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (index < 0) {
            return -1;
        }
        return MotionEventCompat.getX(ev, index);
    }

    /**
     * ObjectAnimator sets the named property through its setter, so type must name a float
     * property such as translationX. The animation lasts RESET_DURATION (200 ms) and uses a
     * decelerating curve.
     */
    private void animTargetView(View target, String type, float value) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, type, value)
            .setDuration(RESET_DURATION);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        objectAnimator.start();
    }

    public void setListener(SlidingListener listener) {
    }

    public interface SlidingListener {
    }

    /**
     * Read on later moves by dispatchTouchEvent and onInterceptTouchEvent; a slide already under
     * way continues, because onTouchEvent does not check it.
     */
    public void setEndCanSlide(boolean endCanSlide) {
        mEndCanSlide = endCanSlide;
    }
}
