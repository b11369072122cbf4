/*
 * Shows an error layout over the video when playback fails, or when the network drops without
 * enough buffered video, and retries playback from the last known position. onReceiverBind must
 * run first: it finds the views, wires the refresh and network-settings buttons and subscribes to
 * group values. After that, player errors, the "not_network_error_show" value and "network_state"
 * producer data each show or hide the error through setErrorState. setErrorState is the one place
 * that changes the error views, shows the toasts, notifies the layout listener and publishes
 * "error_show". mStatus records why the error is showing, so a later refresh tap (handleStatus) or
 * a network recovery in onProducerData can retry from mCurrPosition.
 */
package com.vivo.mirafen.news.video.cover;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.GroupValue;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;
import com.vivo.mirafen.AppForegroundMonitor;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.JumpUtils3;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.video.play.AssistPlayer;
import com.vivo.mirafen.news.video.play.AudioFocusManager;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.utils.common.AccessibilityUtils;

import app.log.AppLog;

import app.http.NetworkManager;

import event.BundlePool;

import connectivity.NetworkUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放出错时的封面
 *
 */
public class ErrorCover extends BaseCover implements View.OnClickListener {
    private static final String TAG = "ErrorCover";
    /**
     * handleStatus retries only in STATUS_ERROR or STATUS_NETWORK_ERROR; hiding the error puts
     * mStatus back to STATUS_UNDEFINE.
     */
    private static final int STATUS_UNDEFINE = 0;
    private static final int STATUS_ERROR = -1;
    private static final int STATUS_NETWORK_ERROR = 2;
    /**
     * These two values are the only arguments setErrorState passes to
     * OnErrorLayoutChangedListener.
     */
    public static final int SHOW_ERROR_LAYOUT = 1;
    public static final int HIDE_ERROR_LAYOUT = 0;
    /**
     * 当前的播放状态
     */
    private int mStatus = STATUS_UNDEFINE;
    /**
     * 当前播放位置
     */
    private int mCurrPosition = 0;
    /**
     * 当前视频尺寸
     */
    private int mVideoSize = 0;
    /**
     * 当前视频总时长
     */
    private int mTotalTime = 0;
    /**
     * 是否有附加到window
     */
    private boolean mHasCoverAttach = false;
    /**
     * 刷新按钮
     */
    protected TextView mRefreshTv;
    /**
     * 播放出错
     */
    private RelativeLayout mNetworkErrorLayout;
    /**
     * 网络设置按钮
     */
    protected TextView mNetworkSetTv;
    protected Context mContext;
    /**
     * 是否已显示错误提示
     */
    protected boolean mErrorVideoShown;
    /**
     * 是否显示错误覆盖层
     */
    private boolean mErrorShow;
    /**
     * 当前新闻的newsId
     */
    private String mNewsId;
    /**
     * Set to true in onReceiverBind and read only by the log line in handleStatus.
     */
    private boolean mCoverBind = true;
    /**
     * Mirrors the "complete_show" group value. While true, network changes do not reach
     * handleStatusUI, and a detail cover skips its first status check on attach.
     */
    private boolean mCompleteShow = false;
    /**
     * Mirrors "view_visibility". It controls the source-error toast in setErrorState and the
     * automatic retry in onProducerData.
     */
    private boolean mViewVisibility = true;

    private boolean mReplayVideoWhenErrorInMobile;
    /**
     * Assigned only when this object is an ErrorCoverForVideoFeed. When true, the automatic retry
     * skips the visibility and news-id checks.
     */
    private boolean mIsLandScape = false;

    /**
     * true: 视频中 ? 为广告 ：false: 视频
     */
    protected boolean mIsVideoAd;
    /**
     * 页面类型
     * */
    private int mPageType;

    /**
     * Set by the ErrorCoverForDetail constructor.
     */
    protected boolean mIsTheSameWithVideo;

    /**
     * 网络等级
     */
    protected int mNetWorkStatus;

    /**
     * mPageType stays 0, so isForeground relies on AppForegroundMonitor.
     */
    public ErrorCover(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * A type of 3 makes isForeground ask the main-app service instead of the app foreground
     * monitor.
     */
    public ErrorCover(Context context, int type) {
        super(context);
        mContext = context;
        mPageType = type;
    }

    /**
     * Must run before any call to setErrorState, which uses the layout and button found here.
     * mHasCoverAttach is cleared so the next attach runs the first status check again. When the
     * scaled font level is above 5, both buttons get a 110dp width.
     */
    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        AppLog.debugLegacy(TAG, "onReceiverBind");
        mHasCoverAttach = false;
        mCoverBind = true;
        mNetworkErrorLayout  = findViewById(R.id.video_error_network_error_layout);
        mNetworkSetTv = findViewById(R.id.video_error_network_set_text);
        mRefreshTv = findViewById(R.id.video_error_click_refresh_text);

        AccessibilityUtils.applyAccessibility(findViewById(R.id.view_error_cover));
        if (BaseUtils.getScaledFontLevel() > 5) {
            ViewGroup.LayoutParams mRefreshTvLayoutParams = mRefreshTv.getLayoutParams();
            ViewGroup.LayoutParams mNetworkSetTvLayoutParams = mNetworkSetTv.getLayoutParams();
            mRefreshTvLayoutParams.width = BaseUtils.dpToPx(getContext(), 110.0F);
            mNetworkSetTvLayoutParams.width = BaseUtils.dpToPx(getContext(), 110.0F);
        }

        mNetworkSetTv.setOnClickListener(this);
        mRefreshTv.setOnClickListener(this);

        AccessibilityUtils.INSTANCE.setAccessibilityClassName(mNetworkSetTv, Button.class.getName(),null);
        AccessibilityUtils.INSTANCE.setAccessibilityClassName(mRefreshTv, Button.class.getName(),null);
        getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
    }

    /**
     * Removes the listener added in onReceiverBind so an unbound cover gets no more group value
     * updates.
     */
    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        AppLog.debugLegacy(TAG, "onReceiverUnBind");
        getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.news_video_error_layout, null);
    }

    /**
     * Caches the network type and the player duration first. It returns early if the cover is
     * already marked attached or the "switch_portrait_when_play_patch_ad" flag is true. It also
     * returns early for a detail cover whose video has completed. Otherwise it marks the cover
     * attached so a repeated attach skips the check, then evaluates the current network state
     * once.
     */
    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        mNetWorkStatus = NetworkManager.getInstance().getNetworkType();
        PlayerStateGetter state = getPlayerStateGetter();
        if (state != null) {
            mTotalTime = state.getDuration();
            AppLog.debugLegacy(TAG, "onCoverAttachedToWindow: totalTime: " + mTotalTime);
        }
        boolean hasPortraitReverted = getGroupValue().getBoolean("switch_portrait_when_play_patch_ad");
        AppLog.debugLegacy(TAG, "onCoverAttachedToWindow: mHasCoverAttach = " + mHasCoverAttach +
                ", newsId = " + mNewsId + ", isPatchAdPlaying: " + hasPortraitReverted + ", mCompleteShow = " + mCompleteShow);
        if (mHasCoverAttach || hasPortraitReverted) {
            AppLog.debugLegacy(TAG, "Reset status of patch's play");
            getGroupValue().getBoolean("switch_portrait_when_play_patch_ad", false);
            return;
        }
        if (this instanceof ErrorCoverForDetail && mCompleteShow) {
            AppLog.debugLegacy(TAG, "Details video is played over in mobile.");
            return;
        }
        mHasCoverAttach = true;

        // 初始状态显示网络状态提示
        int networkState = NetworkUtils2.getNetworkState(getContext().getApplicationContext());
        handleStatusUI(networkState);
    }

    /**
     * Clearing the flag makes the next attach evaluate the network again. The listener is dropped
     * here, and ErrorCoverForDetail sets it again on every attach.
     */
    @Override
    protected void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
        mHasCoverAttach = false;
        mOnErrorLayoutChangedListener = null;
    }

    /**
     * Returns false when the main-app service or the foreground monitor is null.
     */
    private boolean isForeground() {
        if (mPageType == 3) {
            IMainAppModuleService mainAppService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
            return mainAppService != null && mainAppService.getOriginMainViewVisible();
        } else {
            return AppForegroundMonitor.getInstance() != null && AppForegroundMonitor.getInstance().isForeground();
        }
    }

    /**
     * 状态UI处理
     */
    protected void handleStatusUI(int networkState) {
        // Does nothing unless the group value "network_resource" is true. A negative state shows a
        // network error only if one is already showing or the buffered point is close to the
        // playback point. A non-negative state hides an error that is showing.
        AppLog.debugLegacy(TAG, "handleStatusUI: networkState = " + networkState);
        // 非外网素材video
        if (!getGroupValue().getBoolean("network_resource")) {
            return;
        }

        AppLog.debugLegacy(TAG, "handleStatusUI: network state: " + networkState + " mErrorShow: " + mErrorShow);
        // 网络状态 -1:无网络
        if (networkState < 0) {
            // Example: if bufferPercent × duration is 60000 and current time is 59000, the gap of
            // 1000 is under 2000 and the error shows. With current time 50000 the gap is 10000, so
            // nothing changes and playback keeps running on its buffer.
            if (mErrorShow || Math.abs(AssistPlayer.get().getBufferPercent() * AssistPlayer.get().getDuration()
                    - AssistPlayer.get().getCurrentTime()) < 2000L) {
                AppLog.debugLegacy(TAG, "handleStatusUI: no network no buffer!");
                // mStatus is set before setErrorState(true) because only hiding resets it, so a
                // refresh tap later takes the network-error branch.
                mStatus = STATUS_NETWORK_ERROR;
                setErrorState(true);
            }
        } else {
            if (mErrorShow) {
                setErrorState(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The settings button opens wireless settings; the refresh button retries according to
        // mStatus.
        if (v == mNetworkSetTv) {
            AppLog.debugLegacy(TAG, "onClick: setting !");
            jumpToSetting();
        } else if (v == mRefreshTv) {
            AppLog.debugLegacy(TAG, "onClick: refresh !");
            handleStatus();
        }
    }

    @Override
    public int getCoverLevel() {
        return levelHigh(0);
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        AppLog.errorWithThrowable(TAG, "onErrorEvent: eventCode: " + eventCode + ", mErrorShow = " + mErrorShow, new Throwable());

        // Set before the check below, so a refresh tap retries even when an error was already
        // showing. The error is shown only if it is not already showing, so the toast is not
        // repeated.
        mStatus = STATUS_ERROR;
        if (!mIsVideoAd) {
            Map<String, String> params = new HashMap<>();
            params.put("news_id", mNewsId);
            params.put("error_code", String.valueOf(eventCode));
            VivoDataReporter.getInstance().reportEvent(0, "00029|035",params);
        }

        if (!mErrorShow) {
            setErrorState(true);
        }
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99001:
            case -99000:
                // Both event codes carry a DataSource. Its tag becomes the news id only when none
                // is known yet; a later "playing_video_id" value overwrites it.
                DataSource dataSource = (DataSource) bundle.getSerializable("serializable_data");
                if (TextUtils.isEmpty(mNewsId)) {
                    mNewsId = dataSource.getTag();
                }

                if (mReplayVideoWhenErrorInMobile) {
                    mReplayVideoWhenErrorInMobile = false;
                }
                break;
            case -99015:
                // Hides any error, and shows the data-flow reminder only when on mobile and in the
                // foreground.
                setErrorState(false);
                if (NetworkManager.getInstance().isMobile() && isForeground()) {
                    VideoPlayerManager.getInstance().showDataFlowRemindToast(mContext);
                }
                break;
            // 记录当前播放位置
            case -99019:
                // Only positive positions are kept, so a report of 0 does not lose the resume
                // point used by requestRetry.
                if (bundle.getInt("int_arg1") > 0) {
                    mCurrPosition = bundle.getInt("int_arg1");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onProducerData(String key, Object obj) {
        super.onProducerData(key, obj);
        if ("network_state".equals(key)) {
            int networkState = (int) obj;
            AppLog.debugLegacy(TAG, "onProducerData: network state: " + networkState + ", mViewVisibility: "
                    + mViewVisibility + ", mErrorShow: " + mErrorShow + ", isLocked: " + BaseUtils.isCompatFeatureEnabled(AppContextProvider.getContext()));

            // Brings the two network sources back in line. If NetworkManager reports type 0 while
            // the new state is above 1, the manager is refreshed. If the cached mNetWorkStatus is
            // positive while the state is below 1, the cache is reset to 0.
            if (NetworkManager.getInstance().getNetworkType() == 0 && networkState > 1) {
                NetworkManager.getInstance().updateNetworkState(null);
                AppLog.debugLegacy(TAG, "Fix mobile network: " + NetworkManager.getInstance().getNetworkType());
            } else if (mNetWorkStatus > 0 && networkState < 1) {
                mNetWorkStatus = 0;
                AppLog.debugLegacy(TAG, "Fix network status");
            }

            // In the background no retry happens. If the error layout shows with its refresh
            // button hidden and the network is back (state 1 or more), the button is revealed and
            // mStatus becomes STATUS_ERROR so a tap will retry.
            if (!isForeground()) {
                AppLog.debugLegacy(TAG, "Stop play video when is in background.");
                if (mErrorShow && mNetworkErrorLayout.getVisibility() == View.VISIBLE && mRefreshTv.getVisibility() == View.GONE) {
                    if (networkState >= 1) {
                        mStatus = STATUS_ERROR;
                        mRefreshTv.setVisibility(View.VISIBLE);
                        getGroupValue().putBoolean("error_show", true);
                    }
                }
                return;
            }

            // Automatic retry on a state of exactly 1 while an error shows and the compat feature
            // is off. It also requires landscape feed mode, or a visible cover that is either a
            // detail cover or matches the playing video id. It resumes at mCurrPosition, keeps the
            // screen lit and requests audio focus.
            if (networkState == 1 && mErrorShow && !BaseUtils.isCompatFeatureEnabled(AppContextProvider.getContext())) {
                String currentPlayingVideoId = VideoPlayerManager.getInstance().getCurrentPlayingVideoId();
                AppLog.debugLegacy(TAG, "currentPlayingVideoId: " + currentPlayingVideoId + ", mNewsId: " + mNewsId);
                if (mIsLandScape || (mViewVisibility && (this instanceof ErrorCoverForDetail || TextUtils.equals(mNewsId, currentPlayingVideoId)))) {
                    Bundle bundle = BundlePool.obtain();
                    bundle.putInt("int_data", mCurrPosition);
                    requestRetry(bundle);

                    getGroupValue().putBoolean("keep_screen_lighting", true);
                    AudioFocusManager.getInstance(mContext).requestAudioFocus();
                }
            }
            // 视频播放结束，不处理结束后网络状态的改变
            if (!mCompleteShow && networkState > STATUS_ERROR) {
                // The comparison is with STATUS_ERROR (-1), so only states of 0 and above get
                // here. Those states only hide an error that is showing; the no-network branch of
                // handleStatusUI is reached from attach instead.
                handleStatusUI(networkState);
            }

            AppLog.debugLegacy("DataFlowToast", TAG +" onProducerData: network state: " + networkState + ", isLocked: " + BaseUtils.isCompatFeatureEnabled(AppContextProvider.getContext())
                    + ",isPlaying:"+ AssistPlayer.get().isPlaying());

            // States above 1 show the data-flow reminder only while the player is actually
            // playing.
            if (networkState > 1 && AssistPlayer.get().isPlaying()) {
                VideoPlayerManager.getInstance().showDataFlowRemindToast(mContext);
            }

        }
    }

    /**
     * 更新错误显示
     *
     * @param state true错误，false正常
     */
    private void setErrorState(boolean state) {
        // Needs the views found in onReceiverBind. When showing, network availability picks the
        // layout: available shows the refresh button and a source-error toast (only while
        // visible); unavailable hides the button and toasts a network error. The listener is
        // always told the mobile layout is hidden, and the network layout follows the state.
        AppLog.debugLegacy(TAG, "setErrorState: state = " + state);
        mErrorShow = state;
        setCoverVisibility(state ? View.VISIBLE : View.GONE);

        if (!state) {
            mNetworkErrorLayout.setVisibility(View.GONE);
            if (mOnErrorLayoutChangedListener != null) {
                mOnErrorLayoutChangedListener.onMobileLayoutChanged(HIDE_ERROR_LAYOUT);
                mOnErrorLayoutChangedListener.onNetWorkLayoutChanged(HIDE_ERROR_LAYOUT);
            }
        } else {
            mNetworkErrorLayout.setVisibility(View.VISIBLE);
            if (NetworkManager.getInstance().isNetworkAvailable()) {
                mRefreshTv.setVisibility(View.VISIBLE);

                if (mViewVisibility) {
                    ToastUtils.showToast(mContext, R.string.news_video_play_error_by_source, Toast.LENGTH_SHORT);
                }
            } else {
                mRefreshTv.setVisibility(View.GONE);
                ToastUtils.showToast(mContext, R.string.news_net_error_os5, Toast.LENGTH_SHORT);
            }
            if (mOnErrorLayoutChangedListener != null) {
                mOnErrorLayoutChangedListener.onMobileLayoutChanged(HIDE_ERROR_LAYOUT);
                mOnErrorLayoutChangedListener.onNetWorkLayoutChanged(SHOW_ERROR_LAYOUT);
            }

        }
        if (!state) {
            // Hiding clears the reason, so a refresh tap with no error showing does nothing.
            // Showing sends receiver event -111 to the other receivers.
            mStatus = STATUS_UNDEFINE;
        } else {
            notifyReceiverEvent(-111, null);
        }
        getGroupValue().putBoolean("error_show", state);
    }


    /**
     * 处理各种状态下，点击刷新所要做的事
     */
    protected void handleStatus() {
        // Runs on a refresh tap, and from ErrorCoverForDetail.handleStatusUI. Both error statuses
        // act alike: hide the error, retry at mCurrPosition through a pooled bundle, and request
        // audio focus. In STATUS_UNDEFINE only the screen-lighting flag below is set.
        AppLog.debugLegacy(TAG, "handleStatus: status: " + mStatus + " currentPosition: " + mCurrPosition
                + ", mCoverBind = " + mCoverBind);
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_data", mCurrPosition);

        getGroupValue().putBoolean("keep_screen_lighting", true);
        switch (mStatus) {
            case STATUS_NETWORK_ERROR:
                setErrorState(false);
                requestRetry(bundle);
                AppLog.debugLegacy(TAG, "handleStatus error requestRetry");

                AudioFocusManager.getInstance(mContext).requestAudioFocus();
                break;
            case STATUS_ERROR:
                setErrorState(false);
                requestRetry(bundle);
                AppLog.debugLegacy(TAG, "handleStatus error requestRetry");

                AudioFocusManager.getInstance(mContext).requestAudioFocus();
                break;
            default:
                break;
        }
    }

    private void jumpToSetting() {
        // A null context makes the settings button do nothing.
        if (mContext != null) {
            JumpUtils3.startWirelessSettings(mContext);
        }
    }

    /**
     * Only the keys listed here reach onValueUpdate. "inside_mobile_show" has no branch there, so
     * its updates are ignored.
     */
    private GroupValue.IOnGroupValueUpdateListener mOnGroupValueUpdateListener
            = new GroupValue.IOnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            return new String[]{"playing_video_size",
                    "playing_video_id",
                    "inside_mobile_show",
                    "not_network_error_show",
                    "video_current_time",
                    "complete_show",
                    "isFeedVideoLandscape",
                    "view_visibility"};
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            if (TextUtils.equals(key, "playing_video_size")) {
                mVideoSize = (int) value;
                AppLog.debugLegacy(TAG, "mVideoSize = " + mVideoSize + ", showError = " + mErrorShow + ", mNetWorkStatus = " + mNetWorkStatus);
            } else if (TextUtils.equals(key, "playing_video_id")) {
                mNewsId = (String) value;
            } else if (TextUtils.equals(key, "not_network_error_show")) {
                AppLog.debugLegacy(TAG, "onValueUpdate: loading timeout error show");
                // A true value shows the error only if none is showing, and reports error code "0"
                // for non-ad videos, just as onErrorEvent reports its event code.
                boolean notNetworkErrorShow = (boolean) value;
                if (notNetworkErrorShow && !mErrorShow) {
                    mStatus = STATUS_ERROR;
                    setErrorState(true);

                    if (!mIsVideoAd) {
                        Map<String, String> params = new HashMap<>();
                        params.put("news_id", mNewsId);
                        params.put("error_code", "0");
                        VivoDataReporter.getInstance().reportEvent(0, "00029|035",params);
                    }

                }
            } else if (TextUtils.equals(key, "video_current_time")) {
                mCurrPosition = (int) value;
            } else if (TextUtils.equals(key, "complete_show")) {
                mCompleteShow = (boolean) value;
            } else if (TextUtils.equals(key, "view_visibility")) {
                mViewVisibility = (boolean) value;
                AppLog.debugLegacy(TAG, "onValueUpdate: KEY_VIEW_VISIBILITY:" + mViewVisibility);
            }  else if (TextUtils.equals(key, "isFeedVideoLandscape")) {
                // Other cover types ignore the landscape flag, so mIsLandScape stays false for
                // them.
                if (ErrorCover.this instanceof ErrorCoverForVideoFeed) {
                    mIsLandScape = (boolean) value;
                    AppLog.debugLegacy(TAG, "onValueUpdate: KEY_IS_FEED_LANDSCAPE:" + mIsLandScape);
                }
            }
        }
    };

    /**
     * Public, and set to null on every detach, so owners must set it again after each attach.
     */
    public OnErrorLayoutChangedListener mOnErrorLayoutChangedListener;

    public void setmOnErrorLayoutChangedListener(OnErrorLayoutChangedListener listener) {
        mOnErrorLayoutChangedListener = listener;
    }

    /**
     * setErrorState sends SHOW_ERROR_LAYOUT or HIDE_ERROR_LAYOUT to both methods.
     */
    public interface OnErrorLayoutChangedListener {
        void onMobileLayoutChanged(int layout);
        void onNetWorkLayoutChanged(int layout);
    }
}
