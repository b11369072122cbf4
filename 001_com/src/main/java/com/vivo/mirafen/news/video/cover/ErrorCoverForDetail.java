/*
 * Error cover for the detail page with its own layout and a title view. Each attach subscribes it
 * to NetworkChangeMessage events, which keep mNetWorkStatus current, and installs a layout
 * listener. When the base class shows the network error layout, the listener uses mNetWorkStatus
 * to choose between a connect prompt and the network-error buttons. handleStatusUI adds two steps:
 * it fills in the title when the state is negative, and it calls handleStatus for other
 * non-negative states than 1.
 */
package com.vivo.mirafen.news.video.cover;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.kk.taurus.playerbase.entity.DataSource;
import com.vivo.mirafen.news.R;

import app.log.AppLog;

import eventbus.EventBus2;

import app.http.NetworkChangeMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ErrorCover for the video detail page
 *
 */
public class ErrorCoverForDetail extends ErrorCover {
    private final String TAG = "ErrorCoverForDetail";

    /**
     * 标题
     */
    private TextView mTitle;
    public ErrorCoverForDetail(Context context,boolean isTheSameWithVideo) {
        super(context);
        mIsTheSameWithVideo = isTheSameWithVideo ;
    }

    @Override
    protected void onCoverAttachedToWindow() {
        // Registration is checked first so repeated attaches do not register twice. The listener
        // is set after super because the base detach clears it.
        super.onCoverAttachedToWindow();

        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
        super.setmOnErrorLayoutChangedListener(mOnErrorLayoutChangedListener);
    }

    @Override
    protected void onCoverDetachedToWindow() {
        // Unregisters so a detached cover no longer gets network messages.
        super.onCoverDetachedToWindow();
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        mTitle = findViewById(R.id.video_error_title);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.news_video_feed_error_layout, null);
    }

    /**
     * 状态UI处理
     */
    @Override
    protected void handleStatusUI(int networkState) {
        // Runs after the base handling. Example for state 2: if the base has just hidden an error,
        // mStatus is back to STATUS_UNDEFINE and handleStatus only sets the screen-lighting flag.
        // A retry happens only if an error status is still set.
        super.handleStatusUI(networkState);
        if (networkState < 0) {
            DataSource dataSource = (DataSource) getGroupValue().get("data_source");
            if (mTitle != null && dataSource != null) {
                mTitle.setText(dataSource.getTitle());
            }
        } else if (networkState != 1) {
            // only show toast
            AppLog.error(TAG, "handleStatusUI: only show toast ");
            handleStatus();
        }
    }

    /**
     *  网络变化监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNetworkStatus(NetworkChangeMessage netWorkMessage) {
        // Runs on the main thread; the type stored here picks the layout in
        // onNetWorkLayoutChanged.
        AppLog.debugLegacy(TAG, "NetworkChangeMessage isNetworkAvailable() = " + netWorkMessage.getNetworkType());
        mNetWorkStatus = netWorkMessage.getNetworkType();
    }

    private OnErrorLayoutChangedListener mOnErrorLayoutChangedListener
            = new OnErrorLayoutChangedListener() {
        @Override
        public void onNetWorkLayoutChanged(int layout) {
            AppLog.debugLegacy(TAG, "onNetWorkLayoutChanged: ");
            // Only the show case acts. Type 0 gives the connect prompt, types 1 or 2 give the
            // network-error buttons, and any other type leaves the layout as it is and leaves
            // mErrorVideoShown unset.
            if (layout == SHOW_ERROR_LAYOUT) {
                AppLog.debugLegacy(TAG, "onNetWorkLayoutChanged: mNetWorkStatus = " + mNetWorkStatus);
                if (mNetWorkStatus == 0) {
                    showConnectMsg();
                    mErrorVideoShown = true;
                }
                else if (mNetWorkStatus == 2 ||
                        mNetWorkStatus == 1) {
                    showNetWorkError();
                    mErrorVideoShown = true;
                }
            }

        }

        @Override
        public void onMobileLayoutChanged(int layout) {

        }
    };

    private void showConnectMsg() {
        // The refresh button is hidden, so only the settings button, with connect text, is
        // offered.
        mRefreshTv.setVisibility(View.GONE);
        mNetworkSetTv.setVisibility(View.VISIBLE);
        mNetworkSetTv.setText(R.string.net_work_connect);
        mNetworkSetTv.setBackgroundResource(
                R.drawable.news_play_next_bg);
    }

    private void showNetWorkError() {
        // Both buttons show, so the user can retry or open settings.
        mRefreshTv.setVisibility(View.VISIBLE);
        mNetworkSetTv.setVisibility(View.VISIBLE);
        mNetworkSetTv.setText(R.string.news_detail_activity_network_setting_text_set);
        mNetworkSetTv.setBackgroundResource(
                R.drawable.news_round_net_bg_video_feed_error_cover);
    }
}
