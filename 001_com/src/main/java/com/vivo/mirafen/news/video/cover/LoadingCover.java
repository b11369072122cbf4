/*
 * Shows a loading spinner with a live download-speed readout over the player and reports to other
 * receivers whether it is visible. Start-of-loading player events schedule the spinner after 500
 * ms, and end events or any error cancel it, so short stalls never show it. Every visibility
 * change runs through setLoadingState, which posts to a main-looper handler and publishes
 * "loading_show" in the group values. Group-value updates for error, mobile, controller and
 * complete overlays hide it or block it from showing. Periodic player events call onCounter, which
 * samples download traffic on a worker thread, sends the speed back through the handler, and
 * raises a timeout after 60 seconds of loading.
 */
package com.vivo.mirafen.news.video.cover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.R;
import com.vivo.hiboard.news.landingpage.newsdetail.inflater.NewsAsyncLayoutMgr;
import com.vivo.video.vp.loading.VpLoadingView;

import app.log.AppLog;

import kotlin.Triple;

import app.threading.HeavyWorkerThread;

public class LoadingCover extends BaseCover {

    private static final String TAG = "LoadingCover";
    private FrameLayout mRootView;
    private VpLoadingView vpLoadingView;
    /**
     * Baseline for the next traffic sample; 0 means no sample yet, so the first onCounter run only
     * records it.
     */
    private long mLastTotalRxBytes = 0;

    private static final int MSG_CODE_DELAY_HIDDEN_LOADING = 0;
    private static final int MSG_REFRESH_NETWORK_SPEED = 1;
    private static final int TIME_INTERVAL = 1000;

    /**
     * Stays -1 until the first start event; the timeout check in onCounter requires it to have
     * been set.
     */
    private long mLoadingShowTime = -1;

    private long mLoadingEndTime = -1;

    /**
     * Posted with a 500 ms delay by start events; setLoadingState(false) removes it, so loading
     * that ends within 500 ms never shows the spinner.
     */
    private Runnable showLoadingRunnable = () -> {
        setLoadingState(true);
    };

    /**
     * True from a start event until an end event or the timeout; the timeout fires only while this
     * is set.
     */
    private boolean mIsStartLoad = false;
    /**
     * Written by the "error_show", "mobile_show" and "controller_show" updates; while true, start
     * events do not schedule the spinner.
     */
    private boolean mErrorShow = false;
    private View mLoadingCover;
    protected boolean mIsLandScape = false;

    public LoadingCover(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View onCreateCoverView(Context context) {
        mLoadingCover = NewsAsyncLayoutMgr.getInstance(BaseModuleApplication.getApplication()).getPreInflateViewWithoutWait(context, R.layout.news_video_loading_layout, null, false, -1);
        return mLoadingCover;
    }

    /**
     * Bound to the main looper so that visibility and speed updates touch views on the UI thread
     * even when onCounter's worker sends them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CODE_DELAY_HIDDEN_LOADING:
                    setLoadingState(false);
                    AppLog.debugLegacy(TAG, "loadingcover handleMessage: resume");
                    break;
                case MSG_REFRESH_NETWORK_SPEED:
                    // A speed of 0 is skipped so the last readout stays on screen; the value is
                    // narrowed to int for the formatter.
                    long obj = (long) msg.obj;
                    if (obj != 0) {
                        Triple<Float, String, String> netSpeed = BaseUtils.formatNetworkSpeed((int) obj);
                        vpLoadingView.setLoadingSpeed(netSpeed.getFirst());
                        vpLoadingView.setLoadingSlowText(netSpeed.getSecond());
                        vpLoadingView.setLoadingDesUnitText(netSpeed.getThird());
                    }
                    break;
            }
        }
    };

    private String getNetSpeedString(long speed) {
        StringBuffer sb = new StringBuffer();
        if (speed != 0 && speed < 1024) {
            sb.append(speed);
            sb.append("KB");
        } else if (speed != 0) {
            sb.append(speed / 1024);
            sb.append(".");
            sb.append((speed % 1024) / 100);
            sb.append("MB");
        }
        return sb.toString();
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();

        // Reset on each attach, then synced with the player. If the player is in a playback state,
        // the spinner follows isBuffering; otherwise its visibility is left unchanged.
        mIsStartLoad = false;
        PlayerStateGetter playerState = getPlayerStateGetter();
        if (playerState != null) {
            // 关联好Cover后，获取播放器此刻的状态。
            if (isInPlaybackState(playerState)) {
                setLoadingState(playerState.isBuffering());
            }
        }
    }

    @Override
    protected void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
    }

    /**
     * Clickable and focusable are always set together.
     */
    private void setLoadingCoverClickable(boolean clickable){
        if(mLoadingCover!=null){
            mLoadingCover.setClickable(clickable);
            mLoadingCover.setFocusable(clickable);
        }
    }

    /**
     * Hiding first removes any pending delayed show so it cannot reappear later. The change itself
     * is posted, so it runs after the current handler message in posting order.
     */
    private void setLoadingState(boolean loading) {
        if (!loading) {
            mHandler.removeCallbacks(showLoadingRunnable);
        }
        mHandler.post(()->{
            AppLog.debugLegacy(TAG, "run: show = " + loading);
            setCoverVisibility(loading ? View.VISIBLE : View.GONE);
            vpLoadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
            if (!loading) {
                vpLoadingView.cancelAnimation();
            }

            // Other receivers can read this key to know whether the spinner is up.
            getGroupValue().putBoolean("loading_show", loading);
            AppLog.debugLegacy(TAG, "======================run: show end====================== ");
        });

    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // The layout must contain both ids; setBottomContainerMarginEnd and the handler use these
        // views without null checks.
        mRootView = (FrameLayout) findViewById(R.id.rl_loading_root);
        vpLoadingView = (VpLoadingView) findViewById(R.id.vpLoadingView);
        vpLoadingView.setPercentVisible(false);
        // Registered here and removed in onReceiverUnBind; the two must stay paired or updates
        // reach an unbound cover.
        getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        // Starts with the portrait margins (all zero) until a landscape key arrives.
        setBottomContainerMarginEnd(false);
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        // Drops queued speed updates so none reach vpLoadingView after unbind.
        mHandler.removeMessages(MSG_REFRESH_NETWORK_SPEED);
    }

    private IReceiverGroup.OnGroupValueUpdateListener mOnGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            return new String[]{"error_show", "complete_show", "mobile_show", "controller_show","isNewsDetailLandscape", "loading_cover_clickable"};
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            if (TextUtils.equals(key, "error_show")) {
                // A false value only clears the flag; it never shows the spinner.
                mErrorShow = (boolean) value;
                if (mErrorShow) {
                    AppLog.debugLegacy(TAG, "onValueUpdate: error show");
                    setLoadingState(false);
                }
            } else if (TextUtils.equals(key, "complete_show")) {
                // Reads the value back from the group instead of using the passed value; only true
                // hides the spinner.
                boolean b = getGroupValue().getBoolean("complete_show");
                if (b) {
                    AppLog.debugLegacy(TAG, "onValueUpdate: complete show");
                    setLoadingState(false);
                }
            } else if (TextUtils.equals(key, "mobile_show")) {
                boolean mobileShow = (boolean) value;
                AppLog.debugLegacy(TAG, "onValueUpdate: KEY_MOBILE_SHOW mobileShow = " + mobileShow);
                // Three keys write the same flag, so the last update wins. For example, error_show
                // true followed by controller_show false leaves it false, and the next start event
                // schedules the spinner again.
                mErrorShow = mobileShow;
                if (mErrorShow) {
                    setLoadingState(false);
                }
            } else if (TextUtils.equals(key, "controller_show")) {
                mErrorShow = (boolean) value;
                AppLog.debugLegacy(TAG, "onValueUpdate: KEY_CONTROLLER_SHOW mErrorShow = " + mErrorShow);
                if (mErrorShow) {
                    setLoadingState(false);
                }
            }else if(TextUtils.equals(key, "loading_cover_clickable")){
                boolean clickable = (boolean) value;
                setLoadingCoverClickable(clickable);
            }else if (TextUtils.equals(key, "isFeedVideoLandscape") || TextUtils.equals(key, "isNewsDetailLandscape")) {
                AppLog.debugLegacy(TAG, "onValueUpdate: = " + key);
                mIsLandScape = (boolean) value;
                setBottomContainerMarginEnd(mIsLandScape);
            }

        }
    };

    private int mNavigationBarHeight = 0;

    private void setBottomContainerMarginEnd(boolean isLandscape) {
        AppLog.debugLegacy(TAG, "setBottomContainerMarginEnd: islandscape: " + isLandscape + " height: " + mNavigationBarHeight);
        // The cast requires the root's layout params to be FrameLayout.LayoutParams; a null value
        // leaves the margins unchanged.
        ViewGroup.MarginLayoutParams layoutParams = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // In landscape on groove or hole screens the start margin is the dimen, and the end margin
        // is mNavigationBarHeight, or the same dimen when that height is 0. Other screens get only
        // the end margin; portrait clears all four.
        if (isLandscape) {
            if (BaseUtils.isGrooveFeatureSupported() || SystemPropertyUtil2.isHoleScreen()) {
                layoutParams.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.news_video_controller_video_top_layout_margin_start), 0, mNavigationBarHeight == 0 ? mContext.getResources().getDimensionPixelOffset(R.dimen.news_video_controller_video_top_layout_margin_start) : mNavigationBarHeight, 0);
            } else {
                layoutParams.setMargins(0, 0, mNavigationBarHeight, 0);
            }
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        mRootView.setLayoutParams(layoutParams);
    }

    private boolean isInPlaybackState(PlayerStateGetter playerState) {
        int state = playerState.getState();
        // States -1, -2, 0, 5 and 1 count as not in playback, so attach-time syncing skips them.
        return !(state == -1
                || state == -2
                || state == 0
                || state == 5
                || state == 1);
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        AppLog.debugLegacy(TAG, "onErrorEvent: eventCode: " + eventCode);
        // Every error event hides the spinner, whatever its code.
        setLoadingState(false);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // The three start codes record the start time and schedule the delayed show, unless
            // mErrorShow blocks them.
            case -99050:
            case -99010:
            case -99001:
                AppLog.debugLegacy(TAG, "onPlayerEvent: start: eventCode: " + eventCode+", mErrorShow = "+mErrorShow);
                if (!mErrorShow) {
                    mLoadingShowTime = SystemClock.elapsedRealtime();
                    mIsStartLoad = true;
                    mHandler.postDelayed(showLoadingRunnable, 500);
                }
                break;
            case -99052:
            case -99015:
            case -99007:
                AppLog.debugLegacy(TAG, "onPlayerEvent: end: eventCode: " + eventCode);
                // The three end codes cancel any pending show and make the cover non-clickable
                // again.
                mLoadingEndTime = SystemClock.elapsedRealtime();
                mIsStartLoad = false;
                setLoadingState(false);
                setLoadingCoverClickable(false);
                break;
            case -99016:
                setLoadingCoverClickable(true);
                // falls through to also refresh the network speed
            case -99019:
                onCounter();
                break;
            case -99000:
                // Prepare is only logged and does not change the spinner.
                AppLog.debugLegacy(TAG, "onPlayerEvent: prepare: eventCode: " + eventCode+", mErrorShow = "+mErrorShow);
                break;
        }
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    private Context mContext;

    @Override
    public int getCoverLevel() {
        return levelMedium(1);
    }

    /**
     * Runs the traffic sample on a worker thread and returns the result through the handler; the
     * timeout check below runs right away on the calling thread.
     */
    public void onCounter() {
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long nowTotalRxBytes = BaseUtils.getDownloadTrafficKb(mContext);
                if (mLastTotalRxBytes != 0) {
                    AppLog.debugLegacy(TAG, "run: nowTotalRxBytes = " + nowTotalRxBytes + ", mLastTotalRxBytes = " + mLastTotalRxBytes);
                    // With TIME_INTERVAL at 1000 the factors cancel, so the result is the plain
                    // difference; for example 5300 - 5000 gives 300, which is sent to the handler.
                    long netSpeed = (nowTotalRxBytes - mLastTotalRxBytes) * 1000 / TIME_INTERVAL;
                    AppLog.debugLegacy(TAG, "run: netSpeed = " + netSpeed);
                    mLastTotalRxBytes = nowTotalRxBytes;
                    Message message = Message.obtain();
                    message.what = MSG_REFRESH_NETWORK_SPEED;
                    message.obj = netSpeed;
                    mHandler.sendMessage(message);
                } else {
                    mLastTotalRxBytes = nowTotalRxBytes;
                }
            }
        });
        // Fires once per loading run because mIsStartLoad is cleared. For example, a start at
        // 10,000 ms and a counter event at 70,001 ms gives 60,001 > 60,000, which sends receiver
        // event -112 and sets "not_network_error_show".
        if (mIsStartLoad && (SystemClock.elapsedRealtime() - mLoadingShowTime) > 60 * 1000 && mLoadingShowTime != -1) {
            AppLog.debugLegacy(TAG, "onPlayerEvent: loading timeout");
            mIsStartLoad = false;
            notifyReceiverEvent(-112, null);
            getGroupValue().putBoolean("not_network_error_show", true);
        }
    }
}
