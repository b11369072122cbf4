/*
 * Vertical ad barrage that shows short text lines in rounded bubbles and scrolls them upward one
 * row per step, fading an earlier row during each step, then starts over. setBarrageItemList pads
 * the lines with blank rows and stores them as a pending BarrageItem in a main-thread
 * BarrageHandler. startBarrageViewAnimation posts the first message, which builds a disabled
 * scroll view around a MeasureLayout. On its first draw with a non-zero row height, MeasureLayout
 * records that height as the scroll distance and posts the message that starts a chain of scroll
 * messages one second apart. mIsStart gates this chain; stopping clears every queued message, and
 * type 1 also stops itself after an eight-second timer.
 */
package com.quadedor.vv.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.ad.utils.BezierInterpolatorUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;

import app.ad.config.AdConfigManager;
import log.LogUtils2;
import utils.ResourceUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告弹幕
 * 弹幕类型分为滚动式和大图片式，意图为大图片式的的用1，滚动式的使用0
 */
@SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
public class BarrageView extends RelativeLayout {
    private static final String TAG = "BarrageView";

    /**
     * 大图片式的弹幕标识
     */
    public static final int BARRAGE_IMAGE = 1;

    /**
     * 初始化barrage item 弹幕项
     */
    private static final int INIT_BARRAGE_ITEMS = 0;

    /**
     * 请求测量Item高度
     */
    private static final int REQUEST_MEASURE_ITEM_HEIGHT = 1;

    /**
     * 测量高度完成
     */
    private static final int MEASURE_ITEM_HEIGHT_FINISH = 2;

    /**
     * 滚动一项Item
     */
    private static final int SCROLL_ITEM = 3;

    /**
     * 重新开始滚动所有内容
     */
    private static final int RESTART_SCROLL = 5;

    /**
     * 继续滚动
     */
    private static final int CONTINUE_SCROLL = 6;

    /**
     * Applied with COMPLEX_UNIT_SP in createItemView.
     */
    private static final int TEXT_SIZE_DP = 12;

    private static final int TEXT_SIZE_DP_BIG_FONT = 20;

    /**
     * 右侧文案上下间隔
     */
    private static final int TEXT_GAP = 8;

    /**
     * 右侧文案高度
     */
    private static final int TEXT_HEIGHT = 26;

    /**
     * 右侧文案大字体高度
     */
    private static final int TEXT_HEIGHT_BIG_FONT = 35;

    /**
     * 右侧默认文案字重
     */
    private static final int TEXT_WEIGHT = 55;

    /**
     * 图片弹幕持续8秒
     */
    private static final long BARRAGE_IMAGE_DURATION = 8 * 1000;

    /**
     * item切换渐变动画时间
     */
    private static final long BARRAGE_ALPHA_DURATION = 300;

    /**
     * 动画切换效果，时间安排
     */
    private static final long BARRAGE_SCROLL_DURATION = 300;

    /**
     * 间隔的最短时间
     */
    private static final long BARRAGE_GAP_MIN_DURATION = 1000;

    /**
     * One shared cubic Bezier curve used by both the scroll animator and the fade animator.
     */
    private static final Interpolator mInterpolator = BezierInterpolatorUtils.create(0.33f, 0.0f, 0.67f, 1.0f);

    /**
     * TOP_TAG marks the spacer row that MeasureLayout resizes, and MEASURE_ITEM_HEIGHT_TAG marks
     * the first row, whose height becomes the scroll distance.
     */
    private static String TV_TAG = "tvTag";

    private static String TOP_TAG = "topTag";

    private static String MEASURE_ITEM_HEIGHT_TAG = "measureItemHeightTag";

    private CountDownTimer mDownTimer;

    /**
     * Count of blank rows placed before the real lines; it also lowers the step index at which
     * scrollItem switches from scrolling to restarting.
     */
    private int mAppendTopItemSize = 0;

    /**
     * Three blank rows follow the real lines, so with two lines the BarrageItem holds 5 rows.
     */
    private int mAppendBottomItemSize = 3;

    /**
     * Padded copy of the last list passed in; populate reads row text from here by index, so it
     * must hold at least itemCount entries.
     */
    private final List<String> mItemText = new ArrayList<String>();

    /**
     * Set on the first start; continueBarrageViewAnimation refuses to resume until it is true.
     */
    private boolean mInited = false;

    /**
     * True while scrolling should run; scrollItem and each animation end check it before posting
     * the next step.
     */
    private boolean mIsStart = false;

    private final Context mContext;

    private BarrageHandler mHandler;

    private int mBarrageType;

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // The handler runs on the main looper, so all view building and animation happen on the UI
        // thread.
        mHandler = new BarrageHandler(Looper.getMainLooper(), this);
    }

    /**
     * 取消定时器
     */
    private void cancelCountdown() {
        if (mDownTimer != null) {
            // Nulled after cancel so a later stop does not cancel the same timer twice.
            mDownTimer.cancel();
            mDownTimer = null;
        }
    }

    /**
     * 清除弹幕，一般用于上下数据源改变之后
     */
    public void clearBarrage() {
        // Stops first so no queued message can scroll the rows while they are being reset.
        stopBarrageViewAnimation();
        if (mHandler != null) {
            // Restores full alpha on every row and scrolls the container back to the top, but
            // keeps the pending item in the handler.
            mHandler.releasePendingItem();
        }
        mItemText.clear();
    }

    /**
     * 继续滚动
     */
    public void continueBarrageViewAnimation() {
        // Nothing to resume if the barrage was never started, has no lines, or is already running.
        if (!mInited || mItemText.size() <= 0 || mIsStart) {
            return;
        }
        if (mHandler != null) {
            // Posts only when no step of the chain is already queued, so resuming cannot start a
            // second chain in parallel.
            if (!mHandler.hasMessages(INIT_BARRAGE_ITEMS) && !mHandler.hasMessages(MEASURE_ITEM_HEIGHT_FINISH)
                    && !mHandler.hasMessages(SCROLL_ITEM) && !mHandler.hasMessages(RESTART_SCROLL) && !mHandler.hasMessages(CONTINUE_SCROLL)) {
                Message message = Message.obtain();
                message.what = CONTINUE_SCROLL;
                mHandler.sendMessage(message);
            }
        }
        // Set even when no message was posted, because a queued step means the chain is still
        // alive.
        mIsStart = true;
    }

    /**
     * 处理图片弹幕定时器，在持续时间之后会自动停止
     */
    public void handleCountdown() {
        // Eight seconds with one-second ticks; ticks do nothing, and only the finish matters.
        mDownTimer = new CountDownTimer(BARRAGE_IMAGE_DURATION, BARRAGE_GAP_MIN_DURATION) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // For the image type, the barrage simply stops once the timer ends.
                stopBarrageViewAnimation();
            }
        }.start();
    }

    public boolean isBarrageStart() {
        return mIsStart;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is taken by this view, so the rows never receive one.
        return true;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Only GONE stops the barrage; any other window visibility, including INVISIBLE, resumes
        // it.
        if (visibility == GONE) {
            stopBarrageViewAnimation();
            mIsStart = false;
        } else {
            continueBarrageViewAnimation();
        }
    }

    public void setBarrageItemList(List<String> datas) {
        // Null or empty lists are ignored and the earlier lines stay.
        if (datas != null && datas.size() > 0) {
            // 清理之前的数据内容
            mItemText.clear();
            // 新数据构造
            // 添加空头部
            for (int i = 0; i < mAppendTopItemSize; i++) {
                mItemText.add("");
            }
            mItemText.addAll(datas);
            // 添加空尾部
            for (int i = 0; i < mAppendBottomItemSize; i++) {
                mItemText.add("");
            }
            // 数据构造
            List<String> list = new ArrayList<String>();
            list.addAll(mItemText);
            // The handler gets its own copy of the padded list, but the BarrageItem keeps only its
            // size and the rows still read their text from mItemText.
            mHandler.setPendingItem(new BarrageItem(list));
        }
    }

    public void setBarrageViewType(int type) {
        mBarrageType = type;
        // Only type 1 starts the auto-stop timer; other types scroll until stopped.
        if (mBarrageType == BARRAGE_IMAGE) {
            handleCountdown();
        }
    }

    public void startBarrageViewAnimation() {
        // Starting needs lines and a stopped state; a second call while running does nothing.
        if (!mIsStart && mItemText.size() > 0) {
            mIsStart = true;
            if (mHandler != null) {
                // The handler is created in the constructor, so in practice this branch always
                // runs and the first step is building the rows.
                mInited = true;
                mHandler.sendEmptyMessage(INIT_BARRAGE_ITEMS);
            }
        }
    }

    public void stopBarrageViewAnimation() {
        if (mHandler != null) {
            // Passing null removes every pending message and callback, which ends the scroll chain
            // at its next step.
            mHandler.removeCallbacksAndMessages(null);
        }

        // Only the image type owns a countdown to cancel.
        if (mBarrageType == BARRAGE_IMAGE) {
            cancelCountdown();
        }
        // A running animator still finishes, but its end listener sees this flag and posts nothing
        // more.
        mIsStart = false;
    }

    /**
     * 弹幕消息处理，弱引用持有视图防止内存泄漏
     */
    private static class BarrageHandler extends Handler {
        /**
         * Item last set by setBarrageItemList; it is built into views on INIT_BARRAGE_ITEMS and
         * resumed on CONTINUE_SCROLL.
         */
        private BarrageItem pendingItem;

        private WeakReference<BarrageView> viewRef;

        /**
         * 用于滚动计数，每循环一次就归零
         */
        int scrollStep;

        private VRoundedCornerDrawable itemBackground;

        public BarrageHandler(Looper looper, BarrageView view) {
            super(looper);
            // Weak reference, so queued messages do not keep a detached view alive; every handler
            // path returns early once it is cleared.
            viewRef = new WeakReference<BarrageView>(view);
        }

        private TextView createItemView(Context context) {
            TextView tv = new TextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_DP);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            // Long lines are cut at the end within the scaled 176dp width, on a single line.
            tv.setMaxWidth(ResourceUtils.scaledDpToPx(176));
            tv.setSingleLine();
            tv.setIncludeFontPadding(false);
            tv.setPadding(ResourceUtils.dpToPx(10), ResourceUtils.dpToPx(6), ResourceUtils.dpToPx(10), ResourceUtils.dpToPx(6));
            tv.setTextColor(Color.parseColor("#ffffff"));
            // TEXT_WEIGHT is passed as the variable font weight.
            tv.setTypeface(FontTypeFaceUtils.getVariableTypeface(TEXT_WEIGHT, 0));

            return tv;
        }

        void populate(BarrageItem item) {
            if (item == null) {
                return;
            }
            // The view may already have been collected while the message was queued.
            BarrageView view = viewRef.get();

            if (view == null) {
                return;
            }

            // 普通滑块式弹幕处理
            view.removeAllViews();
            // A zero-row item leaves the barrage empty, and no MeasureLayout is created, so no
            // scrolling ever starts.
            if (item.itemCount > 0) {
                final Context context = view.getContext();
                // Disabled and without a scrollbar, it is moved only by scrollTo calls from the
                // animator.
                final CustomScrollView scrollView = new CustomScrollView(context);
                scrollView.setEnabled(false);
                scrollView.setVerticalScrollBarEnabled(false);

                // MeasureLayout gets references to the handler, container and item so that it can
                // report the row height after drawing.
                MeasureLayout mLine = new MeasureLayout(context, view, this, scrollView, item);
                mLine.setOrientation(LinearLayout.VERTICAL);

                // 顶部增加padding距离占位

                TextView tvHeight = new TextView(context);
                tvHeight.setTag(TOP_TAG);
                // Spacer one view height plus one gap tall, so the rows start below the visible
                // area and scroll up into it; MeasureLayout resets this height when it first
                // draws.
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, view.getMeasuredHeight() + ResourceUtils.dpToPx(TEXT_GAP));
                mLine.addView(tvHeight, params1);

                for (int index = 0; index < item.itemCount; index++) {
                    // Text comes from view.mItemText, so blank padding rows yield empty text
                    // views.
                    String text = view.mItemText.get(index);
                    LinearLayout linearLayout = new LinearLayout(context);
                    TextView tv = createItemView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                    // 圆角背景
                    if (!TextUtils.isEmpty(text)) {
                        // Only non-empty rows get the rounded translucent bubble; blank padding
                        // rows stay invisible but still take up height.
                        itemBackground = AdConfigManager.getInstance().createRoundedCornerDrawable(view.getContext(), 4, Color.parseColor("#80333333"));
                        tv.setBackground(itemBackground);
                    } else {
                        tv.setBackground(null);
                    }

                    // The bottom margin sits inside the row's wrapper, so the measured wrapper
                    // height used as the scroll offset includes the text height plus this gap.
                    params.bottomMargin = ResourceUtils.dpToPx(TEXT_GAP);
                    linearLayout.addView(tv, params);

                    tv.setAlpha(1f);
                    tv.setText(text);

                    // 第一个textView 用于测量item view的高度
                    if (index == 0) {
                        // Only the first row's wrapper is tagged, and its height is taken as the
                        // height of every row.
                        linearLayout.setTag(MEASURE_ITEM_HEIGHT_TAG);
                    }
                    mLine.addView(linearLayout);
                }

                // The scroll view is attached last, so the first draw of MeasureLayout happens
                // after the whole tree is in place.
                scrollView.addView(mLine);
                view.addView(scrollView);
            }
        }

        public void releasePendingItem() {
            if (pendingItem != null) {
                // Resets the fade flags and, once a container is known, the alpha and scroll
                // position of the rows.
                pendingItem.resetFlags();
            }
        }

        /**
         * 滚动一项Item，同时渐隐上一项
         */
        void scrollItem(BarrageView view, final BarrageItem item, final int index) {
            // 容器不存在、已停止或容器已不在视图中，则直接放弃该消息
            final ViewGroup container = item.container;

            // container is set only after measuring, so messages for an unmeasured or stopped item
            // are dropped.
            if (container == null || !view.mIsStart) {
                return;
            }

            // Drops steps for a container that populate has since replaced with a new one.
            if (view.indexOfChild(container) < 0) {
                return;
            }

            // Each step scrolls exactly one row height: with an offset of 40, index 2 animates
            // from 80 to 120.
            final int itemOffset = item.offset;
            ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    container.scrollTo(0, value);
                }
            };

            // Each step starts from the exact multiple of the offset, so any drift from an
            // interrupted step is corrected on the next one.
            ValueAnimator mAnimator = ValueAnimator.ofInt(itemOffset * index, itemOffset * (index + 1));
            mAnimator.setInterpolator(mInterpolator);
            mAnimator.addUpdateListener(updateListener);
            mAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // With itemCount 5 and no top padding, indices 0 to 4 queue SCROLL_ITEM and
                    // index 5 queues RESTART_SCROLL, each one second after the step ends.
                    if (!view.mIsStart) {
                        return;
                    }

                    // 未滚动至末尾则继续滚动下一项，否则重新开始滚动
                    if (index < item.itemCount - view.mAppendTopItemSize) {
                        Message message = Message.obtain();
                        message.what = SCROLL_ITEM;
                        message.obj = item;
                        sendMessageDelayed(message, BARRAGE_GAP_MIN_DURATION);
                    } else {
                        // 停待一会给重新滚
                        Message message = Message.obtain();
                        message.what = RESTART_SCROLL;
                        message.obj = item;
                        sendMessageDelayed(message, BARRAGE_GAP_MIN_DURATION);
                    }

                }
            });
            mAnimator.setDuration(BARRAGE_SCROLL_DURATION);

            // Stays null when there is nothing to fade, and then only the scroll animator runs.
            Animator itemFade = null;
            // 对前文本增加透明效果
            if (index > 0) {
                // The fade uses the child one before the current index in the inner layout, whose
                // child 0 is the spacer.
                int fadeIndex = index - 1;
                // 渐隐
                try {
                    // Child 0 of the scroll view is the MeasureLayout that holds the spacer and
                    // the rows.
                    View viewChild = container.getChildAt(0);
                    if (viewChild instanceof ViewGroup) {
                        ViewGroup layout = (ViewGroup) viewChild;
                        View child = layout.getChildAt(fadeIndex);

                        if (child != null) {
                            // Each position fades only once per cycle; the flags are cleared again
                            // by resetFlags on restart.
                            if (item.itemFlags != null && fadeIndex < item.itemFlags.length && !item.itemFlags[fadeIndex]) {
                                item.itemFlags[fadeIndex] = true;
                                itemFade = ObjectAnimator.ofFloat(child, "alpha", 1f, 0f).setDuration(BARRAGE_ALPHA_DURATION);
                                itemFade.setInterpolator(mInterpolator);
                            }
                        }
                    }
                } catch (Throwable e) {
                    LogUtils2.error(TAG, "startBarrageView onScroll " + e.getMessage());
                }

            }

            // 动画开始
            if (itemFade != null) {
                AnimatorSet set = new AnimatorSet();
                // The set's duration applies to both animators, so the scroll and the fade run in
                // step, and the set plays them together.
                set.setDuration(BARRAGE_ALPHA_DURATION);
                set.playTogether(itemFade, mAnimator);
                set.start();
            } else {
                mAnimator.start();
            }
        }

        public void setPendingItem(final BarrageItem item) {
            this.pendingItem = item;
        }

        @Override
        public void handleMessage(Message msg) {
            // Any message arriving after the view is gone is ignored.
            super.handleMessage(msg);
            final int what = msg.what;
            BarrageView view = viewRef.get();

            if (view == null) {
                return;
            }

            // 首次打开默认渲染 INIT_BARRAGE_ITEMS
            if (what == INIT_BARRAGE_ITEMS) {
                // Only builds the views; scrolling starts later, when MeasureLayout reports the
                // row height.
                populate(pendingItem);
            } else if (what == MEASURE_ITEM_HEIGHT_FINISH || what == RESTART_SCROLL) {
                // 高度测量成功
                Object object = msg.obj;
                if (object instanceof BarrageItem) {
                    BarrageItem item = (BarrageItem) object;
                    // 重新执行滚动
                    if (item.offset > 0) {
                        // A restart first puts every row back to full alpha and the container back
                        // to the top, so the scroll from 0 replays the same rows.
                        item.resetFlags();
                        scrollStep = 0;
                        scrollItem(view, item, 0);
                        // scrollStep now points at the index the next SCROLL_ITEM will animate.
                        scrollStep++;
                    } else {
                        // Without a measured row height, a new layout pass gives MeasureLayout
                        // another draw in which to measure.
                        view.requestLayout();
                    }
                }
            } else if (what == SCROLL_ITEM) {
                Object object = msg.obj;
                if (object instanceof BarrageItem) {
                    BarrageItem item = (BarrageItem) object;
                    if (item.offset > 0) {
                        // The step index comes from the shared counter, not from the message, so
                        // only one chain may advance it at a time.
                        scrollItem(view, item, scrollStep);
                        scrollStep++;
                    } else {
                        view.requestLayout();
                    }
                }
            } else if (what == CONTINUE_SCROLL) {
                if (pendingItem != null) {
                    if (pendingItem.offset > 0) {
                        // Resumes from the step after the last one that ran, because stopping
                        // removed the queued message but kept scrollStep.
                        scrollItem(view, pendingItem, scrollStep);
                        scrollStep++;
                    } else {
                        // A container without a row height means the views exist but are
                        // unmeasured; no container at all means they have to be built again.
                        if (pendingItem.container != null) {
                            view.requestLayout();
                        } else {
                            populate(pendingItem);
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds one barrage's row count, the measured row height, the scroll container and the per-row
     * fade flags shared by the handler and MeasureLayout.
     */
    static class BarrageItem {
        public BarrageItem(List<String> datas) {
            // The count includes the blank padding rows added by setBarrageItemList.
            itemCount = datas.size();
            resetFlags();
        }

        /**
         * 重置所有标记
         */
        private void resetFlags() {
            // A fresh array on each call, so all rows can fade again in the next cycle.
            itemFlags = new Boolean[itemCount];
            for (int i = 0; i < itemCount; i++) {
                itemFlags[i] = false;
            }

            // 重置透明度
            if (container != null) {
                // Child 0 of the container is the MeasureLayout, and every one of its children,
                // including the spacer, goes back to full alpha.
                View viewChild = container.getChildAt(0);
                if (viewChild instanceof ViewGroup) {
                    ViewGroup layout = (ViewGroup) viewChild;
                    int childCount = layout.getChildCount();
                    if (childCount > 0) {
                        for (int index = 0; index < childCount; index++) {
                            View child = layout.getChildAt(index);
                            child.setAlpha(1f);
                        }
                    }
                }
                // Returns to the top so the next cycle starts from scroll position 0.
                container.scrollTo(0, 0);
            }
        }

        /**
         * 弹幕行数
         */
        private int itemCount;

        /**
         * 每项高度，即每次滚动的距离
         */
        private int offset;

        /**
         * 容器
         */
        private ViewGroup container;

        /**
         * 标识每个view是否触发过透明效果
         */
        private Boolean[] itemFlags = null;

        /**
         * Set by MeasureLayout; while it is 0, every scroll path falls back to requesting a
         * layout.
         */
        public void setOffset(int offset) {
            this.offset = offset;
        }

        /**
         * Setting the container is what lets scrollItem run and lets resetFlags reset the views.
         */
        public void setContainer(ViewGroup container) {
            this.container = container;
        }

    }

    /**
     * Vertical row layout that uses its own first drawing pass to read the real row height and
     * pass it to the handler.
     */
    @SuppressLint("ViewConstructor")
    static class MeasureLayout extends LinearLayout {
        private BarrageView barrageView;

        /**
         * Prevents the measure-finished message from being sent more than once for this layout.
         */
        private boolean measured = false;

        private BarrageHandler handler;

        private ViewGroup container;

        private BarrageItem item;

        MeasureLayout(Context context, BarrageView barrageView, BarrageHandler handler, ViewGroup container, BarrageItem item) {
            super(context);
            // Needed so onDraw runs for a layout with no background.
            setWillNotDraw(false);
            this.barrageView = barrageView;
            this.handler = handler;
            this.container = container;
            this.item = item;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Drawing continues normally, but the measuring below runs only until it has succeeded
            // once.
            if (measured) {
                return;
            }
            // 设置当前顶部容器
            TextView tv = (TextView) findViewWithTag(TOP_TAG);
            if (tv != null) {
                // The spacer is resized to this view's height as known at draw time, plus one gap.
                tv.setHeight(barrageView.getMeasuredHeight() + ResourceUtils.dpToPx(TEXT_GAP));
            }

            int itemHeight = 0;
            View view = findViewWithTag(MEASURE_ITEM_HEIGHT_TAG);
            if (view != null) {
                // The wrapper's height, that is the text view plus its bottom margin, becomes the
                // scroll distance for every row.
                itemHeight = view.getMeasuredHeight();
            }

            // A zero height leaves measured false, so the next draw tries again.
            if (itemHeight > 0) {
                // The item gets its offset and container before the message is posted, so the
                // handler sees both values when it starts scrolling.
                measured = true;
                item.setOffset(itemHeight);
                item.setContainer(container);
                Message message = Message.obtain();
                message.what = MEASURE_ITEM_HEIGHT_FINISH;
                message.obj = item;
                handler.sendMessage(message);
            }
        }
    }

}
