/*
 * Replay layer that appears when playback finishes. Player events -99001 and -99000 record the
 * news id and package from the DataSource and hide the layer. -99015 also hides it, and -99016
 * shows it and sets "keep_screen_lighting" to false. Its visibility is mirrored into the group
 * value "complete_show", so a cover that detaches and reattaches restores the shown state. Tapping
 * the replay text requests a replay, keeps the screen lit, takes audio focus and reports the
 * action with fields from the currently playing NewsInfo and the hosting activity.
 */
package com.vivo.hiboard.news.video.cover;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.ktx.ContextViewKt;
import com.vivo.hiboard.news.R;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity;
import com.vivo.mirafen.news.video.play.AudioFocusManager;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.news.videofeed.IVideoFeedTab;
import com.vivo.mirafen.news.videofeed.VideoFeedActivity;
import com.vivo.hiboard.news.videofeed.videoalbum.VideoAlbumActivity;
import com.vivo.mirafen.utils.common.AccessibilityUtils;

import app.log.AppLog;

import java.util.HashMap;

/**
 * 完成状态层
 */
public class CompleteCover extends BaseCover implements View.OnClickListener {
    private static final String TAG = "CompleteCover";
    private String mNewsId;
    private String mPackageName;
    private String mReqId;
    private String mRecSource;
    private String mCategory;
    private Context mContext;

    public CompleteCover(Context context) {
        super(context);
        // The application context is what gets passed to AudioFocusManager.getInstance in onClick.
        mContext = context.getApplicationContext();
    }

    /**
     * Walks from the cover view to the root content view, finds its activity, and asks one of
     * three known activity types for its topic or album id. It returns null when there is no
     * content view or the activity is of any other type.
     */
    private String getComeFromSelfTopicID() {
        View parentView = getView().getRootView().findViewById(android.R.id.content);
        if (null != parentView) {
            Activity activity = ContextViewKt.findActivity(parentView.getContext());
            if (activity instanceof VideoAlbumActivity) {
                return ((VideoAlbumActivity) activity).getAlbumID();
            } else if (activity instanceof VideoFeedActivity) {
                return ((VideoFeedActivity) activity).getComeFromSelfTopicID();
            } else if (activity instanceof NewsDetailActivity) {
                return ((NewsDetailActivity) activity).getFromSelfTopicId();
            }
        }

        return null;
    }

    /**
     * Keeps the view's visibility and the "complete_show" flag in step; onCoverAttachedToWindow
     * reads the flag back.
     */
    private void setPlayCompleteState(boolean complete) {
        setCoverVisibility(complete ? View.VISIBLE : View.GONE);
        // 更新底层数据
        getGroupValue().putBoolean("complete_show", complete);
    }

    @Override
    public int getCoverLevel() {
        return levelMedium(20);
    }

    /**
     * Replays, keeps the screen on, takes audio focus and then reports. The report fields fall
     * back to the defaults below when nothing is playing.
     */
    @Override
    public void onClick(View v) {
        //重新播放
        requestReplay(null);
        // 设置不需要自动息屏
        getGroupValue().putBoolean("keep_screen_lighting", true);

        AudioFocusManager.getInstance(mContext).requestAudioFocus();
        String reportFeedTab = getReportFeedTab();

        // These defaults are reported unchanged when VideoPlayerManager has no playing NewsInfo.
        int recSource = 99;
        int category = 2;
        String reqId = "";
        NewsInfo newsInfo = VideoPlayerManager.getInstance().getPlayingNewsInfo();
        if (newsInfo != null) {
            recSource = newsInfo.getRecSource();
            category = newsInfo.getCategory();
            // Prefers the card request id, then the plain request id, then "". For example, a card
            // id of "" and a request id of "abc" gives "abc".
            reqId = !TextUtils.isEmpty(newsInfo.getTouTiaoCardReqId())
                    ? newsInfo.getTouTiaoCardReqId()
                    : (!TextUtils.isEmpty(newsInfo.getTouTiaoReqId())
                    ? newsInfo.getTouTiaoReqId()
                    : "");
        }

        // The fourth argument is 2 when the hosting activity supplies a feed tab and 1 when
        // getReportFeedTab returns null.
        DataReportHelper2.getInstance().reportNewsActionDetail(getComeFromSelfTopicID(),
                "5", mNewsId,
                (reportFeedTab != null ? 2 : 1), mPackageName,
                reportFeedTab, recSource, category, reqId);
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();

        // If completion was showing when the cover was detached, the layer is shown again and
        // screen-on is released, matching the -99016 handling.
        if (getGroupValue().getBoolean("complete_show")) {
            setPlayCompleteState(true);
            getGroupValue().putBoolean("keep_screen_lighting", false);
        }
    }

    @Override
    protected void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
        // Only hides the view and leaves "complete_show" untouched, so reattaching brings the
        // layer back.
        setCoverVisibility(View.GONE);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.news_video_complete_layout, null);
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99001:
            case -99000:
                // Assumes a non-null bundle holding a DataSource under "serializable_data";
                // without one this throws a NullPointerException. The package is only updated when
                // the extra map exists.
                DataSource dataSource = (DataSource) bundle.getSerializable("serializable_data");
                mNewsId = dataSource.getTag();
                HashMap<String, String> extraMap = dataSource.getExtra();
                if (extraMap != null) {
                    mPackageName = extraMap.get("package");
                }
                AppLog.debugLegacy(TAG, "onPlayerEvent: source start newsId: " + mNewsId);
                // 继续执行渲染开始的处理，隐藏完成状态层
            case -99015:
                AppLog.debugLegacy(TAG, "onPlayerEvent: video render start");
                setPlayCompleteState(false);
                break;
            case -99016:
            	AppLog.debugLegacy(TAG, "onPlayerEvent: CompleteCover complete !!!");
                // Shows the layer and lets the screen turn off; onClick sets screen-on again when
                // the user replays.
                setPlayCompleteState(true);
                getGroupValue().putBoolean("keep_screen_lighting", false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        TextView replayTv = findViewById(R.id.video_replay_text);
        // Announces the replay text as a Button to accessibility services, since it acts as one
        // through the click listener below.
        AccessibilityUtils.INSTANCE.setAccessibilityClassName(replayTv, Button.class.getName(), null);
        replayTv.setOnClickListener(this);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    /**
     * Returns null unless the hosting activity implements IVideoFeedTab; onClick turns that null
     * into report type 1.
     */
    private String getReportFeedTab() {
        View parentView = getView().getRootView().findViewById(android.R.id.content);
        if (null != parentView) {
            Activity activity = ContextViewKt.findActivity(parentView.getContext());
            if (activity instanceof IVideoFeedTab) {
                return ((IVideoFeedTab) activity).getReportFeedTab();
            }
        }
        return null;
    }
}
