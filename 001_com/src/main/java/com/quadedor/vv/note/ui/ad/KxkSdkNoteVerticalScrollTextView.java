/*
 * Shows a list of strings one at a time in a box that flips between them by sliding one text view
 * out and another in, with the box's edges faded out. startPlay queues a message on a main-looper
 * handler. After the sleep time, the handler notifies the listener and calls autoSlider, which
 * loads the outgoing and incoming strings and starts both slide animations; the handler then
 * requeues itself. A run ends when the list wraps back to its first item (onPlayEnd false) or when
 * stopPlay is called (onPlayEnd true). drawChild draws each child into its own layer and erases
 * gradient strips along the edges picked by the direction bitmask.
 */
package com.quadedor.vv.note.ui.ad;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.List;

import s7.LogUtils;
import utils.ResourceUtils;

public class KxkSdkNoteVerticalScrollTextView extends RelativeLayout {
    private static final String TAG = "KxkSdkVerticalScrollTextView";

    /**
     * Handler message codes: the start code first fires the listener's onScrollStart and then
     * falls through to the same page turn as the auto code.
     */
    private static final int FLAG_SCROLL_START = 0;
    private static final int FLAG_AUTO_SCROLL = 1;

    // 间隔时间 2.5秒
    private static final int SLEEP_TIME = 2500;
    // 动画执行时间
    private static final int ANIM_DURATION = 800;

    /**
     * 需要进行渐变的方向，默认为顶部与底部
     *
     * @see #TOP
     * @see #BOTTOM
     * @see #START
     * @see #END
     */
    private int direction = TOP | BOTTOM;

    // 渐变区域
    private int mFadeLength = 40;
    /**
     * True from startPlay until stopPlay, or until autoSlider reports a wrap; the handler drops
     * every message while it is false.
     */
    protected boolean mIsRun;
    private Handler mHandler;
    /**
     * Pause before the first turn. Later turns are spaced by this plus mAnimDuration, so with the
     * defaults they come every 2500 + 800 = 3300 ms.
     */
    private int mSleepTime = SLEEP_TIME;
    /**
     * Both animator sets are rebuilt on every turn and are kept in fields only so stopPlay can
     * cancel the ones still running.
     */
    private AnimatorSet mInAnimSet;
    private AnimatorSet mOutAnimSet;
    private int mAnimDuration = ANIM_DURATION;

    private int mWidth;
    private int mHeight;
    /**
     * Starts as 0, which as a color int is fully transparent, so the text cannot be seen until
     * setTextColor is called.
     */
    private int mTextColor;
    private List<String> mDataSource;
    /**
     * Index of the string that slides out on the next turn; after a turn it points at the string
     * now shown in mTvContentBottom.
     */
    private int mCurrentItemIndex;
    /**
     * mPaint erases the child with the gradient, while mPaddingPaint fills padding areas with the
     * first gradient color.
     */
    private Paint mPaint;
    private Paint mPaddingPaint;

    private static final int[] GRADIENT_COLORS = new int[]{
            Color.WHITE,
            Color.TRANSPARENT
    };
    /**
     * Measured height, used as the slide distance; it is 0 until the first measure pass, so a turn
     * before layout moves nothing.
     */
    private int mHeightSize;
    private ScrollListener mOnScrollListener;

    /**
     * Any value other than 0 takes the downward branch in both animation methods.
     */
    private int mScrollOrientation; // 0 往上 1 往下

    /**
     * Both views fill the whole box at the same spot: the top one carries the outgoing string and
     * the bottom one the incoming string, and both are refilled on each turn.
     */
    private TextView mTvContentTop;
    private TextView mTvContentBottom;

    /**
     * Gates onWindowVisibilityChanged: while false, window visibility changes neither start nor
     * stop playback.
     */
    private boolean couldPlay = false;

    /**
     * Fade towards the top edge.
     */
    public static final int TOP = 1;

    /**
     * Fade towards the bottom edge.
     */
    public static final int BOTTOM = 2;

    /**
     * Fade towards the start edge.
     */
    public static final int START = 4;

    /**
     * Fade towards the end edge.
     */
    public static final int END = 8;

    public KxkSdkNoteVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KxkSdkNoteVerticalScrollTextView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        mTvContentTop = new TextView(context);
        mTvContentBottom = new TextView(context);
        mTvContentTop.setTextColor(mTextColor);
        mTvContentBottom.setTextColor(mTextColor);
        mTvContentTop.setEllipsize(TextUtils.TruncateAt.END);
        mTvContentBottom.setEllipsize(TextUtils.TruncateAt.END);
        mTvContentTop.setGravity(Gravity.CENTER);
        mTvContentTop.setPadding(0, ResourceUtils.dp2px(8), 0, 0);
        mTvContentBottom.setGravity(Gravity.CENTER);
        mTvContentTop.setLineSpacing(0f, 1.10f);
        mTvContentBottom.setLineSpacing(0f, 1.10f);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mTvContentTop, params);
        addView(mTvContentBottom, params);

        // The handler runs on the main looper, so page turns and view updates run on the UI thread
        // whichever thread calls startPlay.
        mHandler = new ScrollHandler(this, Looper.getMainLooper());

        // 图形渐变
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);

        mPaddingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaddingPaint.setStyle(Paint.Style.FILL);

        // 目标在源的剪辑
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        mPaddingPaint.setColor(GRADIENT_COLORS[0]);

        // Vertical gradient from opaque white at y = 0 to transparent at y = mFadeLength, clamped
        // beyond. Under DST_OUT the opaque end erases the child and the transparent end leaves it,
        // so with 40 px the strip fades out the first 40 px of content.
        mPaint.setShader(new LinearGradient(
                0.0f, 0.0f, 0.0f, mFadeLength, GRADIENT_COLORS, null, Shader.TileMode.CLAMP));
    }

    private boolean isReallyVisibility(int visibility) {
        // isShown also checks ancestors, so a visible window whose parent view is hidden still
        // counts as not visible.
        return visibility == VISIBLE && isShown();
    }

    /**
     * 回到第一条并立即触发一次翻页
     */
    public void finishPlay() {
        if (!isRun()) {
            return;
        }
        // scrollTo(1) sets the index to 0 and puts the first string in the bottom view. The
        // immediate auto message then makes autoSlider slide the first string out and the second
        // in, leaving the index at 1.
        scrollTo(1);
        if (mHandler != null) {
            sendMessage(FLAG_AUTO_SCROLL, mHandler);
        }
    }

    public int getCurrentItemIndex() {
        return mCurrentItemIndex;
    }

    public String getCurrentWords() {
        // Null for a missing or empty list; otherwise the string at the current index, which after
        // a turn is the one that slid in.
        if (mDataSource == null || mDataSource.size() == 0) {
            return null;
        }
        return mDataSource.get(mCurrentItemIndex);
    }

    public int getDirection() {
        return this.direction;
    }

    public boolean isRun() {
        return mIsRun;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHeightSize = getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        invalidate();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        dealVisibleChanged(visibility);
    }

    private void dealVisibleChanged(int visibility) {
        if (!couldPlay) {
            return;
        }
        // Reached only when couldPlay is true; playback follows whether the view is really
        // visible.
        if (isReallyVisibility(visibility)) {
            startPlay();
        } else {
            stopPlay();
        }
    }

    /**
     * 重置数据
     */
    public void resetData() {
        if (mDataSource == null || mDataSource.size() == 0) {
            return;
        }
        // Shows the first string in the top view in the first-item style (16 dp, one line, 8 dp
        // top padding), puts that view back at rest fully opaque, and parks the bottom view one
        // height above. A null first string leaves both views unchanged.
        String data = mDataSource.get(0);
        if (data != null) {
            mTvContentTop.setText(data);
            mTvContentTop.setMaxLines(1);
            mTvContentTop.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mTvContentTop.setPadding(0, ResourceUtils.dp2px(8), 0, 0);
            mTvContentTop.setTranslationY(0);
            mTvContentTop.setAlpha(1f);
            mTvContentBottom.setTranslationY(-mHeightSize);
        }
    }

    public void scrollTo(int position) {
        if (mDataSource != null && mDataSource.size() != 0) {
            // Position is 1-based. With three items, scrollTo(1) gives index 0, while scrollTo(0)
            // or scrollTo(5) falls outside the range and lands on the last item, index 2. Only the
            // bottom view's text changes: no style change and no animation.
            mCurrentItemIndex = position - 1;
            // scrollToPosition可能会溢出边界
            if (mCurrentItemIndex < 0 || mCurrentItemIndex > mDataSource.size() - 1) {
                mCurrentItemIndex = mDataSource.size() - 1;
            }
            String data = mDataSource.get(mCurrentItemIndex);
            if (data != null) {
                mTvContentBottom.setText(data);
            }
        }
    }

    /**
     * 自动翻页
     */
    private boolean autoSlider() {

        // A true return tells the handler to schedule another turn, so a list with fewer than two
        // items keeps being polled without any change.
        if (mDataSource == null || mDataSource.size() < 2) {
            // 停止
            return true;
        }

        // Item 0 is styled 16 dp, single line, with 8 dp top padding; every other item is 13 dp,
        // up to two lines, with no padding. The same rule is applied to the bottom view below.
        String dataTop = mDataSource.get(mCurrentItemIndex);
        mTvContentTop.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mCurrentItemIndex == 0 ? 16 : 13);
        mTvContentTop.setMaxLines(mCurrentItemIndex == 0 ? 1 : 2);
        mTvContentTop.setPadding(0, mCurrentItemIndex == 0 ? ResourceUtils.dp2px(8) : 0, 0, 0);
        if (dataTop != null) {
            mTvContentTop.setText(dataTop);
        }

        boolean isLastItem = false;

        // With three items and index 2, the top view shows item 2 and the index wraps to 0 so the
        // bottom view shows item 0. The false return then makes the handler clear mIsRun, so the
        // run ends after this final turn.
        if (mCurrentItemIndex == mDataSource.size() - 1) {
            mCurrentItemIndex = 0; // 初始化
            isLastItem = true;
        } else {
            mCurrentItemIndex++;
        }

        String data = mDataSource.get(mCurrentItemIndex);

        mTvContentBottom.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mCurrentItemIndex == 0 ? 16 : 13);
        mTvContentBottom.setMaxLines(mCurrentItemIndex == 0 ? 1 : 2);
        mTvContentBottom.setPadding(0, mCurrentItemIndex == 0 ? ResourceUtils.dp2px(8) : 0, 0, 0);
        if (data != null) {
            mTvContentBottom.setText(data);
        }

        // 设置数据时回调
        if (mOnScrollListener != null) {
            mOnScrollListener.onDataSet();
            // onDataSet fires on every turn before the animations start; onPlayEnd(false) fires
            // only on the wrapping turn.
            if (isLastItem) {
                mOnScrollListener.onPlayEnd(false);
            }
        }

        // Both animations share the same duration and curve, so the two views move in lockstep.
        startTopAnim();
        startBottomAnim();

        return !isLastItem;
    }

    private void startBottomAnim() {
        // With orientation 0 and a height of 120, the bottom view moves from 120 to 0 (rising from
        // below) while the top view moves from 0 to -120. Orientation 1 mirrors both.
        int translationY = mScrollOrientation == 0 ? mHeightSize : -mHeightSize;
        mInAnimSet = new AnimatorSet();
        mInAnimSet.playTogether(ObjectAnimator.ofFloat(mTvContentBottom, "translationY",
                translationY, 0f));
        mInAnimSet.setInterpolator(new PathInterpolator(0.40F, 0.00F, 0.60F, 1.00F));
        mInAnimSet.setDuration(mAnimDuration);
        mInAnimSet.start();
    }

    private void startTopAnim() {
        int translationY = mScrollOrientation == 0 ? -mHeightSize : mHeightSize;
        mOutAnimSet = new AnimatorSet();
        mOutAnimSet.playTogether(ObjectAnimator.ofFloat(mTvContentTop, "translationY",
                0f, translationY));
        mOutAnimSet.setInterpolator(new PathInterpolator(0.40F, 0.00F, 0.60F, 1.00F));
        mOutAnimSet.setDuration(mAnimDuration);
        mOutAnimSet.start();
    }

    /**
     * 数据条目发生变化则重置所有数据
     *
     * @param data 数据源 请保证 >=2
     */
    public void setDataSource(List<String> data) {
        if (data == null) {
            return;
        }
        // The list is stored by reference, so later edits to it show up on later turns. The index
        // is reset without stopping a run in progress.
        this.mDataSource = data;
        mCurrentItemIndex = 0;
        resetData();
    }

    public void setDirection(int direction) {
        // Redraws only when the bitmask actually changes.
        if (this.direction != direction) {
            this.direction = direction;
            invalidate();
        }
    }

    /**
     * 设置每行显示时间（自动）
     *
     * @param sleepTime 时间/ms 默认2500
     */
    public void setSleepTime(int sleepTime) {
        // Read each time a message is scheduled, so a change applies from the next scheduled turn.
        this.mSleepTime = sleepTime;
    }

    /**
     * 设置翻页动画的时间
     *
     * @param animDuration 时间/ms 默认800
     */
    public void setAnimDuration(int animDuration) {
        this.mAnimDuration = animDuration;
    }

    public void setTextColor(@ColorInt int color) {
        this.mTextColor = color;
        mTvContentTop.setTextColor(mTextColor);
        mTvContentBottom.setTextColor(mTextColor);
    }

    public void setScrollOrientation(@IntRange(from = 0, to = 1) int orientation) {
        this.mScrollOrientation = orientation;
    }

    public void setOnScrollListener(ScrollListener onScrollListener) {
        this.mOnScrollListener = onScrollListener;
    }

    public interface ScrollListener {
        void onDataSet(); // 设置数据

        void onScrollStart(); // 开始翻页

        void onPlayEnd(boolean isOver); // 播放结束
    }

    // 开始播放
    public void startPlay() {
        // Needs at least two items. mIsRun is set only when a handler exists.
        if (isRun()) {
            return;
        }
        if (mDataSource == null || mDataSource.size() <= 1) {
            return;
        }
        if (mHandler != null) {
            mIsRun = true;
            mHandler.removeCallbacksAndMessages(null); // 保证同一时间只有一个handler执行
            // The first message is the start code, sent after the sleep time, so the first item
            // stays on screen for the full pause before the first turn.
            sendMessageDelay(FLAG_SCROLL_START, mHandler, mSleepTime);
        }
    }

    // 停止播放
    public void stopPlay() {
        // Runs even when nothing is playing, so every call resets the views to the first item and
        // reports onPlayEnd(true).
        if (mHandler != null) {
            mIsRun = false;
            if (mInAnimSet != null) {
                mInAnimSet.cancel();
            }
            if (mOutAnimSet != null) {
                mOutAnimSet.cancel();
            }
            mHandler.removeCallbacksAndMessages(null);
            mCurrentItemIndex = 0;
            resetData();
            if (mOnScrollListener != null) {
                mOnScrollListener.onPlayEnd(true);
            }
        }
    }

    @Override
    protected boolean drawChild(@NonNull Canvas canvas, @NonNull View child, long drawingTime) {
        // Each child is drawn into its own offscreen layer so that the DST_OUT strips erase only
        // that child's pixels, not what lies behind the view.
        final int layer = canvas.saveLayer(
                0, 0, mWidth, mHeight, null, Canvas.ALL_SAVE_FLAG);
        final boolean drawChild = super.drawChild(canvas, child, drawingTime);

        final int w = getWidth();
        final int h = getHeight();
        int paddingOffset;

        if ((direction & (TOP | BOTTOM)) != 0) {
            // Need to fade the top/bottom.
            if ((direction & TOP) != 0) {
                final int top = canvas.save();
                paddingOffset = getPaddingTop();
                if (paddingOffset > 0) {
                    // Padding has been requested. Draw an opaque rect into the padding area.
                    canvas.drawRect(0, 0, w, paddingOffset, mPaddingPaint);
                    canvas.translate(0, paddingOffset);
                }
                // Drawn after the child, so the gradient erases the child's pixels along the top
                // edge, below any padding band.
                canvas.drawRect(0, 0, w, mFadeLength, mPaint);
                canvas.restoreToCount(top);
            }

            if ((direction & BOTTOM) != 0) {
                final int bottom = canvas.save();
                paddingOffset = getPaddingBottom();
                // Draw the background on a rotated canvas.
                canvas.rotate(180, w >> 1, h >> 1);
                if (paddingOffset > 0) {
                    // Padding has been requested. Draw an opaque rect into the padding area.
                    canvas.drawRect(0, 0, w, paddingOffset, mPaddingPaint);
                    canvas.translate(0, paddingOffset);
                }
                // After the 180 degree turn about the centre, the same top-anchored rectangles
                // land on the bottom edge, with the padding band first.
                canvas.drawRect(0, 0, w, mFadeLength, mPaint);
                canvas.restoreToCount(bottom);
            }
        }
        // With w = 200 and h = 100, offset is -50, so the side rectangles run from x = 50 to x =
        // 150: a width of 100, which equals h, so after rotation they span the view's full height.
        final int offset = (mHeight - mWidth) >> 1;
        if ((direction & START) != 0) {
            // Need to fade the start.
            final int start = canvas.save();
            final boolean isLtr = getLayoutDirection() == LAYOUT_DIRECTION_LTR;
            paddingOffset = getPaddingStart();
            // Draw the background on a rotated canvas.
            canvas.rotate(isLtr ? 270 : 90, w >> 1, h >> 1);
            // Shifting by offset moves the rotated top edge from h/2 to w/2 away from the centre,
            // which puts it on the side edge: 50 - (-50) = 100 = 200 / 2.
            canvas.translate(0, offset - 1);
            if (paddingOffset > 0) {
                // Padding has been requested. Draw an opaque rect into the padding area.
                canvas.drawRect(-offset, 0, w + offset, paddingOffset, mPaddingPaint);
                canvas.translate(0, paddingOffset);
            }
            canvas.drawRect(-offset, 0, w + offset, mFadeLength, mPaint);
            canvas.restoreToCount(start);
        }

        if ((direction & END) != 0) {
            // Need to fade the end.
            final int end = canvas.save();
            final boolean isLtr = getLayoutDirection() == LAYOUT_DIRECTION_LTR;
            paddingOffset = getPaddingEnd();
            // Draw the background on a rotated canvas.
            canvas.rotate(isLtr ? 90 : 270, w >> 1, h >> 1);
            canvas.translate(0, offset - 1);
            if (paddingOffset > 0) {
                // Padding has been requested. Draw an opaque rect into the padding area.
                canvas.drawRect(-offset, 0, w + offset, paddingOffset, mPaddingPaint);
                canvas.translate(0, paddingOffset);
            }
            canvas.drawRect(-offset, 0, w + offset, mFadeLength, mPaint);
            canvas.restoreToCount(end);
        }

        // Restoring the layer composites the faded child onto the canvas.
        canvas.restoreToCount(layer);
        return drawChild;
    }

    private void sendMessage(int what, Handler mHandler) {
        // Removing any pending message with the same code first keeps at most one queued message
        // per code.
        mHandler.removeMessages(what);
        mHandler.sendMessage(mHandler.obtainMessage(what));
    }

    private void sendMessageDelay(int what, Handler mHandler, long delayMillis) {
        mHandler.removeMessages(what);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(what), delayMillis);
    }

    private static class ScrollHandler extends Handler {
        /**
         * Holds the view weakly, so a queued message does not keep the view reachable; a cleared
         * reference drops the message.
         */
        private WeakReference<KxkSdkNoteVerticalScrollTextView> viewRef;

        ScrollHandler(KxkSdkNoteVerticalScrollTextView view, Looper looper) {
            super(looper);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            KxkSdkNoteVerticalScrollTextView view = viewRef.get();
            // Messages still queued after stopPlay, or after a wrap, are ignored.
            if (view == null || !view.isRun()) {
                return;
            }
            try {
                switch (msg.what) {
                    case FLAG_SCROLL_START:
                        if (view.mOnScrollListener != null) {
                            view.mOnScrollListener.onScrollStart();
                        }
                        // fall through: the first page turn follows the start notification
                    case FLAG_AUTO_SCROLL:
                        if (view.autoSlider()) {
                            // The next turn waits for the sleep time plus the animation time, so
                            // each string rests for the full sleep after its slide finishes.
                            view.sendMessageDelay(FLAG_AUTO_SCROLL, this, view.mSleepTime + view.mAnimDuration);
                        } else {
                            view.mIsRun = false;
                        }
                        break;
                }
            } catch (Exception e) {
                // The exception is logged and not rethrown; no further message is queued in that
                // case.
                LogUtils.log(TAG, "handler error " + e);
            }
        }
    }


}
