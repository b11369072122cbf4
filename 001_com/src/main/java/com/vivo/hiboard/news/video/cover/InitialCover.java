/*
 * Player cover holding a replay image whose visibility follows the shared group value
 * "complete_show". Event -99016 shows it and sets that value true, while a source-start (-99001)
 * or render-start (-99015) event hides it and sets it false. It also listens on the group for
 * "initial_show" to show or hide itself on request. Tapping the image asks the player to replay,
 * sets "keep_screen_lighting" true, requests audio focus and reports a click event tagged with the
 * current news id; event -99016 sets "keep_screen_lighting" back to false.
 */
package com.vivo.hiboard.news.video.cover;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.vivo.hiboard.R;
import log.Logger;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.mirafen.news.video.play.AudioFocusManager;

import java.util.HashMap;
import java.util.Map;

public class InitialCover extends BaseCover implements View.OnClickListener {
    private static final String TAG = "InitialCover";
    private Context mContext;
    private ImageView mReplayImage;
    /**
     * Tag of the DataSource from the last event -99001; null before then and sent as is in the
     * click report.
     */
    private String mNewsId;

    public InitialCover(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        mReplayImage = (ImageView) findViewById(R.id.video_replay_image);
        mReplayImage.setOnClickListener(this);
        // The listener added here is removed in onReceiverUnBind, so group updates reach it only
        // while the cover is bound.
        getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        // complete_show survives detaching, so a cover reattached after event -99016 comes back
        // showing the replay image.
        if (getGroupValue().getBoolean("complete_show")) {
            setPlayCompleteState(true);
            //不在播放时需要恢复锁屏设置
            getGroupValue().putBoolean("keep_screen_lighting", false);
        }
    }

    @Override
    protected void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
        // Only visibility is cleared here; complete_show is left as it was so reattaching can
        // restore it.
        setCoverVisibility(View.GONE);
    }

    /**
     * 分组通知，监听初始封面的显示状态
     */
    private IReceiverGroup.OnGroupValueUpdateListener mOnGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {

        @Override
        public String[] filterKeys() {
            // Only updates for initial_show reach onValueUpdate; the key check there repeats this
            // filter.
            return new String[] {"initial_show"};
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            if (TextUtils.equals(key, "initial_show")) {
                // The value is unboxed directly, so it must be a non-null Boolean.
                boolean show = (Boolean) value;
                Logger.d(TAG, "onValueUpdate: show = " + show);
                setCoverVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    };

    @Override
    public void onClick(View view) {
        requestReplay(null);
        getGroupValue().putBoolean("keep_screen_lighting", true);
        AudioFocusManager.getInstance(mContext).requestAudioFocus();
        Map<String, String> filter = new HashMap<>();
        // If no event -99001 has been seen yet, news_id is reported as null.
        filter.put("news_id", mNewsId);
        filter.put("action_type", "5");
        ReportManager.getInstance().reportEvent(1, 0, "016|001|01|035", filter);
    }

    private void setPlayCompleteState(boolean show) {
        setCoverVisibility(show ? View.VISIBLE : View.GONE);
        // Visibility and the shared flag always change together, so reattachment matches what was
        // last shown.
        getGroupValue().putBoolean("complete_show", show);
    }

    @Override
    public int getCoverLevel() {
        return levelMedium(20);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.video_initial_layout, null);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99016:
                setPlayCompleteState(true);
                //不再播放时需要恢复锁屏设置
                getGroupValue().putBoolean("keep_screen_lighting", false);
                break;
            case -99001:
                // The bundle must carry a DataSource under serializable_data; if it is missing,
                // getTag throws.
                DataSource serializable = (DataSource) bundle.getSerializable("serializable_data");
                mNewsId = serializable.getTag();
                Logger.d(TAG, "onPlayerEvent: source start newsId: " + mNewsId);
            // No break above: event -99001 falls through here, so starting a source also hides the
            // cover.
            case -99015:
                Logger.d(TAG, "onPlayerEvent: video render start");
                //开始播放 隐藏
                setPlayCompleteState(false);
                break;
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }
}
