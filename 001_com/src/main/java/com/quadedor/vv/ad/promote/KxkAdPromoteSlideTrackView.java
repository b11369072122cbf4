/*
 * A full-size touch view that draws a finger trail over a dark mask while the user drags inside an
 * allowed angle window, and reports the gesture through SwipeListener. onTouchEvent gives every
 * event to a GestureDetector first, which sets the single-tap and scrolling flags. Down resets the
 * path and state. Move is handled only once scrolling is flagged: it tests the angle against the
 * KxkAdPromoteManager bounds and extends the path. Up posts either a click or a swipe-end
 * callback. Only the finger that went down first is tracked, and onDraw paints only while a swipe
 * is active.
 */
package com.quadedor.vv.ad.promote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.quadedor.news.base.utils.ResourceUtils;

import log.Logger;

public class KxkAdPromoteSlideTrackView extends View {
    private static final String TAG = "KxkAdPromoteSlideTrackView";

    /**
     * onSwipeBegin, onSwipeEnd and onSingleClick arrive through post, so they run after the
     * current touch dispatch returns; onTouchEvent gets ACTION_DOWN directly and the up event of a
     * tap as a copy.
     */
    public interface SwipeListener {
        void onTouchEvent(MotionEvent event);

        void onSwipeBegin();

        /**
         * reachDistanceLimit is true when, at any move during the swipe, the horizontal distance
         * from the start point reached mMinDistance.
         */
        void onSwipeEnd(boolean reachDistanceLimit);

        void onSingleClick();
    }

    private final Path mPath = new Path(); // 滑动轨迹
    private final Paint mMaskPaint = new Paint(); // 蒙层画笔
    private final Paint mTrackPaint = new Paint(); // 滑动轨迹画笔
    private final Paint mCircleFillPaint = new Paint(); // 末端圆填充画笔
    private final Paint mCircleStrokePaint = new Paint(); // 末端圆边框画笔
    private int mCircleRadius; // 末端圆半径（像素）
    private final PointF mStartPoint = new PointF(); // 指尖起点
    private final PointF mCurrentPoint = new PointF(); // 指尖实时位置
    private final PointF mPreviousPoint = new PointF(); // 指尖上一位置
    private int mMinDistance; // 滑动最小距离（像素）
    /**
     * Once set it stays true until resetStates, even if the finger later moves back left.
     */
    private boolean mIsReachDistanceLimit; // 是否达到滑动距离
    private boolean mIsSwiping; // 是否开始滑动
    private boolean mIsSingleClick; // 是否单击
    /**
     * Set by the detector's onScroll, which fires only after the touch slop is exceeded; until
     * then moves are ignored.
     */
    private boolean mIsScrolling; // 是否正在滚动
    /**
     * Id of the pointer from ACTION_DOWN; moves and lifts of other fingers are ignored.
     */
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID; // 多指操作时，原始手指ID

    private GestureDetector mGestureDetector;

    private SwipeListener mSwipeListener; // 滑动监听器

    public KxkAdPromoteSlideTrackView(Context context) {
        this(context, null);
    }

    public KxkAdPromoteSlideTrackView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KxkAdPromoteSlideTrackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 66dp of rightward travel (positive deltaX) is needed for reachDistanceLimit.
        mMinDistance = ResourceUtils.dpToPx(66f);

        mTrackPaint.setAntiAlias(true);
        mTrackPaint.setDither(true);
        mTrackPaint.setColor(Color.argb(255, 255, 255, 255));
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeJoin(Paint.Join.ROUND);
        mTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        mTrackPaint.setStrokeWidth(ResourceUtils.dpToPx(7f));

        mCircleFillPaint.setAntiAlias(true);
        mCircleFillPaint.setColor(Color.argb(128, 255, 255, 255));
        mCircleFillPaint.setStyle(Paint.Style.FILL);

        mCircleStrokePaint.setAntiAlias(true);
        mCircleStrokePaint.setColor(Color.argb(128, 255, 255, 255));
        mCircleStrokePaint.setStyle(Paint.Style.STROKE);
        mCircleStrokePaint.setStrokeWidth(ResourceUtils.dpToPx(1f));

        mMaskPaint.setAntiAlias(true);
        // Alpha 77 of 255 gives a mask of about 30% black.
        mMaskPaint.setColor(Color.argb(77, 0, 0, 0));
        mMaskPaint.setStyle(Paint.Style.FILL);

        mCircleRadius = ResourceUtils.dpToPx(7f);

        // This detector runs before the switch in onTouchEvent, so its flags are already current
        // when the switch reads them.
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mIsSingleClick = true;
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mIsScrolling = true;
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a move falls inside the angle window; up and cancel clear
        // mIsSwiping and invalidate, which erases the overlay.
        if (mIsSwiping) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), mMaskPaint);
            canvas.drawPath(mPath, mTrackPaint);
            canvas.drawCircle(mCurrentPoint.x, mCurrentPoint.y, mCircleRadius, mCircleFillPaint);
            canvas.drawCircle(mCurrentPoint.x, mCurrentPoint.y, mCircleRadius, mCircleStrokePaint);
        }
    }

    /**
     * 设置滑动事件监听器
     * @param listener 监听器
     */
    public void setSwipeListener(SwipeListener listener) {
        this.mSwipeListener = listener;
    }

    /**
     * 重置滑动状态，为下次触摸事件做准备
     */
    private void resetStates() {
        mIsSingleClick = false;
        mIsScrolling = false;
        mIsSwiping = false;
        mIsReachDistanceLimit = false;
    }

    public boolean isScrolling() {
        return mIsScrolling;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On the move that crosses the touch slop, onScroll has already set mIsScrolling, so that
        // same move is handled below.
        mGestureDetector.onTouchEvent(event);
        final int actionMasked = event.getActionMasked();
        // 保存原始手指ID，忽略其他手指事件
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = event.getPointerId(0);
                handleActionDown(event);
                if (mSwipeListener != null) {
                    mSwipeListener.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves before the detector sees a scroll are dropped, so small jitter neither
                // starts a swipe nor extends the path.
                if (mIsScrolling) {
                    // findPointerIndex returns -1 when the tracked finger is not in this event,
                    // and the move is then skipped.
                    final int pointerIndex = event.findPointerIndex(mActivePointerId);
                    if (pointerIndex >= 0) {
                        handleActionMove(event, pointerIndex);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                final int actionIndex = event.getActionIndex();
                // If the tracked finger lifts first (POINTER_UP), the id is cleared, so the later
                // ACTION_UP of the other finger no longer matches and is ignored.
                if (event.getPointerId(actionIndex) == mActivePointerId) {
                    handleActionUp(event, actionIndex);
                    mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                // Cancel clears the flags and redraws without any callback; the path itself is
                // reset on the next down.
                handleActionCancel();
                break;
            default:
                break;
        }
        // Always consuming keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * 处理触摸按下事件，初始化滑动轨迹
     * 
     * @param event 触摸事件
     */
    private void handleActionDown(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        // The start point stays fixed for the whole gesture; angle and distance are measured from
        // it, not from the previous point.
        mStartPoint.set(x, y);
        mCurrentPoint.set(x, y);
        mPreviousPoint.set(x, y);
        mPath.reset();
        mPath.moveTo(x, y);
        resetStates();
        if (getParent() != null) {
            // Parent interception is blocked until the first moves decide whether this is a swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * 处理触摸移动事件，检查滑动角度并更新轨迹
     * 
     * @param event        触摸事件
     * @param pointerIndex 手指索引
     */
    private void handleActionMove(MotionEvent event, int pointerIndex) {
        final float x = event.getX(pointerIndex);
        final float y = event.getY(pointerIndex);

        mCurrentPoint.set(x, y);

        final float deltaX = x - mStartPoint.x;
        final float deltaY = y - mStartPoint.y;

        if (!mIsSwiping) {
            // atan2(dy, dx) in degrees is 0 for rightward, +90 for downward (screen y grows down)
            // and ±180 for leftward. Example: dx=30, dy=-30 gives -45, inside the default -45..45
            // window, so the swipe starts; dx=-10, dy=0 gives 180, outside. Every move retests
            // until one falls inside, and after that the swipe is committed.
            final double angle = Math.toDegrees(Math.atan2(deltaY, deltaX));
            Logger.d(TAG, "handleActionMove: angle=" + angle);
            if (angle <= KxkAdPromoteManager.getInstance().getMaxSlideAngle() && angle >= KxkAdPromoteManager.getInstance().getMiniSlideAngle()) {
                mIsSwiping = true;
                post(() -> {
                    if (mSwipeListener != null) {
                        mSwipeListener.onSwipeBegin();
                    }
                });
            } else {
                // Outside the window the parent may intercept again, so it can take the gesture as
                // its own scroll.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        if (mIsSwiping) {
            // Each segment ends at the finger, with its control point at the midpoint of the
            // previous and current positions.
            final float midX = (mPreviousPoint.x + x) / 2f;
            final float midY = (mPreviousPoint.y + y) / 2f;
            mPath.quadTo(midX, midY, x, y);
            mPreviousPoint.set(x, y);
            // Only rightward horizontal distance counts: dx at or above 66dp sets the flag, and a
            // leftward or vertical drag never does.
            if (deltaX >= mMinDistance) {
                mIsReachDistanceLimit = true;
            }
            invalidate();
        }
    }

    /**
     * 处理触摸松开事件，判断滑动距离并触发结束回调
     * 
     * @param event        触摸事件
     * @param pointerIndex 手指索引
     */
    private void handleActionUp(MotionEvent event, int pointerIndex) {
        // A gesture flagged as a tap reports only the click, even if a swipe also started.
        if (mIsSingleClick) {
            // A copy is posted because the framework may reuse the original event after dispatch;
            // the runnable recycles the copy.
            final MotionEvent upEvent = MotionEvent.obtain(event);
            post(() -> {
                if (mSwipeListener != null) {
                    mSwipeListener.onSingleClick();
                    if (mSwipeListener != null) {
                        mSwipeListener.onTouchEvent(upEvent);
                    }
                }
                upEvent.recycle();
            });
        } else if (mIsSwiping) {
            // The value is captured now because resetStates below clears the field before the
            // posted runnable runs.
            final boolean reachDistanceLimit = mIsReachDistanceLimit;
            post(() -> {
                if (mSwipeListener != null) {
                    mSwipeListener.onSwipeEnd(reachDistanceLimit);
                }
            });
        }
        // Path and flags are cleared right away, so the next draw shows nothing.
        mPath.reset();
        resetStates();
        invalidate();
    }

    /**
     * 处理触摸取消事件，重置状态并重绘
     */
    private void handleActionCancel() {
        resetStates();
        invalidate();
    }
}
