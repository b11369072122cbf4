/*
 * Draws a vertically scrolling, endlessly wrapping list of strings and lets the user drag, fling
 * or tap it until one entry snaps into the centre row between two lines. Every item sits at a
 * fixed base position, and the single scroll counter mItemMoveDistance decides which items fill
 * the visible slots and how far each is shifted. Touch handling moves that counter directly, while
 * flings and settling animations run on a background handler thread that calls the same
 * moveDistance and redraws with postInvalidate. A settle ends in completeMove, which snaps the
 * nearest item to the centre. Results reach the listener on the main thread.
 */
package com.vivo.mirafen.card.staticcard.customcard.timer;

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

import com.vivo.mirafen.widgetcard.R;

import java.util.ArrayList;

/**
 * Needs onAttachedToWindow to create the background handler before flings or settling can run, and
 * needs setData followed by a layout before any item is shown.
 */
public class WheelView extends View {
    private static final String TAG = "WheelView";

    /** 文字和分割线大小 */
    // 分割线颜色
    private int mLineColor = Color.BLACK;
    // 分割线粗细
    private float mLineStrokeWidth = 2;
    // 普通字体大小
    private float mNormalTextSize = 28;
    // 选择字体大小
    private float mSelectedTextSize = 34;
    // 默认显示的item项数
    private int mVisibleItemNumber = 5;
    // 普通字体颜色
    private int mNormalTextColor = Color.BLACK;
    // 选中字体颜色
    private int mSelectedTextColor = Color.RED;
    // 遮罩上半部分深颜色
    private int mMaskDarkColor = 0xd8ffffff;
    // 遮罩上半部分浅颜色
    private int mMaskLightColor = 0xc0ffffff;

    /**
     * Total view height in pixels. onMeasure sets it to visible rows times item height, or to a
     * smaller height the parent allows.
     */
    private float mFinalMeasuredHeight;
    private float mFinalMeasuredWidth;
    /**
     * Row height in pixels. Every position is a multiple of it, and onMeasure can shrink it so the
     * visible rows fit the height given.
     */
    private float mItemHeight = 50;
    private int mDefaultItemIndex;
    /**
     * Scroll position in pixels along the list's full length, kept in the range 0 to item height
     * times item count by updateVisibleItems. Moving the finger down lowers it.
     */
    private int mItemMoveDistance;
    /**
     * Set while initData rebuilds the item list, so drawList skips drawing half-built data.
     */
    private boolean mDateUpdating = false;
    /**
     * Incremented on each ACTION_DOWN. A settling loop remembers the value it started with and
     * stops as soon as a new touch changes it, so it never finishes its snap under the user's
     * finger.
     */
    private volatile int mSettleGeneration = 0;

    /** 滑动数据 */
    private TextPaint mNormalItemPaint;
    private Paint mSelectedItemPaint;
    private Paint mLabelItemPaint;
    private Paint mLinePaint;
    private Paint mMaskPaint;
    /**
     * Holds the visible rows plus two extra slots, so rows that are only partly scrolled into view
     * are drawn. It also serves as the lock for every change to the scroll state.
     */
    private final WheelItem[] mWillShowItemsArray;
    private ArrayList<WheelItem> mItemList = new ArrayList<>();
    private ArrayList<String> mDataList = new ArrayList<>();
    /**
     * Created per attach on its own thread and null while detached. Both fling frames and settle
     * runnables run here, one at a time.
     */
    private Handler mMoveHandler;
    private HandlerThread mMoveHandlerThread;
    private OnSelectListener onSelectListener;
    /**
     * Gives a fling's progress curve, 1 - (1 - t)^20. Most of the distance is covered in the first
     * few frames.
     */
    private Interpolator decelerateInterpolator = new DecelerateInterpolator(10.f);
    private boolean mIsScrolling = false;    // 标识是否在滑动中

    /**
     * Scaled by density into mSlowMoveSpeed. It is both the pixel step of a settle animation and
     * the per-frame movement below which a fling stops.
     */
    private static final int DEFAULT_SLOW_MOVE_SPEED = 1;
    private static final int DEFAULT_CLICK_DISTANCE = 2;
    /**
     * Delay between animation frames in both the fling and the settle loop.
     */
    private static final int FLING_REFRESH_INTERVAL_MILLIS = 10;
    private static final int FLING_REFRESH_HANDLER = 10010;
    private static final int FLING_END_HANDLER = 10011;
    private static final int FLING_INTERRUPTED_HANDLER = 10012;

    private int mActionDownY;
    private int mActionLastTouchY;
    private long mActionDownTime = 0;
    private Rect mLabelRect = new Rect();
    private Rect mTextRect = new Rect();

    /** fling相关 */
    private VelocityTracker mVelocityTracker;
    private int mSlowMoveSpeed;
    private int mClickDistance;
    private int mClickTimeout;
    private int mMinimumFlingVelocity;
    private int mMaximumFlingVelocity;
    /**
     * Total pixels a fling travels: one tenth of the release velocity in pixels per second.
     */
    int mFlingItemNum;
    /**
     * Only its sign is used after a fling starts. Positive means the finger ended below where it
     * went down, so the fling moves the list down.
     */
    private int mFlingDistance;
    /**
     * Pixels of the current fling covered so far. Each frame moves by the difference from the
     * previous value.
     */
    private int mHasFlingDistance;

    //label相关
    private LinearGradient mLinearGradientUp;
    private LinearGradient mLinearGradientDown;
    private String mLabel;

    //Callback Handler
    private Handler mCallbackHandler;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads each attribute by its position in the styleable. An attribute that is absent keeps
        // the field default given above.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WheelView);
        mLabel = typedArray.getString(1);
        mItemHeight = (int) typedArray.getDimension(0, mItemHeight);
        mVisibleItemNumber = typedArray.getInt(10, mVisibleItemNumber);
        mNormalTextSize = typedArray.getDimension(7, mNormalTextSize);
        mNormalTextColor = typedArray.getColor(6, mNormalTextColor);
        mSelectedTextSize = typedArray.getDimension(9, mSelectedTextSize);
        mSelectedTextColor = typedArray.getColor(8, mSelectedTextColor);
        mLineColor = typedArray.getColor(2, mLineColor);
        mLineStrokeWidth = typedArray.getDimension(3, mLineStrokeWidth);
        mMaskDarkColor = typedArray.getColor(4, mMaskDarkColor);
        mMaskLightColor = typedArray.getColor(5, mMaskLightColor);
        typedArray.recycle();

        // Loads the font from the app assets. Both item paints share it, while the label keeps the
        // default typeface.
        Typeface typeface1 = Typeface.createFromAsset(context.getAssets(), "fonts/Rom9_Regular.ttf");
        mNormalItemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mNormalItemPaint.setColor(mNormalTextColor);
        mNormalItemPaint.setTypeface(typeface1);

        mSelectedItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectedItemPaint.setColor(mSelectedTextColor);
        mSelectedItemPaint.setTypeface(typeface1);

        mLabelItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLabelItemPaint.setColor(mSelectedTextColor);

        // Label text is drawn 10sp smaller than the normal item text.
        float labelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        float textSize = mNormalTextSize - labelTextSize;
        mLabelItemPaint.setTextSize(textSize);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(mLineColor);
        mLinePaint.setStrokeWidth(mLineStrokeWidth);

        mMaskPaint = new Paint();

        mLinearGradientUp = new LinearGradient(0, 0, 0, mItemHeight, mMaskDarkColor, mMaskLightColor, Shader.TileMode.CLAMP);
        mLinearGradientDown = new LinearGradient(0, mFinalMeasuredHeight - mItemHeight, 0, mFinalMeasuredHeight, mMaskLightColor, mMaskDarkColor, Shader.TileMode.CLAMP);

        // Gives the preferred height before measuring. With 5 rows of 50px this is 250px.
        this.mFinalMeasuredHeight = mVisibleItemNumber * mItemHeight;
        // The slot count is fixed here from the attribute value. A later change of item count
        // would not resize it.
        mWillShowItemsArray = new WheelItem[mVisibleItemNumber + 2];

        float density = context.getResources().getDisplayMetrics().density;
        // Keeps the step at least 1px. Without that, a low density could yield 0, the settle loop
        // would never reach its target, and a fling would never end.
        mSlowMoveSpeed = Math.max(1, (int) (DEFAULT_SLOW_MOVE_SPEED * density));
        mClickDistance = (int) (DEFAULT_CLICK_DISTANCE * density);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mClickTimeout = ViewConfiguration.getTapTimeout();
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        // Listener callbacks are posted here, because moves can happen on the background thread.
        mCallbackHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 设置字体大小
     */
    public void setNormalAndSelectedTextSize(float normalSize, float selectedSize) {
        // Both sizes are given in sp and converted to pixels. requestLayout leads to onLayout,
        // which rebuilds the items and keeps the current selection.
        this.mNormalTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, normalSize, getResources().getDisplayMetrics());
        this.mSelectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, selectedSize, getResources().getDisplayMetrics());
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 在速度追踪器中添加事件
        if (mVelocityTracker == null) {
            // One tracker is kept from ACTION_DOWN until it is recycled on ACTION_UP.
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        int action = event.getAction();
        int eventY = (int) event.getY();
        long current;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the gesture once it starts on the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                // A touch during a fling or settle stops it. Removing pending refresh frames ends
                // the fling loop, and the interrupt message resets the fling state on the handler
                // thread.
                if (mIsScrolling) {
                    mIsFlingFlag = false;
                    if (mMoveHandler != null) {
                        mMoveHandler.removeMessages(FLING_REFRESH_HANDLER);
                        mMoveHandler.sendEmptyMessage(FLING_INTERRUPTED_HANDLER);
                    }
                }
                // Makes any settle loop that is already running stop at its next step, and skip
                // its final snap.
                mSettleGeneration++;
                mIsScrolling = true;
                this.mActionDownY = (int) event.getY();
                mActionLastTouchY = (int) event.getY();
                mActionDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                mIsFlingFlag = false;
                mIsScrolling = true;
                // Follows the finger by the change since the last event, so the list moves pixel
                // for pixel with the touch.
                moveDistance(eventY - mActionLastTouchY);
                mActionLastTouchY = eventY;
                break;
            case MotionEvent.ACTION_UP:
                current = System.currentTimeMillis();
                long intervalTime = current - mActionDownTime;

                VelocityTracker velocityTracker = mVelocityTracker;
                // Velocity is computed in pixels per second, capped at the system maximum fling
                // speed.
                velocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                int initialVelocity = (int) velocityTracker.getYVelocity();
                // A release faster than the minimum fling velocity starts a fling. Its direction
                // comes from the net drag since ACTION_DOWN.
                if (Math.abs(initialVelocity) > mMinimumFlingVelocity) {
                    flingMove(initialVelocity, eventY - this.mActionDownY);
                } else {
                    // A short, quick touch counts as a tap. Where the finger went down decides
                    // whether the list moves one row toward it or simply snaps.
                    if (Math.abs(eventY - this.mActionDownY) <= mClickDistance && intervalTime <= mClickTimeout) {
                        // Top zone for 5 rows of 50px is y from 0 to about 116.7. Such a tap
                        // nudges the list down a third of a row, then settles in that direction,
                        // so the row above the centre comes in.
                        if (this.mActionDownY < (mVisibleItemNumber >> 1) * mItemHeight + mItemHeight * 1.f / 3
                                && this.mActionDownY > 0) {
                            moveDistance((int) (mItemHeight / 3));
                            scrollDistance((int) mItemHeight / 3);
                        } else if (this.mActionDownY > mFinalMeasuredHeight - (mVisibleItemNumber >> 1) * mItemHeight - 1.f * mItemHeight / 3
                                && this.mActionDownY < mFinalMeasuredHeight) {
                            // Bottom zone for the same sizes is y from about 133.3 to 250. The
                            // nudge goes up a third of a row, so the row below the centre comes
                            // in.
                            moveDistance(-(int) (mItemHeight / 3));
                            scrollDistance(-(int) mItemHeight / 3);
                        } else {
                            // A tap on the centre row snaps without animation.
                            completeMove(eventY - this.mActionDownY);
                        }
                    } else {
                        // A slow drag settles by animation toward the nearest row, in the
                        // direction the finger moved.
                        scrollDistance(eventY - this.mActionDownY);
                    }
                    mIsScrolling = false;
                }

                // Reached on every ACTION_UP, whether or not a fling started, so the next
                // ACTION_DOWN gets a new tracker.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: items first, then the fade mask over the outer rows, then the two lines
        // on top.
        drawLabel(canvas);
        drawList(canvas);
        drawMask(canvas);
        drawLine(canvas);
    }

    private void drawLabel(Canvas canvas) {
        if (TextUtils.isEmpty(mLabel)) {
            return;
        }
        mLabelItemPaint.getTextBounds(mLabel, 0, mLabel.length(), mLabelRect);
        float widthInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        // Puts the label 20dp right of the horizontal centre. It is vertically centred on the
        // middle row, 2dp higher.
        canvas.drawText(mLabel, mFinalMeasuredWidth / 2.f + widthInPx, mFinalMeasuredHeight / 2.f + (mLabelRect.height() >> 1 ) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), mLabelItemPaint);
    }

    private synchronized void drawList(Canvas canvas) {
        // Locked on the view, then on the slot array. A draw never sees slots that
        // updateVisibleItems is filling on another thread.
        if (mDateUpdating) {
            return;
        }
        synchronized (mWillShowItemsArray) {
            for (WheelItem item : mWillShowItemsArray) {
                if (item == null) {
                    continue;
                }
                item.draw(canvas);
            }
        }
    }

    private void drawMask(Canvas canvas) {
        mMaskPaint.setShader(mLinearGradientUp);
        // The top mask ends at the upper line and the bottom mask starts at the lower line, so the
        // centre row is never faded. Each gradient runs over one row height and clamps to the
        // lighter colour beyond it.
        canvas.drawRect(0, 0, mFinalMeasuredWidth, mFinalMeasuredHeight / 2.f - mItemHeight / 2 + mLineStrokeWidth, mMaskPaint);
        mMaskPaint.setShader(mLinearGradientDown);
        canvas.drawRect(0, mFinalMeasuredHeight / 2.f + mItemHeight / 2 - mLineStrokeWidth, mFinalMeasuredWidth, mFinalMeasuredHeight, mMaskPaint);
    }

    private void drawLine(Canvas canvas) {
        // Both lines are inset by the stroke width from the centre row's edges, which match the
        // clip used for selected text.
        canvas.drawLine(0, mFinalMeasuredHeight / 2.f - mItemHeight / 2 + mLineStrokeWidth, mFinalMeasuredWidth, mFinalMeasuredHeight / 2.f - mItemHeight / 2 + mLineStrokeWidth, mLinePaint);
        canvas.drawLine(0, mFinalMeasuredHeight / 2.f + mItemHeight / 2 - mLineStrokeWidth, mFinalMeasuredWidth, mFinalMeasuredHeight / 2.f + mItemHeight / 2 - mLineStrokeWidth, mLinePaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new thread is started on each attach. onDetachedFromWindow quits it, so repeated
        // attach and detach do not pile up threads.
        mMoveHandlerThread = new HandlerThread("FlingHandler");
        mMoveHandlerThread.setPriority(Thread.MIN_PRIORITY);
        mMoveHandlerThread.start();
        mMoveHandler = new WheelHandler(mMoveHandlerThread.getLooper());
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mMoveHandlerThread != null && mMoveHandlerThread.isAlive()) {
            // Pending fling frames and settle runnables are dropped. Setting the handler to null
            // makes the fling loop stop after its current frame.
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
        // Read before initData, because initData replaces the items that carry the current
        // offsets.
        int selected = getSelected();
        // Each layout rebuilds the items with the current item height and restores the selected
        // index, or the default index when none is selected.
        initData();
        setDefaultIndex(selected != -1 ? selected : mDefaultItemIndex);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED keeps the preferred height. The width is always the width spec's size.
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
                int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
                if (heightSpecSize < mFinalMeasuredHeight && heightSpecSize != 0) {
                    mFinalMeasuredHeight = heightSpecSize;
                    // Example: 5 rows wanted at 50px = 250px but only 200px allowed, so each row
                    // becomes 40px.
                    mItemHeight = (int) ((float) heightSpecSize / mVisibleItemNumber);
                }
                break;
            case MeasureSpec.EXACTLY:
                // The exact height is rounded down to a whole number of rows. Example: 203px with
                // 5 rows gives 40px rows and a 200px view.
                mFinalMeasuredHeight = MeasureSpec.getSize(heightMeasureSpec);
                mItemHeight = (int) (mFinalMeasuredHeight / mVisibleItemNumber);
                mFinalMeasuredHeight = (mItemHeight * mVisibleItemNumber);
                break;
        }
        // Rebuilt here because both gradients depend on the row height and view height just
        // computed.
        mLinearGradientUp = new LinearGradient(0, 0, 0, mItemHeight, mMaskDarkColor, mMaskLightColor, Shader.TileMode.CLAMP);
        mLinearGradientDown = new LinearGradient(0, mFinalMeasuredHeight - mItemHeight, 0, mFinalMeasuredHeight, mMaskLightColor, mMaskDarkColor, Shader.TileMode.CLAMP);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) mFinalMeasuredHeight);
    }

    private void initData() {
        // Items are new objects with zero offset, so any earlier scroll position is lost until
        // setDefaultIndex runs.
        mDateUpdating = true;
        mItemList.clear();
        for (int i = 0; i < mDataList.size(); i++) {
            WheelItem item = new WheelItem();
            item.index = i;
            item.text = mDataList.get(i);
            item.originX = 0;
            // Each item's base position is its index times the current row height. A change of row
            // height therefore needs this rebuild.
            item.baseY = (int) (i * mItemHeight);
            mItemList.add(item);
        }
        mDateUpdating = false;
    }

    /**
     * 设置默认index
     */
    public void setDefaultIndex(int index) {
        // With no items, or an index past the end, nothing changes. A negative index is not
        // checked here.
        if (mItemList.isEmpty() || index > mItemList.size() - 1) {
            return;
        }
        this.mDefaultItemIndex = index;
        // Resetting the scroll and every offset makes getCenterOffset measure from the item's base
        // position alone.
        mItemMoveDistance = 0;
        for (WheelItem item : mItemList) {
            item.offset = 0;
        }
        // Example with 5 rows of 50px: index 3 has offset 100 - 150 = -50. Moving by that sets the
        // scroll to 50, which puts item 3 in the middle slot.
        moveDistance((int) (mItemList.get(index).getCenterOffset()));
    }

    private void updateVisibleItems() {
        if (mItemList.isEmpty()) {
            return;
        }

        // Wraps the scroll into one lap of the list. Example: 10 items of 50px, so a lap is 500. A
        // scroll of 520 becomes 20, and -30 becomes -30 % 500 + 500 = 470, so first index 9,
        // shifted 20px.
        if (mItemMoveDistance > mItemHeight * mItemList.size()) {
            mItemMoveDistance %= (int) mItemHeight * mItemList.size();
        } else if (mItemMoveDistance < 0) {
            mItemMoveDistance = mItemMoveDistance % ((int) mItemHeight * mItemList.size()) + (int) mItemHeight * mItemList.size();
        }
        // Splits the scroll into the index of the item in the top slot and the pixels it has moved
        // past the top.
        int firstVisibleItemIndex = (int) Math.abs(mItemMoveDistance / mItemHeight);
        int firstVisiblePosY = (int) (mItemMoveDistance - firstVisibleItemIndex * mItemHeight);

        //更新所有可显示的item的索引和位移量
        synchronized (mWillShowItemsArray) {
            for (int i = 0; i < mWillShowItemsArray.length; i++) {
                // The index wraps past the last item back to 0, which makes the wheel endless.
                int index = (firstVisibleItemIndex + i) % mItemList.size();
                mWillShowItemsArray[i] = mItemList.get(index);
                // Both cases of the wrap cancel out, so slot i is always drawn at i times row
                // height minus firstVisiblePosY, whatever the item's own base position is.
                mWillShowItemsArray[i].setOffset((int) (mItemHeight * ((i - index) % mItemList.size())) - firstVisiblePosY);
            }
        }

        //回调中间选中的item
        final WheelItem centerItem = mWillShowItemsArray[mVisibleItemNumber >> 1];
        // Sent on every scroll change, through the main thread, for the item in the middle slot.
        if (onSelectListener != null && centerItem != null) {
            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    onSelectListener.onItemScrolled(centerItem.index, centerItem.text);
                }
            });
        }
    }

    /* fling相关 */
    private boolean mIsFlingFlag = false;
    private static final int DRAW_MAX_NUM_IN_FLING = 200;
    private int mDrawNumInFling = 0;

    private synchronized void flingMove(int initialVelocity, long totalDistance) {
        mDrawNumInFling = 0;
        // Example: a release at 3000 px/s flings 300px. The first frame covers about 28px of it,
        // since 1 - 0.995^20 is about 0.095.
        mFlingItemNum = Math.abs(initialVelocity / 10);
        mFlingDistance = (int) totalDistance;
        // 添加一个标识，用来标记当前是不是在Fling中
        this.mIsFlingFlag = true;
        // Frames then run on the handler thread until WheelHandler sees movement slower than
        // mSlowMoveSpeed.
        mMoveHandler.sendEmptyMessage(FLING_REFRESH_HANDLER);
    }

    private void completeMove(int distance) {
        synchronized (mWillShowItemsArray) {
            //先把所有位置的item刷新正确
            updateVisibleItems();
            // Called both directly on the UI thread and at the end of a settle on the handler
            // thread. The lock guards the slot scan and the moves it makes.
            int targetDistance;
            //如果有item处于中间可选中区域，调整这个item的位置至选中状态
            for (WheelItem item:mWillShowItemsArray) {
                // An item already within the selection tolerance of the centre is moved the rest
                // of the way. The selection callback is posted before the move.
                if (item != null && item.isSelected()) {
                    targetDistance = (int) item.getCenterOffset();
                    onEndSelecting(item);
                    moveDistance(targetDistance);
                    return;
                }
            }
            //选择滑动的方向
            if (distance > 0) {
                // Otherwise, after a downward movement the first item from the top inside the
                // centre band is chosen, and after an upward one the first from the bottom. If no
                // item lies in the band, nothing moves.
                for (WheelItem item : mWillShowItemsArray) {
                    if (item != null && item.isInCenterBand()) {
                        targetDistance = (int) item.getCenterOffset();
                        onEndSelecting(item);
                        moveDistance(targetDistance);
                        return;
                    }
                }
            } else {
                for (int i = mWillShowItemsArray.length - 1; i >= 0; i--) {
                    if (mWillShowItemsArray[i] != null && mWillShowItemsArray[i].isInCenterBand()) {
                        targetDistance = (int) mWillShowItemsArray[i].getCenterOffset();
                        onEndSelecting(mWillShowItemsArray[i]);
                        moveDistance(targetDistance);
                        return;
                    }
                }
            }
        }
    }

    /**
     * The listener is read when the callback is posted and called later on the main thread.
     */
    private void onEndSelecting(final WheelItem item) {
        if (onSelectListener != null) {
            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    onSelectListener.onItemSelected(item.index, item.text);
                }
            });
        }
    }

    private void moveDistance(int moveDistance) {
        synchronized (mWillShowItemsArray) {
            // A positive distance lowers the scroll value, which draws items lower on screen.
            mItemMoveDistance -= moveDistance;
            updateVisibleItems();
        }
        // postInvalidate rather than invalidate, because this runs on the handler thread during
        // flings and settles.
        postInvalidate();
    }

    private synchronized void scrollDistance(final int distance) {
        if (mMoveHandler != null) {
            // Captured now, so the runnable can tell whether a touch came in while it waited or
            // ran.
            final int generation = mSettleGeneration;
            mMoveHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Refreshes the slots before reading positions, since a fling may have just
                    // moved the list.
                    updateVisibleItems();
                    //以选中item的中心线为目标线
                    int targetCenterOffset = 0;
                    // If an item is already close to the centre, its own distance to the centre is
                    // the target. Otherwise the band scan below chooses the nearest item by
                    // direction, as completeMove does.
                    int selected = getSelected();
                    if (selected != -1) {
                        targetCenterOffset = (int) mItemList.get(selected).getCenterOffset();
                    } else {
                        synchronized (mWillShowItemsArray) {
                            if (distance > 0) {
                                for (int i = 0; i < mWillShowItemsArray.length; i++) {
                                    if (mWillShowItemsArray[i] != null && mWillShowItemsArray[i].isInCenterBand()) {
                                        targetCenterOffset = (int) mWillShowItemsArray[i].getCenterOffset();
                                        break;
                                    }
                                }
                            } else {
                                for (int i = mWillShowItemsArray.length - 1; i >= 0; i--) {
                                    if (mWillShowItemsArray[i] != null && mWillShowItemsArray[i].isInCenterBand()) {
                                        targetCenterOffset = (int) mWillShowItemsArray[i].getCenterOffset();
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Splits the target into a size and a direction. A target of 0 skips the loop.
                    int totalDistance = targetCenterOffset > 0 ? targetCenterOffset : -1 * targetCenterOffset;
                    int dir = targetCenterOffset > 0 ? 1 : -1;
                    int step = mSlowMoveSpeed;
                    int curMoveDistance = totalDistance;
                    // Moves mSlowMoveSpeed pixels every 10ms and sleeps the handler thread between
                    // steps. It ends early if a new touch changed the generation.
                    while ((curMoveDistance) != 0 && generation == mSettleGeneration) {
                        curMoveDistance -= step;
                        if (curMoveDistance < 0) {
                            moveDistance(curMoveDistance * dir);
                            SystemClock.sleep(FLING_REFRESH_INTERVAL_MILLIS);
                            break;
                        } else {
                            moveDistance(step * dir);
                            SystemClock.sleep(FLING_REFRESH_INTERVAL_MILLIS);
                        }
                    }
                    // Only a settle that was not interrupted ends with the exact snap and the
                    // selection callback.
                    if (generation == mSettleGeneration) {
                        completeMove(targetCenterOffset);
                    }
                }
            });
        }
    }

    /**
     * if none item selected, return -1
     */
    public int getSelected() {
        // Scans the slots from the top and returns the first item in the tolerance band around the
        // centre. The slots must already be filled, so it returns -1 before the first layout.
        synchronized (mWillShowItemsArray) {
            for (WheelItem item:mWillShowItemsArray) {
                if (item != null && item.isSelected()) {
                    return item.index;
                }
            }
        }
        return -1;
    }

    /**
     * Holds one list entry. The item's position is baseY plus offset, and only offset changes
     * while scrolling.
     */
    private class WheelItem {
        int index = 0;
        int originX = 0;
        int baseY = 0;
        int offset = 0;
        String text = "";

        void draw(Canvas canvas) {
            //正常文字的绘制
            drawNormalText(canvas);
            //选择中文字的绘制
            drawSelectedText(canvas);
        }

        void drawNormalText(Canvas canvas) {
            if (!isVisible()){
                return;
            }

            if (isInCenterBand()) {
                float absOffset = Math.abs(getCenterOffset());
                // The size grows linearly toward the centre. Example: normal 28, selected 34 and
                // row 50px, so at 25px from the centre the size is 28 + 6 × 0.5 = 31.
                float textSize = mNormalTextSize + (mSelectedTextSize - mNormalTextSize) * (1 - absOffset/ mItemHeight);
                mNormalItemPaint.setTextSize(textSize);
            } else {
                mNormalItemPaint.setTextSize(mNormalTextSize);
            }
            mNormalItemPaint.getTextBounds(text, 0, text.length(), mTextRect);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // From API 26 the centre row is cut out with one clip, so normal text never draws
                // inside the lines.
                canvas.save();
                canvas.clipOutRect(0, mFinalMeasuredHeight / 2.f - mItemHeight / 2 + mLineStrokeWidth, mFinalMeasuredWidth, mFinalMeasuredHeight / 2.f + mItemHeight / 2 - mLineStrokeWidth);
                canvas.drawText(text, originX + mFinalMeasuredWidth / 2.f - mTextRect.width() / 2.f, baseY + offset + mItemHeight / 2.f + mTextRect.height() / 2.f, mNormalItemPaint);
                canvas.restore();
            } else {
                // clipOutRect属性不存在
                canvas.save();
                // Before API 26 the same text is drawn twice, once clipped above the centre row
                // and once below it.
                canvas.clipRect(0, 0, mFinalMeasuredWidth, mFinalMeasuredHeight / 2.f - mItemHeight / 2 + mLineStrokeWidth);
                canvas.drawText(text, originX + mFinalMeasuredWidth / 2.f - mTextRect.width() / 2.f, baseY + offset + mItemHeight / 2.f + mTextRect.height() / 2.f, mNormalItemPaint);
                canvas.restore();

                canvas.save();
                canvas.clipRect(0, mFinalMeasuredHeight / 2.f + mItemHeight / 2 - mLineStrokeWidth, mFinalMeasuredWidth, mFinalMeasuredHeight);
                canvas.drawText(text, originX + mFinalMeasuredWidth / 2.f - mTextRect.width() / 2.f, baseY + offset + mItemHeight / 2.f + mTextRect.height() / 2.f, mNormalItemPaint);
                canvas.restore();
            }
        }

        private synchronized boolean isVisible() {
            // An item is hidden once it lies wholly above the top or starts below the bottom edge.
            return baseY + offset + mItemHeight < 0 || baseY + offset > mFinalMeasuredHeight? false : true;
        }

        private synchronized boolean isInCenterBand() {
            // The band covers positions strictly within one row height of the centred position.
            // With 5 rows of 50px that is y between 50 and 150, not inclusive.
            if (baseY + offset <= (mVisibleItemNumber>>1) * mItemHeight - mItemHeight) {
                return false;
            }
            if (baseY + offset >= (mVisibleItemNumber>>1) * mItemHeight + mItemHeight) {
                return false;
            }
            return true;
        }

        private synchronized float getCenterOffset() {
            // Pixels the item must move down to be centred. It is negative when the item sits
            // below the centre.
            return mFinalMeasuredHeight / 2.f - mItemHeight / 2 - (baseY + offset);
        }

        void drawSelectedText(Canvas canvas) {
            if (!isInCenterBand()) {
                return;
            }
            float absOffset = Math.abs(getCenterOffset());
            float textSize = mNormalTextSize + (mSelectedTextSize - mNormalTextSize) * (1 - absOffset / mItemHeight);
            mSelectedItemPaint.setTextSize(textSize);
            mSelectedItemPaint.getTextBounds(text, 0, text.length(), mTextRect);
            canvas.save();
            // Selected text is clipped to the centre row between the lines. An item crossing a
            // line shows both colours, each on its own side of the line.
            canvas.clipRect(0, mFinalMeasuredHeight / 2.f - mItemHeight / 2 + mLineStrokeWidth, mFinalMeasuredWidth, mFinalMeasuredHeight / 2.f + mItemHeight / 2 - mLineStrokeWidth);
            canvas.drawText(text, originX + mFinalMeasuredWidth / 2.f - mTextRect.width() / 2.f, baseY + offset + mItemHeight / 2.f + mTextRect.height() / 2.f, mSelectedItemPaint);
            canvas.restore();
        }

        /**
         * Synchronized on the item, like the position checks, so a draw reads a whole value.
         */
        public synchronized void setOffset(int offset) {
            this.offset = offset;
        }

        public synchronized boolean isSelected() {
            if (mTextRect == null) {
                return false;
            }
            // Tolerance is half a row minus half the height in mTextRect, which holds the last
            // text bounds measured while drawing. Example: 50px rows and 20px text allow y from 85
            // to 115 with 5 rows.
            return (baseY + offset >= (mVisibleItemNumber>>1) * mItemHeight - mItemHeight / 2.f + mTextRect.height() / 2.f) &&
                    (baseY + offset <= (mVisibleItemNumber / 2) * mItemHeight + mItemHeight / 2.f - mTextRect.height() / 2.f);
        }
    }

    private class WheelHandler extends Handler {

        WheelHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The previous progress value is read before any case updates it. Each case moves by
            // the change from it.
            int oldY = mHasFlingDistance;
            switch (msg.what) {
                case FLING_REFRESH_HANDLER:
                    mDrawNumInFling++;
                    // Progress follows the decelerating curve over up to 200 frames, scaled to the
                    // fling's total pixels.
                    mHasFlingDistance = (int) (decelerateInterpolator.getInterpolation((float) mDrawNumInFling / DRAW_MAX_NUM_IN_FLING) * mFlingItemNum);
                    moveDistance(mFlingDistance > 0 ? (mHasFlingDistance - oldY) : (mHasFlingDistance - oldY) * -1);
                    if (mMoveHandler == null) {
                        return;
                    }
                    // Frames continue while the fling flag holds and the last frame moved at least
                    // mSlowMoveSpeed pixels. Otherwise the fling ends and hands over to settling.
                    if (mIsFlingFlag && (Math.abs(oldY - mHasFlingDistance) >= mSlowMoveSpeed)) {
                        sendEmptyMessageDelayed(FLING_REFRESH_HANDLER, FLING_REFRESH_INTERVAL_MILLIS);
                    } else {
                        mIsFlingFlag = false;
                        sendEmptyMessage(FLING_END_HANDLER);
                    }
                    break;
                case FLING_END_HANDLER:
                    // Starts the settle in the fling's direction, then clears the fling state for
                    // the next gesture.
                    scrollDistance(mFlingDistance > 0 ? mSlowMoveSpeed : mSlowMoveSpeed * -1);
                    mIsScrolling = false;
                    mIsFlingFlag = false;
                    mHasFlingDistance = 0;
                    mFlingItemNum = 0;
                    break;
                case FLING_INTERRUPTED_HANDLER:
                    // oldY equals mHasFlingDistance here, so the move is zero and only refreshes
                    // the slots. The fling state is then cleared.
                    moveDistance(mFlingDistance > 0 ? (mHasFlingDistance - oldY) * -1 : (mHasFlingDistance - oldY));
                    mHasFlingDistance = 0;
                    mIsScrolling = false;
                    mIsFlingFlag = false;
                    break;
            }
        }
    }

    public void setData(ArrayList<String> list) {
        // Stores the caller's list itself. initData reads it again on each layout, so the items
        // appear after the next layout.
        this.mDataList = list;
        initData();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    /**
     * Both methods are called on the main thread. onItemScrolled is called on each move and
     * onItemSelected once a snap picks an item.
     */
    public interface OnSelectListener {
        void onItemSelected(int index, String text);
        void onItemScrolled(int index, String text);
    }
}
