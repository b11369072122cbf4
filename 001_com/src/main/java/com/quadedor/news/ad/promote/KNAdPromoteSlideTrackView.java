/*
 * Draws a finger-following track over a dimmed mask while the user swipes in an allowed direction,
 * and reports swipe start, swipe end and single taps to a SwipeListener. onTouchEvent passes every
 * event to a GestureDetector first, whose onScroll and onSingleTapUp callbacks set the scrolling
 * and single-click flags that the down, move and up handlers then read. Down records the start
 * point and claims the touch from the parent; moves decide whether the angle allows a swipe and
 * then extend the path; up or cancel reports the outcome, clears the path and resets the flags.
 */
package com.quadedor.news.ad.promote;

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

import com.quadedor.news.base.utils.ThreadUtils2;
import com.quadedor.news.base.utils.ResourceUtils;

import app.log4.LogUtil2;

/**
 * 广告促销滑动轨迹视图
 */
public class KNAdPromoteSlideTrackView extends View {

    private static final String TAG = "KxkAdPromoteSlideTrackView";
    /**
     * Each callback is posted to the view's queue, so the listener is read when the runnable runs,
     * not when the touch event arrives.
     */
    private SwipeListener mSwipeListener;

    /**
     * Set to the view width on every ACTION_DOWN; getMinDistance derives the swipe threshold from
     * it.
     */
    private int mMinDistance;
    private int mCircleRadius;
    private boolean mIsSwiping;
    /**
     * Set by the detector's onScroll; until then ACTION_MOVE events are ignored, so movement
     * within the detector's touch slop never draws or starts a swipe.
     */
    private boolean mIsScrolling;
    private boolean mIsSingleClick;
    /**
     * True once rightward travel from the start point has reached getMinDistance during this
     * swipe; passed to onSwipeEnd.
     */
    private boolean mIsReachDistanceLimit;
    /**
     * Only this pointer's moves and lift drive the gesture; events from other pointers are
     * ignored.
     */
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;

    private final Path mPath = new Path();
    private final Paint mMaskPaint = new Paint();
    private final Paint mTrackPaint = new Paint();
    private final Paint mCircleFillPaint = new Paint();
    private final Paint mCircleStrokePaint = new Paint();

    /**
     * The start point anchors the angle and distance checks, the current point places the circle,
     * and the previous point is the last vertex added to the path.
     */
    private final PointF mStartPoint = new PointF();
    private final PointF mCurrentPoint = new PointF();
    private final PointF mPreviousPoint = new PointF();

    private GestureDetector mGestureDetector;

    public KNAdPromoteSlideTrackView(Context context) {
        this(context, null);
    }

    public KNAdPromoteSlideTrackView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KNAdPromoteSlideTrackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTrackPaint.setAntiAlias(true);
        mTrackPaint.setDither(true);
        mTrackPaint.setColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeJoin(Paint.Join.ROUND);
        mTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        int trackStrokeWidth = ResourceUtils.dpToPx(7.0F);
        mTrackPaint.setStrokeWidth(trackStrokeWidth);

        mCircleFillPaint.setAntiAlias(true);
        mCircleFillPaint.setColor(Color.argb(0x80, 0xFF, 0xFF, 0xFF));
        mCircleFillPaint.setStyle(Paint.Style.FILL);

        mCircleStrokePaint.setAntiAlias(true);
        mCircleStrokePaint.setColor(Color.argb(0x80, 0xFF, 0xFF, 0xFF));
        mCircleStrokePaint.setStyle(Paint.Style.STROKE);
        mCircleStrokePaint.setStrokeWidth(ResourceUtils.dpToPx(1.0F));

        mMaskPaint.setAntiAlias(true);
        mMaskPaint.setColor(Color.argb(0x4D, 0x00, 0x00, 0x00));
        mMaskPaint.setStyle(Paint.Style.FILL);

        mCircleRadius = ResourceUtils.dpToPx(7.0F);

        // The detector is fed before onTouchEvent's switch, so flags it sets for an event are
        // already visible to that event's handler.
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mIsScrolling = true;
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mIsSingleClick = true;
                return super.onSingleTapConfirmed(e);
            }
        }, ThreadUtils2.getMainHandler());
    }

    private int getMinDistance() {
        // With a zero width the threshold falls back to 30 dp; otherwise it is a fifth of the
        // width, e.g. a 1080 px wide view gives 216 px.
        return mMinDistance == 0 ? ResourceUtils.dpToPx(30.0F) : (int) (mMinDistance * 0.2);
    }

    private void handleActionCancel() {
        resetStates();
        invalidate();
    }

    private void handleActionDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        mStartPoint.set(x, y);
        mCurrentPoint.set(x, y);
        mPreviousPoint.set(x, y);
        mPath.reset();
        mPath.moveTo(x, y);
        resetStates();
        // Keeps the parent from intercepting until handleActionMove has checked the swipe angle.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void handleActionMove(MotionEvent event, int pointerIndex) {
        float x = event.getX(pointerIndex);
        float y = event.getY(pointerIndex);
        mCurrentPoint.set(x, y);

        float dx = x - mStartPoint.x;
        float dy = y - mStartPoint.y;

        if (!mIsSwiping) {
            // atan2 yields degrees from -180 to 180 with 0 pointing right and positive values
            // pointing down, since screen y grows downward; with bounds of -45 and 45, dx=100,
            // dy=50 gives about 26.6 and starts a swipe, while dx=-100, dy=0 gives 180 and hands
            // the gesture back to the parent.
            double angle = Math.toDegrees(Math.atan2(dy, dx));
            LogUtil2.debug(TAG, "handleActionMove: angle=" + angle);
            if (angle > AdPromoteManager.getInstance().getMaxSlideAngle() || angle < AdPromoteManager.getInstance().getMinSlideAngle()) {
                if (getParent() != null) {
                    // The swipe flag stays false, so the angle is tested again on each later move
                    // until it falls inside the bounds; once a swipe starts it is not rechecked.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            } else {
                mIsSwiping = true;
                post(() -> {
                    if (mSwipeListener != null) {
                        mSwipeListener.onSwipeStart();
                    }
                });
            }
        }

        if (mIsSwiping) {
            // Each move appends a quadratic segment ending at the finger, with its control point
            // halfway between the previous point and the current one.
            float midX = (mPreviousPoint.x + x) / 2f;
            float midY = (mPreviousPoint.y + y) / 2f;
            mPath.quadTo(midX, midY, x, y);
            mPreviousPoint.set(x, y);

            // Only rightward horizontal travel counts; vertical or leftward movement never sets
            // the limit.
            if (dx >= getMinDistance()) {
                mIsReachDistanceLimit = true;
            }

            invalidate();
        }
    }

    private void handleActionUp(MotionEvent event, int pointerIndex) {
        // A tap takes precedence over a swipe, and nothing is reported when neither flag is set.
        if (mIsSingleClick) {
            post(() -> {
                if (mSwipeListener != null) {
                    mSwipeListener.onSingleClick();
                }
            });
        } else if (mIsSwiping) {
            // Copied into a local because resetStates below clears the field before the posted
            // runnable runs.
            boolean isReachDistanceLimit = mIsReachDistanceLimit;
            post(() -> {
                if (mSwipeListener != null) {
                    mSwipeListener.onSwipeEnd(isReachDistanceLimit);
                }
            });
        }
        mPath.reset();
        resetStates();
        invalidate();
    }

    private void resetStates() {
        mIsSingleClick = false;
        mIsScrolling = false;
        mIsSwiping = false;
        mIsReachDistanceLimit = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIsSwiping) {
            // Mask, track and circle are drawn only during a swipe, so the invalidate after a
            // reset clears them from the screen.
            canvas.drawRect(0f, 0f, getWidth(), getHeight(), mMaskPaint);
            canvas.drawPath(mPath, mTrackPaint);
            canvas.drawCircle(mCurrentPoint.x, mCurrentPoint.y, mCircleRadius, mCircleFillPaint);
            canvas.drawCircle(mCurrentPoint.x, mCurrentPoint.y, mCircleRadius, mCircleStrokePaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        int actionMasked = event.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                // The width is read again for each gesture, so the threshold follows layout
                // changes.
                mMinDistance = getWidth();
                mActivePointerId = event.getPointerId(0);
                handleActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsScrolling) {
                    break;
                }
                int moveIndex = event.findPointerIndex(mActivePointerId);
                if (moveIndex >= 0) {
                    handleActionMove(event, moveIndex);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handleActionCancel();
                break;
            case MotionEvent.ACTION_UP:
            // A lifted secondary pointer ends the gesture only if it is the tracked one;
            // ACTION_POINTER_DOWN is not handled, so a new pointer never becomes the active one.
            case MotionEvent.ACTION_POINTER_UP:
                int upIndex = event.getActionIndex();
                int upPointerId = event.getPointerId(upIndex);
                if (upPointerId == mActivePointerId) {
                    handleActionUp(event, upIndex);
                    mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture, including later moves and the up,
        // delivered to this view.
        return true;
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        mSwipeListener = swipeListener;
    }

    public interface SwipeListener {
        void onSwipeStart();

        void onSwipeEnd(boolean isReachDistanceLimit);

        void onSingleClick();
    }

    /**
     * True only between the detector's first onScroll in a gesture and the next reset.
     */
    public boolean isScrolling() {
        return mIsScrolling;
    }
}
