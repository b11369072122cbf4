/*
 * A vertical, endlessly looping picker that draws a list of strings as rows of equal height, shows
 * the middle row larger and in the selected colour between two lines, and fades the rows above and
 * below under gradient masks. Dragging changes one shared offset, mItemMoveDistance, and
 * moveDistance rebuilds mWillShowItemsArray from it under that array's lock. Flings and the slow
 * settle onto the nearest row run on a background HandlerThread that exists only while the view is
 * attached. Listener callbacks are posted to the main looper. setData loads the strings, and each
 * onLayout rebuilds the rows and centres the current or default row.
 */
package com.vivo.mirafen.card.customcard.timer;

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
import android.support.annotation.Nullable;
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

import com.vivo.mirafen.R;

import java.util.ArrayList;

public class WheelView extends View {
    private static final String TAG = "WheelView";

    private int mActionDownY;
    private int mActionLastTouchY;
    private int mDefaultItemIndex;
    private float mFinalMeasuredWidth;
    private float mFinalMeasuredHeight;
    /**
     * Pixel offset of the whole list, kept in [0, itemHeight * count] by updateVisibleItems;
     * moveDistance subtracts from it, so dragging down lowers it and shows earlier items.
     */
    private int mItemMoveDistance;
    private OnSelectListener onSelectListener;
    /**
     * Bound to the main looper so listener callbacks run on the UI thread even when a move comes
     * from the move thread.
     */
    private Handler mCallbackHandler;
    private VelocityTracker mVelocityTracker;
    private int mMinimumFlingVelocity;
    private int mMaximumFlingVelocity;
    /**
     * With factor 10, Android's DecelerateInterpolator returns 1 - (1 - t)^20, so almost all of a
     * fling's distance is covered in its first frames.
     */
    private Interpolator decelerateInterpolator = new DecelerateInterpolator(10.0f);
    private int mClickDistance;
    private int mClickTimeout;
    /**
     * Set on touch down and move; cleared when a non-fling release is handled, or by the move
     * thread when a fling ends or is interrupted.
     */
    private boolean mIsScrolling = false;
    private ArrayList<WheelItem> mItemList = new ArrayList<WheelItem>();
    private ArrayList<String> mDataList = new ArrayList<>();
    private HandlerThread mMoveHandlerThread;
    /**
     * Created in onAttachedToWindow and set to null in onDetachedFromWindow; callers that post to
     * it check for null first.
     */
    private Handler mMoveHandler;
    private long mActionDownTime = 0;
    private Rect mLabelRect = new Rect();
    private Rect mTextRect = new Rect();

    private Paint mMaskPaint;              // 遮罩paint
    private TextPaint mNormalItemPaint;    // 普通item paint
    private Paint mSelectedItemPaint;      // 选中item paint
    private Paint mLabelItemPaint;         // 标签 paint
    private Paint mLinePaint;              // 线paint

    private LinearGradient mLinearGradientUp;  // 渐变色绘制上半
    private LinearGradient mLinearGradientDown; // 渐变色绘制下半

    private int mLineColor = Color.BLACK; // 默认线颜色
    private float mLineStrokeWidth = 2f;  // 线宽
    private float mNormalTextSize = 28f;  // 默认字体大小
    private float mSelectedTextSize = 34f;// 默认被选中的字体大小
    private float mItemHeight = 50;      // 条目高度
    private int mVisibleItemNumber = 5;   // 可见条目个数
    private int mNormalTextColor = Color.BLACK; // 默认字体颜色
    private int mSelectedTextColor = Color.RED; // 默认被选中的字体颜色
    private int mMaskDarkColor = 0xD8FFFFFF;  // 默认暗黑色
    private int mMaskLightColor = 0xC0FFFFFF; // 默认Light色

    private String mLabel; // 标签文字

    private int mSlowMoveSpeed;
    /**
     * Holds visible + 2 rows, for example 7 slots for 5 visible rows, so partly scrolled rows at
     * the top and bottom edges are filled too. It also serves as the lock for every read and write
     * of row positions.
     */
    private final WheelItem[] mWillShowItemsArray;
    /**
     * Set while initData rebuilds mItemList so drawList skips drawing half-built rows.
     */
    private boolean mDateUpdating = false;
    /**
     * Each touch down increments this. A settle loop in scrollDistance stores the value it started
     * with, stops when the two differ, and then skips its final completeMove.
     */
    private volatile int mSettleGeneration = 0;
    private static final int DEFAULT_SLOW_MOVE_SPEED = 1;
    private static final int DEFAULT_CLICK_DISTANCE = 2;
    private static final int FLING_REFRESH_HANDLER = 10010;
    private static final int FLING_END_HANDLER = 10011;
    private static final int FLING_INTERRUPTED_HANDLER = 10012;
    private static final int FLING_REFRESH_INTERVAL_MILLIS = 10;

    /**
     * A fling frame's progress is mDrawNumInFling / DRAW_MAX_NUM_IN_FLING, which is passed to the
     * interpolator. Frames are sent every FLING_REFRESH_INTERVAL_MILLIS ms.
     */
    private static final int DRAW_MAX_NUM_IN_FLING = 200;
    private int mDrawNumInFling = 0;
    private boolean mIsFlingFlag = false;
    /**
     * Drag delta of the fling gesture; the move thread uses only its sign to pick the direction.
     */
    private int mFlingDistance;
    /**
     * Fling distance covered so far, in pixels. The difference from the previous frame's value
     * gives each frame's step.
     */
    private int mHasFlingDistance;
    /**
     * Total pixels a fling travels: |velocity| / 10, for example 3000 px/s gives 300 px.
     */
    int mFlingItemNum;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 1 读取自定义属性
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.WheelView);
        // Attributes are read by their position in the styleable array. Each falls back to the
        // field default when it is not set.
        mLabel = t.getString(1);
        mItemHeight = (int) t.getDimension(0, mItemHeight);
        mVisibleItemNumber = t.getInt(10, mVisibleItemNumber);
        mNormalTextSize = t.getDimension(7, mNormalTextSize);
        mNormalTextColor = t.getColor(6, mNormalTextColor);
        mSelectedTextSize = t.getDimension(9, mSelectedTextSize);
        mSelectedTextColor = t.getColor(8, mSelectedTextColor);
        mLineColor = t.getColor(2, mLineColor);

        mLineStrokeWidth = t.getDimension(3, mLineStrokeWidth);
        mMaskDarkColor = t.getColor(4, mMaskDarkColor);
        mMaskLightColor = t.getColor(5, mMaskLightColor);
        t.recycle();

        // 2 Paint相关
        Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Rom9_Regular.ttf");
        // 2.1 普通条目 paint
        mNormalItemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mNormalItemPaint.setColor(mNormalTextColor);
        mNormalItemPaint.setTypeface(mTypeface);

        // 2.2 被选中条目 paint
        mSelectedItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectedItemPaint.setColor(mSelectedTextColor);
        mSelectedItemPaint.setTypeface(mTypeface);

        // 2.3 标签 paint
        mLabelItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLabelItemPaint.setColor(mSelectedTextColor);
        // The label is 10 sp smaller than the normal row text.
        mLabelItemPaint.setTextSize(mNormalTextSize - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
        // 2.4 线 paint
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(mLineColor);
        mLinePaint.setStrokeWidth(mLineStrokeWidth);

        mMaskPaint = new Paint();
        // 2.5渐变色配置
        mLinearGradientUp = new LinearGradient(0,
                0,
                0,
                mItemHeight,
                mMaskDarkColor, mMaskLightColor, Shader.TileMode.CLAMP);
        mLinearGradientDown = new LinearGradient(0,
                mFinalMeasuredHeight - mItemHeight,
                0,
                mFinalMeasuredHeight,
                mMaskLightColor, mMaskDarkColor, Shader.TileMode.CLAMP);

        // 3 其他
        mFinalMeasuredHeight = mVisibleItemNumber * mItemHeight;
        // Desired height is rows × row height, for example 5 × 50 = 250 px; onMeasure may replace
        // it.
        mWillShowItemsArray = new WheelItem[mVisibleItemNumber + 2];

        float density = context.getResources().getDisplayMetrics().density;
        // Settle step per 10 ms tick, scaled by density and at least 1 px, for example 3 px at
        // density 3.
        mSlowMoveSpeed = Math.max(1, (int) (DEFAULT_SLOW_MOVE_SPEED * density));
        // A release counts as a tap only if the finger moved at most this far, for example 6 px at
        // density 3.
        mClickDistance = (int) (DEFAULT_CLICK_DISTANCE * density);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mClickTimeout = ViewConfiguration.getTapTimeout();
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mCallbackHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Sizes are given in sp and stored in pixels. requestLayout triggers onMeasure and onLayout,
     * so the rows are rebuilt.
     */
    public void setNormalAndSelectedTextSize(float normal, float selected) {
        this.mNormalTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, normal,
                getResources().getDisplayMetrics());
        mSelectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, selected,
                getResources().getDisplayMetrics());
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        final int action = event.getAction();
        final int pointerY = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Keeps parent scrolling containers from taking over the gesture once the wheel is
                // touched.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mIsScrolling) {
                    mIsFlingFlag = false;
                    if (null != mMoveHandler) {
                        // Stops the fling loop. In the interrupted handler lastDistance equals
                        // mHasFlingDistance, so its move is zero: it redraws the current position
                        // and resets the fling state.
                        mMoveHandler.removeMessages(FLING_REFRESH_HANDLER);
                        mMoveHandler.sendEmptyMessage(FLING_INTERRUPTED_HANDLER);
                    }
                }

                // Cancels any settle loop already running on the move thread.
                mSettleGeneration++;
                mIsScrolling = true;
                mActionDownY = (int) event.getY();
                mActionLastTouchY = (int) event.getY();
                mActionDownTime = System.currentTimeMillis();
                break;
            // Each move shifts the list by the distance since the previous event, for example a
            // finger going from y=120 to y=135 calls moveDistance(15).
            case MotionEvent.ACTION_MOVE:
                mIsFlingFlag = false;
                mIsScrolling = true;
                //移动距离 = 当前点 - 上次滑动所在点.
                int moveDistance = pointerY - mActionLastTouchY;
                //更新滑动距离
                moveDistance(moveDistance);
                mActionLastTouchY = pointerY;
                break;
            case MotionEvent.ACTION_UP:
                long timeOffset = System.currentTimeMillis() - mActionDownTime;
                // 如果fling超过指定速度直接fling

                final VelocityTracker velocityTracker = mVelocityTracker;
                // Velocity is computed in pixels per second and capped at the platform's maximum
                // fling velocity.
                velocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                int initialVelocity = (int) velocityTracker.getYVelocity();
                // Fast release: fling, with the total drag direction deciding which way the list
                // runs.
                if (Math.abs(initialVelocity) > mMinimumFlingVelocity) {
                    flingMove(initialVelocity, pointerY - mActionDownY);
                    // 否则走正常滑动处理
                } else {
                    // Slow release: a short, quick touch is a tap, and anything else settles onto
                    // the nearest row.
                    if (Math.abs(pointerY - mActionDownY) <= mClickDistance && timeOffset <= mClickTimeout) {
                        // 点击item，直接滚动到中间
                        if (mActionDownY < mItemHeight * (mVisibleItemNumber >> 1) + mItemHeight * 1.0f / 3f
                                && mActionDownY > 0) {
                            // Tap zone above the centre row. With row height 50 and 5 rows this is
                            // 0 < y < 116.67. The list shifts 16 px down, and the settle then
                            // centres a row found by scanning from the top when the old centre row
                            // has left the select area.
                            moveDistance((int) (mItemHeight / 3f));
                            scrollDistance((int) mItemHeight / 3);
                        } else if (mActionDownY > mFinalMeasuredHeight - mItemHeight * (mVisibleItemNumber >> 1)
                                - mItemHeight * 1.0f / 3f && mActionDownY < mFinalMeasuredHeight) {
                            // Tap zone below the centre row, mirrored: the list shifts a third of
                            // a row up, and the settle scans from the bottom.
                            moveDistance(-(int) (mItemHeight / 3f));
                            scrollDistance(-(int) mItemHeight / 3);
                        } else {
                            // Tap on the centre row snaps it straight into place without the
                            // stepped settle.
                            completeMove(pointerY - mActionDownY);
                        }
                    } else {
                        // 滑动结束，缓慢滑到最近的条目位置
                        scrollDistance(pointerY - mActionDownY);
                    }
                    // The fling path leaves mIsScrolling set; the move thread clears it when the
                    // fling ends or is interrupted.
                    mIsScrolling = false;
                }
                // The tracker is released after each gesture; the next touch obtains a new one.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the masks go over the row text to fade it, and the lines are drawn last
        // so they stay fully visible.
        super.onDraw(canvas);
        // 绘制标签
        drawLabel(canvas);
        // 绘制条目
        drawList(canvas);
        // 绘制遮罩
        drawMask(canvas);
        // 绘制边线
        drawLine(canvas);
    }

    /**
     * Draws the label 20 dp right of the view's horizontal centre, with its baseline set so the
     * text sits about mid-height on the centre row, 2 dp higher.
     */
    private void drawLabel(Canvas canvas) {
        // 绘制标签
        if (!TextUtils.isEmpty(mLabel)) {
            mLabelItemPaint.getTextBounds(mLabel, 0, mLabel.length(), mLabelRect);
            canvas.drawText(mLabel, mFinalMeasuredWidth / 2.0f + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            20, getResources().getDisplayMetrics()),
                    mFinalMeasuredHeight / 2.0f + (mLabelRect.height() >> 1) -
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                                    getResources().getDisplayMetrics()), mLabelItemPaint);
        }
    }

    /**
     * Synchronized on the view and on the slot array, so a draw never sees the slots while a move
     * is rewriting them.
     */
    private synchronized void drawList(Canvas canvas) {
        if (!mDateUpdating) {
            synchronized (mWillShowItemsArray) {
                for (WheelItem itemObject : mWillShowItemsArray) {
                    if (itemObject != null) {
                        itemObject.draw(canvas);
                    }
                }
            }
        }
    }

    /**
     * The upper mask covers from the top to the centre row's upper line. Its gradient spans only
     * the first row height and CLAMP keeps the light colour below that, for example 0–50 px fading
     * and 50–102 px flat with height 250 and stroke 2. The lower mask mirrors this.
     */
    private void drawMask(Canvas canvas) {
        // 上半区域Shader
        mMaskPaint.setShader(mLinearGradientUp);
        // 绘制上半区域
        canvas.drawRect(0, 0, mFinalMeasuredWidth,
                mFinalMeasuredHeight / 2f - mItemHeight / 2f + mLineStrokeWidth, mMaskPaint);
        // 下半区域Shader
        mMaskPaint.setShader(mLinearGradientDown);
        canvas.drawRect(0, mFinalMeasuredHeight / 2f + mItemHeight / 2f - mLineStrokeWidth,
                mFinalMeasuredWidth, mFinalMeasuredHeight, mMaskPaint);
    }

    /**
     * The lines sit on the centre row's edges, inset by the stroke width, for example at y=102 and
     * y=148 for height 250, row 50 and stroke 2.
     */
    private void drawLine(Canvas canvas) {
        // 绘制上下边
        canvas.drawLine(0, mFinalMeasuredHeight / 2f - mItemHeight / 2f + mLineStrokeWidth, mFinalMeasuredWidth,
                mFinalMeasuredHeight / 2f - mItemHeight / 2f + mLineStrokeWidth, mLinePaint);
        canvas.drawLine(0, mFinalMeasuredHeight / 2f + mItemHeight / 2f - mLineStrokeWidth, mFinalMeasuredWidth,
                mFinalMeasuredHeight / 2f + mItemHeight / 2f - mLineStrokeWidth, mLinePaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new minimum-priority thread is started on each attach. Fling frames and settle loops
        // run on it, so SystemClock.sleep there does not block the UI.
        mMoveHandlerThread = new HandlerThread("FlingHandler");
        mMoveHandlerThread.setPriority(Thread.MIN_PRIORITY);
        mMoveHandlerThread.start();
        mMoveHandler = new MoveHandler(mMoveHandlerThread.getLooper());
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mMoveHandlerThread != null && mMoveHandlerThread.isAlive()) {
            // Queued fling frames and settle runnables are dropped, and nulling the handler makes
            // scrollDistance skip posting.
            mMoveHandlerThread.quit();
            mMoveHandler.removeCallbacksAndMessages(null);
            mMoveHandler = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mFinalMeasuredWidth = getMeasuredWidth();
        // Read before initData, because initData replaces every item and getSelected reads the
        // slots still holding the old ones.
        int selected = getSelected();
        //根据数据源填充条目list
        initData();
        // Item positions depend on the measured item height, so the list is rebuilt at every layout
        // and re-centred on the selected item, or on the default index when none is selected.
        setDefaultIndex(selected != -1 ? selected : mDefaultItemIndex);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height is adjusted. AT_MOST shrinks it when the limit is smaller and non-zero,
        // EXACTLY takes it as given, and any other mode keeps the desired height.
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        if (modeHeight == MeasureSpec.AT_MOST) {
            int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
            if (sizeHeight < mFinalMeasuredHeight && sizeHeight != 0) {
                mFinalMeasuredHeight = sizeHeight;
                mItemHeight = (int) (mFinalMeasuredHeight / mVisibleItemNumber);
            }
        } else if (modeHeight == MeasureSpec.EXACTLY) {
            mFinalMeasuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            // The row height is truncated, for example 312 / 5 = 62, so rows × row height can be a
            // few pixels short of the view height.
            mItemHeight = (int) (mFinalMeasuredHeight / mVisibleItemNumber);
        }
        // Rebuilt at every measure so the gradients match the current row height and view height.
        mLinearGradientUp = new LinearGradient(0, 0, 0, mItemHeight, mMaskDarkColor, mMaskLightColor, Shader.TileMode.CLAMP);
        mLinearGradientDown = new LinearGradient(0, mFinalMeasuredHeight - mItemHeight, 0, mFinalMeasuredHeight,
                mMaskLightColor, mMaskDarkColor, Shader.TileMode.CLAMP);

        // Width is always the spec size, whatever its mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) mFinalMeasuredHeight);
    }

    /**
     * Each string becomes a row stacked at i × row height with no offset. Empty data gives an
     * empty list, and every later method then does nothing.
     */
    private void initData() {
        mDateUpdating = true;
        mItemList.clear();
        for (int i = 0; i < mDataList.size(); i++) {
            WheelItem itemObject = new WheelItem();
            itemObject.index = i;
            itemObject.text = mDataList.get(i);
            itemObject.x = 0;
            itemObject.top = (int) (i * mItemHeight);
            mItemList.add(itemObject);
        }
        mDateUpdating = false;
    }

    /**
     * An index above the last row, or an empty list, is ignored. Otherwise offsets are zeroed and
     * the row is centred. For example, with height 250, row 50 and index 3: centre distance 100 −
     * 150 = −50, mItemMoveDistance becomes 50, the first slot is row 1, and slot 2 (the middle) is
     * row 3.
     */
    public void setDefaultIndex(int defaultIndex) {
        if (!mItemList.isEmpty() && defaultIndex <= mItemList.size() - 1) {
            mDefaultItemIndex = defaultIndex;
            mItemMoveDistance = 0;   // 移动距离归零
            for (WheelItem item : mItemList) {  // item 各自移动量清零
                item.scrollOffset = 0;
            }

            float distance = mItemList.get(defaultIndex).getCenterDistance();
            // 默认显示item滑动到中间
            moveDistance((int) distance);
        }
    }

    /**
     * Turns mItemMoveDistance into the rows in each slot and their screen positions, then reports
     * the middle slot as the current choice.
     */
    private void updateVisibleItems() {
        if (!mItemList.isEmpty()) {

            // 上下循环
            if (mItemMoveDistance > mItemHeight * mItemList.size()) {
                // Wraps the offset into one full turn of the list. For example, with 10 rows of 50
                // px, −100 becomes −100 % 500 + 500 = 400.
                mItemMoveDistance = mItemMoveDistance % ((int) mItemHeight * mItemList.size());
            } else if (mItemMoveDistance < 0) {
                mItemMoveDistance = mItemMoveDistance %
                        ((int) mItemHeight * mItemList.size()) +
                        (int) mItemHeight * mItemList.size();
            }
            int firstVisibleItemIndex;// 要填充的第1个Item的数据索引
            int moveOffset; // 第一个item容器移动量

            // Row shown in slot 0 and how far it is scrolled past its top edge. For example, 430
            // gives row 8 and offset 30.
            firstVisibleItemIndex = (int) Math.abs((mItemMoveDistance / mItemHeight)); // 整除
            // item移动量
            moveOffset = (int) (mItemMoveDistance - mItemHeight * firstVisibleItemIndex);

            synchronized (mWillShowItemsArray) {
                for (int i = 0; i < mWillShowItemsArray.length; i++) {
                    // 确定每一各item所在的真实index
                    int realNumber = (firstVisibleItemIndex + i) % mItemList.size();

                    mWillShowItemsArray[i] = mItemList.get(realNumber);
                    mWillShowItemsArray[i].setScrollOffset((int) (mItemHeight * ((i - realNumber) % mItemList.size())) -
                            moveOffset);

                }
            }
            // 判断当前居中的item
            final WheelItem selectedItem = mWillShowItemsArray[(mVisibleItemNumber >> 1)];

            // 回调
            if (onSelectListener != null && selectedItem != null) {
                // Fires after every update, including each settle step and fling frame, so the
                // listener sees every row that passes the centre.
                mCallbackHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        onSelectListener.onSelectChanged(selectedItem.index, selectedItem.text);
                    }
                });
            }
        }
    }

    /**
     * Runs on the UI thread and only primes the state read by MoveHandler, which then moves the
     * list frame by frame on the move thread.
     */
    private synchronized void flingMove(int velocityY, long deltaY) {
        mDrawNumInFling = 0;
        mFlingItemNum = Math.abs(velocityY / 10);
        mFlingDistance = (int) (deltaY);
        mIsFlingFlag = true;
        mMoveHandler.sendEmptyMessage(FLING_REFRESH_HANDLER);
    }

    /**
     * Snaps the list so the chosen row is exactly centred and reports it as finished. It prefers a
     * row inside the narrow select area; otherwise it takes the first row within one row height of
     * the centre, scanning from the top when sign > 0 and from the bottom otherwise. If no row
     * qualifies, nothing moves and nothing is reported.
     */
    private void completeMove(int sign) {
        synchronized (mWillShowItemsArray) {
            updateVisibleItems();
            // item全部绘制完成后，确定当前选中的item
            for (WheelItem item : mWillShowItemsArray) {
                if (item != null) {
                    //当前选中的item是，被选中的底部分割线大于游标 且 被选中的底部分割线小于等于游标的item
                    if (item.isInSelectArea()) {
                        int move = (int) item.getCenterDistance();
                        onEndSelecting(item);
                        moveDistance(move);
                        return;
                    }
                }
            }

            // 对于某些特殊数据可能无法计算出被选中的item
            if (sign > 0) {
                for (WheelItem itemObject : mWillShowItemsArray) {
                    if (itemObject != null && itemObject.isSelected()) {
                        int move = (int) itemObject.getCenterDistance();
                        onEndSelecting(itemObject);
                        moveDistance(move);
                        return;
                    }
                }
            } else {
                for (int i = mWillShowItemsArray.length - 1; i >= 0; i--) {
                    if (mWillShowItemsArray[i] != null && mWillShowItemsArray[i].isSelected()) {
                        int move = (int) mWillShowItemsArray[i].getCenterDistance();
                        onEndSelecting(mWillShowItemsArray[i]);
                        moveDistance(move);
                        return;
                    }
                }
            }
        }

    }

    /**
     * Posts onSelectFinished to the main looper with the row that was snapped to the centre.
     */
    private void onEndSelecting(final WheelItem toShowItem) {
        if (onSelectListener != null) {
            mCallbackHandler.post(new Runnable() {

                @Override
                public void run() {
                    onSelectListener.onSelectFinished(toShowItem.index, toShowItem.text);
                }
            });
        }
    }

    /**
     * A positive move shifts the rows down on screen. postInvalidate is used because this also
     * runs on the move thread, where invalidate is not allowed.
     */
    private void moveDistance(int move) {
        synchronized (mWillShowItemsArray) {
            mItemMoveDistance -= move;
            updateVisibleItems();
        }
        postInvalidate();
    }

    /**
     * Moves the list to the nearest row a few pixels per 10 ms tick on the move thread, then snaps
     * with completeMove. moveDirect only chooses the scan direction when no row is inside the
     * select area.
     */
    private synchronized void scrollDistance(final int moveDirect) {
        if (null != mMoveHandler) {
            final int generation = mSettleGeneration;
            mMoveHandler.post(new Runnable() {
                @Override
                public void run() {
                    //首先更新绘图位置
                    updateVisibleItems();
                    //然后找到被选中的item
                    int scrollDistance = 0;
                    int move = 0;
                    int sign = -1;
                    // A row already inside the select area wins; otherwise the first row near the
                    // centre is taken, scanning from the top or bottom.
                    int selectItem = getSelected();
                    if (selectItem != -1) {
                        scrollDistance = (int) mItemList.get(selectItem).getCenterDistance();
                    } else {
                        synchronized (mWillShowItemsArray) {
                            if (moveDirect > 0) {
                                for (int i = 0; i < mWillShowItemsArray.length; i++) {
                                    if (mWillShowItemsArray[i] != null && mWillShowItemsArray[i].isSelected()) {
                                        scrollDistance = (int) mWillShowItemsArray[i].getCenterDistance();
                                        break;
                                    }
                                }
                            } else {
                                for (int i = mWillShowItemsArray.length - 1; i >= 0; i--) {
                                    if (mWillShowItemsArray[i] != null && mWillShowItemsArray[i].isSelected()) {
                                        scrollDistance = (int) mWillShowItemsArray[i].getCenterDistance();
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Splits the distance into size and sign. For example, 9 px at speed 3 gives
                    // steps of 3, 3, 3 before move reaches 0.
                    move = scrollDistance > 0 ? scrollDistance : scrollDistance * -1;
                    sign = scrollDistance > 0 ? 1 : -1;
                    int step = mSlowMoveSpeed;

                    // A new touch down changes mSettleGeneration and ends the loop between two
                    // steps.
                    while (move != 0 && generation == mSettleGeneration) {
                        move -= step;
                        if (move < 0) {
                            moveDistance(move * sign);
                            SystemClock.sleep(10);
                            break;
                        }
                        moveDistance(step * sign);
                        SystemClock.sleep(10);
                    }
                    // Skipped after a touch interrupts, so the new gesture is not followed by an
                    // unwanted snap and callback.
                    if (generation == mSettleGeneration) {
                        completeMove(scrollDistance);
                    }
                }
            });
        }
    }

    /**
     * Returns the data index of the first slot whose row lies inside the select area, or −1 when
     * none does, for example mid-scroll between rows.
     */
    public int getSelected() {
        synchronized (mWillShowItemsArray) {
            for (WheelItem item : mWillShowItemsArray) {
                if (item != null && item.isInSelectArea()) {
                    return item.index;
                }
            }

            return -1;
        }
    }

    /**
     * Keeps the given list itself and rebuilds the rows from it. Slots keep the old rows until the
     * next onLayout repositions them through setDefaultIndex.
     */
    public void setData(ArrayList<String> data) {
        mDataList = data;
        initData();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * One row of the wheel: its data index, its text, its base top at index × row height, and the
     * offset that updateVisibleItems sets so top + scrollOffset is its on-screen y.
     */
    private class WheelItem {
        int index = 0;
        int x = 0;
        int top = 0;
        // 被用户拖动过的距离=上次滑动所在点坐标-移动的距离
        int scrollOffset = 0;
        String text = "";

        void draw(Canvas canvas) {
            drawNormalText(canvas);
            drawSelectedText(canvas);
        }

        /**
         * Draws the row outside the centre band in the normal paint; drawSelectedText draws the
         * same row inside the band, so a row changes style as it crosses a line.
         */
        void drawNormalText(Canvas canvas) {
            if (isInRange()) {
                if (isSelected()) {
                    float scrollSelectDistance = Math.abs(getCenterDistance());
                    // The size grows linearly as the row nears the centre. For example, with
                    // normal 28, selected 34, row 50 and 25 px from centre: 28 + 6 × 0.5 = 31.
                    float textSize = mNormalTextSize + (mSelectedTextSize - mNormalTextSize) *
                            (1.0f - scrollSelectDistance / mItemHeight);
                    mNormalItemPaint.setTextSize(textSize);
                } else {
                    mNormalItemPaint.setTextSize(mNormalTextSize);
                }

                mNormalItemPaint.getTextBounds(text, 0, text.length(), mTextRect);

                // From API 26 one clipOutRect excludes the centre band; older versions draw twice,
                // clipped once above and once below the band.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    canvas.save();
                    canvas.clipOutRect(0, mFinalMeasuredHeight / 2f - mItemHeight / 2f +
                                    mLineStrokeWidth, mFinalMeasuredWidth,
                            mFinalMeasuredHeight / 2f + mItemHeight / 2f - mLineStrokeWidth);
                    canvas.drawText(text, x + mFinalMeasuredWidth / 2f - mTextRect.width() / 2f,
                            top + scrollOffset + mItemHeight / 2f + mTextRect.height() / 2f,
                            mNormalItemPaint);
                    canvas.restore();
                } else {
                    // 绘制上半，注意：用clipRect,并不是一句话，而是两句话，默认取交集
                    canvas.save();
                    // 第一步，剪切画布
                    canvas.clipRect(0, 0, mFinalMeasuredWidth, mFinalMeasuredHeight / 2f - mItemHeight / 2f +
                            mLineStrokeWidth);
                    // 第二步，绘制字体
                    canvas.drawText(text, x + mFinalMeasuredWidth / 2f - mTextRect.width() / 2f,
                            top + scrollOffset + mItemHeight / 2f + mTextRect.height() / 2f,
                            mNormalItemPaint);
                    // 第三步，恢复画布
                    canvas.restore();

                    // 绘制下半
                    canvas.save();
                    // 第一步，剪切画布
                    canvas.clipRect(0, mFinalMeasuredHeight / 2f + mItemHeight / 2f - mLineStrokeWidth,
                            mFinalMeasuredWidth, mFinalMeasuredHeight);
                    // 第二步，绘制字体
                    canvas.drawText(text, x + mFinalMeasuredWidth / 2f - mTextRect.width() / 2f,
                            top + scrollOffset + mItemHeight / 2f + mTextRect.height() / 2f,
                            mNormalItemPaint);
                    // 第三步，恢复画布
                    canvas.restore();
                }
            }
        }

        /**
         * True when any part of the row overlaps the view's height.
         */
        private synchronized boolean isInRange() {
            return (top + scrollOffset + mItemHeight) >= 0 && (top + scrollOffset) <= mFinalMeasuredHeight;
        }

        /**
         * True when the row's top is strictly within one row height of the centre row's top, for
         * example 50 < y < 150 for 5 rows of 50. Two rows can qualify at once, which is why
         * callers pick a scan direction.
         */
        private synchronized boolean isSelected() {
            // item的中间坐标滑动到上条目底边和下条目顶边之间区域，则表示显示的是当前条目
            return !((top + scrollOffset) <= ((mVisibleItemNumber >> 1) * mItemHeight - mItemHeight) ||
                    (top + scrollOffset) >= ((mVisibleItemNumber >> 1) * mItemHeight + mItemHeight));
        }

        /**
         * Distance the row must move down to be centred; negative when it is below. For example,
         * height 250, row 50, y=66 gives 34.
         */
        private synchronized float getCenterDistance() {
            return mFinalMeasuredHeight / 2f - mItemHeight / 2f - (top + scrollOffset);
        }

        /**
         * Draws the row clipped to the centre band in the selected colour, with the same size
         * interpolation as the normal text.
         */
        void drawSelectedText(Canvas canvas) {
            if (isSelected()) {
                float scrollSelectDistance = Math.abs(getCenterDistance());
                float textSize = mNormalTextSize + (mSelectedTextSize - mNormalTextSize) *
                        (1.0f - scrollSelectDistance / mItemHeight);
                mSelectedItemPaint.setTextSize(textSize);
                mSelectedItemPaint.getTextBounds(text, 0, text.length(), mTextRect);

                // 绘制中间选中区域
                canvas.save();
                // 第一步，剪切画布
                canvas.clipRect(0, mFinalMeasuredHeight / 2f - mItemHeight / 2f + mLineStrokeWidth,
                        mFinalMeasuredWidth, mFinalMeasuredHeight / 2f + mItemHeight / 2f - mLineStrokeWidth);
                // 第二步，绘制字体
                canvas.drawText(text, x + mFinalMeasuredWidth / 2f - mTextRect.width() / 2f,
                        top + scrollOffset + mItemHeight / 2f + mTextRect.height() / 2f,
                        mSelectedItemPaint);
                // 第三步，恢复画布
                canvas.restore();
            }
        }

        public synchronized void setScrollOffset(int scrollOffset) {
            this.scrollOffset = scrollOffset;
        }

        /**
         * A narrower band than isSelected: the row's top must be within half a row minus half the
         * text height of the centre row's top, for example 85 to 115 with 20 px text. It uses
         * mTextRect, which holds the bounds of whichever text was measured last.
         */
        public synchronized boolean isInSelectArea() {
            return mTextRect != null && ((top + scrollOffset) >= ((mVisibleItemNumber >> 1) * mItemHeight
                    - mItemHeight / 2f + mTextRect.height() / 2f) && (top + scrollOffset) <= (mVisibleItemNumber / 2
                    * mItemHeight + mItemHeight / 2f - mTextRect.height() / 2f));
        }
    }

    /**
     * Runs fling frames on the move thread.
     */
    private class MoveHandler extends Handler {
        MoveHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Captured before mHasFlingDistance is updated, so each frame moves only by the newly
            // covered part.
            int lastDistance = mHasFlingDistance;
            switch (msg.what) {
                case FLING_REFRESH_HANDLER:
                    mDrawNumInFling++;
                    // For example, with a 300 px fling, frame 1 has t = 0.005 and 1 − 0.995^20 ≈
                    // 0.095, so the first frame moves 28 px.
                    mHasFlingDistance = (int) (decelerateInterpolator.getInterpolation(
                            (float) mDrawNumInFling / (float) DRAW_MAX_NUM_IN_FLING) * mFlingItemNum);
                    moveDistance((mFlingDistance > 0) ?
                            (mHasFlingDistance - lastDistance) : (mHasFlingDistance - lastDistance) * -1);
                    // Frames continue every 10 ms until a touch clears mIsFlingFlag or a frame's
                    // step drops below mSlowMoveSpeed; then the fling ends.
                    if (mIsFlingFlag && (Math.abs(lastDistance - mHasFlingDistance) >= mSlowMoveSpeed)) {
                        sendEmptyMessageDelayed(FLING_REFRESH_HANDLER,
                                FLING_REFRESH_INTERVAL_MILLIS);
                    } else {
                        mIsFlingFlag = false;
                        sendEmptyMessage(FLING_END_HANDLER);
                    }
                    break;
                case FLING_END_HANDLER:
                    // Hands over to the slow settle, scanning in the fling's direction, and resets
                    // the fling state for the next gesture.
                    scrollDistance((mFlingDistance > 0) ? mSlowMoveSpeed : mSlowMoveSpeed * -1);
                    mIsScrolling = false;
                    mIsFlingFlag = false;
                    mHasFlingDistance = 0;
                    mFlingItemNum = 0;

                    break;
                case FLING_INTERRUPTED_HANDLER:
                    moveDistance((mFlingDistance > 0) ?
                            ((mHasFlingDistance - lastDistance) * -1) : (mHasFlingDistance - lastDistance));
                    mHasFlingDistance = 0;
                    mIsScrolling = false;
                    mIsFlingFlag = false;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Both methods are called on the main thread. onSelectChanged fires on every move with the
     * middle row, and onSelectFinished fires once the list has snapped onto a row.
     */
    public interface OnSelectListener {
        void onSelectChanged(int index, String data);

        void onSelectFinished(int index, String data);
    }
}
