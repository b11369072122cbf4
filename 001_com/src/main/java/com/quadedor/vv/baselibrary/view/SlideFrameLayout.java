/*
 * Watches touches passing through a frame layout and reports swipes in four directions to a
 * `SlideListener`, whose answers decide whether this view intercepts the gesture. It does this
 * only when `shouldListenSlideEvent` returns true; the base class returns false, so a subclass has
 * to override it. A horizontal speed check decides whether a sideways move is too slow to count as
 * a swipe. That check is shaped by three config values, which are read lazily once and cached, or
 * supplied through the four-argument `setTouchListener`. `isAdContent` lets a subclass mark ad
 * content, which picks the branch of the content-type rule.
 */
package com.quadedor.vv.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkGrayConfig;

import l9.Logger;

public class SlideFrameLayout extends FrameLayout {
    private static final String TAG = "SlideFrameLayout";
    /**
     * Content-type values are compared together with `isAdContent()`; any other value makes the
     * old-strategy speed check end in false.
     */
    private static final int SLIDE_CONTENT_TYPE_NONE = 0;
    private static final int SLIDE_CONTENT_TYPE_AD = 1;
    private static final int SLIDE_CONTENT_TYPE_CON = 2;

    private SlideListener mListener;
    /**
     * Holds -1 until the first `DOWN` of a gesture records the touch point.
     */
    private float mDownX = -1;
    private float mDownY = -1;

    /**
     * Measured in raw pixels, not dp, because it is compared with differences between
     * `MotionEvent` coordinates.
     */
    private static final int MIN_MOVE_INSTANCE = 24;
    private static final int MIN_MOVE_PIXEL_SPEED = 1000;
    /**
     * A `SPEED_UNIT` of 1000 makes `VelocityTracker` report pixels per second, so the threshold
     * above is 1000 px/s.
     */
    private static final int SPEED_UNIT = 1000;

    /**
     * Makes sure `onSwipeLeft` fires at most once per gesture; it is reset on `DOWN`.
     */
    private boolean mIsLeftSlide;
    private final boolean mListenSlideEvent;
    private VelocityTracker mVelocityTracker;

    /**
     * A null here means the value has not been read yet; the getters below fill it on first use.
     */
    private Boolean mUseOldSlideStrategy;
    private Boolean mSlideSpeedStrategy;
    private Integer mSlideSpeedContentTypeStrategy;

    public SlideFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public SlideFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Read once at construction, so later changes to the override's result have no effect.
        mListenSlideEvent = shouldListenSlideEvent();
    }

    /**
     * A true result means the horizontal motion is too slow, and it stops the left and right swipe
     * callbacks in `onInterceptTouchEvent`.
     */
    private boolean shouldInterceptTouchEvent(MotionEvent event) {
        // When the old strategy is on and the speed strategy is off, a matching content type
        // returns false before the tracker sees the event, so those swipes skip the speed check
        // entirely.
        if (useOldSlideStrategy() && !slideSpeedStrategy()) {
            // 左滑的策略：不响应 / 广告 / 非广告
            if (slideSpeedContentTypeStrategy() == SLIDE_CONTENT_TYPE_NONE) {
                return false;
            } else if (slideSpeedContentTypeStrategy() == SLIDE_CONTENT_TYPE_AD && isAdContent()) {
                return false;
            } else if (slideSpeedContentTypeStrategy() == SLIDE_CONTENT_TYPE_CON
                    && !isAdContent()) {
                return false;
            }
        }

        // The tracker is kept across the gesture and cleared on each DOWN, so the speed comes
        // from the whole gesture.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Clearing on `DOWN` makes the speed reflect only the current gesture.
            mVelocityTracker.clear();
        }
        mVelocityTracker.addMovement(event);
        mVelocityTracker.computeCurrentVelocity(SPEED_UNIT);

        float xSpeed = Math.abs(mVelocityTracker.getXVelocity());
        // `zeroMoveSpeed` is true when `xSpeed` is not zero, so the branches that AND it in treat
        // a momentary zero speed as fast enough to swipe.
        boolean zeroMoveSpeed = xSpeed != 0;
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // The speed is read before the tracker is recycled; the next event obtains a fresh
            // tracker.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }

        // 低速滑动不拦截
        // 拖拽时会有短暂的移动速度为0，得加上速度为0的判定
        if (!useOldSlideStrategy()) {
            // Example: 800 px/s gives true, so the swipe is held back; 1200 px/s gives false.
            return xSpeed < MIN_MOVE_PIXEL_SPEED;
        } else if (slideSpeedContentTypeStrategy() == SLIDE_CONTENT_TYPE_NONE) {
            // Example: 0 px/s gives false, so the swipe goes ahead; 500 px/s gives true.
            return zeroMoveSpeed && xSpeed < MIN_MOVE_PIXEL_SPEED;
        } else if (slideSpeedContentTypeStrategy() == SLIDE_CONTENT_TYPE_AD && isAdContent()) {
            return (zeroMoveSpeed) && xSpeed < MIN_MOVE_PIXEL_SPEED;
        } else if (slideSpeedContentTypeStrategy() == SLIDE_CONTENT_TYPE_CON && !isAdContent()) {
            return (zeroMoveSpeed) && xSpeed < MIN_MOVE_PIXEL_SPEED;
        } else if (slideSpeedContentTypeStrategy() == SLIDE_CONTENT_TYPE_AD && !isAdContent()) {
            return xSpeed < MIN_MOVE_PIXEL_SPEED;
        } else if (slideSpeedContentTypeStrategy() == SLIDE_CONTENT_TYPE_CON && isAdContent()) {
            return xSpeed < MIN_MOVE_PIXEL_SPEED;
        }

        // Reached only for content-type values outside the three constants.
        return false;
    }

    private boolean useOldSlideStrategy() {
        if (mUseOldSlideStrategy == null) {
            // Cached after the first read. Only a value of 1 turns the old strategy on, and 1 is
            // also the fallback passed in.
            mUseOldSlideStrategy = ConfigReader.getGrayValueOrDefault(KxkGrayConfig.kxkUseOldSlideStrategy, 1) == 1;
        }

        return mUseOldSlideStrategy;
    }

    private boolean slideSpeedStrategy() {
        if (mSlideSpeedStrategy == null) {
            // Cached after the first read; the speed strategy is on only when the config value
            // equals 1.
            mSlideSpeedStrategy = ConfigReader.getGrayValue(KxkGrayConfig.kxkUseLeftSlideProblemTypeStrategy) == 1;
        }

        return mSlideSpeedStrategy;
    }

    private int slideSpeedContentTypeStrategy() {
        if (mSlideSpeedContentTypeStrategy == null) {
            // Cached after the first read; the value is compared with the three content-type
            // constants.
            mSlideSpeedContentTypeStrategy = ConfigReader.getGrayValue(KxkGrayConfig.kxkUseLeftSlideContentTypeStrategy);
        }

        return mSlideSpeedContentTypeStrategy;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With listening off, this view intercepts exactly as a plain `FrameLayout` would.
        if (!mListenSlideEvent) {
            return super.onInterceptTouchEvent(event);
        }

        // Computed before the switch for every event, so the velocity tracker sees the `DOWN`,
        // `MOVE` and `UP` of the gesture.
        boolean shouldInterceptTouchEvent = shouldInterceptTouchEvent(event);
        Logger.debug(TAG, "onInterceptTouchEvent shouldIntercept = " + shouldInterceptTouchEvent);

        // Uses `getAction`, so secondary-pointer actions carry index bits and fall to the default
        // case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mIsLeftSlide = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // While the listener reports the swipe as blocked, every move is intercepted and
                // children stop receiving the gesture.
                if (mListener != null && mListener.isSwipeBlocked()) {
                    return true;
                }

                float moveX = event.getX() - mDownX;
                float moveY = event.getY() - mDownY;
                boolean shouldHorizontalNestScroll;
                if (useOldSlideStrategy()) {
                    shouldHorizontalNestScroll = Math.abs(moveX) > Math.abs(moveY);
                } else {
                    // The √3 factor accepts only moves within 30° of horizontal. Example: moveX 50
                    // and moveY 30 counts as horizontal under the old rule, but not here, because
                    // 30 × 1.732 ≈ 52.
                    shouldHorizontalNestScroll = Math.abs(moveX) > Math.abs(moveY)
                            * Math.sqrt(3);
                }

                if (shouldHorizontalNestScroll) {
                    // 上下滑小范围抖动滑动不拦截(<= MIN_MOVE_INSTANCE)
                    // 低速滑动不拦截(xSpeed < MIN_MOVE_PIXEL_SPEED)
                    // 单根手指有缓冲的过程，也会有一段时间速度为0，得加上 Math.abs(moveX) > MIN_MOVE_INSTANCE 的判定
                    if ((Math.abs(moveX) > MIN_MOVE_INSTANCE && !shouldInterceptTouchEvent) && (Math.abs(moveX) > MIN_MOVE_INSTANCE)) {
                        // A right swipe is reported on every qualifying move; a left swipe is
                        // reported only once per gesture.
                        if (moveX > 0 && mListener != null) {
                            return mListener.onSwipeRight();
                        } else if (moveX <= 0 && mListener != null
                                && !mIsLeftSlide) {
                            mIsLeftSlide = true;
                            return mListener.onSwipeLeft();
                        }
                    }
                } else if (moveY > 0) {
                    if (mListener != null) {
                        return mListener.onSwipeDown();
                    }
                } else {
                    // 加入嵌套滑动，用户上滑，判定为上划，将父容器无法拦截事件
                    if (mListener != null) {
                        boolean it = mListener.onSwipeUp();
                        // The listener's answer both stops ancestors from intercepting and decides
                        // whether this view takes the gesture.
                        getParent().requestDisallowInterceptTouchEvent(it);
                        return it;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mListener != null && mListener.isSwipeBlocked()) {
                    return true;
                }

                moveX = event.getX() - mDownX;
                moveY = event.getY() - mDownY;
                // On `UP` only mostly vertical gestures are considered; horizontal swipes are
                // reported during `MOVE`.
                if (Math.abs(moveX) < Math.abs(moveY)) {
                    // 上下滑小范围抖动滑动不拦截(<= MIN_MOVE_INSTANCE)
                    if (Math.abs(moveX) <= MIN_MOVE_INSTANCE) {
                        // In the vertical case, an `UP` with sideways drift of at most 24 px
                        // reports nothing.
                        break;
                    }
                    if (moveY > 0) {
                        if (mListener != null) {
                            return mListener.onSwipeDown();
                        }
                    } else {
                        if (mListener != null) {
                            return mListener.onSwipeUp();
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Reached when no callback returned early; this clears any earlier request, so ancestors
        // may intercept again.
        getParent().requestDisallowInterceptTouchEvent(false);
        return super.onInterceptTouchEvent(event);
    }

    protected boolean shouldListenSlideEvent() {
        // Subclasses return true to turn on slide detection; the value is read only once, in the
        // constructor.
        return false;
    }

    protected boolean isAdContent() {
        // Subclasses return true for ad content, which selects the ad branches of the content-type
        // strategy.
        return false;
    }

    public void setTouchListener(SlideListener listener) {
        this.mListener = listener;
    }

    /**
     * Setting all three strategies here fills their caches, so the config is never read.
     */
    public void setTouchListener(SlideListener listener,
                                 boolean useOldSlideStrategy, boolean slideSpeedStrategy, int slideSpeedContentTypeStrategy) {
        this.mListener = listener;
        this.mUseOldSlideStrategy = useOldSlideStrategy;
        this.mSlideSpeedStrategy = slideSpeedStrategy;
        this.mSlideSpeedContentTypeStrategy = slideSpeedContentTypeStrategy;
    }

    /**
     * Told of the swipe a touch turned into; each answer says whether the swipe is taken here.
     */
    public interface SlideListener {
        boolean isSwipeBlocked();

        boolean onSwipeLeft();

        boolean onSwipeRight();

        boolean onSwipeUp();

        boolean onSwipeDown();
    }
}
