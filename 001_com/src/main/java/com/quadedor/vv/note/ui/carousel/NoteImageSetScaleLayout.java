/*
 * Turns touches over an image view into taps, double taps, a vertical slide-to-exit, two-finger
 * pinch zoom and a one-finger horizontal drag while zoomed. onTouchEvent passes each event it
 * receives to handleClickEvent and handleSlideExitEvent first. It then runs the pinch and drag
 * state machine only when the listener reports that scaling is supported. Pinch steps accumulate
 * in mScaleMatrixNow and mTotalScale, and only the matrix scale entries are copied onto the image
 * view. On release, startScaleTransToAnimEnd resets and exits below scale 1, eases back to 2.0
 * between 2.0 and 2.5, or eases the translation back to zero. The image view and the listener must
 * both be set before the first ACTION_DOWN arrives, because that path dereferences both without a
 * check.
 */
package com.quadedor.vv.note.ui.carousel;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b9.AppInfo2;

import com.quadedor.vv.dragbacklayout.DragVideoDetailView;
import com.quadedor.vv.export.R;

import utils.ResourceUtils;
import da.ThreadUtils2;

import java.util.Arrays;

import l9.Logger;

/**
 * 图集详情页的缩放和放大动画 处理逻辑
 */
public class NoteImageSetScaleLayout extends FrameLayout {

    /**
     * Pointer count that starts a pinch; it is compared with MotionEvent.getPointerCount(), so the
     * int count is widened to long.
     */
    public static final long POINTER_COUNT_TWO = 2;

    private static final String TAG = "ImageSetScaleLayout";

    /**
     * 最小缩放比例
     */
    private static final float MIN_SCALE = 0.5f;

    /**
     * 默认缩放比例
     */
    private static final int DEFAULT_SCALE = 1;

    /**
     * 最大缩放比例
     */
    private static final float MAX_SCALE = 2.0f;

    /**
     * 手指放开后如果大于最大缩放scale值的回弹需要参考的值
     */
    private static final float MAX_SCROLL_SCALE = 2.5f;

    /**
     * Both the raw X and the raw Y movement from the down point must reach this many pixels before
     * the slide-exit angle is even checked.
     */
    private static final float MIN_SLIDE_EXIT_DISTANCE = 20;

    /**
     * 单击最大长度范围
     */
    private static final float MAX_SINGLE_TAP_DISTANCE = 20;

    private static final float MAX_DOUBLE_TAP_DISTANCE = 60;

    /**
     * 触摸时间间隔如果大于该时间，不会触发双击单击等其它处理
     */
    private static final int MAX_CLICK_DURATION = 300;

    /**
     * Static, so it is shared by every instance; setFullDetailStatus writes it, and it gates both
     * slide-exit and the double-click callback.
     */
    public static boolean sFullDetailStatus;

    /**
     * 控件拖动过程中的模式还是滑动
     */
    private static final int NONE = 0;
    /**
     * Set when the second pointer goes down and cleared only by resetScale, so zoom mode stays
     * active across later gestures until a reset.
     */
    private static final int MODE_ZOOM = 1;

    /**
     * Supplies isSupportScale, onTouchDown, onItemClick, onDoubleClick and onExitFullStatus;
     * onTouchDown is called without a null check.
     */
    private NoteCarouselManager.NoteCarouselDetailListener mINoteCarouselDetailListener;

    private int mScaleTransMode = NONE;

    /**
     * 总缩放比例 根据初始不同，比例会不一样
     */
    private float mTotalScale = DEFAULT_SCALE;
    /**
     * 当前手势下两根手指最新的缩放比例
     */
    private float mCurrentScale = DEFAULT_SCALE;

    /**
     * 控件矩阵的缩放比例
     */
    private float mMatrixScale = DEFAULT_SCALE;

    /**
     * 设置控件的平移点
     */
    private PointF mDragPoint = new PointF();

    /**
     * 缩放中心点
     */
    private PointF mScaleMidPoint = new PointF(0, 0);

    /**
     * 当前控件的矩阵值
     */
    private Matrix mScaleMatrixNow = new Matrix();

    /**
     * Reused buffer that printScaleLog fills so debug logging does not allocate per event.
     */
    private float[] mScaleMatrixNowValue = new float[9];

    /**
     * 缩放动画的比例变化量和起始比例
     */
    private float[] mScale = new float[2];
    /**
     * Start scale for the bounce and reset animators; each frame sets scale to mStartScale plus
     * mScale times the eased progress.
     */
    private float[] mStartScale = new float[2];

    /**
     * 缩放回弹动画
     */
    private ValueAnimator mScaleAnimator;

    /**
     * 缩放回弹动画是否正在执行
     */
    private boolean mScaleAnimatorStatus;

    /**
     * 手指按下的时间，用于可以判断用户的动作是否算单机等
     */
    private long mPressStartTime = -1;

    /**
     * 是否初始化过缩放的置
     */
    private boolean mHasChangeMatrix;

    /**
     * Passed back through onItemClick when a single tap is confirmed.
     */
    private int mCurrentPosition;

    /**
     * Created lazily once and posted MAX_CLICK_DURATION after a first tap; it reports a single
     * click only if no second tap has raised mTapCount.
     */
    private Runnable mDoubleClickRunnable;

    /**
     * Despite its name, this is overwritten on every ACTION_DOWN, so it holds the time of the last
     * press and decides whether tap counting restarts.
     */
    private long mDoubleClickTriggeredTime;

    /**
     * 判断是否需要触发自动回弹动画
     */
    private boolean mNeedTranslateAnimator;

    /**
     * 记录当前按住的坐标点
     */
    private float mDownX;

    private float mDownY;

    /**
     * 手指移动时的坐标
     */
    private float mMoveX;

    /**
     * Last raw Y seen on ACTION_MOVE, used as the vertical leg of the slide-exit angle.
     */
    private float mModeY;

    /**
     * translationX of the image at ACTION_DOWN; handleDrag adds the finger offset to this base, so
     * a drag continues from where the last one stopped.
     */
    private float mModeTranslateX;

    /**
     * 上一次计算缩放时两根手指之间的距离
     */
    private float mScaleStartDis;

    /**
     * 中点位置
     */
    private float mStartCenterX;
    private float mStartCenterY;

    /**
     * 平移回弹动画
     */
    private ValueAnimator mTranslateAnimator;

    /**
     * Pivot used by setPlayerMatrix, the horizontal centre of the image; resetPlayerMatrix reuses
     * it to undo that shift.
     */
    private float mMatrixScaleX;
    private float mMatrixScaleY;

    /**
     * 放开的时间
     */
    private long mPressUpTime = -1;

    /**
     * 记录点击的次数
     */
    private int mTapCount = 0;

    /**
     * 记录多指操作，放弃滑动退出图集
     */
    private boolean mPointDown = false;

    private ImageView mScaleImageView;
    private boolean mDoubleClickTriggered = false;
    /**
     * True from a secondary pointer down until ACTION_UP or ACTION_CANCEL; it tells a
     * single-finger move whether a pinch happened in this gesture.
     */
    private boolean mIsActionPointerDown;

    public NoteImageSetScaleLayout(@NonNull Context context) {
        super(context);
    }

    public NoteImageSetScaleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteImageSetScaleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * view的事件拦截方法，如果有调用我们同时也不希望父控件处理后面的事件
     *
     */
    private void doRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The view may be detached, so the parent is checked before asking it to stop or resume
        // intercepting.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * 控制点击事件
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Refreshes the running flag before the click and slide handlers read it, so neither
        // counts taps or exits while a bounce is animating.
        if (mScaleAnimator != null) {
            mScaleAnimatorStatus = mScaleAnimator.isRunning();
        }
        handleClickEvent(event);

        handleSlideExitEvent(event);

        // Without scale support the taps and slide-exit above still work; only pinch and drag fall
        // back to FrameLayout's default handling.
        if (!supportScaleCarousel()) {
            return super.onTouchEvent(event);
        }

        Logger.d(TAG, "onTouchEvent");
        // Masking strips the pointer index, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match for
        // any finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mScaleAnimator != null) {
                    mScaleAnimatorStatus = mScaleAnimator.isRunning();
                }
                mIsActionPointerDown = true;
                // While the bounce animator runs or DragVideoDetailView reports dragging, the
                // second finger is consumed without starting a pinch.
                if (mScaleAnimatorStatus || DragVideoDetailView.isDragging) {
                    return true;
                }
                doRequestDisallowInterceptTouchEvent(true);

                // Only the second finger sets the baseline distance and midpoint; a third finger
                // does not restart it.
                if (event.getPointerCount() == POINTER_COUNT_TWO) {
                    mScaleTransMode = MODE_ZOOM;
                    mScaleStartDis = distance(event);
                    mStartCenterX = mid(event).x;
                    mStartCenterY = mid(event).y;
                }
                break;

            case MotionEvent.ACTION_DOWN:
                // Snapshots the image's current view matrix as the base that later pinch steps are
                // multiplied onto.
                mScaleMatrixNow.set(getScaleView().getMatrix());
                float[] currentMatrixValue = new float[9];
                mScaleMatrixNow.getValues(currentMatrixValue);
                mDragPoint.set(event.getRawX(), event.getRawY());
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsActionPointerDown = false;
                if (mScaleAnimator != null) {
                    mScaleAnimatorStatus = mScaleAnimator.isRunning();
                }
                doRequestDisallowInterceptTouchEvent(false);

                // Settles the zoom only if a pinch happened and no bounce is already running.
                if (mScaleTransMode == MODE_ZOOM && !mScaleAnimatorStatus) {
                    printScaleLog(" scaleEnd :");
                    startScaleTransToAnimEnd(false, "up or cancel");
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                if (mScaleTransMode == MODE_ZOOM) {
                    // The lifted finger's index decides which remaining finger becomes the drag
                    // point: if index 0 lifts, pointer 1 is used; otherwise pointer 0 is used.
                    int currentIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    if (currentIndex == 0) {
                        mDragPoint.set(event.getX(1), event.getY(1));
                    } else {
                        mDragPoint.set(event.getX(0), event.getY(0));
                    }
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mScaleAnimator != null) {
                    mScaleAnimatorStatus = mScaleAnimator.isRunning();
                }

                if (mScaleTransMode == MODE_ZOOM && !mScaleAnimatorStatus) {
                    // 多指需要请父控件放开事件的拦截
                    doRequestDisallowInterceptTouchEvent(true);

                    // The bottom-tab shrink from setPlayerMatrix is applied once per zoom session;
                    // resetScale clears the flag so the next session applies it again.
                    if (!mHasChangeMatrix) {
                        setPlayerMatrix();
                        mHasChangeMatrix = true;
                    }
                    mDragPoint.set(event.getRawX(), event.getRawY());
                    if (event.getPointerCount() == 1) {
                        // Only in a single-finger gesture with no second finger since the last up,
                        // that is, a new touch after an earlier pinch.
                        if (!mIsActionPointerDown) {
                            mScaleMatrixNow.postTranslate(event.getRawX(), event.getRawY());
                        }
                        printScaleLog("event ==> point is 1 ");
                        boolean handleMoveEvent = handleDrag(event);
                        if (handleMoveEvent) {
                            return true;
                        }
                        // When handleDrag declines, interception is handed back and the event is
                        // not consumed, so the parent can take the swipe.
                        doRequestDisallowInterceptTouchEvent(false);
                        return false;
                    } else if (event.getPointerCount() == POINTER_COUNT_TWO) {
                        mScaleMidPoint = mid(event);

                        // Returns false for steps below the jitter threshold; those events are
                        // still consumed but leave the matrix unchanged.
                        boolean hasPostScaleMatrix = postScaleMatrix(event);
                        if (hasPostScaleMatrix) {
                            mNeedTranslateAnimator = true;
                            // Moves the matrix by how far the finger midpoint shifted since the
                            // last accepted step. handleTransform copies only scale, so this
                            // translation never reaches the view.
                            mScaleMatrixNow.postTranslate(mScaleMidPoint.x - mStartCenterX,
                                    mScaleMidPoint.y - mStartCenterY);

                            handleTransform(mScaleMatrixNow);

                            // The baseline centre advances only after an accepted scale step, so
                            // small midpoint moves accumulate until the next one.
                            mStartCenterX = mScaleMidPoint.x;
                            mStartCenterY = mScaleMidPoint.y;
                            printScaleLog("event ==> point is 2 ");
                        }
                        return true;
                    }
                }
                break;
            default:
                break;

        }
        return true;
    }

    /**
     * 退出图集页面
     */
    private void onExitCarouselFullStatus(boolean isResetScale) {
        if (mINoteCarouselDetailListener != null) {
            mINoteCarouselDetailListener.onExitFullStatus(isResetScale);
        }
    }

    /**
     * 判断是否支持缩放
     */
    private boolean supportScaleCarousel() {
        return mINoteCarouselDetailListener != null && mINoteCarouselDetailListener.isSupportScale();
    }

    /**
     * 处理拖动操作 x拖动
     *
     *
     * @return 是否处理了拖动
     */
    private boolean handleDrag(MotionEvent event) {
        // Measured from the first press of the tap sequence. A zero distance falls through and
        // sets translationX back to its base.
        float distanceX = event.getRawX() - mDownX;

        // 获取图片的可见区域
        Rect imageRect = new Rect();
        getScaleView().getGlobalVisibleRect(imageRect);

        int[] location = new int[2];
        getScaleView().getLocationOnScreen(location);
        // Right edge of the image as a screen x, taken as the absolute left position plus the
        // unscaled width.
        float screenEndX = Math.abs(location[0]) + getScaleView().getMeasuredWidth();

        // 判断拖动的位置, 操作需要满足大于0或者小于0的区间
        if (distanceX < 0) {
            // 原始位置按照比例放大了，所以不需要拖动
            // 原图放大了，需要判断可视化图片是否小于原图
            // 大于说明经过缩放后的图片大于原图，否则需要判断rect rect经过缩放一定小于原图，所以无法推出
            if (location[0] < 0 && (screenEndX >= (getScaleView().getMeasuredWidth() * mTotalScale)
                    || imageRect.width() < getScaleView().getMeasuredWidth())) {
                return false;
            }
            if (location[0] >= 0 && screenEndX >= (getScaleView().getMeasuredWidth() * mTotalScale)) {
                return false;
            }
        } else if (distanceX > 0) {
            // Dragging right stops once the left edge is already on screen; for example, a left of
            // 50 is refused.
            if (location[0] > 0) {
                return false;
            }
        }
        getScaleView().setTranslationX(mModeTranslateX + distanceX);

        return true;
    }

    /**
     * 计算两根手指之间的距离
     *
     *
     * @return float
     */
    private float distance(MotionEvent event) {
        // Uses only pointers 0 and 1; for example, (0,0) and (30,40) are 50 apart.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 计算手指的中点数据
     *
     * @return PointF
     */
    private PointF mid(MotionEvent event) {
        // Average of pointers 0 and 1 in view coordinates; a new PointF is returned each call.
        float x = (event.getX(1) + event.getX(0)) / 2;
        float y = (event.getY(1) + event.getY(0)) / 2;
        return new PointF(x, y);
    }

    private void handleSlideExitEvent(MotionEvent event) {
        // 仅限当前图集滑动的操作会触发退出图集
        int currentPointMaskAction = event.getAction() & MotionEvent.ACTION_MASK;
        switch (currentPointMaskAction) {
            case MotionEvent.ACTION_MOVE:
                // 退出需要在ACTION_MOVE的情况触发
                mMoveX = event.getRawX();
                mModeY = event.getRawY();

                // Nudges X so the tan ratio below never divides by zero.
                if (mMoveX == mDownX) {
                    mMoveX += 0.01f;
                }

                if (!mScaleAnimatorStatus) {
                    if (mPointDown) {
                        return;
                    }
                    if (!isValidExit(event, MIN_SLIDE_EXIT_DISTANCE)) {
                        return;
                    }
                    // Vertical over horizontal movement; above 1 means steeper than 45 degrees.
                    // Example: down (100,100), move (130,200) gives 100/30 ≈ 3.3, so it exits.
                    float tan = Math.abs(mModeY - mDownY) / Math.abs(mMoveX - mDownX);
                    // This runs on each qualifying move event while full status holds and no
                    // double click is active.
                    if (tan > 1 && sFullDetailStatus && !mDoubleClickTriggered) {
                        startScaleTransToAnimEnd(true, "slide exit");
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Any second finger blocks slide-exit until the gesture ends or resetScale clears
                // the flag.
                mPointDown = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPointDown = false;
                break;
            default:
                break;
        }
    }

    private void printScaleLog(String tag) {
        // Logs only in debug builds, so it costs nothing otherwise.
        if (!AppInfo2.isDebug()) {
            return;
        }
        mScaleMatrixNow.getValues(mScaleMatrixNowValue);
        Logger.d(TAG, "from is " + tag + "mScaleMatrixNowValue is " + Arrays.toString(mScaleMatrixNowValue)
                + " mScaleMidPoint is " + mScaleMidPoint.toString() + " mTotalScale is " + mTotalScale);
    }

    /**
     * 设置缩放的动画 回弹值图集原始的显示大小
     *
     * @param isExit boolean  是否是滑动退出
     * @param reason String
     */
    public void startScaleTransToAnimEnd(boolean isExit, String reason) {
        Logger.d(TAG, "startScaleTransToAnimEnd " + isExit + " tag " + reason);
        // An exit resets only if this session changed the matrix, then notifies with false; the
        // zoom-out exit below passes true.
        if (isExit) {
            if (mHasChangeMatrix) {
                resetScale(reason);
            }
            onExitCarouselFullStatus(false);
        } else {
            if (mHasChangeMatrix) {
                if (mTotalScale < DEFAULT_SCALE) {
                    resetScale(reason);
                    onExitCarouselFullStatus(true);
                } else if (mTotalScale > MAX_SCALE && mTotalScale <= MAX_SCROLL_SCALE) {
                    if (mScaleAnimator != null) {
                        mScaleAnimator.cancel();
                        mScaleAnimator = null;
                    }

                    // 需要计算出缩放原点缩放后的值和原始值进行缩放
                    mStartScale = new float[2];
                    mStartScale[0] = getScaleView().getScaleX();
                    mStartScale[1] = getScaleView().getScaleY();

                    mScale = new float[2];
                    // Example: a view scale of 2.4 gives start 2.4 and delta -0.4, passing 2.2
                    // halfway.
                    mScale[0] = MAX_SCALE - getScaleView().getScaleX();
                    mScale[1] = MAX_SCALE - getScaleView().getScaleY();

                    mScaleAnimator = new ValueAnimator();
                    mScaleAnimator.setDuration(300);
                    mScaleAnimator.setFloatValues(0, 1.0f);
                    // The interpolator both eases and applies the scale; cos((t+1)π)/2+0.5 maps t
                    // 0, 0.5, 1 to 0, 0.5, 1 with slow ends.
                    mScaleAnimator.setInterpolator(time -> {

                        // 实现回弹效果的速度，0.5 + x 因为cos的速度一开始是快的，需要进行修改
                        float x = (float) (Math.cos((time + 1) * Math.PI) / 2.0f) + 0.5f;
                        getScaleView().setScaleX(mStartScale[0] + mScale[0] * x);
                        getScaleView().setScaleY(mStartScale[1] + mScale[1] * x);
                        return x;
                    });
                    mScaleAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Only the scale bookkeeping is set to 2.0 at the end; mScaleMatrixNow
                            // keeps its last pinch value.
                            mTotalScale = MAX_SCALE;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });

                    mScaleAnimator.start();
                } else if (mNeedTranslateAnimator) {
                    float translationX = getScaleView().getTranslationX();
                    float translationY = getScaleView().getTranslationY();
                    // The starting offsets are captured as locals, so each frame scales them by
                    // one minus the fraction toward zero.
                    if (translationY == 0 && translationX == 0) {
                        // 不需要回弹
                    } else {
                        if (mTranslateAnimator != null && mTranslateAnimator.isRunning()) {
                            mTranslateAnimator.cancel();
                        }
                        mTranslateAnimator = new ValueAnimator();
                        mTranslateAnimator.setDuration(300);
                        mTranslateAnimator.setFloatValues(0, 1.0f);
                        mTranslateAnimator.setInterpolator(new PathInterpolator(0.4f, 0f, 0.6f, 1f));
                        mTranslateAnimator.addUpdateListener(animation -> {
                            float fraction = (float) animation.getAnimatedValue();
                            if (translationY != 0) {
                                getScaleView().setTranslationY((1 - fraction) * translationY);
                            }

                            if (translationX != 0) {
                                getScaleView().setTranslationX((1 - fraction) * translationX);
                            }
                        });

                        mTranslateAnimator.start();
                    }
                }
            }
        }
        // Cleared on every call, so a later settle animates translation only if another pinch step
        // happened in between.
        mNeedTranslateAnimator = false;
    }

    /**
     * 处理多指放大和缩小
     *
     *
     */
    private boolean postScaleMatrix(MotionEvent event) {
        float endDis = distance(event);
        // 避免调整太快, 两根手指的距离必须大于10，否则会过度抖动
        if (endDis > 10f && Math.abs(endDis - mScaleStartDis) > 1.8) {
            // 当前两根手指的缩放比例 > 1是图片放大，<1为图片缩放
            mCurrentScale = endDis / mScaleStartDis;
            // 两根手指的距离超出1个像素点，因为按照等比例放大缩小，所以不用计算scaleX和scaleY的比例值

            if (mTotalScale < MIN_SCALE && mCurrentScale < 1.0f) {
                return false;
            } else if (mTotalScale > MAX_SCROLL_SCALE && mCurrentScale > 1.0f) {
                return false;
            }

            float lastTotalScale = mTotalScale;
            // 根据放大比例计算总放大比例
            mTotalScale *= mCurrentScale;

            // 判断总比例是否符合极限缩小值，按照公式倒推出当前比例值
            if (mCurrentScale < 1.0f && mTotalScale < MIN_SCALE) {
                // 根据恰好小于0.5推出比例值
                mTotalScale = MIN_SCALE;
                // Example: total 0.6 times ratio 0.5 gives 0.3, so the total becomes 0.5 and the
                // ratio 0.5/0.6 ≈ 0.833. At exactly 0.5, a further pinch in clamps back to ratio
                // 1.0.
                mCurrentScale = MIN_SCALE / lastTotalScale;
            } else if (mCurrentScale > 1.0f && mTotalScale > MAX_SCROLL_SCALE) {
                // 根据大于2.5推出比例值
                mTotalScale = MAX_SCROLL_SCALE;
                // Example: total 2.0 times ratio 1.5 gives 3.0, so the total becomes 2.5 and the
                // ratio 1.25.
                mCurrentScale = MAX_SCROLL_SCALE / lastTotalScale;
            }

            // 控制图片的缩放中心点是按照当前手指点进行缩放->即mid的值
            mScaleMatrixNow.postScale(mCurrentScale, mCurrentScale, mScaleMidPoint.x, mScaleMidPoint.y);

            Logger.d(TAG, "endDis is " + endDis + " startDis is " + mScaleStartDis + " ScaleX is "
                    + this.getScaleX() * mCurrentScale + " ScaleY is " + this.getScaleY() * mCurrentScale + " PivotX is"
                    + this.getPivotX() + " PivotY is is " + this.getPivotY() + " mpoint is" + mScaleMidPoint.x + " ,"
                    + mScaleMidPoint.y);

            mScaleStartDis = endDis;
            return true;
        }
        return false;
    }

    private void handleTransform(final Matrix matrix) {
        // Translation entries are ignored; the view scales about its own pivot, not the matrix
        // origin.
        float[] newDeployMatrixValue = new float[9];
        matrix.getValues(newDeployMatrixValue);
        getScaleView().setScaleX(newDeployMatrixValue[Matrix.MSCALE_X]);
        getScaleView().setScaleY(newDeployMatrixValue[Matrix.MSCALE_Y]);
    }

    /**
     * @return ValueAnimator
     */
    @NonNull
    private ValueAnimator getExitAnimator() {
        // Builds an unstarted 300 ms animator with the same cosine easing as the bounce; callers
        // must fill mStartScale and mScale before start.
        ValueAnimator exitAnimator = new ValueAnimator();
        exitAnimator.setDuration(300);
        exitAnimator.setFloatValues(0, 1.0f);
        exitAnimator.setInterpolator(time -> {

            // 实现回弹效果的速度，0.5 + x 因为cos的速度一开始是快的，需要进行修改
            float scaleProgress = (float) (Math.cos((time + 1) * Math.PI) / 2.0f) + 0.5f;
            getScaleView().setScaleX(mStartScale[0] + mScale[0] * scaleProgress);
            getScaleView().setScaleY(mStartScale[1] + mScale[1] * scaleProgress);
            return scaleProgress;
        });

        exitAnimator.addUpdateListener(animation -> {
            getScaleView().setScaleX(DEFAULT_SCALE);
            getScaleView().setScaleY(DEFAULT_SCALE);
        });
        return exitAnimator;
    }

    private boolean isValidExit(MotionEvent event, float standard) {
        // Both axes must move at least the standard, so a purely horizontal or vertical swipe
        // never qualifies.
        return Math.abs(event.getRawX() - mDownX) >= standard
                && Math.abs(event.getRawY() - mDownY) >= standard;
    }

    private boolean isValidDistance(MotionEvent event, float maxDistance) {
        // Both axes must stay under the limit for a release to count as a tap.
        return Math.abs(event.getRawX() - mDownX) < maxDistance
                && Math.abs(event.getRawY() - mDownY) < maxDistance;
    }

    @NonNull
    private View getScaleView() {
        // Returns the field as-is, so @NonNull holds only once setScaleImageView has been called.
        return mScaleImageView;
    }

    private void handleClickEvent(MotionEvent event) {
        int currentPointMaskAction = event.getAction() & MotionEvent.ACTION_MASK;
        switch (currentPointMaskAction) {
            case MotionEvent.ACTION_DOWN:
                // A press more than 300 ms after the previous press starts a fresh tap sequence
                // and ends any double-click run.
                if (mDoubleClickTriggeredTime + MAX_CLICK_DURATION < System.currentTimeMillis()) {
                    mDoubleClickTriggered = false;
                    mTapCount = 0;
                }
                mDoubleClickTriggeredTime = System.currentTimeMillis();

                // Position and start time come from the first press only, so later taps in a
                // sequence are timed from the previous release.
                if (mTapCount == 0) {
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mPressStartTime = System.currentTimeMillis();
                }

                // 通知监听方手指已按下
                mINoteCarouselDetailListener.onTouchDown();

                mModeTranslateX = getScaleView().getTranslationX();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: down at 0 and up at 100 gives tap 1 and a click scheduled for 400. Down
                // at 200 and up at 250 is 150 ms after 100, so tap 2 fires onDoubleClick, and at
                // 400 the runnable sees count 2 and only resets.
                long startTime = mTapCount == 0 ? mPressStartTime : mPressUpTime;
                if (mDoubleClickTriggered) {
                    startTime = mDoubleClickTriggeredTime;
                }
                // mPressStartTime is -1 after a second finger or a reset, which stops a pinch or a
                // post-reset release from counting as a tap.
                if (!mScaleAnimatorStatus
                        && mPressStartTime != -1
                        && System.currentTimeMillis() - startTime < MAX_CLICK_DURATION) {
                    mTapCount++;
                    if (mTapCount == 1 && !mDoubleClickTriggered) {
                        if (isValidDistance(event, MAX_SINGLE_TAP_DISTANCE)) {
                            mPressUpTime = System.currentTimeMillis();
                            if (mDoubleClickRunnable == null) {
                                mDoubleClickRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // 执行单击
                                        if (mTapCount == 1 && mINoteCarouselDetailListener != null) {
                                            mINoteCarouselDetailListener.onItemClick(mCurrentPosition);
                                        }
                                        resetTapState();
                                    }
                                };
                            }
                        } else {
                            // A moved first tap clears counters; the delayed post below still
                            // runs, and the runnable then finds mTapCount 0.
                            resetTapState();
                        }
                        ThreadUtils2.getHandler().postDelayed(mDoubleClickRunnable, MAX_CLICK_DURATION);
                    } else if (mTapCount == 2 || mDoubleClickTriggered) {
                        // 执行双击
                        if (mINoteCarouselDetailListener != null && sFullDetailStatus) {
                            mINoteCarouselDetailListener.onDoubleClick(event);
                        }
                        // Once set, each further quick tap is timed from its own press and fires
                        // onDoubleClick again until a 300 ms gap.
                        mDoubleClickTriggered = true;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Falls through to the move case; it only cancels tap detection for this gesture.
                mPressStartTime = -1;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
    }

    /**
     * 重置点击的状态
     */
    private void resetTapState() {
        mTapCount = 0;
        mDownX = 0;
        mDownY = 0;
        mPressStartTime = -1;
        mPressUpTime = -1;
        // Also cancels a pending single-click report, so a reset during the wait suppresses
        // onItemClick.
        ThreadUtils2.getHandler().removeCallbacks(mDoubleClickRunnable);
    }

    public void setScaleImageView(ImageView scaleImageView) {
        mScaleImageView = scaleImageView;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        if (mScaleImageView != null) {
            // Ignored until an image view has been set.
            mScaleImageView.setScaleType(scaleType);
        }
    }

    /**
     * 重置缩放时的全部状态
     *
     * @param tag String
     */
    public void resetScale(String tag) {
        Logger.d(TAG, "resetScale :" + tag);

        // Must run before the fields are zeroed, because it reads the current scale, translation
        // and mScaleMidPoint.
        resetPlayerMatrix();

        mTotalScale = DEFAULT_SCALE;
        mCurrentScale = DEFAULT_SCALE;
        mMoveX = 0;
        mPointDown = false;
        mModeY = 0;
        mModeTranslateX = 0;
        resetTapState();

        mHasChangeMatrix = false;
        mScaleTransMode = NONE;

        mScaleMatrixNow.reset();
        mHasChangeMatrix = false;

        getScaleView().setTranslationX(0);
        getScaleView().setTranslationY(0);

        if (TextUtils.equals(tag, "resetLastScale")) {
            // Animates only when both axes differ from 1; otherwise the scale snaps to 1 below.
            if (getScaleView().getScaleX() != 1 && getScaleView().getScaleY() != 1) {
                mStartScale = new float[2];
                mStartScale[0] = getScaleView().getScaleX();
                mStartScale[1] = getScaleView().getScaleY();

                mScale = new float[2];
                mScale[0] = DEFAULT_SCALE - getScaleView().getScaleX();
                mScale[1] = DEFAULT_SCALE - getScaleView().getScaleY();
                getExitAnimator().start();
                return;
            }
        }
        getScaleView().setScaleX(DEFAULT_SCALE);
        getScaleView().setScaleY(DEFAULT_SCALE);
    }

    private void resetPlayerMatrix() {
        // mMatrixScale starts at 1, so before any setPlayerMatrix this still runs and leaves the
        // scale unchanged.
        if (mMatrixScale == 0f) {
            return;
        }

        float[] mCurrentScaleMatrixNowValue = new float[9];
        mScaleMatrixNow.getValues(mCurrentScaleMatrixNowValue);

        float currentScale = getScaleView().getScaleX();
        float translationX = getScaleView().getTranslationX();
        float translationY = getScaleView().getTranslationY();

        // Divides out the bottom-tab shrink; for example, 1.8 with mMatrixScale 0.9 gives 2.0 and
        // a delta of 0.2.
        float recoverScale = 1 / mMatrixScale * currentScale;

        float currentRecoverScale = recoverScale - currentScale;

        mScaleMatrixNow.setScale(recoverScale, recoverScale, mScaleMidPoint.x, mScaleMidPoint.y);
        mScaleMatrixNow.postTranslate(translationX + currentRecoverScale * mScaleMidPoint.x,
                translationY + currentRecoverScale * mScaleMidPoint.y);

        // Shifts by the horizontal centre times (1 - 1/mMatrixScale) to offset the centre pivot
        // that setPlayerMatrix used.
        mScaleMatrixNow.postTranslate(mMatrixScaleX * (1 - 1 / mMatrixScale), 0);
        handleTransform(mScaleMatrixNow);
    }

    public void setPlayerMatrix() {
        // 按底部导航栏高度计算控件矩阵的缩放比例
        mMatrixScale = getScaleView().getHeight() / ((float) getScaleView().getHeight()
                + ResourceUtils.getDimension(R.dimen.kxk_sdk_home_bottom_tab_layout_height_ugc));
        mMatrixScaleX = getScaleView().getWidth() / 2f;
        mMatrixScaleY = 0f;

        // Post-multiplies onto the current matrix, so calling it twice compounds the shrink;
        // onTouchEvent guards it with mHasChangeMatrix.
        mScaleMatrixNow.postScale(mMatrixScale, mMatrixScale, mMatrixScaleX, mMatrixScaleY);

        float[] mCurrentScaleMatrixNowValue = new float[9];
        mScaleMatrixNow.getValues(mCurrentScaleMatrixNowValue);
        getScaleView().setScaleX(mCurrentScaleMatrixNowValue[Matrix.MSCALE_X]);
        getScaleView().setScaleY(mCurrentScaleMatrixNowValue[Matrix.MSCALE_Y]);
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }

    public void setINoteCarouselDetailListener(NoteCarouselManager.NoteCarouselDetailListener listener) {
        mINoteCarouselDetailListener = listener;
    }

    public void setFullDetailStatus(boolean fullDetailStatus) {
        // Writes the static field, which changes the state of every instance, not just this one.
        sFullDetailStatus = fullDetailStatus;
    }
}
