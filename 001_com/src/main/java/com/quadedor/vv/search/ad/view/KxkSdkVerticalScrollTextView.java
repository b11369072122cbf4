/*
 * Cycles a list of strings through two stacked TextViews: on each switch, one view slides out by
 * the view's measured height while the other slides in with the next string. A main-looper
 * ScrollHandler drives the timing with delayed messages, and each switch reschedules the next one
 * for the dwell time plus the animation time. The handler and the public methods share mIsRun and
 * mCurrentItemIndex. Call setDataSource before startPlay. When a full pass ends, autoSlider stops
 * playback and reports onCycleChanged(false), and the listener may call startPlay again to loop.
 * drawChild fades the chosen edges of each child by erasing pixels with a gradient.
 */
package com.quadedor.vv.search.ad.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;

import java.lang.ref.WeakReference;
import java.util.List;

import log.Logger;
import utils.ResourceUtils;

/**
 * 向上，向下滚动的文字
 *
 */
public class KxkSdkVerticalScrollTextView extends RelativeLayout {


    private static final String TAG = "KxkSdkVerticalScrollTextView";

    /**
     * The first entry is opaque and the second transparent. Under DST_OUT, child pixels are fully
     * erased where the gradient is opaque and kept where it is transparent.
     */
    private static final int[] GRADIENT_COLORS = new int[]{0xFFFFFFFF, 0x00000000};
    /**
     * A start message also performs the first switch, because its case in handleMessage falls
     * through into the auto-scroll case.
     */
    private static final int FLAG_SCROLL_START = 0;//开始滚动
    private static final int FLAG_AUTO_SCROLL = 1;//自动滚动
    /**
     * startPlay waits this long before the first switch. Later switches wait this plus the
     * animation time, which is 2500 + 800 = 3300 ms by default.
     */
    private static final int SLEEP_TIME = 2500;
    private static final int ANIM_DURATION = 800;
    /**
     * These are bit flags for the faded edges and can be OR-ed together. The default TOP | BOTTOM
     * equals 3.
     */
    public static final int TOP = 1;
    public static final int BOTTOM = 2;
    public static final int START = 4;
    public static final int END = 8;

    private Paint mPaint;
    private Paint mPaddingPaint;
    private TextView mTvContentTop;//用于绑定数据的TextView，动画View之一
    /**
     * After a switch, this is the index of the text the bottom view shows. autoSlider reads it for
     * the top view before advancing it.
     */
    private int mCurrentItemIndex;//当前显示内容的索引值
    private TextView mTvContentBottom;//用于绑定数据的TextView,动画View之一
    private List<String> mDataSource; //数据源
    private Handler mHandler; //发送消息的handler
    /**
     * When this is false, the handler drops any queued message without rescheduling, which ends
     * the message chain.
     */
    protected boolean mIsRun; //是否已经在滚动中(主要在handler中使用)
    private int mSleepTime = SLEEP_TIME;//每次停留时间
    private int mAnimDuration = ANIM_DURATION;//动画执行的时间，默认为800
    private AnimatorSet mInAnimSet;//进入时内容显示时的动画集
    private AnimatorSet mOutAnimSet;//出去时动画集
    private int mTextColor; //字体颜色
    private ScrollListener mOnScrollListener; //滚动监听器
    /**
     * dealVisibleChanged does nothing while this is false.
     */
    private boolean couldPlay = false;
    private int direction = TOP | BOTTOM;
    private int mFadeLength = 40;//单位为像素（px）变换渐变
    /**
     * Set in onMeasure. It is the distance both animations travel.
     */
    private int mHeightSize;  //控件高度
    private int mScrollOrientation;//滚动方向，0：向上；非0：向下
    /**
     * Set in onSizeChanged and used for the layer bounds and the side-edge offset in drawChild.
     */
    private int mWidth;
    private int mHeight;


    public KxkSdkVerticalScrollTextView(Context context) {
        super(context);
        init(context);
    }

    public KxkSdkVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * It holds the view weakly, so a pending delayed message does not keep the view reachable
     * after it is discarded.
     */
    private static class ScrollHandler extends Handler {
        private WeakReference<KxkSdkVerticalScrollTextView> viewRef;

        ScrollHandler(KxkSdkVerticalScrollTextView textView, Looper looper) {
            super(looper);
            this.viewRef = new WeakReference<>(textView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            KxkSdkVerticalScrollTextView view = viewRef.get();
            // A collected or stopped view ends the chain here, because nothing is rescheduled.
            if (view == null || !view.isRun()) {
                return;
            }
            try {
                switch (msg.what) {
                    // There is no break here on purpose: after notifying the listener, control
                    // continues into the auto-scroll case.
                    case FLAG_SCROLL_START: {
                        if (view.mOnScrollListener != null) { //通知已经开始滚动
                            view.mOnScrollListener.onScrollStarted();
                        }
                    }
                    case FLAG_AUTO_SCROLL: {
                        // This is also true when fewer than two items exist, so polling continues
                        // until data arrives or play stops.
                        boolean canContinue = view.autoSlider();
                        if (canContinue) {
                            int time = view.mSleepTime;
                            // sendMessageDelay first removes any pending message of the same kind,
                            // so at most one auto-scroll message is queued.
                            view.sendMessageDelay(FLAG_AUTO_SCROLL, this,
                                    time + view.mAnimDuration);
                        } else {
                            // Returning false means a full pass has finished. autoSlider has
                            // already stopped playback before the listener received
                            // onCycleChanged(false), so it can call startPlay() to loop again.
                        }
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
                // After an exception no message is rescheduled, so scrolling stops until startPlay
                // runs again.
                Logger.log(TAG, "handler error " + e);
            }
        }
    }

    /**
     * Both TextViews fill the parent and share one LayoutParams. The bottom view is added second,
     * so it draws above the top one.
     */
    private void init(Context context) {
        mTvContentTop = new TextView(context);
        mTvContentBottom = new TextView(context);
        mTvContentTop.setTextColor(mTextColor);
        mTvContentBottom.setTextColor(mTextColor);
        mTvContentTop.setEllipsize(TextUtils.TruncateAt.END);
        mTvContentBottom.setEllipsize(TextUtils.TruncateAt.END);
        mTvContentTop.setGravity(Gravity.CENTER);
        mTvContentTop.setPadding(0, ResourceUtils.dpToPx(8f), 0, 0);
        mTvContentBottom.setGravity(Gravity.CENTER);
        mTvContentTop.setLineSpacing(0f, 1.1f);
        mTvContentBottom.setLineSpacing(0f, 1.1f);
        RelativeLayout.LayoutParams topParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        topParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mTvContentTop, topParams);
        addView(mTvContentBottom, topParams);

        // Using the main looper keeps every text change and animation on the UI thread.
        mHandler = new ScrollHandler(this, Looper.getMainLooper());

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaddingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaddingPaint.setStyle(Paint.Style.FILL);

        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mPaddingPaint.setColor(GRADIENT_COLORS[0]);
        // The gradient runs from y = 0 to mFadeLength (40 px) and clamps. Alpha is 1 at the edge,
        // so the child is fully erased there, and 0 from 40 px on, so the child is untouched.
        mPaint.setShader(new LinearGradient(0, 0, 0, mFadeLength, GRADIENT_COLORS, null,
                Shader.TileMode.CLAMP));
    }


    /**
     * scrollTo(0) clamps the index to the last item, and the immediate message then switches from
     * the last item to item 0. With 3 items, the index becomes 2, the top view shows item 2, the
     * bottom view shows item 0, and the pass ends with onCycleChanged(false).
     */
    public void finishPlay() {
        if (!isRun()) {
            return;
        }
        scrollTo(0);
        if (mHandler != null) {
            sendMessage(FLAG_AUTO_SCROLL, mHandler);
        }
    }

    public int getCurrentItemIndex() {
        return mCurrentItemIndex;
    }

    /**
     * This returns the text the bottom view received on the last switch, or item 0 after a reset.
     */
    public String getCurrentWords() {
        if (mDataSource != null && mDataSource.size() != 0) {
            return mDataSource.get(mCurrentItemIndex);
        } else {
            return null;
        }
    }

    public int getDirection() {
        return direction;
    }

    public boolean isRun() {
        return mIsRun;
    }

    /**
     * 切换到下一条文字并执行动画
     *
     * @return 是否继续滚动（一轮结束时返回false）
     */
    private boolean autoSlider() {
        // Item 0 is styled as a heading (16 dip, one line, 8 dp top padding). Other items use 13
        // dip, up to two lines and no padding. The old item goes to the top view, the index
        // advances, and the new item goes to the bottom view. Example: with 3 items at index 2,
        // the top view shows item 2, the index wraps to 0, and cycle is set.
        if (mDataSource != null && mDataSource.size() >= 2) {
            //动画结束后改变子TextView里的内容
            boolean cycle = false;
            String topWords = mDataSource.get(mCurrentItemIndex);
            mTvContentTop.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mCurrentItemIndex == 0 ? 16 : 13);
            mTvContentTop.setMaxLines(mCurrentItemIndex == 0 ? 1 : 2);
            mTvContentTop.setPadding(0, mCurrentItemIndex == 0 ? ResourceUtils.dpToPx(8) : 0, 0, 0);
            if (topWords != null) {
                mTvContentTop.setText(topWords);
            }
            if (mCurrentItemIndex == mDataSource.size() - 1) {
                cycle = true;
                mCurrentItemIndex = 0;
            } else {
                ++mCurrentItemIndex;
            }
            String bottomWords = mDataSource.get(mCurrentItemIndex);
            mTvContentBottom.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mCurrentItemIndex == 0 ? 16 : 13);
            mTvContentBottom.setMaxLines(mCurrentItemIndex == 0 ? 1 : 2);
            mTvContentBottom.setPadding(0, mCurrentItemIndex == 0 ? ResourceUtils.dpToPx(8) : 0, 0, 0);
            if (bottomWords != null) {
                mTvContentBottom.setText(bottomWords);
            }
            // mIsRun is cleared before the listener runs, so a startPlay call from onCycleChanged
            // passes its isRun check and schedules a fresh pass.
            if (cycle) {
                mIsRun = false;
            }
            if (mOnScrollListener != null) {
                mOnScrollListener.onTextSwitched();//通知监听
                if (cycle) {
                    mOnScrollListener.onCycleChanged(false);
                }
            }
            // The animations start after the texts are set, so the outgoing view already shows the
            // old item when it leaves.
            startTopAnim();
            startBottomAnim();
            return !cycle;
        } else {
            return true;
        }
    }

    private void dealVisibleChanged(int visibility) {
        if (!couldPlay) {
            return;
        }
        if (isReallyVisibility(visibility)) {
            startPlay();
        } else {
            stopPlay();
        }
    }

    private boolean isReallyVisibility(int visibility) {
        return visibility == VISIBLE && isShown();
    }

    /**
     * Removing messages with the same what first keeps duplicates out of the queue.
     */
    private void sendMessage(int what, Handler handler) {
        handler.removeMessages(what); // msg加入消息队列前先去重
        handler.sendMessage(handler.obtainMessage(what));
    }

    private void sendMessageDelay(int what, Handler handler, long delay) {
        handler.removeMessages(what);
        handler.sendMessageDelayed(handler.obtainMessage(what), delay);
    }

    /**
     * With orientation 0 and a height of 100, the bottom view moves from 100 to 0 and enters from
     * below. Any non-zero orientation makes it enter from -100, above the view.
     */
    private void startBottomAnim() {
        int translation1 = mHeightSize;
        if (mScrollOrientation != 0) {
            translation1 = -translation1;
        }
        //进入动画
        mInAnimSet = new AnimatorSet();
        mInAnimSet.playTogether(ObjectAnimator.ofFloat(mTvContentBottom, "translationY", translation1, 0f));
        PathInterpolator interpolator = new PathInterpolator(0.4f, 0, 0.6f, 1);
        mInAnimSet.setInterpolator(interpolator);
        mInAnimSet.setDuration(mAnimDuration);
        mInAnimSet.start();
    }

    /**
     * With orientation 0, the top view moves from 0 to -height and leaves upward. Otherwise it
     * leaves downward.
     */
    private void startTopAnim() {
        //出去时动画集
        int translation1 = mHeightSize;
        if (mScrollOrientation == 0) {
            translation1 = -translation1;
        }
        mOutAnimSet = new AnimatorSet();
        mOutAnimSet.playTogether(ObjectAnimator.ofFloat(mTvContentTop, "translationY", 0f, translation1));
        PathInterpolator interpolator = new PathInterpolator(0.4f, 0, 0.6f, 1);
        mOutAnimSet.setInterpolator(interpolator);
        mOutAnimSet.setDuration(mAnimDuration);
        mOutAnimSet.start();
    }


    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Each child is drawn into its own offscreen layer, so DST_OUT erases only that child's
        // pixels and not what lies below the view.
        int layerId = canvas.saveLayer(0, 0, mWidth, mHeight, null, Canvas.ALL_SAVE_FLAG);
        boolean more = super.drawChild(canvas, child, drawingTime);
        int width = getWidth();
        int height = getHeight();
        if ((direction & TOP) != 0) {
            int mSaveCount = canvas.save();
            int topPadding = getPaddingTop();
            // The padding band is erased completely with the opaque paint, and the fade then
            // starts just inside the padding.
            if (topPadding > 0) {
                canvas.drawRect(0, 0, width, topPadding, mPaddingPaint);
                canvas.translate(0, topPadding);
            }
            canvas.drawRect(0, 0, width, mFadeLength, mPaint);
            canvas.restoreToCount(mSaveCount);
        }
        if ((direction & BOTTOM) != 0) {
            int mSaveCount = canvas.save();
            int bottomHeight = getPaddingBottom();
            // Rotating 180 degrees about the centre lets the same top-edge drawing land on the
            // bottom edge.
            canvas.rotate(180, width >> 1, height >> 1);
            if (bottomHeight > 0) {
                canvas.drawRect(0, 0, width, bottomHeight, mPaddingPaint);
                canvas.translate(0, bottomHeight);
            }
            canvas.drawRect(0, 0, width, mFadeLength, mPaint);
            canvas.restoreToCount(mSaveCount);
        }
        // After a 90 or 270 degree turn about the centre, a side edge sits at y = (H - W) / 2 in
        // the rotated frame. The strip's x range from -differ to W + differ then spans the full
        // height. Example: W = 300 and H = 100 give -100, so the strip covers x from 100 to 200,
        // which is 100 px wide.
        int differH2W = (mHeight - mWidth) >> 1;// 高宽差的一半
        if ((direction & START) != 0) {
            int mSaveCount = canvas.save();
            boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int startPadding = getPaddingStart();
            //旋转角度
            canvas.rotate(rtl ? 90 : 270, width >> 1, height >> 1);// LTR时旋转270，RTL时旋转90
            // The extra -1 makes the strip overlap the edge by one pixel.
            canvas.translate(0, differH2W - 1);
            if (startPadding > 0) {
                canvas.drawRect(-differH2W, 0, width + differH2W, startPadding, mPaddingPaint);
                canvas.translate(0, startPadding);
            }
            canvas.drawRect(-differH2W, 0, width + differH2W, mFadeLength, mPaint);
            canvas.restoreToCount(mSaveCount);
        }
        if ((direction & END) != 0) {
            int mSaveCount = canvas.save();
            boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int endPadding = getPaddingEnd();
            //旋转角度
            canvas.rotate(rtl ? 270 : 90, width >> 1, height >> 1);// LTR时旋转90，RTL时旋转270
            canvas.translate(0, differH2W - 1);
            if (endPadding > 0) {
                canvas.drawRect(-differH2W, 0, width + differH2W, endPadding, mPaddingPaint);
                canvas.translate(0, endPadding);
            }
            canvas.drawRect(-differH2W, 0, width + differH2W, mFadeLength, mPaint);
            canvas.restoreToCount(mSaveCount);
        }
        // Restoring to the layer composites the faded child back onto the canvas.
        canvas.restoreToCount(layerId);
        return more;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHeightSize = getMeasuredHeight(); //获取控件高度
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // The fade geometry depends on the new size, so the view is redrawn.
        invalidate();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        dealVisibleChanged(visibility);
    }


    /**
     * 重置数据：设置为列表中第一个数据的内容
     */
    public void resetData() {
        // This does nothing for an empty or null list. If item 0 is null, no view is changed.
        if (mDataSource == null || mDataSource.size() == 0) {
            return;
        }
        String topWords = mDataSource.get(0);
        if (topWords != null) {
            mTvContentTop.setText(topWords);
            mTvContentTop.setMaxLines(1);
            mTvContentTop.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mTvContentTop.setPadding(0, ResourceUtils.dpToPx(8), 0, 0);
            mTvContentTop.setTranslationY(0);
            mTvContentTop.setAlpha(1f);
            // The bottom view is parked one height above the view, out of sight, until the next
            // switch animates it in.
            mTvContentBottom.setTranslationY(-mHeightSize);
        }
    }

    /**
     * 直接跳转到索引为{index}的条新闻
     *
     * @param index 新闻索引值
     */
    public void scrollTo(int index) {
        if (mDataSource != null && mDataSource.size() != 0) {
            // The index is stored one less than requested, so the next autoSlider shows index - 1
            // leaving and index entering. Example: scrollTo(3) with 5 items stores 2, and the next
            // switch lands on item 3.
            mCurrentItemIndex = index - 1;
            //若超过了数据源的范围，则显示数据源中最后一个数据
            if (mCurrentItemIndex < 0 || mCurrentItemIndex > mDataSource.size() - 1) {
                mCurrentItemIndex = mDataSource.size() - 1;
            }
            //设置底部TextView的内容
            String bottomWords = mDataSource.get(mCurrentItemIndex);
            if (bottomWords != null) {
                mTvContentBottom.setText(bottomWords);
            }
        }
    }

    /**
     * 设置动画运行的时间
     *
     * @param duration 动画运行的时间（ms）
     */
    public void setAnimDuration(int duration) {
        // This applies to animations started afterwards and to the next reschedule delay.
        mAnimDuration = duration;
    }

    /**
     * 设置文字动画滚动的数据
     *
     * @param dataSource 文字列表
     */
    public void setDataSource(List<String> dataSource) {
        if (dataSource == null) {
            return;
        }
        // The list is kept by reference without a copy, so changing it afterwards changes what is
        // shown. Playback is not stopped here.
        mDataSource = dataSource;
        mCurrentItemIndex = 0;
        resetData();
    }

    public void setDirection(int direction) {
        // An unchanged value skips the redraw.
        if (this.direction == direction) {
            return;
        }
        this.direction = direction;
        invalidate();
    }

    public void setOnScrollListener(ScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    /**
     * 设置动画滚动的方向
     *
     * @param orientation 0：向上滚动 ；1：向下滚动
     */
    public void setScrollOrientation(@IntRange(from = 0, to = 1) int orientation) {
        // autoSlider's animations treat any non-zero value as downward.
        mScrollOrientation = orientation;
    }

    /**
     * 设置文字停留时间
     *
     * @param time 文字停留时间 延时的ms
     */
    public void setSleepTime(int time) {
        // This is used both as the delay before the first switch and as part of each later delay.
        mSleepTime = time;
    }

    public void setTextColor(int color) {
        mTextColor = color;
        mTvContentTop.setTextColor(mTextColor);
        mTvContentBottom.setTextColor(mTextColor);
    }

    /**
     * 开始滚动（默认滚动一周后会停止，如需多次循环可在{@link ScrollListener#onCycleChanged(boolean)}中调用startPlay()方法）
     */
    public void startPlay() {
        // Calling this while running does nothing. Fewer than two items also leaves playback off.
        if (isRun()) {
            return;
        }
        if (mDataSource != null && mDataSource.size() > 1 && mHandler != null) {
            mIsRun = true;
            // Clearing the queue first drops any message left from an earlier pass.
            mHandler.removeCallbacksAndMessages(null);
            // With the defaults, the first switch comes after 2500 ms and later ones every 3300
            // ms.
            sendMessageDelay(FLAG_SCROLL_START, mHandler, mSleepTime); //开始滚动
        }
    }

    /**
     * 停止滚动后重置数据
     */
    public void stopPlay() {
        // mHandler is set in init, so this runs even when playback was not active, and the
        // listener receives onCycleChanged(true) on every call.
        if (mHandler != null) {
            mIsRun = false;
            if (mInAnimSet != null) {
                mInAnimSet.cancel();
            }
            if (mOutAnimSet != null) {
                mOutAnimSet.cancel();
            }
            mHandler.removeCallbacksAndMessages(null);
            // The index is reset before resetData, so getCurrentWords returns item 0 afterwards.
            mCurrentItemIndex = 0;
            resetData();
            if (mOnScrollListener != null) {
                mOnScrollListener.onCycleChanged(true);
            }
        }
    }


    /**
     * 滚动监听接口
     */
    public interface ScrollListener {
        /**
         * 当开始滚动时调用
         */
        void onScrollStarted();

        /**
         * 当一轮滚动切换时调用
         *
         * @param isStop 是否已经停止滚动
         */
        void onCycleChanged(boolean isStop);

        /**
         * 当进行文字切换时调用
         */
        void onTextSwitched();
    }
}
