/*
 * Shows the error layout for feed videos and picks which network buttons to show. On attach it
 * registers on the event bus and installs a layout-change listener with the base class, and on
 * detach it unregisters. Network-change messages only store the latest type in the inherited
 * mNetWorkStatus. When the base class later reports a layout change of type 1, that stored value
 * decides which buttons appear. handleStatusUI adds two cases: it fills in the video title for
 * negative error codes, and it runs the base status handling for codes other than 1.
 */
package com.vivo.mirafen.news.video.cover;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.kk.taurus.playerbase.entity.DataSource;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.R;
import com.vivo.hiboard.news.landingpage.newsdetail.inflater.NewsAsyncLayoutMgr;

import app.log.AppLog;

import eventbus.EventBus2;

import app.http.NetworkChangeMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 信息流的视频播放错误
 */
public class ErrorCoverForVideoFeed extends ErrorCover {
    private final String TAG = "ErrorCoverForVideoFeed";
    /**
     * Found in onReceiverBind and null-checked before use, since the inflated layout may not
     * contain the id.
     */
    private TextView mTitle;

    public ErrorCoverForVideoFeed(Context context, int networkStatus) {
        super(context, networkStatus);
    }

    public ErrorCoverForVideoFeed(Context context, int networkStatus, boolean isVideoAd) {
        super(context, networkStatus);
        // The two-argument constructor never sets mIsVideoAd, so that flag keeps whatever value
        // the base class gives it.
        mIsVideoAd = isVideoAd;
    }

    @Override
    protected void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
        // The isRegistered check makes a detach without a matching attach, or a second detach, a
        // no-op.
        if (EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().unregister(this);
        }
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        if (!EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().register(this);
        }
        // Set again on every attach so the base class calls back into this subclass when its error
        // layout changes.
        super.setmOnErrorLayoutChangedListener(mOnErrorLayoutChangedListener);
    }

    private OnErrorLayoutChangedListener mOnErrorLayoutChangedListener = new OnErrorLayoutChangedListener() {

        @Override
        public void onNetWorkLayoutChanged(int type) {
            AppLog.debugLegacy(TAG,"onNetWorkLayoutChanged: status = " + type);
            // Only type 1 acts. With status 0 only the settings button is shown with the connect
            // text; with 1 or 2 the refresh and settings buttons are both shown; any other status
            // leaves the views and mErrorVideoShown unchanged.
            if (type  == 1) {
                AppLog.debugLegacy(TAG,"onNetWorkLayoutChanged: mNetWorkStatus = " + mNetWorkStatus);
                if (mNetWorkStatus == 0) {
                    showConnectMsg();
                    mErrorVideoShown = true;
                } else if (mNetWorkStatus == 2
                        || mNetWorkStatus == 1) {
                    showNetWorkError();
                    mErrorVideoShown = true;
                }
            }
        }

        @Override
        public void onMobileLayoutChanged(int status) {

        }
    };

    private void showConnectMsg() {
        mRefreshTv.setVisibility(View.GONE);
        mNetworkSetTv.setVisibility(View.VISIBLE);
        mNetworkSetTv.setText(R.string.net_work_connect);
        mNetworkSetTv.setBackgroundResource(R.drawable.news_play_next_bg);
    }

    private void showNetWorkError() {
        mRefreshTv.setVisibility(View.VISIBLE);
        mNetworkSetTv.setVisibility(View.VISIBLE);
        mNetworkSetTv.setText(R.string.news_detail_activity_network_setting_text_set);
        mNetworkSetTv.setBackgroundResource(R.drawable.news_round_net_bg_video_feed_error_cover);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNetworkStatus(NetworkChangeMessage msg) {
        AppLog.debugLegacy(TAG,"NetworkChangeMessage isNetworkAvailable() = " + msg.getNetworkType());
        // Only stores the type; nothing is redrawn until the next onNetWorkLayoutChanged reads it.
        mNetWorkStatus = msg.getNetworkType();
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        mTitle = findViewById(R.id.video_error_title);
    }

    @Override
    public View onCreateCoverView(Context context) {
        // Takes a pre-inflated view without waiting for it, with no parent and without attaching
        // it.
        return NewsAsyncLayoutMgr.getInstance(BaseModuleApplication.getApplication()).getPreInflateViewWithoutWait(context, R.layout.news_video_feed_error_layout, null, false, -1);
    }

    @Override
    protected void handleStatusUI(int errorCode) {
        super.handleStatusUI(errorCode);
        AppLog.debugLegacy(TAG,"handleStatusUI: ");
        // A negative code shows the title from the group's "data_source" entry; code 1 gets only
        // the base handling.
        if (errorCode < 0) {
            DataSource dataSource = getGroupValue().get("data_source");
            if (mTitle != null && dataSource != null) {
                mTitle.setText(dataSource.getTitle());
            }
        } else {
            if (errorCode  != 1 ) {
                handleStatus();
            }
        }
    }
}
