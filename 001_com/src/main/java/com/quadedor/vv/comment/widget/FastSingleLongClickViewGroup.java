/*
 * Layout that turns raw touches into single-click and double-click callbacks, and keeps firing
 * clicks at a fixed rate while it is held down. onTouchEvent posts messages to a main-looper
 * Handler, whose callback calls sendClickEvent. That method chooses single or double by comparing
 * the current time with the previous click and then stores the new time. mIsLongPress is shared
 * between the touch code and the callback, so lifting the finger after a long press does not add
 * one more click.
 */
package com.quadedor.vv.comment.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 区分单击、双击与长按的布局，长按时持续发送点击事件
 */
public class FastSingleLongClickViewGroup extends RelativeLayout {

    private static final int LONG_PRESS_MESSAGE_TIME_INTERVAL = 100;

    private static final int MESSAGE_WHAT_CLICK = 1;
    private static final int MESSAGE_WHAT_LONG_PRESS = 2;

    public static final int CLICK_INTERVAL_TIME = 500;
    /**
     * Static, so every instance of this layout shares one last-click time.
     */
    private static long mLastClickTime;

    private OnCommentClickListener mOnCommentClickListener;

    private boolean mIsLongPress;

    /**
     * Every message is handled here on the main thread, so mIsLongPress and mLastClickTime are
     * only touched from that one thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT_CLICK:
                    sendClickEvent();
                    mIsLongPress = false;
                    break;
                case MESSAGE_WHAT_LONG_PRESS:
                    // 长按期间每隔一段时间重复发送点击事件
                    sendClickEvent();
                    mIsLongPress = true;
                    // Reposts itself every 100ms until ACTION_UP or ACTION_CANCEL removes it.
                    mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_LONG_PRESS, LONG_PRESS_MESSAGE_TIME_INTERVAL);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    public FastSingleLongClickViewGroup(Context context) {
        super(context);
    }

    public FastSingleLongClickViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastSingleLongClickViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 发送点击事件，区分[单击、双击]
     */
    private void sendClickEvent() {
        long currentTime = System.currentTimeMillis();
        long intercalTime = Math.abs(currentTime - mLastClickTime);
        // Example: a tap at 1000ms after one at 700ms gives 300 < 500, so onDoubleClick fires.
        // During a long press the first repeat is single unless a click came in the previous
        // 500ms. Each later repeat follows 100ms after the last one and is reported as a double
        // click.
        if (intercalTime < CLICK_INTERVAL_TIME) {
            //双击
            if (mOnCommentClickListener != null) {
                mOnCommentClickListener.onDoubleClick();
            }
        } else {
            //单击
            if (mOnCommentClickListener != null) {
                mOnCommentClickListener.onSingleClick();
            }
        }
        //记录上次点击事件的时间
        mLastClickTime = currentTime;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            // Drops any pending repeat so that no callback reaches the listener after the view
            // leaves the window.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mHandler == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 初始状态为不是长按事件
                mIsLongPress = false;

                //按下500ms后仍未抬起，则视为长按
                mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_LONG_PRESS, CLICK_INTERVAL_TIME);
                break;
            case MotionEvent.ACTION_UP:
                // 不是长按事件，发送单击消息
                if (!mIsLongPress) {
                    // Sent without delay, so each tap is reported at once: the first as a single
                    // click, and a second one within 500ms as a double click.
                    mHandler.sendEmptyMessage(MESSAGE_WHAT_CLICK);
                }
                // 抬手后，移除所有是否是长按事件消息
                mHandler.removeMessages(MESSAGE_WHAT_LONG_PRESS);
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsLongPress = false;
                // 手势取消后，移除所有是否是长按事件消息
                mHandler.removeMessages(MESSAGE_WHAT_LONG_PRESS);
                break;
        }
        // Returning true for ACTION_DOWN is what keeps the later move, up and cancel events of the
        // gesture coming to this view.
        return true;
    }

    public interface OnCommentClickListener {
        /**
         * 单击
         */
        void onSingleClick();

        /**
         * 双击
         */
        void onDoubleClick();
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.mOnCommentClickListener = listener;
    }
}
