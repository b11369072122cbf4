/*
 * Controller layer for the video feed, built on ControllerCover. The mute choice is saved to
 * VideoFeedPreferences and applied again on attach and each time the controller is shown. While
 * paused, the top bar stays visible in fullscreen or landscape. When playback completes with state
 * 2, it asks EventBus2 subscribers for the next video and shows a play-next panel. When the base
 * class signals that the play count should be visible, it shows the count together with the
 * duration. Each completion state is also rebroadcast as a PlayNextMessage. The host activity is
 * queried through IVideoFeedTab for the report tab and the podcast check.
 */
package com.vivo.hiboard.news.video.cover;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kk.taurus.playerbase.entity.DataSource;
import com.vivo.mirafen.ktx.ContextViewKt;
import com.vivo.mirafen.news.video.cover.VideoFeedPreferences;
import com.vivo.hiboard.news.R;
import com.vivo.mirafen.news.message.PlayNextMessage;
import com.vivo.mirafen.news.message.PlayNextVideoArgs;
import com.vivo.hiboard.news.utils.NewsUtils;
import com.vivo.mirafen.news.video.play.AssistPlayer;
import com.vivo.mirafen.news.videofeed.IVideoFeedTab;
import com.vivo.mirafen.utils.common.AccessibilityUtils;

import app.log.AppLog;

import app.imageloader.ImageLoaderFactory;

import eventbus.EventBus2;

import com.kk.taurus.playerbase.utils.TimeUtil;

public class ControllerCoverForVideoFeed extends ControllerCover {

    private final String TAG = "ControllerCoverForVideoFeed";
    private RelativeLayout mPlayNextLayout;
    private TextView mPlayNextTitle;
    private ImageView mPlayNextImg;
    private TextView mAmountOfPlay;


    public ControllerCoverForVideoFeed(Context context, int normalId, int fullScreenId) {
        super(context, normalId, fullScreenId);
        // Java runs field initializers right after super(), so mOnPlayEventChangedListener is
        // already non-null when it is registered here.
        setOnPlayEventChangedListener(mOnPlayEventChangedListener);
    }


    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        updateVolumeMuteUi(VideoFeedPreferences.INSTANCE.isMute());
        // If playback is already running on attach, both play buttons are hidden and the content
        // description is set to the playing state. Both buttons must exist for this to happen.
        if (mIsPlaying && mPlayBtn != null && mPlayBtnFullscreen != null) {
            mPlayBtn.setPlayBtnShow(false);
            mPlayBtnFullscreen.setPlayBtnShow(false);
            updatePlayIconContentDescription(true);
        }
        // 设置保持屏幕常亮
        if (mIsPlaying) {
            // Screen-on is only requested while playing; the flag is not cleared here when not
            // playing.
            getGroupValue().putBoolean("keep_screen_lighting", true);
        }
    }

    @Override
    protected void setControllerState(boolean isControllerShow, boolean isLock) {
        super.setControllerState(isControllerShow, isLock);

        // 显示控制器时，更新音量UI样式
        if (isControllerShow) {
            updateVolumeMuteUi(VideoFeedPreferences.INSTANCE.isMute());
        }
    }

    @Override
    protected void setTitle(String uri) {
        super.setTitle(uri);
    }

    @Override
    protected void setSwitchScreenIcon(boolean isFullScreen) {
        AppLog.error(TAG,"setSwitchScreenIcon  isFullScreen = "+isFullScreen);
        super.setSwitchScreenIcon(isFullScreen);
        AppLog.error(TAG, "AssistPlayer.get().isPlaying() = "+AssistPlayer.get().isPlaying());
        AppLog.error(TAG, "!getGroupValue().getBoolean(DataInter.Key.KEY_ERROR_SHOW) = " + !getGroupValue().getBoolean("error_show"));
        // In fullscreen, the top bar is forced visible while the player is stopped and no error
        // layer is shown. Otherwise the base class decides.
        if (!AssistPlayer.get().isPlaying() && !getGroupValue().getBoolean("error_show") && isFullScreen) {
            mTopContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setVolumeMute(boolean isMute) {
        // Saving the choice is what lets onCoverAttachedToWindow and setControllerState restore it
        // later.
        super.setVolumeMute(isMute);
        // 更新保存的音量配置
        VideoFeedPreferences.INSTANCE.setMute(isMute);
    }

    /**
     * The play-count label is hidden on detach; onAmountOfPlayShowOrHide shows it again only when
     * a count is available.
     */
    @Override
    protected void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
        // 隐藏播放数
        mAmountOfPlay.setVisibility(View.GONE);
    }

    @Override
    public void onPlayComplete(int playCompleteState) {
        super.onPlayComplete(playCompleteState);
        AppLog.debugLegacy(TAG, "onPlayComplete: status = " + playCompleteState);

        // State 2 is the only path that can show the next panel, and every other state hides it.
        // In state 2 the panel stays as it was when the podcast list is over, the data source is
        // missing, or the args come back empty.
        if (playCompleteState == 2) {
            //视频播客播完整合列表不需要处理
            if (!isVideoPodcastPlayOver()) {
                // 从视频播放器底层数据中获取数据源信息
                DataSource dataSource = getGroupValue().get("data_source");
                if (dataSource != null) {
                    PlayNextVideoArgs playNextVideoArgs = new PlayNextVideoArgs();
                    // isEmpty is checked right after the post, so the panel only appears if a
                    // subscriber fills the args object during this call.
                    EventBus2.getDefault().post(playNextVideoArgs);
                    if (!playNextVideoArgs.isEmpty()) {
                        mPlayNextLayout.setVisibility(View.VISIBLE);
                        if (null != mPlayNextTitle) {
                            mPlayNextTitle.setText(playNextVideoArgs.getTitle());
                        }
                        if (mPlayNextImg != null) {
                            ImageLoaderFactory.createImageLoader(mContext)
                                    .load(playNextVideoArgs.getImageUrl())
                                    .error(R.drawable.news_item_default_image_in_feed_activity)
                                    .placeholder(R.drawable.news_item_default_image_in_feed_activity)
                                    .intoImageView(mPlayNextImg);
                        }
                        mPlayNextLayout.setClickable(true);
                        // The 100 ms delay gives the newly visible panel time to lay out before it
                        // takes accessibility focus.
                        AccessibilityUtils.INSTANCE.requestAccessibilityFocusDelayed(mPlayNextLayout, 100L);
                    }
                }
            }
        } else {
            mPlayNextLayout.setVisibility(View.GONE);
        }

        // Posted for every completion state, after the panel has been handled, so listeners learn
        // the state even when no panel is shown.
        PlayNextMessage playNextMessage = new PlayNextMessage(playCompleteState);
        EventBus2.getDefault().post(playNextMessage);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        mPlayNextLayout = findViewById(R.id.video_feed_full_screen_next_play_rl);
        mPlayNextTitle = findViewById(R.id.video_feed_full_screen_next_play_title);
        mPlayNextImg = findViewById(R.id.video_feed_full_screen_next_play_img);
        mAmountOfPlay = findViewById(R.id.news_item_video_info);
        AccessibilityUtils.initAccessibility(mPlayNextLayout);
    }

    private OnPlayEventChangedListener mOnPlayEventChangedListener = new OnPlayEventChangedListener() {
        @Override
        public void onAmountOfPlayShowOrHide(int visibility) {
            // When the count is zero or less, getAmountOfPlayStr returns "" and the label is
            // neither updated nor shown, even for VISIBLE. Otherwise the formatted duration is
            // appended after a space.
            if (visibility == View.VISIBLE) {
                String amountOfPlayStr = getAmountOfPlayStr();
                if (!TextUtils.isEmpty(amountOfPlayStr)) {
                    amountOfPlayStr += " " + TimeUtil.getTime(TimeUtil.getFormat((long) mDuration), mDuration);
                    mAmountOfPlay.setText(amountOfPlayStr);
                    mAmountOfPlay.setVisibility(View.VISIBLE);
                }
            } else {
                //需要将播放数隐藏
                mAmountOfPlay.setVisibility(View.GONE);
            }
        }

        @Override
        public void onControllerViewShowOrHide(int visibility) {
        }
    };

    /**
     * 从底层数据中获取播放数
     */
    private String getAmountOfPlayStr() {
        // Stays "" unless the stored count is positive. A positive count is formatted through
        // NewsUtils.getCommentsNum into the played-count string resource.
        String amountOfPlayString = "";
        long amountOfPlay = getGroupValue().getLong("amount_of_play");
        AppLog.debugLegacy(TAG, "getAmountOfPlayStr: amountOfPlay = " + amountOfPlay);
        if (amountOfPlay > 0) {
            amountOfPlayString = mContext.getString(R.string.news_video_played_count, NewsUtils.getCommentsNum(mContext, amountOfPlay));
            AppLog.debugLegacy(TAG, "onReceiverBind: videoPlayedCount = " + amountOfPlayString);
        }
        return amountOfPlayString;
    }

    /**
     * 视频播客播完整合列表
     */
    private boolean isVideoPodcastPlayOver() {
        // Returns false when there is no content view or the activity is not an IVideoFeedTab.
        View parentView = getView().getRootView().findViewById(android.R.id.content);
        if (null != parentView) {
            Activity activity = ContextViewKt.findActivity(parentView.getContext());
            if (activity instanceof IVideoFeedTab) {
                return ((IVideoFeedTab) activity).isVideoPodcastPlayOver();
            }
        }
        return false;
    }

    @Override
    protected String getReportFeedTab(){
        // Tries findActivityOfView first and falls back to the view's own context when that is an
        // Activity. It delegates to IVideoFeedTab when possible and otherwise to the base class.
        Activity activity = ContextViewKt.findActivityOfView(getView());
        if(activity == null && (getView().getContext() instanceof Activity)){
            activity = (Activity)getView().getContext();
        }
        if(activity instanceof IVideoFeedTab){
            return ((IVideoFeedTab)activity).getReportFeedTab();
        }
        return super.getReportFeedTab();
    }


    @Override
    protected void showOnPauseUI() {
        super.showOnPauseUI();
        // Runs after the base pause UI and applies only while the player is stopped: landscape
        // shows the top bar, while portrait hides it unless an error is showing.
        if (!AssistPlayer.get().isPlaying()) {
            if (mIsLandScape) {
                mTopContainer.setVisibility(View.VISIBLE);
            } else if (!getGroupValue().getBoolean("error_show")){
                mTopContainer.setVisibility(View.GONE);
            }
        }
    }
}
