/*
 * Shows a skip countdown and a close control over a patch ad, and closes the ad when the count
 * reaches zero. setData turns the ad's configured seconds into the starting count. A Handler
 * message then ticks once per second: it refreshes the label and pushes a percentage to the
 * progress listener, and at zero it calls onAdClose(1000) and reports the close. Tapping the close
 * control calls onAdClose(1001) instead. Window attach and detach, window focus and setAdPaused
 * start and stop the ticks through startCountDown and stopCountDown.
 */
package com.vivo.mirafen.news.advertisement.patchad.view.countdown;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.advertisement.AdObject;
import com.vivo.mirafen.news.advertisement.patchad.view.listener.OnPatchAdCountdownListener;
import com.vivo.mirafen.news.advertisement.patchad.view.listener.OnPatchAdPlayProgressListener;
import com.vivo.mirafen.news.advertisement.utils.AdDataReportUtils;
import com.vivo.mirafen.news.advertisement.utils.AdDataUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;

/**
 * 倒计时广告关闭按钮
 */
public class NewsPatchAdCountdownView extends FrameLayout {

    /**
     * Added to the configured seconds in setData because the first tick fires at once and
     * decrements before setting the label. With 5 configured seconds the count starts at 6, and
     * the first label written shows 5.
     */
    private static final int DRIFT_VALUE = 1;

    /**
     * 每隔一秒更新一下倒计时
     */
    private static final int MSG_COUNT_DOWN = 1;

    /**
     * 倒计时的数字
     */
    private int mCountDown = 15;

    /**
     * 保存默认的倒计时时间
     */
    private int mCountDownDefault = 15;

    /**
     * 广告是否被暂停
     */
    private boolean mIsAdPaused = false;

    /**
     * 倒计时是否因窗口失去焦点而被stop
     * onWindowFocusChanged方法，hasFocus为true而且isStop为true，即从不可见到可见，重新开始倒计时
     */
    private boolean mIsStop = false;

    private TextView mSkipTextView;

    private OnPatchAdCountdownListener mCountdownListener;
    private OnPatchAdPlayProgressListener mPlayProgressListener;
    private AdObject mAdObject;

    /**
     * The Handler(Callback) constructor binds to the looper of the constructing thread, so the
     * view must be built on a thread with a looper, and every tick runs on that thread.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            int what = msg.what;
            if(MSG_COUNT_DOWN == what){
                // The secondary progress is filled to 100 only on the first tick, while the count
                // still equals the starting value.
                if (mPlayProgressListener != null && mCountDown == mCountDownDefault) {
                    mPlayProgressListener.setSecondaryProgress(100);
                }
                mCountDown--;
                mSkipTextView.setText(getCountDownTime(mCountDown));
                //开始主动更新progress
                if (mPlayProgressListener != null && mCountDown >= 0 && mCountDownDefault != 0) {
                    // This is the elapsed share of the starting count. With a start of 6, the
                    // count is 5 after the first tick and progress is (6-5)*100/6 = 16; at zero it
                    // reaches 100. The check against zero guards this division.
                    int progress = (int) ((mCountDownDefault - mCountDown) * 100.0f / mCountDownDefault);
                    mPlayProgressListener.setProgress(progress);
                }
                // The tick re-arms itself every 1000 ms while the count is positive. At zero
                // nothing further is posted, so the close fires once per run.
                if(mCountDown > 0){
                    mHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
                }else {
                    if (mCountdownListener != null) {
                        // This timed close passes 1000 to the listener and 0 to the report, while
                        // the close control passes 1001 and 1. Without a listener, nothing is
                        // reported either.
                        mCountdownListener.onAdClose(1000);
                        AdDataReportUtils.INSTANCE.reportClosePatchAd(mAdObject, 0);
                    }
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    public NewsPatchAdCountdownView(@NonNull Context context) {
        this(context, null);
    }

    public NewsPatchAdCountdownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsPatchAdCountdownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Chooses one of two format strings depending on whether the count is above 9, and formats the
     * count into it.
     */
    private String getCountDownTime(int countdown) {
        if (countdown > 9) {
            return getContext().getString(R.string.ad_close_countdown_big_than_nine, countdown);
        }

        return getContext().getString(R.string.ad_close_countdown_less_than_nine, countdown);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.news_view_patch_countdown_layout, this);
        mSkipTextView = rootView.findViewById(R.id.tv_skip);
        TextView closeView = rootView.findViewById(R.id.tv_close);
        AccessibilityUtils.INSTANCE.setAccessibilityClassName(closeView, Button.class.getName(), null);
        // The close callback and its report run only when a listener has been set.
        closeView.setOnClickListener(v -> {
            if (mCountdownListener != null) {
                mCountdownListener.onAdClose(1001);
                AdDataReportUtils.INSTANCE.reportClosePatchAd(mAdObject, 1);
            }
        });
    }

    private void startCountDown() {
        if (mHandler == null) {
            return;
        }

        // The first tick is sent with no delay, so each start decrements the count at once. A
        // count already at zero starts nothing.
        if (mCountDown > 0) {
            mHandler.sendEmptyMessage(MSG_COUNT_DOWN);
        }
    }

    private void stopCountDown() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_COUNT_DOWN);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCountDown();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCountDown();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus while the ad is not paused stops the ticks and sets mIsStop. Regaining
        // focus restarts only in that case, so a countdown stopped by setAdPaused is not resumed
        // by a focus change.
        if(hasFocus){//aty可见
            if(!mIsAdPaused && mIsStop){//广告没有暂停,mIsStop为true表示之前停止过
                stopCountDown();
                startCountDown();
                mIsStop = false;
            }
        }else {//aty不可见
            if(!mIsAdPaused){
                stopCountDown();
                mIsStop = true;
            }
        }
    }

    /**
     * 设置广告状态
     *
     * @param isPaused 是否暂停广告
     */
    public void setAdPaused(boolean isPaused){
        mIsAdPaused = isPaused;
        // Any queued tick is cleared first so that unpausing does not leave two ticks pending; the
        // countdown restarts only when unpaused.
        stopCountDown();
        if(!mIsAdPaused){
            startCountDown();
        }
    }

    public void setCountdownListener(OnPatchAdCountdownListener listener) {
        mCountdownListener = listener;
    }

    /**
     * 设置广告数据
     */
    public void setData(AdObject adObject) {
        this.mAdObject = adObject;
        // Resets both the live count and the starting value used for progress. Attaching the view
        // starts ticking from whatever count is current, 15 if this has not run.
        mCountDown = AdDataUtils.INSTANCE.getCountDownTime(adObject) + DRIFT_VALUE;
        mCountDownDefault = mCountDown;
    }

    public void setPlayProgressListener(OnPatchAdPlayProgressListener listener) {
        mPlayProgressListener = listener;
    }
}
