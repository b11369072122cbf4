/*
 * Draws a vertical picker wheel of strings that wraps around without end, and moves it by drag,
 * fling and tap, settling so that one row sits in the band between the two lines. Every scroll
 * goes through moveDistance, which changes a single scroll offset. updateVisibleItems turns that
 * offset into top positions for the few WheelItem rows held in mWillShowItemsArray, and onDraw
 * paints those rows, the label, the fading masks and the lines. Touch events run on the UI thread,
 * while fling steps and the step-by-step settle run on a HandlerThread started in
 * onAttachedToWindow. Both threads lock mWillShowItemsArray and redraw through postInvalidate, and
 * each ACTION_DOWN stops a running fling and cancels a running settle.
 */
package com.vivo.mirafen.card.cardimpl.customcard.timer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;

import com.vivo.mirafen.widgetcard.R;

import java.util.ArrayList;

public class WheelView extends View {
    private static final String TAG = "WheelView";
    /**
     * 刷新间隔
     */
    private static final int FLING_REFRESH_INTERVAL_MILLIS = 10;
    /**
     * 刷新列表消息
     */
    private static final int FLING_REFRESH_HANDLER = 10010;
    /**
     * 刷新列表结束消息
     */
    private static final int FLING_END_HANDLER = 10011;
    /**
     * 刷新列表中断消息
     */
    private static final int FLING_INTERRUPTED_HANDLER = 10012;

    /**
     * Click slop in dp. The constructor scales it by density, so 2 dp becomes 6 px at density 3.
     */
    private static final int DEFAULT_CLICK_DISTANCE = 2;
    /**
     * Per-step move in dp for settling. It is scaled by density with a floor of 1 px, so the
     * settle loop always makes progress.
     */
    private static final int DEFAULT_SLOW_MOVE_SPEED = 1;
    /**
     * Number of fling steps over which the interpolator input runs from 0 to 1. At one step per 10
     * ms that is two seconds, though a fling ends earlier once a step moves less than
     * mSlowMoveSpeed.
     */
    private static final int DRAW_MAX_NUM_IN_FLING = 200;

    /**
     * With factor 10, DecelerateInterpolator maps t to 1 - (1 - t)^20, so most of the fling
     * distance is covered in the first steps: at t = 0.005 it already returns about 0.095.
     */
    private Interpolator decelerateInterpolator = new DecelerateInterpolator(10f);
    /**
     * 是否正在滚动
     */
    private boolean mIsScrolling = false;
    /**
     * 总的数据列表
     */
    private ArrayList<WheelItem> mItemList = new ArrayList<>();
    /**
     * setData stores the caller's list itself, not a copy, and initData builds one WheelItem per
     * entry from it.
     */
    private ArrayList<String> mDataList = new ArrayList<>();
    /**
     * 数据转轮, 绘制时,只绘制可见的
     */
    private final WheelItem[] mWillShowItemsArray;

    /**
     * Wall-clock time of ACTION_DOWN. ACTION_UP compares the elapsed time with the tap timeout to
     * tell a tap from a press.
     */
    private long mActionDownTime = 0;
    /**
     * Y of ACTION_DOWN. The net drag measured from it picks the fling direction and the settle
     * direction, and decides the click test.
     */
    private int mActionDownY;
    /**
     * Y of the previous touch event. Each ACTION_MOVE scrolls by the change since that event.
     */
    private int mActionLastTouchY;
    /**
     * 当前转轮移动的距离
     */
    private int mItemMoveDistance;

    private Handler mCallbackHandler;

    /**
     * 选中框内的标签文字
     */
    private String mLabel;

    // 绘制需要用到的一些参数
    private int mLineColor = Color.BLACK;
    /**
     * Text size in px for rows away from the center. Centered rows blend between this size and
     * mSelectedTextSize.
     */
    private float mNormalTextSize = 28;
    private float mSelectedTextSize = 34;
    /**
     * Row height in px. onMeasure replaces it with the measured height divided by
     * mVisibleItemNumber.
     */
    private float mItemHeight = 50;
    /**
     * The selection band is drawn at height / 2 - row / 2, while isCentered and isSelected measure
     * from (mVisibleItemNumber >> 1) * row. The two agree for odd counts: 5 rows of 50 px give 100
     * for both.
     */
    private int mVisibleItemNumber = 5;
    private TextPaint mNormalItemPaint;
    private Paint mSelectedItemPaint;
    private Paint mLabelItemPaint;
    private int mNormalTextColor = Color.BLACK;
    private int mSelectedTextColor = Color.RED;
    /**
     * Total view height in px. The constructor sets it to row height times row count, and
     * onMeasure may replace it.
     */
    private float mFinalMeasuredHeight;
    private float mFinalMeasuredWidth;
    /**
     * Reused for the label bounds so that onDraw allocates nothing.
     */
    private Rect mLabelRect = new Rect();
    /**
     * Shared by all rows: each row's draw writes its text bounds here, and isSelected reads the
     * height. Selection therefore uses the bounds of whichever text was measured last.
     */
    private Rect mTextRect = new Rect();

    /**
     * Velocity limits in px/s from ViewConfiguration. ACTION_UP caps the measured velocity at the
     * maximum and starts a fling only above the minimum.
     */
    private int mMaximumFlingVelocity;
    private int mMinimumFlingVelocity;
    /**
     * 点击事件超时
     */
    private int mClickTimeout;
    /**
     * 点击事件距离
     */
    private int mClickDistance;
    /**
     * Pixel step of the settle loop. It is also the smallest per-step fling move that keeps a
     * fling going.
     */
    private int mSlowMoveSpeed;
    /**
     * Obtained on the first event of a gesture and recycled on ACTION_UP.
     */
    private VelocityTracker mVelocityTracker;

    /**
     * Handler on mMoveHandlerThread that runs fling steps and settle runnables. It is null before
     * attach and after detach.
     */
    private Handler mMoveHandler;
    private HandlerThread mMoveHandlerThread;
    /**
     * Net drag of the gesture that started the fling. Only its sign is read, to choose the fling
     * and settle direction.
     */
    private int mFlingDistance;
    /**
     * 已经fling(惯性滑动)的距离
     */
    private int mHasFlingDistance;
    private OnSelectListener onSelectListener;
    private float mLineStrokeWidth = 2;
    private Paint mLinePaint;
    private Paint mMaskPaint;
    /**
     * The dark color sits at the outer edges and the light one at the side toward the selection
     * band.
     */
    private int mMaskDarkColor = 0xd8ffffff;
    private int mMaskLightColor = 0xc0ffffff;
    /**
     * The upper gradient spans the top row, dark to light; the lower one spans the bottom row,
     * light to dark.
     */
    private LinearGradient mLinearGradientUp;
    private LinearGradient mLinearGradientDown;

    /**
     * default value is 0
     */
    private int mDefaultItemIndex;

    /**
     * 数据正在刷新
     */
    private boolean mDateUpdating = false;
    /**
     * ACTION_DOWN increments this counter. A settle runnable records it when posted and stops
     * moving once it changes, so a new touch cancels a pending settle. It is volatile because the
     * fling thread reads it.
     */
    private volatile int mSettleGeneration = 0;

    /**
     * 惯性滑动中已刷新的次数
     */
    private int mDrawNumInFling = 0;
    /**
     * Total fling distance in px, |velocity| / 10. For example, 3000 px/s gives 300 px.
     */
    int mFlingItemNum;
    /**
     * 惯性滑动标记
     */
    private boolean mIsFlingFlag = false;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the styled attributes, then builds the paints, gradients and touch thresholds. The
     * fling thread is not created here but in onAttachedToWindow.
     */
    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.WheelView);

        mLabel = attributes.getString(R.styleable.WheelView_label);
        mItemHeight = (int) attributes.getDimension(R.styleable.WheelView_itemHeight, mItemHeight);
        mVisibleItemNumber = attributes.getInt(R.styleable.WheelView_visibleItemNumber, mVisibleItemNumber);
        mNormalTextSize = attributes.getDimension(R.styleable.WheelView_normalTextSize, mNormalTextSize);
        mNormalTextColor = attributes.getColor(R.styleable.WheelView_normalTextColor, mNormalTextColor);
        mSelectedTextSize = attributes.getDimension(R.styleable.WheelView_selectedTextSize, mSelectedTextSize);
        mSelectedTextColor = attributes.getColor(R.styleable.WheelView_selectedTextColor, mSelectedTextColor);
        mLineColor = attributes.getColor(R.styleable.WheelView_lineColor, mLineColor);
        mLineStrokeWidth = attributes.getDimension(R.styleable.WheelView_lineHeight, mLineStrokeWidth);
        mMaskDarkColor = attributes.getColor(R.styleable.WheelView_maskDarkColor, mMaskDarkColor);
        mMaskLightColor = attributes.getColor(R.styleable.WheelView_maskLightColor, mMaskLightColor);

        attributes.recycle();

        // The normal and selected paints share this typeface. The label paint keeps the default
        // typeface.
        Typeface myType = Typeface.createFromAsset(context.getAssets(), "fonts/Rom9_Regular.ttf");
        mNormalItemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mNormalItemPaint.setColor(mNormalTextColor);
        mNormalItemPaint.setTypeface(myType);

        mSelectedItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectedItemPaint.setColor(mSelectedTextColor);
        mSelectedItemPaint.setTypeface(myType);

        mLabelItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLabelItemPaint.setColor(mSelectedTextColor);
        // The label text is 10 sp smaller than the normal row text.
        mLabelItemPaint.setTextSize(mNormalTextSize - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(mLineColor);
        mLinePaint.setStrokeWidth(mLineStrokeWidth);

        mMaskPaint = new Paint();
        // The height and both gradients use the item height from attributes; onMeasure rebuilds
        // the gradients for the measured item height.
        mFinalMeasuredHeight = mItemHeight * mVisibleItemNumber;
        mLinearGradientUp = new LinearGradient(0, 0, 0, mItemHeight, mMaskDarkColor, mMaskLightColor,
                Shader.TileMode.CLAMP);
        mLinearGradientDown = new LinearGradient(0, mFinalMeasuredHeight - mItemHeight, 0, mFinalMeasuredHeight,
                mMaskLightColor, mMaskDarkColor, Shader.TileMode.CLAMP);

        // Two slots more than the visible rows, so rows that are only partly in view during a
        // scroll still have an item.
        mWillShowItemsArray = new WheelItem[mVisibleItemNumber + 2];

        float density = context.getResources().getDisplayMetrics().density;
        // The floor of 1 keeps the settle step nonzero on low-density screens; with a step of 0,
        // remaining would never reach 0.
        mSlowMoveSpeed = Math.max(1, (int) (DEFAULT_SLOW_MOVE_SPEED * density));
        mClickDistance = (int) (DEFAULT_CLICK_DISTANCE * density);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mClickTimeout = ViewConfiguration.getTapTimeout();
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        Looper mainLooper = Looper.getMainLooper();
        mCallbackHandler = new Handler(mainLooper);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new low-priority thread is started on every attach, because detach quits the previous
        // one.
        mMoveHandlerThread = new HandlerThread("FlingHandler");
        mMoveHandlerThread.setPriority(Thread.MIN_PRIORITY);
        mMoveHandlerThread.start();
        mMoveHandler = new FlingHandler(mMoveHandlerThread.getLooper());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Quits the fling thread and drops its queued steps. Nulling mMoveHandler stops the touch
        // code and FlingHandler from scheduling more.
        if (null != mMoveHandlerThread && mMoveHandlerThread.isAlive()) {
            mMoveHandlerThread.quit();
            mMoveHandler.removeCallbacksAndMessages(null);
            mMoveHandler = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw order matters: the masks go over the rows to fade the edges, and the lines go on
        // top of the masks.
        drawLabel(canvas);
        drawList(canvas);
        drawMask(canvas);
        drawLine(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mFinalMeasuredWidth = getMeasuredWidth();
        // Read before initData, because the rebuild creates fresh rows with zero offsets and the
        // scroll position would be lost.
        int selected = getSelected();
        initData();

        // Re-centres the selected item after each layout, or the default item when none is selected.
        setDefaultIndex(selected != -1 ? selected : mDefaultItemIndex);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY rounds the row height down and shrinks the view to whole rows: 253 px over 5
        // rows gives 50 px rows and a 250 px height. UNSPECIFIED keeps the current sizes.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // AT_MOST only ever shrinks the view, and a bound of 0 is ignored.
            if (height < mFinalMeasuredHeight && height != 0) {
                mFinalMeasuredHeight = height;
                mItemHeight = (int) (height / mVisibleItemNumber);
            }
        } else if (heightMode == MeasureSpec.EXACTLY) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            mItemHeight = (int) (height / mVisibleItemNumber);
            mFinalMeasuredHeight = mItemHeight * mVisibleItemNumber;
        }
        // The gradients are rebuilt here because their ends depend on the row height just
        // measured.
        mLinearGradientUp = new LinearGradient(0, 0, 0, mItemHeight, mMaskDarkColor, mMaskLightColor,
                Shader.TileMode.CLAMP);
        mLinearGradientDown = new LinearGradient(0, mFinalMeasuredHeight - mItemHeight, 0, mFinalMeasuredHeight,
                mMaskLightColor, mMaskDarkColor, Shader.TileMode.CLAMP);
        // The width is always the size from the spec, whatever its mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) mFinalMeasuredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        final int touchY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the gesture once the wheel has seen
                // ACTION_DOWN.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Halts a running fling: queued steps are removed and an interrupt message resets
                // the fling state on the fling thread.
                if (mIsScrolling) {
                    // 停止滚动，通知
                    mIsFlingFlag = false;
                    if (mMoveHandler != null) {
                        mMoveHandler.removeMessages(FLING_REFRESH_HANDLER);
                        mMoveHandler.sendEmptyMessage(FLING_INTERRUPTED_HANDLER);
                    }
                }
                mSettleGeneration++;
                mIsScrolling = true;
                mActionDownY = (int) event.getY();
                mActionLastTouchY = (int) event.getY();
                mActionDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                mIsFlingFlag = false;
                mIsScrolling = true;
                // A positive delta (finger moving down) shifts the rows down.
                moveDistance(touchY - mActionLastTouchY);
                mActionLastTouchY = touchY;
                break;
            case MotionEvent.ACTION_UP:
                long period = System.currentTimeMillis() - mActionDownTime;
                final VelocityTracker velocityTracker = mVelocityTracker;
                // Units of 1000 give px/s, capped at mMaximumFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocity) > mMinimumFlingVelocity) {
                    flingMove(velocity, (touchY - mActionDownY));
                } else {
                    // A drag beyond the click slop, or a press held longer than the tap timeout,
                    // is settled to the nearest row on the fling thread.
                    if (Math.abs(touchY - mActionDownY) > mClickDistance || period > mClickTimeout) {
                        scrollDistance(touchY - mActionDownY);
                    } else {
                        // A tap in the upper zone nudges the rows down by a third of a row and
                        // settles. With 5 rows of 50 px the zone is y from 0 to 116.6. The nudge
                        // moves the centered row's top from 100 to 116; if that falls outside the
                        // isSelected band, the settle pulls the row now at 66, the one above, into
                        // the band.
                        if (mActionDownY < (mVisibleItemNumber >> 1) * mItemHeight + 1.0f * mItemHeight / 3
                                && mActionDownY > 0) {
                            moveDistance((int) (mItemHeight / 3));
                            scrollDistance((int) mItemHeight / 3);
                        } else if (mActionDownY > mFinalMeasuredHeight - (mVisibleItemNumber >> 1) * mItemHeight - 1.0f * mItemHeight / 3
                                && mActionDownY < mFinalMeasuredHeight) {
                            moveDistance(-(int) (mItemHeight / 3));
                            scrollDistance(-(int) mItemHeight / 3);
                        } else {
                            // A tap on the middle row just snaps the wheel to the nearest row.
                            completeMove(touchY - mActionDownY);
                        }
                    }
                    // Only non-fling gestures clear the flag here. For a fling it is cleared by
                    // the end or interrupt message.
                    mIsScrolling = false;
                }

                // The tracker is released at the end of every gesture; the next event obtains a
                // new one.
                mVelocityTracker.recycle();
                mVelocityTracker = null;

        }
        return true;
    }

    private void drawLabel(Canvas canvas) {
        if (TextUtils.isEmpty(mLabel)) {
            return;
        }
        mLabelItemPaint.getTextBounds(mLabel, 0, mLabel.length(), mLabelRect);

        float labelMarginHor = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        float labelMarginVer = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // The label sits 20 dp right of the horizontal center, with its baseline at the vertical
        // center plus half the label height, less 2 dp.
        canvas.drawText(mLabel, mFinalMeasuredWidth / 2 + labelMarginHor, mFinalMeasuredHeight / 2 + (mLabelRect.height() >> 1) - labelMarginVer, mLabelItemPaint);
    }

    private void drawLine(Canvas canvas) {
        // The lines mark the selection band, inset by the stroke width. With a 250 px view, 50 px
        // rows and a 2 px stroke they fall at y = 102 and y = 148.
        canvas.drawLine(0, mFinalMeasuredHeight / 2 - mItemHeight / 2 + mLineStrokeWidth, mFinalMeasuredWidth,
                mFinalMeasuredHeight / 2 - mItemHeight / 2 + mLineStrokeWidth, mLinePaint);
        canvas.drawLine(0, mFinalMeasuredHeight / 2 + mItemHeight / 2 - mLineStrokeWidth, mFinalMeasuredWidth,
                mFinalMeasuredHeight / 2 + mItemHeight / 2 - mLineStrokeWidth, mLinePaint);
    }

    private void drawMask(Canvas canvas) {
        mMaskPaint.setShader(mLinearGradientUp);
        // The masks cover everything above and below the band edges used by drawLine.
        canvas.drawRect(0, 0, mFinalMeasuredWidth, mFinalMeasuredHeight / 2 - mItemHeight / 2 + mLineStrokeWidth, mMaskPaint);
        mMaskPaint.setShader(mLinearGradientDown);
        canvas.drawRect(0, mFinalMeasuredHeight / 2 + mItemHeight / 2 - mLineStrokeWidth, mFinalMeasuredWidth, mFinalMeasuredHeight, mMaskPaint);
    }

    /**
     * Runs on the UI thread while the fling thread refills the slots under the same lock, so a
     * frame never sees a half-filled array. It skips the frame while initData is rebuilding the
     * rows.
     */
    private synchronized void drawList(Canvas canvas) {
        if (mDateUpdating) {
            return;
        }
        synchronized (mWillShowItemsArray) {
            for (WheelItem item : mWillShowItemsArray) {
                if (item != null) {
                    item.draw(canvas);
                }
            }
        }
    }

    /**
     * Returns the index of the first slot row whose top lies in the isSelected band, or -1 when no
     * row does.
     */
    public int getSelected() {
        synchronized (mWillShowItemsArray) {
            for (WheelItem item : mWillShowItemsArray) {
                if (item != null && item.isSelected()) {
                    return item.index;
                }
            }
        }
        return -1;
    }

    private void onEndSelecting(WheelItem item) {
    }

    /**
     * first complete the current move;
     */
    private void completeMove(int dis) {
        // Snaps without animation. The row in the selection band is moved exactly to center; if
        // there is none, the first centered slot row is used for a downward drag (dis > 0) and the
        // last one otherwise. It is called from the UI thread after a middle tap and from the
        // fling thread after a settle; the lock is reentrant, so the nested moveDistance calls are
        // allowed.
        synchronized (mWillShowItemsArray) {
            updateVisibleItems();
            boolean found = false;
            for (WheelItem item : mWillShowItemsArray) {
                if (item != null && item.isSelected()) {
                    int distanceToCenter = (int) item.getDistanceToCenter();
                    onEndSelecting(item);
                    moveDistance(distanceToCenter);
                    found = true;
                    break;
                }
            }
            if (!found) {
                if (dis > 0) {
                    // the first centered item is selected
                    for (WheelItem item : mWillShowItemsArray) {
                        if (item != null && item.isCentered()) {
                            int distanceToCenter = (int) item.getDistanceToCenter();
                            onEndSelecting(item);
                            moveDistance(distanceToCenter);
                            found = true;
                            break;
                        }
                    }
                } else {
                    // the last centered item is selected
                    for (int i = mWillShowItemsArray.length - 1; i >= 0; i--) {
                        WheelItem item = mWillShowItemsArray[i];
                        if (item != null && item.isCentered()) {
                            int distanceToCenter = (int) mWillShowItemsArray[i].getDistanceToCenter();
                            onEndSelecting(mWillShowItemsArray[i]);
                            moveDistance(distanceToCenter);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts a fling on the fling thread. It resets the step counter, stores the total distance
     * and the direction, and sends the first step at once.
     */
    private synchronized void flingMove(int velocity, long totalDistance) {
        mDrawNumInFling = 0;
        mFlingItemNum = Math.abs(velocity / FLING_REFRESH_INTERVAL_MILLIS);
        mFlingDistance = (int) totalDistance;
        mIsFlingFlag = true;
        mMoveHandler.sendEmptyMessage(FLING_REFRESH_HANDLER);
    }

    /**
     * Posts a settle to the fling thread, which walks the nearest row toward center in
     * mSlowMoveSpeed steps every 10 ms and finishes with completeMove. The sign of distance only
     * chooses which centered row to use when none is selected.
     */
    private synchronized void scrollDistance(final int distance) {
        if (mMoveHandler != null) {
            // Captured at posting time; a later ACTION_DOWN makes it stale and stops the loop
            // below.
            final int generation = mSettleGeneration;
            mMoveHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateVisibleItems();
                    int selectedPos = getSelected();
                    int distanceToEnd = 0;
                    if (selectedPos != -1) {
                        // getSelected returns a WheelItem index, and initData sets each index to
                        // the row's position in mItemList, so it can be used to look the row up
                        // directly.
                        WheelItem item = mItemList.get(selectedPos);
                        distanceToEnd = (int) item.getDistanceToCenter();
                    } else {
                        synchronized (mWillShowItemsArray) {
                            // With no selected row, a downward move settles on the first centered
                            // slot row and an upward move on the last one.
                            if (distance > 0) {
                                for (int i = 0; i < mWillShowItemsArray.length; i++) {
                                    if (mWillShowItemsArray[i] != null && mWillShowItemsArray[i].isCentered()) {
                                        distanceToEnd = (int) mWillShowItemsArray[i].getDistanceToCenter();
                                        break;
                                    }
                                }
                            } else {
                                for (int i = mWillShowItemsArray.length - 1; i >= 0; i--) {
                                    if (mWillShowItemsArray[i] != null && mWillShowItemsArray[i].isCentered()) {
                                        distanceToEnd = (int) mWillShowItemsArray[i].getDistanceToCenter();
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    int remaining;
                    if (distanceToEnd > 0) {
                        remaining = distanceToEnd;
                    } else {
                        remaining = distanceToEnd * -1;
                    }
                    // When distanceToEnd is 0 the sign is -1 but remaining is 0, so the loop is
                    // skipped and completeMove does nothing visible.
                    int symbol = distanceToEnd > 0 ? 1 : -1;
                    int slowMoveSpeed = mSlowMoveSpeed;
                    // Each pass sleeps on the fling thread, so fling messages queued meanwhile
                    // wait until this runnable returns. When remaining drops below zero, one last
                    // move is made and the loop stops.
                    while (remaining != 0 && generation == mSettleGeneration) {
                        remaining -= slowMoveSpeed;
                        if (remaining < 0) {
                            moveDistance(remaining * symbol);
                            SystemClock.sleep(FLING_REFRESH_INTERVAL_MILLIS);
                            break;
                        }
                        moveDistance(slowMoveSpeed * symbol);
                        SystemClock.sleep(FLING_REFRESH_INTERVAL_MILLIS);
                    }
                    if (generation == mSettleGeneration) {
                        // Snaps the remaining distance exactly, unless a new touch has started
                        // since posting.
                        completeMove(distanceToEnd);
                    }
                }
            });
        }
    }

    /**
     * Positive distance lowers the scroll offset and moves the rows down. postInvalidate is used
     * because this also runs on the fling thread.
     */
    private void moveDistance(int distance) {
        synchronized (mWillShowItemsArray) {
            mItemMoveDistance -= distance;
            updateVisibleItems();
        }
        postInvalidate();
    }

    /**
     * Wraps the scroll offset into one cycle of the list and places consecutive rows in the slots.
     */
    private void updateVisibleItems() {
        if (mItemList.isEmpty()) {
            return;
        }
        // With 10 rows of 50 px the cycle is 500: an offset of -30 wraps to 470, and 520 wraps to
        // 20.
        if (mItemMoveDistance > mItemHeight * mItemList.size()) {
            mItemMoveDistance %= (int) mItemHeight * mItemList.size();
        } else if (mItemMoveDistance < 0) {
            mItemMoveDistance = mItemMoveDistance % ((int) mItemHeight * mItemList.size()) + (int) mItemHeight * mItemList.size();
        }
        // An offset of 470 gives first row i = 9 and a remainder of 20 px.
        int i = (int) Math.abs(mItemMoveDistance / mItemHeight);
        int remainder = (int) (mItemMoveDistance - mItemHeight * i);
        synchronized (mWillShowItemsArray) {
            for (int j = 0; j < mWillShowItemsArray.length; j++) {
                int index = (i + j) % mItemList.size();
                mWillShowItemsArray[j] = mItemList.get(index);
                // For lists at least as long as the slot array, slot j's top lands at j * height -
                // remainder. With i = 9 and a remainder of 20, slot 0 shows row 9 at -20 and slot
                // 2 shows row 1 at 80.
                mWillShowItemsArray[j].setOffset((int) (mItemHeight * ((j - index) % mItemList.size())) - remainder);
            }
        }
        WheelItem wheelItem = mWillShowItemsArray[mVisibleItemNumber >> 1];
    }

    public void setOnSelectListener(OnSelectListener listener) {
    }

    /**
     * The slots keep their old rows until the next updateVisibleItems, which the following layout
     * triggers through setDefaultIndex.
     */
    public void setData(ArrayList<String> items) {
        mDataList = items;
        initData();
    }

    /**
     * Each row's basePosition is its position times the current row height, so the rows must be
     * rebuilt after the row height changes; onLayout does this.
     */
    private void initData() {
        synchronized (mWillShowItemsArray) {
            mDateUpdating = true;
            mItemList.clear();
            for (int i = 0; i < mDataList.size(); i++) {
                WheelItem item = new WheelItem();
                item.index = i;
                item.text = mDataList.get(i);
                item.x = 0;
                item.basePosition = (int) (i * mItemHeight);
                mItemList.add(item);
            }
            mDateUpdating = false;
        }
    }

    /**
     * Does nothing when the list is empty or the index is past the last row. Otherwise it clears
     * the scroll and centers the row: with a 250 px view, 50 px rows and index 4, the distance is
     * 100 - 200 = -100, so the offset becomes 100 and row 4 lands in the middle slot.
     */
    public void setDefaultIndex(int defaultIndex) {
        if (mItemList.isEmpty() || defaultIndex > mItemList.size() - 1) {
            return;
        }
        mDefaultItemIndex = defaultIndex;
        mItemMoveDistance = 0;
        for (WheelItem item : mItemList) {
            item.offset = 0;
        }
        WheelItem wheelItem = mItemList.get(defaultIndex);
        moveDistance((int) wheelItem.getDistanceToCenter());
    }

    /**
     * Sizes are given in sp and stored in px. Rows set their paint size on every draw, so the next
     * frame uses the new sizes.
     */
    public void setNormalAndSelectedTextSize(float normalTextSize, float selectedTextSize) {
        mNormalTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, normalTextSize, getResources().getDisplayMetrics());
        mSelectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, selectedTextSize, getResources().getDisplayMetrics());
        requestLayout();
    }

    public interface OnSelectListener {
    }

    /**
     * A row is drawn with its top at basePosition + offset. updateVisibleItems sets offset so that
     * the sum follows the slot the row occupies.
     */
    private class WheelItem {
        int index;
        /**
         * 数字的横坐标
         */
        int x;
        /**
         * 在mItemList中的实际位置, item高度*index
         */
        int basePosition;
        /**
         * 当前偏移的位置
         */
        int offset;
        String text;

        WheelItem() {
            index = 0;
            x = 0;
            basePosition = 0;
            offset = 0;
            text = "";
        }

        /**
         * Both passes run for every row, so a row crossing a band edge is drawn partly in the
         * normal paint and partly in the selected paint.
         */
        void draw(Canvas canvas) {
            drawNormalText(canvas);
            drawSelectedText(canvas);
        }

        /**
         * 默认字体绘制
         */
        void drawNormalText(Canvas canvas) {
            if (!isVisible()) {
                return;
            }
            // Centered rows grow toward the selected size as they near center. With sizes 28 and
            // 34 and 50 px rows, a row 25 px away is drawn at 28 + 6 * 0.5 = 31.
            if (isCentered()) {
                float distanceToCenter = Math.abs(getDistanceToCenter());
                float textSize = mNormalTextSize + (mSelectedTextSize - mNormalTextSize) * (1 - (float) distanceToCenter / mItemHeight);
                mNormalItemPaint.setTextSize(textSize);
            } else {
                mNormalItemPaint.setTextSize(mNormalTextSize);
            }
            mNormalItemPaint.getTextBounds(text, 0, text.length(), mTextRect);
            // clipOutRect exists from API 26. Older versions draw the row twice, clipped to the
            // areas above and below the band.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.save();
                canvas.clipOutRect(0, mFinalMeasuredHeight / 2 - mItemHeight / 2 + mLineStrokeWidth, mFinalMeasuredWidth,
                        mFinalMeasuredHeight / 2 + mItemHeight / 2 - mLineStrokeWidth);
                // Centers the text horizontally and puts the baseline at half a row plus half the
                // text height below the row top.
                canvas.drawText(text, x + mFinalMeasuredWidth / 2 - mTextRect.width() / 2,
                        basePosition + offset + mItemHeight / 2 + mTextRect.height() / 2, mNormalItemPaint);
                canvas.restore();
            } else {
                canvas.save();
                canvas.clipRect(0, 0, mFinalMeasuredWidth, mFinalMeasuredHeight / 2 - mItemHeight / 2 + mLineStrokeWidth);
                canvas.drawText(text, x + mFinalMeasuredWidth / 2 - mTextRect.width() / 2,
                        basePosition + offset + mItemHeight / 2 + mTextRect.height() / 2, mNormalItemPaint);
                canvas.restore();

                canvas.save();
                canvas.clipRect(0, mFinalMeasuredHeight / 2 + mItemHeight / 2 - mLineStrokeWidth, mFinalMeasuredWidth, mFinalMeasuredHeight);
                canvas.drawText(text, x + mFinalMeasuredWidth / 2 - mTextRect.width() / 2,
                        basePosition + offset + mItemHeight / 2 + mTextRect.height() / 2, mNormalItemPaint);
                canvas.restore();
            }
        }

        /**
         * 选中颜字体绘制
         */
        void drawSelectedText(Canvas canvas) {
            // Only centered rows reach the band, and they are drawn there clipped to it, in the
            // selected color.
            if (!isCentered()) {
                return;
            }
            float distanceToCenter = Math.abs(getDistanceToCenter());
            float textSize = mNormalTextSize + (mSelectedTextSize - mNormalTextSize) * (1 - (float) distanceToCenter / (float) mItemHeight);
            mSelectedItemPaint.setTextSize(textSize);
            mSelectedItemPaint.getTextBounds(text, 0, text.length(), mTextRect);
            canvas.save();
            canvas.clipRect(0, mFinalMeasuredHeight / 2 - mItemHeight / 2 + mLineStrokeWidth, mFinalMeasuredWidth,
                    mFinalMeasuredHeight / 2 + mItemHeight / 2 - mLineStrokeWidth);
            canvas.drawText(text, x + mFinalMeasuredWidth / 2 - mTextRect.width() / 2,
                    basePosition + offset + mItemHeight / 2 + mTextRect.height() / 2, mSelectedItemPaint);
            canvas.restore();
        }

        /**
         * True when the top lies strictly within one row of the middle-row top. With 5 rows of 50
         * px that is (50, 150), so two rows can be centered at once during a scroll.
         */
        private synchronized boolean isCentered() {
            return !(basePosition + offset <= ((mVisibleItemNumber >> 1) * mItemHeight - mItemHeight))
                    && !(basePosition + offset >= ((mVisibleItemNumber >> 1) * mItemHeight + mItemHeight));
        }

        /**
         * True when any part of the row box lies within 0..height.
         */
        private synchronized boolean isVisible() {
            return !((float) ((basePosition + offset) + mItemHeight) < 0.0F) && !((float) (basePosition + offset) > mFinalMeasuredHeight);
        }

        /**
         * True when the top lies within half a row of the middle-row top, shrunk by half the text
         * height on each side. With 50 px rows and 20 px text the range is 85..115.
         */
        public synchronized boolean isSelected() {
            Rect rect = mTextRect;
            if (rect == null) {
                return false;
            }
            return basePosition + offset >= ((mVisibleItemNumber >> 1) * mItemHeight - mItemHeight / 2.0F + mTextRect.height() / 2.0F) && basePosition + offset <= ((mVisibleItemNumber / 2) * mItemHeight + mItemHeight / 2.0F - mTextRect.height() / 2.0F);
        }

        /**
         * Positive when the row sits above the band, since moveDistance with a positive value
         * moves rows down. With a 250 px view and 50 px rows, a row at top 60 gives 100 - 60 = 40.
         */
        private synchronized float getDistanceToCenter() {
            return mFinalMeasuredHeight / 2.0F - mItemHeight / 2.0F - (basePosition + offset);
        }

        public synchronized void setOffset(int offset) {
            this.offset = offset;
        }
    }

    /**
     * Runs on mMoveHandlerThread. The step, end and interrupt messages share the fling counters
     * and flags with the UI thread.
     */
    private class FlingHandler extends Handler {
        FlingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The distance covered up to the previous step. Each step moves only by the increase
            // over it.
            int curDistance = mHasFlingDistance;
            switch (msg.what) {
                case FLING_REFRESH_HANDLER:
                    ++mDrawNumInFling;
                    // The interpolated fraction of mFlingItemNum covered so far. For a 300 px
                    // fling, step 1 gives about 28 px.
                    mHasFlingDistance = (int) (decelerateInterpolator.getInterpolation(
                            (float) mDrawNumInFling / (float) DRAW_MAX_NUM_IN_FLING) * mFlingItemNum);
                    moveDistance(mFlingDistance > 0 ? mHasFlingDistance - curDistance : (mHasFlingDistance - curDistance) * -1);
                    if (mMoveHandler != null) {
                        // Keeps stepping while the fling flag holds and the last step moved at
                        // least mSlowMoveSpeed px. The null check stops rescheduling after detach.
                        if (mIsFlingFlag && Math.abs(curDistance - mHasFlingDistance) >= mSlowMoveSpeed) {
                            sendEmptyMessageDelayed(FLING_REFRESH_HANDLER, FLING_REFRESH_INTERVAL_MILLIS);
                        } else {
                            mIsFlingFlag = false;
                            sendEmptyMessage(FLING_END_HANDLER);
                        }
                    }
                    break;
                case FLING_END_HANDLER:
                    // After the fling, settles to the nearest row in the fling direction and
                    // clears the fling state for the next gesture.
                    scrollDistance(mFlingDistance > 0 ? mSlowMoveSpeed : mSlowMoveSpeed * -1);
                    mIsScrolling = false;
                    mIsFlingFlag = false;
                    mHasFlingDistance = 0;
                    mFlingItemNum = 0;
                    break;
                case FLING_INTERRUPTED_HANDLER:
                    // curDistance holds mHasFlingDistance read above, so this moves by zero
                    // pixels; it only re-lays the slots and redraws before the state is reset.
                    moveDistance(mFlingDistance > 0 ? (mHasFlingDistance - curDistance) * -1 : mHasFlingDistance
                            - curDistance);
                    mHasFlingDistance = 0;
                    mIsScrolling = false;
                    mIsFlingFlag = false;
                    break;
            }
        }
    }
}
