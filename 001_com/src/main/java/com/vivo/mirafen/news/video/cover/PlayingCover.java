/*
 * Draws a playerbase cover over a news video with a playing time label and a mute toggle, and
 * turns a single tap into a jump to the video feed screen. Player status events start and stop the
 * library timer. Its ticks refresh the label and pause playback once the cover leaves the visible
 * area. Sound state lives in mVolumeOn and the button's selected flag, both set through
 * setVolumeState. Each window attach starts muted, and audio focus callbacks mute and later
 * restore sound. Volume clicks and feed jumps are reported through DataReporter with ids captured
 * from data source events.
 */
package com.vivo.mirafen.news.video.cover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.event.AppletUrlState;
import app.gesture.GestureListener;
import app.log.AppLog;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.vivo.mirafen.basemodules.bigdata.DataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.news.NewsStateType;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.advertisement.utils.AdDataUtils;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController;
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager;
import com.vivo.mirafen.news.utils.NewsDataManager;
import com.vivo.mirafen.news.video.info.VideoInfo;
import com.vivo.mirafen.news.video.play.AssistPlayer;
import com.vivo.mirafen.news.video.play.AudioFocusManager;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;

import eventbus.EventBus2;

import com.kk.taurus.playerbase.utils.TimeUtil;

import java.util.HashMap;

/**
 * Gets player events, timer ticks and group values as a playerbase receiver, and gestures as a
 * GestureListener; playback queries and muting go through the shared AssistPlayer.get() instance.
 */
public class PlayingCover extends BaseCover implements OnTimerUpdateListener, GestureListener {
    private static final String TAG = "PlayingCover";

    private Context mContext;
    private ImageView mVolImageView;
    private TextView mPlayingTimeTv;
    private boolean mVolumeOn = false;
    /**
     * Whether sound was on at the latest audio focus loss; onAudioFocusGain turns sound back on
     * only when this is true, then clears it.
     */
    private boolean mAudioLossVolumnOn = false;
    /**
     * 0 when no loss is recorded, otherwise one of the AUDIO_FOCUS_LOSS constants below;
     * AUDIO_FOCUS_LOSS_TRANSIENT blocks volume clicks.
     */
    private int mAudioLossState = 0;
    /**
     * Taken from the DataSource tag and sid on data source events; null until the first such
     * event, and sent with volume click reports.
     */
    private String mNewsId;
    private String mSourceId;
    private static final int AUDIO_FOCUS_LOSS = 1;
    private static final int AUDIO_FOCUS_LOSS_TRANSIENT = 2;
    private static final int AUDIO_FOCUS_LOSS_TRANSIENT_CAN_DUCH = 3;

    /**
     * Talkback texts for the volume button, built on first use in setVolumeMuteContentDes and
     * reused afterwards.
     */
    private String mVideoVoiceOpenedStr;
    private String mVideoVoiceClosedStr;
    /**
     * 2dp in pixels, added to the measured width when the time label is pinned to a fixed width.
     */
    private final int playingTimeVerticalPaddingSize;
    private String mCurrentPage;
    private String mSourcePage;
    /**
     * When true the time label is hidden, taps do not open the feed, volume clicks are not
     * reported, and ticks only drive the three-second ad check.
     */
    private boolean mIsVideoAd = false;

    public PlayingCover(Context context, String currentPage, boolean isVideoAd, String sourcePage) {
        super(context);
        mContext = context;
        mCurrentPage = currentPage;
        mSourcePage = sourcePage;
        mIsVideoAd = isVideoAd;
        playingTimeVerticalPaddingSize = BaseUtils.dpToPx(context, 2.0f);
    }

    /**
     * Playerbase low cover level with value 2, which orders this cover against other covers in the
     * receiver group.
     */
    @Override
    public int getCoverLevel() {
        return levelLow(2);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.news_video_playing_layout, null);
    }

    /**
     * Undoes the registration made in onReceiverBind so the group stops calling back into an
     * unbound cover.
     */
    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        mVolImageView = (ImageView) findViewById(R.id.vol_control_btn);
        mPlayingTimeTv = (TextView) findViewById(R.id.video_playing_time_text_view);
        int duration = AssistPlayer.get().getDuration();
        // Fills the label at position 0 against the current duration before any tick arrives.
        onPlayingTimerUpdate(duration, 0);
        mVolImageView.setOnClickListener(mOnClickListener);
        getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        if ("0".equals(mSourcePage)) {
            FontSizeUtils.limitFontSize(mContext, mPlayingTimeTv, 5);
        }
        mPlayingTimeTv.setVisibility(mIsVideoAd ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onProducerData(String key, Object data) {
        super.onProducerData(key, data);
    }

    @Override
    public void onPlayerEvent(int event, Bundle bundle) {
        switch (event) {
            case -99031: {
                // Player status change: 3 is playback start, the statuses below end playback
                int status = bundle.getInt("int_data");
                if (status == 3) {
                    // A fresh start clears any recorded focus loss, so volume clicks work again
                    // even without a gain callback.
                    mAudioLossState = 0;
                    setPlayingCoverShow(true);
                    requestNotifyTimer();
                    // 1 and 2 are the Android importantForAccessibility yes and no values, so
                    // talkback reaches the volume button only while playing.
                    AccessibilityUtils.INSTANCE.setImportantForAccessibility(mVolImageView, 1);
                    AppLog.debugLegacy(TAG, "onPlayerEvent: start: newsId: " + mNewsId);
                    break;
                }
                // Statuses other than 3 and these five leave the timer and accessibility state
                // unchanged.
                if (status != 6 && status != -2 && status != -1 && status != 4 && status != 5) {
                    break;
                }
                AppLog.debugLegacy(TAG, "onPlayerEvent: end");
                requestStopTimer();
                AccessibilityUtils.INSTANCE.setImportantForAccessibility(mVolImageView, 2);
                break;
            }
            case -99001:
            case -99000: {
                // The bundle must carry a DataSource under serializable_data; its tag becomes the
                // news id and its sid the source id.
                DataSource dataSource = (DataSource) bundle.getSerializable("serializable_data");
                mNewsId = dataSource.getTag();
                mSourceId = dataSource.getSid();
                AppLog.debugLegacy(TAG, "onPlayerEvent: source set newsId: " + mNewsId);
                break;
            }
            default:
                break;
        }
    }

    private void setPlayingCoverShow(boolean isShow) {
        setCoverVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Repeats the view lookup of onReceiverBind but neither registers the group value listener nor
     * caps the font size, so calling it again adds no second registration.
     */
    public void initView() {
        mVolImageView = (ImageView) findViewById(R.id.vol_control_btn);
        mPlayingTimeTv = (TextView) findViewById(R.id.video_playing_time_text_view);
        int duration = AssistPlayer.get().getDuration();
        onPlayingTimerUpdate(duration, 0);
        mVolImageView.setOnClickListener(mOnClickListener);
        mPlayingTimeTv.setVisibility(mIsVideoAd ? View.GONE : View.VISIBLE);
    }

    /**
     * Called on each tick between requestNotifyTimer and requestStopTimer; the label is refreshed
     * before the off-screen check that may pause playback.
     */
    @Override
    public void onTimerUpdate(int duration, int newPosition, long percent) {
        onPlayingTimerUpdate(duration, newPosition);
        checkVideoOutside();
    }

    /**
     * For normal videos the label comes from the formatted position and currentPosition -
     * duration, zero or negative while inside the video; position 10000 ms of 60000 ms passes
     * -50000. For ads nothing is drawn; whenever AdDataUtils.isPlayingThreeSeconds accepts the
     * duration, event -114 goes to the other receivers with no bundle, on every such tick.
     */
    public void onPlayingTimerUpdate(int duration, int currentPosition) {
        if (!mIsVideoAd) {
            String videoStr = TimeUtil.getFormat((long) currentPosition);
            checkMakePlayingTimeFixedWidth(videoStr);
            mPlayingTimeTv.setText(TimeUtil.getTime(videoStr, currentPosition - duration));
        } else {
            if (AdDataUtils.isPlayingThreeSeconds(duration)) {
                notifyReceiverEvent(-114, null);
            }
        }
    }

    /**
     * Pins the label width so it does not jitter as digits change. The text built with a zero
     * offset is a key kept in the hint; only when that key changes (first tick, or a longer time
     * format) is the label filled with it, measured unconstrained by measure(0, 0) and given width
     * measured + 2dp. The caller sets the real text right after.
     */
    private void checkMakePlayingTimeFixedWidth(String timeStr) {
        String reservedTime = TimeUtil.getTime(timeStr, 0L);
        if (!TextUtils.equals(mPlayingTimeTv.getHint(), reservedTime)) {
            mPlayingTimeTv.setHint(reservedTime);
            mPlayingTimeTv.setText(reservedTime);
            mPlayingTimeTv.measure(0, 0);
            ViewGroup.LayoutParams layoutParams = mPlayingTimeTv.getLayoutParams();
            int width = mPlayingTimeTv.getMeasuredWidth() + playingTimeVerticalPaddingSize;
            if (layoutParams.width != width) {
                layoutParams.width = width;
                mPlayingTimeTv.requestLayout();
            }
        }
    }

    /**
     * Runs on every timer tick, so it must stay cheap; it is skipped entirely when
     * SystemPropertyUtil2.isRomVersionAtLeast16() is false.
     */
    private void checkVideoOutside() {
        if (!SystemPropertyUtil2.isRomVersionAtLeast16()) {
            return;
        }
        int[] location = new int[2];
        this.mCoverView.getLocationInWindow(location);
        int windowHeight = BaseUtils.getScreenLongSide(mContext);
        int newsGroupHeight = mContext.getResources().getDimensionPixelSize(R.dimen.main_view_news_title_layout_height_OS3);
        int top = location[1];
        // Pause once the cover is below the screen or scrolled up above the news title area
        if (top > windowHeight || top + this.mCoverView.getMeasuredHeight() < newsGroupHeight) {
            // With a 2400 px screen a top of 2450 pauses; a top of -300 with a 200 px tall cover
            // gives a bottom of -100, under the title height, so it pauses too.
            VideoPlayerManager.getInstance().pausePlayVideo();
        }
    }

    private IReceiverGroup.OnGroupValueUpdateListener mOnGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            return new String[]{"mobile_show", "mute_play_hide"};
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            if (TextUtils.equals(key, "mobile_show")) {
                boolean flag = (Boolean) value;
                // mobile_show true hides the whole cover, false shows it; both keys are read as
                // Boolean.
                setPlayingCoverShow(!flag);
            } else if (TextUtils.equals(key, "mute_play_hide")) {
                boolean flag = (Boolean) value;
                if (mVolImageView != null) {
                    // mute_play_hide true hides the volume button, false shows it.
                    mVolImageView.setVisibility(flag ? View.GONE : View.VISIBLE);
                }
            }
        }
    };

    /**
     * Events from other receivers and error events are ignored here.
     */
    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        // Each attach starts muted, which also gives up audio focus, before the focus listener is
        // registered.
        setVolumeState(false);
        AudioFocusManager.getInstance(mContext).registerListener(mAudioFocusChangeListener);
    }

    @Override
    protected void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
        AudioFocusManager.getInstance(mContext).unregisterListener();
    }

    /**
     * Each loss callback saves whether sound was on, records which loss happened and mutes; gain
     * clears the record and restores sound only if it was on. Since a loss copies mVolumeOn after
     * any earlier loss already muted, two losses before one gain leave the saved flag false and
     * sound stays off.
     */
    private AudioFocusManager.AudioFocusChangeListener mAudioFocusChangeListener = new AudioFocusManager.AudioFocusChangeListener() {
        @Override
        public void onAudioFocusGain() {
            mAudioLossState = 0;
            AppLog.debugLegacy(TAG, "onAudioFocusGain: state: " + mAudioLossState + " volumnOn: " + mAudioLossVolumnOn);
            if (mAudioLossVolumnOn) {
                mAudioLossVolumnOn = false;
                setVolumeState(true);
            }
        }

        @Override
        public void onAudioFocusLoss() {
            mAudioLossState = AUDIO_FOCUS_LOSS;
            mAudioLossVolumnOn = mVolumeOn;
            AppLog.debugLegacy(TAG, "onAudioFocusLoss: state: " + mAudioLossState + " volumnOn: " + mAudioLossVolumnOn);
            setVolumeState(false);
        }

        @Override
        public void onAudioFocusLossTransient() {
            mAudioLossState = AUDIO_FOCUS_LOSS_TRANSIENT;
            mAudioLossVolumnOn = mVolumeOn;
            AppLog.debugLegacy(TAG, "onAudioFocusLossTransient: state: " + mAudioLossState + " volumnOn: " + mAudioLossVolumnOn);
            setVolumeState(false);
        }

        @Override
        public void onAudioFocusLossTransientCanDuck() {
            mAudioLossState = AUDIO_FOCUS_LOSS_TRANSIENT_CAN_DUCH;
            mAudioLossVolumnOn = mVolumeOn;
            AppLog.debugLegacy(TAG, "onAudioFocusLossTransientCanDuck: state: " + mAudioLossState + " volumnOn: " + mAudioLossVolumnOn);
            setVolumeState(false);
        }
    };

    /**
     * Joins the volume talkback label with the open or close string once per text, then picks
     * closed for muted and opened otherwise.
     */
    private void setVolumeMuteContentDes(boolean isMute) {
        if (TextUtils.isEmpty(mVideoVoiceOpenedStr)) {
            mVideoVoiceOpenedStr = mContext.getString(R.string.news_main_list_video_volume_talkback) + mContext.getString(R.string.open);
        }
        if (TextUtils.isEmpty(mVideoVoiceClosedStr)) {
            mVideoVoiceClosedStr = mContext.getString(R.string.news_main_list_video_volume_talkback) + mContext.getString(R.string.close);
        }
        AccessibilityUtils.INSTANCE.setContentDescription(mVolImageView, isMute ? mVideoVoiceClosedStr : mVideoVoiceOpenedStr);
    }

    /**
     * The button's selected flag, the player's silence and the talkback text all follow isOn. Only
     * muting abandons audio focus; turning sound on here does not request it.
     */
    private void setVolumeState(boolean isOn) {
        mVolumeOn = isOn;
        if (isOn) {
            mVolImageView.setSelected(true);
            AssistPlayer.get().setSilence(false);
            setVolumeMuteContentDes(false);
        } else {
            mVolImageView.setSelected(false);
            AssistPlayer.get().setSilence(true);
            AudioFocusManager.getInstance(mContext).abandonAudioFocus();
            setVolumeMuteContentDes(true);
        }
    }

    public View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are ignored during a transient focus loss or a call; after a permanent or
            // duckable loss the user can still toggle.
            if (mAudioLossState != AUDIO_FOCUS_LOSS_TRANSIENT
                    && !AudioFocusManager.getInstance(PlayingCover.this.mContext).inCalling()) {
                // flag is the state before the click: true means sound was on and is now turned
                // off, so the report and announcement both use the old state.
                boolean flag = mVolImageView.isSelected();
                setVolumeState(!flag);
                reportVolumeClick(flag);
                if (flag) {
                    AccessibilityUtils.INSTANCE.announceIfEnabled(PlayingCover.this.mContext, PlayingCover.this.mContext.getString(R.string.close));
                } else {
                    AccessibilityUtils.INSTANCE.announceIfEnabled(PlayingCover.this.mContext, PlayingCover.this.mContext.getString(R.string.open));
                }
            } else {
                AppLog.debugLegacy(TAG, "onClick: audio loss transient!");
            }
        }
    };

    /**
     * Ads ignore taps. Otherwise the playing NewsInfo gets the current position, the data source's
     * data as its video url and, when a cached VideoInfo exists, its size, then travels as an
     * extra to VideoFeedActivity. Exceptions are logged rather than thrown, and the click is
     * reported only when starting the activity returned normally.
     */
    @Override
    public void onSingleTapUp(MotionEvent event) {
        if (mIsVideoAd) {
            AppLog.debugLegacy(TAG, "Ad Video don't onSingleTapUp.");
            return;
        }
        try {
            NewsInfo newsInfo = VideoPlayerManager.getInstance().getPlayingNewsInfo();
            if (newsInfo != null) {
                AppLog.debugLegacy(TAG, "onSingleTapUp jumpToVideoFeed.");
                int currentTime = AssistPlayer.get().getCurrentTime();
                newsInfo.setLastPos(currentTime);
                String vid = AssistPlayer.get().getDataSource().getData();
                newsInfo.setVideoUrl(vid);
                VideoInfo video = VideoPlayerManager.getInstance().getVideoInfo(newsInfo.getVideoId());
                if (video != null) {
                    newsInfo.setVideoSize(video.getVideoSize());
                }
                Intent intent = new Intent();
                intent.putExtra("single_news_info", newsInfo);
                intent.putExtra("picture_mode", MainNewsSettingController.INSTANCE.getPictureMode());
                intent.putExtra("news_title_status", MainViewNewsManager.getInstance().isFullScreenState());
                intent.putExtra("news_card_status", NewsStateType.INSTANCE.isCarded());
                String packageName = VideoPlayerManager.getInstance().getFromPkg();
                intent.putExtra("package_name", packageName);
                intent.putExtra("position", newsInfo.getPosition());
                intent.putExtra("source_mirafen_page", mCurrentPage);
                // NEW_TASK with CLEAR_TASK starts the feed in a task cleared of earlier
                // activities.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                NewsDataManager.getInstance().addNewsIntentFlag(mContext, intent);
                // These later puts win: source_mirafen_page is set again after addNewsIntentFlag,
                // and package_name becomes the fixed package instead of the getFromPkg value.
                intent.putExtra("source_mirafen_page", mCurrentPage);
                intent.putExtra("package_name", "com.vivo.mirafen");
                intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.news.videofeed.VideoFeedActivity");
                NewsDataManager.getInstance().startToActivity(intent, mContext, -1, "single_news");
                reportNewsClick(newsInfo);
            } else {
                AppLog.debugLegacy(TAG, "onSingleTapUp: newsInfo is null!");
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "onClick item start activity error", e);
        }
    }

    /**
     * The remaining gesture callbacks do nothing; only a single tap up is handled.
     */
    @Override
    public void onDoubleTap(MotionEvent event) {

    }

    @Override
    public void onDown(MotionEvent event) {

    }

    @Override
    public void onLongPressed(boolean pressed) {

    }

    @Override
    public void onScreenBrightnessChanged(float brightness, MotionEvent event) {

    }

    @Override
    public void onScrollSpeedChanged(float speedX, float speedY, MotionEvent event) {

    }

    @Override
    public void onVolumeChanged(float volume, MotionEvent event) {

    }

    /**
     * isOn is the state before the click, so action_type is 1 when sound was off and is turned on,
     * and 0 when it is turned off.
     */
    private void reportVolumeClick(boolean isOn) {
        if (mIsVideoAd) {
            AppLog.debugLegacy(TAG, "Ad Video don't reportVolumeClick");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("news_id", mNewsId);
        params.put("source_id", mSourceId);
        params.put("action_type", String.valueOf(!isOn ? 1 : 0));
        DataReporter.getInstance().reportChecked(1, 0, "010|007|01|035", params);
    }

    /**
     * Posts an expanded AppletUrlState for the article on EventBus2, then sends one of two
     * reports: floated and not full screen uses the float event with page_tab, otherwise the list
     * event with positions and card and screen status.
     */
    private void reportNewsClick(NewsInfo newsInfo) {
        if (newsInfo == null) {
            AppLog.debugLegacy(TAG, "reportNewsClick newsInfo is null");
            return;
        }
        AppletUrlState appletUrlState = new AppletUrlState(newsInfo.getNewsArticlrNo());
        appletUrlState.setExpanded(true);
        EventBus2.getDefault().post(appletUrlState);

        HashMap<String, String> params = new HashMap<>();
        params.put("news_id", newsInfo.getNewsArticlrNo());
        params.put("is_video", "1");
        String contentType = "2";
        params.put("news_content_type", contentType);
        params.put("token", newsInfo.getToken());
        boolean isFloat = NewsStateType.INSTANCE.isFloated()
                && !MainViewNewsManager.getInstance().isFullScreenState();

        if (isFloat) {
            String float_page = "1";
            params.put("page_tab", float_page);
            String type_match = "3";
            params.put("news_type", type_match);
            String newsDisplayLabelType = String.valueOf(newsInfo.getReportDisplayLabelType());
            params.put("news_display_label", newsDisplayLabelType);
            String newsRecSource = String.valueOf(newsInfo.getRecSource());
            params.put("algorithm_src", newsRecSource);
            String category = String.valueOf(newsInfo.getCategory());
            params.put("category", category);
            // req_id prefers the card request id, falls back to the plain request id, and is empty
            // when both are empty.
            String reqId = TextUtils.isEmpty(newsInfo.getTouTiaoCardReqId()) ?
                    (TextUtils.isEmpty(newsInfo.getTouTiaoReqId()) ? "" : newsInfo.getTouTiaoReqId()) : newsInfo.getTouTiaoCardReqId();
            params.put("req_id", reqId);
            String ext = newsInfo.getExt();
            params.put("ext", ext);
            String playMode = newsInfo.getPlayMode();
            if (!TextUtils.isEmpty(playMode)) {
                params.put("play_model", playMode);
            }
            DataReporter.getInstance().reportChecked(1, 1, "35|9|15|10", params);
        } else {
            String false_value = "0";
            params.put("is_float", false_value);
            String listpos = String.valueOf(VideoPlayerManager.getInstance().getNewsPosition());
            String screen_listpos = String.valueOf(VideoPlayerManager.getInstance().getNewsScreenPosition());
            params.put("listpos", listpos);
            params.put("screen_listpos", screen_listpos);


            // Carded sends card_status 0 with an empty status; otherwise card_status 1 and status
            // 1 in full screen, 0 if not.
            if (NewsStateType.INSTANCE.isCarded()) {
                String card_status = "0";
                params.put("card_status", card_status);
                String status = "";
                params.put("status", status);
            } else {
                String card_status = "1";
                params.put("card_status", card_status);
                String full_screen = "1";
                String status = MainViewNewsManager.getInstance().isFullScreenState() ? full_screen : false_value;
                params.put("status", status);
            }
            String moduleStatus = String.valueOf(NewsStateType.INSTANCE.getNewsStateType());
            params.put("module_status", moduleStatus);
            params.put("token", newsInfo.getToken());

            String newsDisplayLabelType = String.valueOf(newsInfo.getReportDisplayLabelType());
            params.put("news_display_label", newsDisplayLabelType);
            String source_id = newsInfo.getSource();
            params.put("source_id", source_id);
            params.put("ext", newsInfo.getExt());
            String type_match = "3";
            params.put("news_type", type_match);
            String mTypeLabel = newsInfo.getHotNewsType();
            params.put("hotnews_type", mTypeLabel);
            String newsRecSource = String.valueOf(newsInfo.getRecSource());
            params.put("algorithm_src", newsRecSource);
            String category = String.valueOf(newsInfo.getCategory());
            params.put("category", category);
            String reqId = TextUtils.isEmpty(newsInfo.getTouTiaoCardReqId()) ?
                    (TextUtils.isEmpty(newsInfo.getTouTiaoReqId()) ? "" : newsInfo.getTouTiaoReqId()) : newsInfo.getTouTiaoCardReqId();
            params.put("req_id", reqId);
            String playMode = newsInfo.getPlayMode();
            if (!TextUtils.isEmpty(playMode)) {
                params.put("play_model", playMode);
            }
            DataReporter.getInstance().reportChecked(0, 1, "010|002|01|035", params);
        }
    }

    /**
     * Returns the last value set through setVolumeState, so it reads false after each attach and
     * after any focus loss.
     */
    public boolean isVolumeOn() {
        return mVolumeOn;
    }
}
