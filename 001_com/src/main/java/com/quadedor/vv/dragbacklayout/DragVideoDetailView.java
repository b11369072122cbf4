/*
 * Lets the user drag a full-screen video detail page so that it follows the finger, shrinks and
 * lets a black backdrop fade in, then either springs back or hands off to an exit callback.
 * Touches pass through dispatchTouchEvent, which decides on each move whether the children handle
 * it or the drag consumes it and feeds onActionMove. Release goes to onActionUp, which calls the
 * OnExitListener past a distance threshold or runs performAnimation to restore the page. The drag
 * state is a canvas offset, scale and backdrop alpha that dispatchDraw applies to the children,
 * and the finish and exit animations drive those same fields toward a target rectangle before
 * finishing the activity. attachToActivity reparents the activity content under this view so the
 * whole page moves, and the static isDragging flag, shared by every instance, also decides
 * interception.
 */
package com.quadedor.vv.dragbacklayout;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.quadedor.vv.baselibrary.ui.view.VerticalViewPager;
import com.quadedor.vv.export.R;

import settings.ConfigFlags;
import util.ClearScreenManager;
import com.quadedor.news.base.utils.ResourceUtils;

import log.Logger;

import theme.AppThemeConfig;

/**
 * Two transform paths coexist: the mTranslate and mScale fields are applied to the canvas in
 * dispatchDraw, while performEnterAnimation animates the View's own x, y and scale properties.
 */
public class DragVideoDetailView extends FrameLayout {

    private static final String TAG = "DragVideoDetailView";
    /**
     * Full size for both scale axes; scale values are clamped between mMinScale and this.
     */
    private static final float SCALE_Y_SIZE = 1f;
    /**
     * Drag distance in pixels at which the shrink fraction reaches 1; it is also passed to onExit
     * as the threshold.
     */
    private static final int MAX_TRANSLATE_X = 2650;
    /**
     * A release beyond this many pixels on either axis counts as an exit instead of a spring back.
     */
    private static final int MAX_EXIT_X = 200;
    /**
     * Margin added to the screen size when the screen outgrows the default backdrop.
     */
    private static final int DEFAULT_BG_SIZE_DIFF = 200;
    /**
     * Minimum backdrop rectangle width in pixels; the constructor only ever enlarges it.
     */
    private static final int DEFAULT_BG_WIDTH = 2000;
    private static final int DEFAULT_BG_HEIGHT = 3000;
    /**
     * Length in milliseconds of the spring back, finish and exit animations.
     */
    private static final long DURATION = 200;
    private static final long ENTER_DURATION = 200;
    private static final int MAX_ALPHA = 255;
    /**
     * Size from onSizeChanged; its centre is the pivot for the canvas scale.
     */
    private int mHeight;
    private int mWidth;
    private float mScaleX = SCALE_Y_SIZE;
    private float mScaleY = SCALE_Y_SIZE;
    /**
     * Base offset added to each new finger delta; only the spring back writes it, so a drag that
     * interrupts the spring back resumes from where the content stopped.
     */
    private float mLastTranslateX;
    private float mLastTranslateY;
    /**
     * Current canvas offset applied in dispatchDraw.
     */
    private float mTranslateX;
    private float mTranslateY;
    /**
     * Lower bound for the drag scale, changeable through setMinScale.
     */
    private float mMinScale = 0.5f;

    /**
     * Alpha, 0 to 255, of the black backdrop.
     */
    private int mAlpha = MAX_ALPHA;
    private Paint mPaint;
    private float mDownX, mDownY;

    private boolean canFinish = false;
    /**
     * True only while the spring back may write its values; an ACTION_DOWN clears it, which
     * freezes a running spring back in place.
     */
    private boolean isAnimate = false;
    /**
     * True once a gesture has actually moved the content, which keeps the later moves of that
     * gesture in drag mode.
     */
    private boolean isTouchEvent = false;
    /**
     * When true, dispatchDraw draws the children without the drag transform.
     */
    private boolean isActivityAnimate = false;
    /**
     * Set by the finish and exit animations and never cleared here, so clicks and long clicks stay
     * blocked afterwards.
     */
    private boolean isFinshAnimate = false;
    private int mTouchSlop;
    /**
     * Set when the wrapped long-click listener runs, so the later moves of that gesture go to the
     * children.
     */
    private boolean isLongClick = false;

    /**
     * Whether a bottom pop-up container exists; while true, only the rightward horizontal swipe
     * can start a drag.
     */
    private boolean mExistPopupView = false;

    private TranslucentListener mIDragTranslucentListener;

    private OnExitListener mExitListener;

    private OnDragListener mDragListener;

    private OnTapListener mTapListener;

    private boolean mCanDrag = true;
    /**
     * Allows a downward vertical swipe to start a drag.
     */
    private boolean mCanUpDrag = false;
    /**
     * Set when the finish or exit animation starts and cleared only if it is cancelled; read by
     * isDraggingOut.
     */
    private boolean mAnimationStarted = false;
    /**
     * Backdrop rectangle size: the defaults, or the screen size plus the margin when that is
     * larger.
     */
    private int mBgWidth = DEFAULT_BG_WIDTH;
    private int mBgHeight = DEFAULT_BG_HEIGHT;
    /**
     * Static, so shared by every instance; set on the first drag move, cleared on release, and
     * returned by onInterceptTouchEvent.
     */
    public static boolean isDragging = false;
    /**
     * Last VerticalViewPager recorded by traverseViewGroup.
     */
    private VerticalViewPager mVerticalViewPager;

    public DragVideoDetailView(Context context) {
        this(context, null);
    }

    public DragVideoDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragVideoDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);

        // Minimum finger movement, in pixels, before a move counts as a swipe.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // Example: a 1080 by 2400 screen keeps width 2000 because 1280 is smaller, and keeps
        // height 3000 because 2600 is smaller; a screen 3200 pixels tall would give a height of
        // 3400.
        if (ResourceUtils.getScreenWidth() + DEFAULT_BG_SIZE_DIFF > DEFAULT_BG_WIDTH){
            mBgWidth = ResourceUtils.getScreenWidth() + DEFAULT_BG_SIZE_DIFF;
        }
        if (ResourceUtils.getScreenHeight() + DEFAULT_BG_SIZE_DIFF > DEFAULT_BG_HEIGHT){
            mBgHeight = ResourceUtils.getScreenHeight() + DEFAULT_BG_SIZE_DIFF;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Saved for the scale pivot in dispatchDraw and for the onExit arguments.
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // The backdrop is drawn first and without the transform, so it stays full screen and
            // fades while the content moves over it.
            mPaint.setAlpha(mAlpha);
            canvas.drawRect(0, 0, mBgWidth, mBgHeight, mPaint);
            if (!isActivityAnimate) {
                // Translate first, then scale about the centre: the scaled content stays centred
                // on the view centre plus the offset, so the offset is exactly the shift of the
                // content centre.
                canvas.translate(mTranslateX, mTranslateY);
                canvas.scale(mScaleX, mScaleY, mWidth / 2, mHeight / 2);
            }
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * 判断当前页面是否存在底部弹出框
     */
    private boolean existPopupView() {
        // Returns false when the context is not an Activity, because the pop-up lookup needs the
        // activity's content view.
        Context context = this.getContext();
        if (context == null) {
            return false;
        }
        final boolean isActivityInstance = context instanceof Activity;
        if (!isActivityInstance) {
            Logger.d(TAG, "context is not instance of Activity");
            return false;
        }
        Activity activity = (Activity) context;
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        return contentView != null && contentView.findViewById(R.id.bottom_pop_up_view_container) != null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Dragging is off entirely on the pages these flags report and in clear-screen mode; in
        // that case every event goes straight to super.
        boolean isHomeActivity = AppThemeConfig.getInstance().isHomeActivity();
        boolean isAtentionActivity = AppThemeConfig.getInstance().isAttentionActivity();
        boolean isNegativeActivity = AppThemeConfig.getInstance().isNegativeActivity();
        boolean is_ClearScreen = ClearScreenManager.getInstance().isClearScreen();
        if (mCanDrag && !isHomeActivity && !isAtentionActivity && !isNegativeActivity && !is_ClearScreen) {
            int action = ev.getAction();
            switch (action) {
                // Each new gesture records its start point and clears the long-click and frame
                // flags; clearing isAnimate stops a running spring back from writing further
                // values.
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    canFinish = !canFinish;
                    isActivityAnimate = false;
                    isAnimate = false;
                    isLongClick = false;
                    // The pop-up check runs once per gesture here and again on release, not on
                    // every move.
                    mExistPopupView = existPopupView();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isLongClick) {
                        return super.dispatchTouchEvent(ev);
                    }
                    float distanceX = ev.getX() - mDownX;
                    float distanceY = ev.getY() - mDownY;
                    // While no drag is in progress, the event passes through unless it is a
                    // rightward move beyond the slop that is more than three times as wide as it
                    // is tall, or, with mCanUpDrag set and no pop-up, a downward move beyond the
                    // slop that is steeper than it is wide. Example with a slop of 24: dx 60 and
                    // dy 15 start a drag, but dx 60 and dy 25 do not, since 60 is below 75.
                    if ((!isTouchEvent && mLastTranslateX == 0 && mLastTranslateY == 0) && !(distanceX > mTouchSlop && (Math.abs(distanceX) > Math.abs(distanceY * 3)))
                            && (mExistPopupView || !(mCanUpDrag && (distanceY > mTouchSlop && (Math.abs(distanceY) > Math.abs(distanceX)))))) {
                        return super.dispatchTouchEvent(ev);
                    } else if ((mTranslateX == 0 && mTranslateY == 0) && distanceX < mTouchSlop && distanceY < mTouchSlop && !isTouchEvent) {
                        mScaleX = mScaleY = 1f;
                        return super.dispatchTouchEvent(ev);
                    }
                    // From here the move belongs to the drag, and the listener is told to go
                    // translucent on each such move.
                    setTranslucent(true);
                    // With a single pointer, the move drives the drag and is consumed without
                    // reaching the children; a move with more pointers falls through to the tests
                    // below.
                    if ((Math.abs(mTranslateX) >= 0 || Math.abs(mTranslateY) >= 0) && ev.getPointerCount() == 1) {
                        onActionMove(ev);
                        if (mTranslateX != 0 || mTranslateY != 0) {
                            isTouchEvent = true;
                        }
                        return true;
                    }

                    // With more than one pointer, the children get the event if the content is
                    // left of its start or nearly full size; otherwise the event is swallowed.
                    if (mTranslateX < 0 || mScaleY >= 0.95) {
                        return super.dispatchTouchEvent(ev);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // onActionUp runs only when the event carries exactly one pointer.
                    mExistPopupView = existPopupView();
                    if (ev.getPointerCount() == 1) {
                        onActionUp();
                        isTouchEvent = false;
                        isLongClick = false;
                    }
                    // A release that ends a drag is consumed, so the children never see the up
                    // event and cannot treat it as a click.
                    if (isDragging) {
                        isDragging = false;
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While a drag is in progress, events that reach super.dispatchTouchEvent are intercepted,
        // so the children get a cancel and this view's onTouchEvent gets the rest of the gesture.
        return isDragging;
    }

    private void onActionMove(MotionEvent event) {
        // Marks the drag as started, so the release is consumed and interception takes effect.
        isDragging = true;
        float ey = event.getY(), ex = event.getX();

        // The listener receives the raw finger position in this view's coordinates, before the
        // offset is updated.
        if (null != mDragListener)
            mDragListener.onDragMove(this,ex, ey);
        // The offset is the finger delta since ACTION_DOWN plus the base left by an interrupted
        // spring back.
        mTranslateX = ex - mDownX + mLastTranslateX;
        mTranslateY = ey - mDownY + mLastTranslateY;
        // The shrink fraction uses the larger axis. Example: dragging 530 pixels right gives
        // 530/2650 = 0.2, so the scale is 0.8 and the alpha 204.
        float percent = Math.max(Math.abs(mTranslateX), Math.abs(mTranslateY)) / MAX_TRANSLATE_X;
        // Scale and alpha are recomputed only while the scale is inside its range. Alpha is taken
        // before the clamp below, so at a fraction of 0.6 the alpha is 102 while the scale is held
        // at 0.5 with the default minimum.
        if (mScaleY >= mMinScale && mScaleY <= SCALE_Y_SIZE) {
            mScaleX = SCALE_Y_SIZE - percent;
            mScaleY = SCALE_Y_SIZE - percent;
            mAlpha = (int) (mScaleX * 255);
            if (mAlpha > 0xff) {
                mAlpha = 0xff;
            } else if (mAlpha < 0) {
                mAlpha = 0;
            }
        }

        // Clamps the scale into mMinScale to 1; a scale clamped to exactly mMinScale still passes
        // the range test above, so the next move recomputes alpha.
        if (mScaleY < mMinScale) {
            mScaleX = mMinScale;
            mScaleY = mMinScale;
        } else if (mScaleY > SCALE_Y_SIZE) {
            mScaleX = SCALE_Y_SIZE;
            mScaleY = SCALE_Y_SIZE;
        }
        // Redraws so that dispatchDraw applies the new offset and scale.
        invalidate();
    }

    private void onActionUp() {
        // Example: an offset of 250 pixels on either axis, in either direction, exits, while 150
        // on both axes springs back.
        if (Math.abs(mTranslateX) > MAX_EXIT_X || Math.abs(mTranslateY) > MAX_EXIT_X) {
            if (null == mExitListener)
                throw new RuntimeException("DragPhotoView: onExitLister can't be null ! call setOnExitListener() ");
            // The view stays at its dragged offset and scale, for the listener to animate or
            // finish from.
            mExitListener.onExit(this, mTranslateX, mTranslateY, mWidth, mHeight, MAX_TRANSLATE_X);
        } else {
            // Plain taps also come here and return early inside performAnimation, after
            // translucency is cleared.
            performAnimation();
        }
    }

    private void performAnimation() {
        // Translucency is turned off even when nothing needs to move.
        setTranslucent(false);
        // Already at rest: no reset callback, no animation and no tap callback.
        if (mScaleX == 1 && mScaleY == 1 && mTranslateX == 0 && mTranslateY == 0) {
            return;
        }
        if (null != mDragListener)
            mDragListener.onDragReset();

        // The four animators run in parallel for DURATION; only the scale animator invalidates, so
        // the other values are picked up on its redraws.
        ValueAnimator alphaAnimator = ValueAnimator.ofInt(mAlpha, MAX_ALPHA);

        alphaAnimator.setDuration(DURATION);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each update is ignored unless isAnimate is true, which the scale animator sets
                // on start and a new touch clears.
                if (DragVideoDetailView.this.isAnimate) {
                    mAlpha = (int) animation.getAnimatedValue();
                }
            }
        });
        alphaAnimator.start();

        ValueAnimator transXAnimator = ValueAnimator.ofFloat(mTranslateX, 0);
        transXAnimator.setDuration(DURATION);
        transXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (DragVideoDetailView.this.isAnimate) {
                    mTranslateX = (float) animation.getAnimatedValue();
                    // Keeping the base in step means a drag that interrupts here continues from
                    // the current position instead of jumping.
                    mLastTranslateX = mTranslateX;
                }
            }
        });
        transXAnimator.start();

        ValueAnimator transYAnimator = ValueAnimator.ofFloat(mTranslateY, 0);
        transYAnimator.setDuration(DURATION);
        transYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (DragVideoDetailView.this.isAnimate) {
                    mTranslateY = (float) animation.getAnimatedValue();
                    mLastTranslateY = mTranslateY;
                }
            }
        });
        transYAnimator.start();

        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(mScaleX, 1);
        scaleAnimator.setDuration(DURATION);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (DragVideoDetailView.this.isAnimate) {
                    mScaleX = (float) animation.getAnimatedValue();
                    mScaleY = (float) animation.getAnimatedValue();
                    invalidate();
                }
            }
        });
        // isAnimate gates the other three animators, so this listener is the switch for the whole
        // spring back.
        scaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isAnimate = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // The tap callback fires only when the spring back ran to its end without an
                // intervening touch.
                if (null != mTapListener && isAnimate)
                    mTapListener.onTap(DragVideoDetailView.this);

                // Snaps every value to rest, so the at-rest checks that compare against exactly 1
                // and 0 pass.
                if (isAnimate) {
                    mScaleX = 1;
                    mScaleY = 1;
                    mTranslateX = 0;
                    mTranslateY = 0;
                    invalidate();
                }

                isAnimate = false;
                animator.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        scaleAnimator.start();
    }

    /**
     * 修改背景色透明度
     */
    public void setBackgroundAlpha(int alpha) {
       // Expects 0 to 255, the range Paint alpha uses; the value takes effect on the next draw.
       mAlpha = alpha;
       invalidate();
    }


    public float getCurrentScaleX() {
        return mScaleX;
    }

    public float getCurrentTranslateX() {
        return mTranslateX;
    }

    public float getCurrentTranslateY() {
        return mTranslateY;
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setCanDrag(boolean canDrag) {
        mCanDrag = canDrag;
    }

    public void setCanUpDrag(boolean canUpDrag) {
        mCanUpDrag = canUpDrag;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    public void setOnExitListener(OnExitListener listener) {
        this.mExitListener = listener;
    }

    /**
     * True from the start of a finish or exit animation until that animation is cancelled; it is
     * not reset when the animation ends.
     */
    public boolean isDraggingOut(){
        return mAnimationStarted;
    }

    /**
     * Called from onActionUp when the release offset passes MAX_EXIT_X on either axis.
     */
    public interface OnExitListener {
        /**
         * when user released the finger beyond the exit distance ,this method will call
         * you can call finish() in this method or show animation than finish
         *
         * @param view      the dragged view
         * @param topX      the current horizontal translation
         * @param topY      the current vertical translation
         * @param w         the width of container
         * @param h         the height of container
         * @param threshold the maximum translation
         */
        void onExit(DragVideoDetailView view, float topX, float topY, float w, float h, int threshold);
    }

    public void setIDragTranslucentListener(TranslucentListener listener) {
        this.mIDragTranslucentListener = listener;
    }

    /**
     * Forwards to the listener if one is set; it is called with true on each drag move and with
     * false on spring back and at the end of the enter animation.
     */
    private void setTranslucent(boolean translucent) {
        if (null != mIDragTranslucentListener) {
            mIDragTranslucentListener.onTranslucentChanged(translucent);
        }
    }

    public interface TranslucentListener {
        /**
         * @return 是否适用
         */
        boolean isTranslucentEnabled();

        /**
         * 是否透明化
         * @param translucent
         */
        void onTranslucentChanged(boolean translucent);

        /**
         * Called when the enter animation's vertical scale ends, right after
         * onTranslucentChanged(false).
         */
        void onEnterAnimationEnd();
    }

    /**
     * This class calls onTap only at the end of an uninterrupted spring back, not for a release
     * with the content already at rest.
     */
    public interface OnTapListener {
        /**
         * if user didn't exit the view ,we call this method
         * when you set a icon may want to hide the icon,or do anything
         *
         * @param view the dragged view
         */
        void onTap(DragVideoDetailView view);
    }


    public void setOnTapListener(OnTapListener listener) {
        this.mTapListener = listener;
    }

    /**
     * 进场动画
     *
     * @param cacheScaleX 起始x缩放
     * @param cacheScaleY 起始y缩放
     */
    public void performEnterAnimation(final float cacheScaleX, final float cacheScaleY) {
        // Animates the view's own x, y and scale properties, not the canvas fields, from wherever
        // the caller placed it to position 0 in its parent and full size; all four animators run
        // for 200 ms with deceleration.
        ValueAnimator transXAnimator = ValueAnimator.ofFloat(getX(), 0);
        transXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setX((float) animation.getAnimatedValue());
            }
        });
        transXAnimator.setDuration(ENTER_DURATION);
        transXAnimator.setInterpolator(new DecelerateInterpolator());
        transXAnimator.start();

        ValueAnimator transYAnimator = ValueAnimator.ofFloat(getY(), 0);
        transYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setY((float) animation.getAnimatedValue());
            }
        });
        transYAnimator.setDuration(ENTER_DURATION);
        transYAnimator.setInterpolator(new DecelerateInterpolator());
        transYAnimator.start();
        ValueAnimator scaleYAnimator = ValueAnimator.ofFloat(cacheScaleY, 1);
        scaleYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setScaleY((float) animation.getAnimatedValue());
            }
        });
        // Only the vertical scale animator reports completion; the others share its duration and
        // interpolator.
        scaleYAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setTranslucent(false);
                Logger.d("INTO_DETAIL", "INTO_DETAIL onGlobalLayout animation end ");

                if (null != mIDragTranslucentListener) {
                    mIDragTranslucentListener.onEnterAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        scaleYAnimator.setDuration(ENTER_DURATION);
        scaleYAnimator.setInterpolator(new DecelerateInterpolator());
        scaleYAnimator.start();
        ValueAnimator scaleXAnimator = ValueAnimator.ofFloat(cacheScaleX, 1);
        scaleXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setScaleX((float) animation.getAnimatedValue());
            }
        });
        scaleXAnimator.setDuration(ENTER_DURATION);
        scaleXAnimator.setInterpolator(new DecelerateInterpolator());
        scaleXAnimator.start();
    }

    public void setActivityAnimate(boolean activityAnimate) {
        // Also cleared on each ACTION_DOWN that reaches the drag handling, so it lasts only until
        // the next touch starts.
        isActivityAnimate = activityAnimate;
    }

    /**
     * Shrinks the page from rest onto the given screen rectangle while the backdrop fades, then
     * finishes the activity without a transition; it needs a laid-out view, since the target
     * scales divide by its width and height.
     */
    public void finishWithAnimation(final Activity activity, int lastPositionLeft, int lastPositionTop,
                                    int lastSizeWidth, int lastSizeHeight) {
        isFinshAnimate = true;
        final int[] originLocation = new int[2];
        getLocationOnScreen(originLocation);
        final float originSizeHeight = this.getHeight();
        final float originSizeWidth = this.getWidth();
        // Example: a 1080 by 1920 view at the screen origin and a 540 by 960 target at left 100,
        // top 400 give a scale of 0.5, centres at 540,960 and 370,880, and so an offset of
        // -170,-80.
        final float targetScaleX = (float) lastSizeWidth / originSizeWidth;
        final float targetScaleY = (float) lastSizeHeight / originSizeHeight;
        final float originCenterX = (originLocation[0] + originSizeWidth / 2);
        final float originCenterY = (originLocation[1] + originSizeHeight / 2);
        // lastSizeWidth / 2 is integer division, so an odd size loses half a pixel.
        final float targetCenterX = lastPositionLeft + lastSizeWidth / 2;
        final float targetCenterY = lastPositionTop + lastSizeHeight / 2;
        final float translateX = targetCenterX - originCenterX;
        final float translateY = targetCenterY - originCenterY;
        // Starts from full alpha, zero offset and full scale regardless of any current drag;
        // performExitAnimation is the variant that starts from the dragged state.
        ValueAnimator alphaAnimator = ValueAnimator.ofInt(MAX_ALPHA, 0);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAlpha = (int) animation.getAnimatedValue();
            }
        });
        alphaAnimator.setDuration(DURATION);
        alphaAnimator.start();
        ValueAnimator transXAnimator = ValueAnimator.ofFloat(0, translateX);
        transXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mTranslateX = (float) animation.getAnimatedValue();
            }
        });
        transXAnimator.setDuration(DURATION);
        transXAnimator.start();

        ValueAnimator transYAnimator = ValueAnimator.ofFloat(0, translateY);
        transYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mTranslateY = (float) animation.getAnimatedValue();
            }
        });
        transYAnimator.setDuration(DURATION);
        transYAnimator.start();

        ValueAnimator scaleYAnimator = ValueAnimator.ofFloat(1, targetScaleY);
        scaleYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScaleY = (float) animation.getAnimatedValue();
            }
        });
        scaleYAnimator.setDuration(DURATION);
        scaleYAnimator.start();

        ValueAnimator scaleXAnimator = ValueAnimator.ofFloat(1, targetScaleX);
        scaleXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScaleX = (float) animation.getAnimatedValue();
                // Only this animator invalidates; the other three values are drawn on its frames.
                invalidate();
            }
        });
        scaleXAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mAnimationStarted = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The activity finishes once scaleX ends; overridePendingTransition(0, 0)
                // suppresses the system close animation, so the shrink is the last thing seen.
                animator.removeAllListeners();
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mAnimationStarted = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        scaleXAnimator.setDuration(DURATION);
        scaleXAnimator.start();
    }

    /**
     * 从当前拖动状态缩放到目标位置后关闭页面
     */
    public void performExitAnimation(final Activity activity, int lastPositionLeft, int lastPositionTop,
                                     int lastSizeWidth, int lastSizeHeight) {
        // Uses the same target maths as finishWithAnimation, but every animator starts from the
        // current alpha, offset and scale, so a released drag continues smoothly into the target
        // rectangle.
        isFinshAnimate = true;
        final int[] originLocation = new int[2];
        getLocationOnScreen(originLocation);
        final float originSizeHeight = this.getHeight();
        final float originSizeWidth = this.getWidth();
        final float targetScaleX = (float) lastSizeWidth / originSizeWidth;
        final float targetScaleY = (float) lastSizeHeight / originSizeHeight;
        final float originCenterX = (originLocation[0] + originSizeWidth / 2);
        final float originCenterY = (originLocation[1] + originSizeHeight / 2);
        final float targetCenterX = lastPositionLeft + lastSizeWidth / 2;
        final float targetCenterY = lastPositionTop + lastSizeHeight / 2;
        final float translateX = targetCenterX - originCenterX;
        final float translateY = targetCenterY - originCenterY;
        ValueAnimator alphaAnimator = ValueAnimator.ofInt(mAlpha, 0);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAlpha = (int) animation.getAnimatedValue();
            }
        });
        alphaAnimator.setDuration(DURATION);
        alphaAnimator.start();
        ValueAnimator transXAnimator = ValueAnimator.ofFloat(mTranslateX, translateX);
        transXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mTranslateX = (float) animation.getAnimatedValue();
            }
        });
        transXAnimator.setDuration(DURATION);
        transXAnimator.start();

        ValueAnimator transYAnimator = ValueAnimator.ofFloat(mTranslateY, translateY);
        transYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mTranslateY = (float) animation.getAnimatedValue();
            }
        });
        transYAnimator.setDuration(DURATION);
        transYAnimator.start();

        ValueAnimator scaleYAnimator = ValueAnimator.ofFloat(mScaleY, targetScaleY);
        scaleYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScaleY = (float) animation.getAnimatedValue();
            }
        });
        scaleYAnimator.setDuration(DURATION);
        scaleYAnimator.start();

        ValueAnimator scaleXAnimator = ValueAnimator.ofFloat(mScaleX, targetScaleX);
        scaleXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScaleX = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        scaleXAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mAnimationStarted = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animator.removeAllListeners();
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mAnimationStarted = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        scaleXAnimator.setDuration(DURATION);
        scaleXAnimator.start();
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // The wrapper drops clicks while the spring back, or a finish or exit animation, is
        // running.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAnimate && !isFinshAnimate) {
                    listener.onClick(v);
                }
            }
        });
    }

    @Override
    public void setOnLongClickListener(final OnLongClickListener listener) {
        super.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long clicks are accepted only at rest, meaning full scale on both axes and no
                // horizontal offset; the vertical offset is not checked.
                if (!isAnimate && !isFinshAnimate && mScaleX == 1 && mScaleY == 1 && mTranslateX == 0) {
                    // Makes the later moves of this gesture bypass the drag logic.
                    isLongClick = true;
                    return listener.onLongClick(v);
                }
                return false;
            }
        });
    }

    public void attachToActivity(Activity activity) {
        // Reads the theme's windowBackground resource id, or 0 if it is unset, in which case the
        // root loses its background.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        // Moves the decor's first child under this view and puts this view in its place, so the
        // canvas transform moves all activity content over the backdrop; the child must be removed
        // before it can be added to a new parent.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup rootView = (ViewGroup) decorView.getChildAt(0);
        rootView.setBackgroundResource(background);
        decorView.removeView(rootView);
        this.addView(rootView);
        decorView.addView(this);
        ConfigFlags.applyToActivity(activity);
        // Clickable, so this view consumes the down event when no child does and keeps receiving
        // the gesture.
        this.setClickable(true);
    }

    /**
     * onDragMove runs on each drag move with raw coordinates; onDragReset runs when a spring back
     * starts, not when the content is already at rest.
     */
    public interface OnDragListener {
        // 拖动中
        void onDragMove(DragVideoDetailView view,float px,float py);

        // 拖动结束，恢复原状
        void onDragReset();
    }

    public void setOnDragListener(OnDragListener listener) {
        this.mDragListener = listener;
    }

    /**
     * 统计非容器子视图数量，并记录找到的 VerticalViewPager
     */
    public int traverseViewGroup(View view) {
        // Null counts as 0 and a non-ViewGroup as 1; a ViewGroup sums the leaves below it, so an
        // empty group counts 0.
        if (null == view) {
            return 0;
        }
        if (view instanceof ViewGroup) {
            int count = 0;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View childView = ((ViewGroup) view).getChildAt(i);
                // Only children are checked for VerticalViewPager, not the view passed in; with
                // several, the last one visited depth-first wins, and a traversal that finds none
                // leaves the old value.
                if (childView instanceof ViewGroup) {
                    if (childView instanceof VerticalViewPager) {
                        mVerticalViewPager = (VerticalViewPager) childView;
                    }
                    // Example: a layout holding a TextView and a group with two ImageViews counts
                    // 3.
                    count += traverseViewGroup(((ViewGroup) view).getChildAt(i));
                } else {
                    count++;
                }
            }
            return count;
        }
        return 1;
    }

}
