/*
 * Shows an ad's end-of-playback cover over a video player and hides it again when playback
 * restarts. onPlayerEvent drives it, toggling visibility through setPlayCompleteState, which also
 * writes the shared group flag "complete_show" so a re-attached cover can restore its state. The
 * same group value carries "keep_screen_lighting", cleared whenever the cover is shown and set
 * again when the replay image is clicked.
 */
package com.vivo.hiboard.news.video.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.vivo.hiboard.R;
import log.Logger;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.video.play.AudioFocusManager;
import com.vivo.hiboard.news.widget.JalveZaAutoPlayCompleteView;

/**
 * 功能简述 播放完成后层的显示逻辑
 */
public class CompleteCoverForAd extends BaseCover
    implements View.OnClickListener {
    private static final String TAG = "CompleteCoverForAd";

    private ImageView mReplayImage;
    private JalveZaAutoPlayCompleteView mJalveZaAutoPlayCompleteView;

    private Context mContext;
    /**
     * Taken from the data source tag on source events; in this class it is only written to the
     * log.
     */
    private String mNewsId;
    private ADInfo mADInfo;

    public CompleteCoverForAd(Context context, ADInfo info) {
        super(context);
        mContext = context;
        mADInfo = info;
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        mReplayImage = (ImageView) findViewById(R.id.video_replay_image);
        mJalveZaAutoPlayCompleteView = (JalveZaAutoPlayCompleteView) findViewById(R.id.news_ad_complete_view);
        mReplayImage.setOnClickListener(this);
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        // Reads the flag left by setPlayCompleteState, so a cover detached while showing becomes
        // visible again on reattach.
        if (getGroupValue().getBoolean("complete_show")) {
            setPlayCompleteState(true);
            getGroupValue().putBoolean("keep_screen_lighting", false);
        }
    }

    @Override
    protected void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
        // Hides the view but leaves "complete_show" untouched, which is what lets
        // onCoverAttachedToWindow restore it.
        setCoverVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        requestReplay(null);
        getGroupValue().putBoolean("keep_screen_lighting", true);
        AudioFocusManager.getInstance(mContext).requestAudioFocus();
    }

    /**
     * Keeps visibility and the "complete_show" flag in step; every show or hide in this class goes
     * through here.
     */
    private void setPlayCompleteState(boolean complete) {
        setCoverVisibility(complete ? View.VISIBLE : View.GONE);
        getGroupValue().putBoolean("complete_show", complete);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99016:
                setPlayCompleteState(true);
                getGroupValue().putBoolean("keep_screen_lighting", false);
                if (null != mJalveZaAutoPlayCompleteView) {
                    // The ad info is passed before onVideoPlayComplete so the completion view has
                    // it when called.
                    mJalveZaAutoPlayCompleteView.setAppInfo(mADInfo);
                    Logger.debug(TAG, "onPlayerEvent: completed, show UI");
                    mJalveZaAutoPlayCompleteView.onVideoPlayComplete();
                }
                break;
            case -99001:
            case -99000:
                // Expects a non-null bundle holding a DataSource under "serializable_data";
                // otherwise this line throws.
                mNewsId = ((DataSource) bundle.getSerializable("serializable_data")).getTag();
                Logger.debug(TAG, "onPlayerEvent: source start newsId: " + mNewsId);
                // 继续执行，隐藏播放完成层
            case -99015:
                Logger.debug(TAG, "onPlayerEvent: video render start");
                setPlayCompleteState(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.news_video_complete_ad_layout, null);
    }

    @Override
    public int getCoverLevel() {
        return levelMedium(20);
    }

    /**
     * 刷新ui
     */
    public void refreshPlayCompleteView() {
        // Repeats the completion call without passing the ad info again.
        if (null != mJalveZaAutoPlayCompleteView) {
            mJalveZaAutoPlayCompleteView.onVideoPlayComplete();
        }
    }

}
