/*
 * Draws a bottom progress bar over feed ad videos and keeps it in step with the player. Binding
 * finds the bar and listens for group values: the playing id, completion, and seekbar visibility.
 * Attaching to the window restores visibility, starts the timer and subscribes to audio focus, and
 * detaching undoes those steps. Timer ticks set the bar's max, progress and buffered progress, and
 * raise receiver event -114 whenever isPlayingThreeSeconds agrees. Audio focus loss pauses or
 * mutes AssistPlayer and records why, so that focus gain can restore the matching state.
 */
package com.vivo.mirafen.news.advertisement.widget.cover;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.advertisement.utils.AdDataUtils;
import com.vivo.mirafen.news.video.cover.VideoFeedPreferences;
import com.vivo.mirafen.news.video.info.VideoInfo;
import com.vivo.mirafen.news.video.play.AssistPlayer;
import com.vivo.mirafen.news.video.play.AudioFocusManager;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.utils.common.ReflectUtils2;

import app.log.AppLog;

public class ControllerCoverForADVideoFeed extends BaseCover implements OnTimerUpdateListener {

    private static final String TAG = "ControllerCoverForADVideoFeed";
    /** 本次播放的新闻id**/
    private String mNewsId;
    private ProgressBar mBottomProgressBar;
    /**
     * Last duration given to the bar as its max, so setMax runs only when the duration changes; it
     * starts at 0.
     */
    private int mDuration;
    private int mPageType;
    private final Context mContext;


    public ControllerCoverForADVideoFeed(Context context, int pageType) {
        super(context);
        mPageType = pageType;
        // Only the application context is kept, and this is what AudioFocusManager.getInstance
        // receives.
        mContext = context.getApplicationContext();
    }


    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.news_inside_ad_video_controller_layout, null);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        AppLog.debugLegacy(TAG, "onReceiverBind");
        // The bar is looked up on bind and stays null before that, which the posted runnable in
        // setMainSeekBarState checks for.
        mBottomProgressBar = (ProgressBar) findViewById(R.id.main_custom_seekbar);
        // For page type 3 the bar gets setNightMode with 0.
        if (mPageType == 3) {
            ReflectUtils2.setNightMode(mBottomProgressBar, 0);
        }
        // This registration is paired with the unregistration in onReceiverUnBind.
        getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        AppLog.debugLegacy(TAG, "onReceiverUnBind: ");
        getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        // Drops queued visibility changes so none of them run after unbind.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        // On attach, visibility is restored from the group value and defaults to hidden.
        boolean mainSeekEnable = getGroupValue().getBoolean("controller_main_seekbar_enable", false);
        setMainSeekBarState(mainSeekEnable);
        AppLog.debugLegacy(TAG, "onCoverAttachedToWindow: mainSeekEnable: " + mainSeekEnable);
        requestNotifyTimer();
        // Audio focus is followed only while the cover is attached; onCoverDetachedToWindow
        // unregisters.
        AudioFocusManager.getInstance(mContext).registerListener(mAudioFocusChangeListener);
    }

    @Override
    protected void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
        setMainSeekBarState(false);
        mHandler.removeCallbacksAndMessages(null);
        requestStopTimer();
        AudioFocusManager.getInstance(mContext).unregisterListener();
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99001:
            case -99000:
                mAudioLossState = AUDIO_FOCUS_IDLE_STATE;//设置为空闲状态。
                // The new source's tag becomes mNewsId only when no id is known yet, so an id
                // already set from playing_video_id is kept; the source is also shared with other
                // receivers under data_source.
                DataSource dataSource = (DataSource) bundle.getSerializable("serializable_data");
                if (TextUtils.isEmpty(mNewsId)) {
                    mNewsId = dataSource.getTag();
                }
                getGroupValue().putObject("data_source", dataSource);
                break;
            case -99031:
                // Only states 4, 3 and 6 are acted on: 4 clears keep_screen_lighting, 3 sets it,
                // and 6 hides the bar; any other value changes nothing.
                int audioState = bundle.getInt("int_data");
                if (audioState == 4) {
                    getGroupValue().putBoolean("keep_screen_lighting", false);
                } else if (audioState == 3) {
                    getGroupValue().putBoolean("keep_screen_lighting", true);
                } else if (audioState == 6) {
                    setMainSeekBarState(false);
                }
                break;
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }


    private IReceiverGroup.OnGroupValueUpdateListener mOnGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {

        @Override
        public String[] filterKeys() {
            return new String[] {
                    "playing_video_id",
                    "complete_show",
                    "controller_main_seekbar_enable"
            };
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            AppLog.debugLegacy(TAG, "onValueUpdate: key = " + key + ", value = " + value);
            // Only the three filtered keys arrive here, and each casts its value to the type that
            // key carries.
            if (TextUtils.equals(key, "playing_video_id")) {
                mNewsId = (String) value;
            } else if (TextUtils.equals(key, "complete_show")) {
                boolean showCompletedUi = (boolean) value;
                AppLog.debugLegacy(TAG, "onValueUpdate: complete show:: " + showCompletedUi);
                // A true value stops the timer and, when the player manager has VideoInfo for the
                // current mNewsId, marks that video's id complete; a false value does nothing.
                if (showCompletedUi) {
                    requestStopTimer();
                    VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(mNewsId);
                    if (videoInfo != null) {
                        VideoPlayerManager.getInstance().completeVidePlay(videoInfo.getVideoId());
                    }
                }
            } else if (TextUtils.equals(key, "controller_main_seekbar_enable")) {
                Boolean mainSeekEnable = (Boolean) value;
                AppLog.debugLegacy(TAG, "onValueUpdate: main seekbar enable: " + mainSeekEnable);
                setMainSeekBarState(mainSeekEnable);
            }
        }
    };


    /**
     * 设置中间进度条显隐
     */
    private void setMainSeekBarState(final boolean visible) {
        AppLog.debugLegacy(TAG, "MainSeekBar " + (visible ? "VISIBLE" : "GONE"));
        // Posting to the main looper lets callers on any thread use this, and the null check
        // covers runs before bind has found the bar.
        mHandler.post(() -> {
            if (null != mBottomProgressBar) {
                mBottomProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    private static final int AUDIO_FOCUS_IDLE_STATE = 0;
    private static final int AUDIO_FOCUS_LOSS = 1;
    private static final int AUDIO_FOCUS_LOSS_TRANSIENT = 2;
    private static final int AUDIO_FOCUS_LOSS_TRANSIENT_CAN_DUCH = 3;
    /**
     * Why focus was last lost. It is reset to idle on each focus gain and each data-source event,
     * and onAudioFocusGain reads it to choose between restoring sound and resuming playback.
     */
    private int mAudioLossState = AUDIO_FOCUS_IDLE_STATE;
    /**
     * True only when a loss actually paused a playing video, so focus gain resumes only what this
     * cover paused.
     */
    private boolean mAudioLossPlaying = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AudioFocusManager.AudioFocusChangeListener mAudioFocusChangeListener =
            new AudioFocusManager.AudioFocusChangeListener() {

                @Override
                public void onAudioFocusGain() {
                    AppLog.debugLegacy(TAG, "onAudioFocusGain: audioLossPlaying: " + mAudioLossPlaying);
                    // After a transient loss playback was only muted, not paused, so it isn't
                    // resumed here; the sound goes back to the feed's mute setting.
                    if (mAudioLossState == AUDIO_FOCUS_LOSS_TRANSIENT) {
                        AppLog.debugLegacy(TAG, "AUDIO_FOCUS_LOSS_TRANSIENT");
                        AssistPlayer.get().setSilence(VideoFeedPreferences.INSTANCE.isMute());
                    } else if (mAudioLossPlaying) {
                        mAudioLossPlaying = false;
                        AssistPlayer.get().resume();
                        getGroupValue().putBoolean(
                                "keep_screen_lighting",
                                true
                        );
                    }

                    mAudioLossState = AUDIO_FOCUS_IDLE_STATE;
                }

                @Override
                public void onAudioFocusLoss() {
                    AppLog.debugLegacy(TAG, "onAudioFocusLoss: ");
                    mAudioLossState = AUDIO_FOCUS_LOSS;
                    doAudioFocusLoss();
                }

                @Override
                public void onAudioFocusLossTransient() {
                    AppLog.debugLegacy(TAG, "onAudioFocusLossTransient: ");
                    mAudioLossState = AUDIO_FOCUS_LOSS_TRANSIENT;
                    doAudioFocusLossTransient();
                }

                @Override
                public void onAudioFocusLossTransientCanDuck() {
                    AppLog.debugLegacy(TAG, "onAudioFocusLossTransientCanDuck: ");
                    // On SDK 26 and below a duckable loss is handled like a full loss and pauses
                    // playback; on newer versions it is ignored and playback goes on.
                    if (Build.VERSION.SDK_INT <= 26) {
                        mAudioLossState = AUDIO_FOCUS_LOSS_TRANSIENT_CAN_DUCH;
                        doAudioFocusLoss();
                    }
                }
            };

    private void doAudioFocusLoss() {
        // When the video is already paused nothing changes, so mAudioLossPlaying stays false and
        // focus gain will not start playback the user had stopped.
        if (AssistPlayer.get().isPlaying()) {
            mAudioLossPlaying = true;
            AssistPlayer.get().pause();
            getGroupValue().putBoolean(
                    "keep_screen_lighting", false
            );
            // The cover is shown after pausing, and the screen no longer needs to stay lit.
            setCoverVisibility(View.VISIBLE);
        }
    }

    private void doAudioFocusLossTransient() {
        // Mutes instead of pausing; onAudioFocusGain then restores the feed's mute preference.
        if (AssistPlayer.get().isPlaying()) {
            AssistPlayer.get().setSilence(true);
        }
    }


    @Override
    public int getCoverLevel() {
        return levelLow(1);
    }

    @Override
    public void onTimerUpdate(int currentPosition, int duration, long bufferPercentage) {
        AppLog.debugLegacy(TAG, "onTimerUpdate: bufferPercentage = " + bufferPercentage);
        // Positions within 1 s of the end snap to the end, e.g. duration 15000 and position 14200
        // leave 800 < 1000, so progress is set to 15000 and the bar shows full.
        if (duration - currentPosition < 1000) {
            currentPosition = duration;
        }
        // setMax runs only when the duration changes, e.g. once on the first tick after
        // mDuration's initial 0.
        if (duration != mDuration) {
            mDuration = duration;
            mBottomProgressBar.setMax(duration);
        }
        mBottomProgressBar.setProgress(currentPosition);
        // Buffered progress scales the percentage to the duration, e.g. 40 with duration 15000
        // gives 1f * 40 / 100 * 15000 = 6000.
        mBottomProgressBar.setSecondaryProgress((int) (1f * bufferPercentage / 100 * duration));

        //播放上报时间节点回调
        if (AdDataUtils.isPlayingThreeSeconds(currentPosition)) {
            notifyReceiverEvent(-114, null);
        }
    }
}
