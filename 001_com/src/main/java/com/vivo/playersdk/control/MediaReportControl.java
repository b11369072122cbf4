/*
 * Collects playback metrics for one player and sends them as three events through the player's
 * reportEvent: base info (URLs, formats, prepare and first-frame times), playing info (loading
 * counts and intervals, total play time) and error info. The player's lifecycle calls the mark
 * methods, which keep a loading state (none, auto buffering or seeking) plus start timestamps, and
 * add the elapsed time into the info objects when that state ends. A Handler polls for the first
 * frame, looks up the network type and, after a pause, saves playing info to MediaReportDatabase.
 * Release sends whatever has not been sent yet, then reports and clears the rows stored in the
 * database. Each event carries an mHasReported flag, and the mark methods here send an event only
 * while that flag is unset and reporting is enabled.
 */
package com.vivo.playersdk.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vivo.mediabase.utils.NetworkUtils;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.base.BasePlayer;
import com.vivo.playersdk.player.base.MediaBaseInfo;
import com.vivo.playersdk.report.MediaErrorInfo;
import com.vivo.playersdk.report.MediaPlayingInfo;
import com.vivo.playersdk.report.MediaReportDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaReportControl {

    /**
     * Handler message ids. They only need to differ from one another, so each can be removed or
     * replaced on its own.
     */
    private static final int MSG_ADD_DATABASE = 258;
    private static final int MSG_GET_NETWORK_TYPE = 257;
    private static final int MSG_NOTIFY_FIRST_FRAME = 256;

    /**
     * Values of mLoadingType. At most one loading interval is being timed at a time, and whichever
     * start time matches the current type is the one in use.
     */
    private static final int INITIAL_TYPE = 0;
    private static final int AUTO_LOADING_TYPE = 1;
    private static final int SEEK_LOADING_TYPE = 2;

    /**
     * Polling period in milliseconds for first-frame detection. The measured first-frame interval
     * can therefore run up to about this much later than the real frame.
     */
    private static final int CHECK_INTERVAL = 200;

    /**
     * Wall-clock timestamps in milliseconds. A value of 0 in mStartTime means play time is not
     * being counted at the moment.
     */
    private long mPrepareStartTime = 0L;
    private long mStartTime = 0L;
    private long mSeekStartTime = 0L;
    private long mAutoLoadStartTime = 0L;

    protected int mLoadingType = INITIAL_TYPE;

    private boolean mMediaReportEnable;

    private Context mContext;
    private MediaBaseInfo mMediaBaseInfo;
    private MediaErrorInfo mMediaErrorInfo;
    private MediaPlayingInfo mMediaPlayingInfo;

    private BasePlayer mPlayer;

    /**
     * Created without a Looper, so it binds to the Looper of the thread that constructs this
     * object, and every message below runs on that thread.
     */
    private Handler mMediaReportHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Polls every CHECK_INTERVAL ms until the position is past zero, and takes that as the
            // first frame; the poll only stops when the position advances or a new open, start or
            // release removes the message.
            if (msg.what == MSG_NOTIFY_FIRST_FRAME) {
                // Poll until the playback position advances, then treat the media as ready
                long currentPosition = mPlayer.getCurrentPosition();
                if (currentPosition > 0) {
                    notifyOnMediaReady();
                } else {
                    mMediaReportHandler.sendEmptyMessageDelayed(MSG_NOTIFY_FIRST_FRAME, CHECK_INTERVAL);
                }
            } else if (msg.what == MSG_GET_NETWORK_TYPE) {
                // Runs as a queued message rather than inline, so the network type is filled in
                // after the current call returns.
                mMediaBaseInfo.mNetType = NetworkUtils.getNetworkType(mContext);
            } else if ((msg.what == MSG_ADD_DATABASE)) {
                addMediaInfoIntoDatabase();
            }
        }
    };

    /**
     * Stamps the creation time into the base info straight away. If params is null, reporting
     * stays disabled and no network type is looked up.
     */
    public MediaReportControl(BasePlayer player, Context context, PlayerParams params, int playerType) {
        mPlayer = player;
        mContext = context;
        mMediaBaseInfo = new MediaBaseInfo(System.currentTimeMillis(), playerType);
        mMediaPlayingInfo = new MediaPlayingInfo();
        mMediaErrorInfo = new MediaErrorInfo();
        initPlayerParams(params);
    }

    public void initPlayerParams(PlayerParams params) {
        if (params == null) {
            return;
        }
        // Every report, database insert and database cleanup checks this flag. If it is false,
        // metrics are still collected but nothing leaves this object.
        mMediaReportEnable = params.mediaReportEnable();
        mMediaBaseInfo.mCallerType = params.getCallerType();
        mMediaReportHandler.sendEmptyMessage(MSG_GET_NETWORK_TYPE);
    }

    public void markDataSource(String url) {
        mMediaBaseInfo.mMediaUrl = url;
    }

    /**
     * A missing "page_url" key clears any earlier page URL, because pageUrl stays null. A true
     * "proxy_cache" sets source type 2, while false or absent leaves the existing source type
     * unchanged.
     */
    public void markSetExtraParams(HashMap<String, Object> extras) {
        if (mMediaBaseInfo == null) {
            return;
        }
        String pageUrl = null;
        if (extras.containsKey("page_url")) {
            pageUrl = (String) extras.get("page_url");
        }
        boolean proxy = false;
        if (extras.containsKey("proxy_cache")) {
            // Unboxes the stored value, so the entry must hold a Boolean.
            proxy = (boolean) extras.get("proxy_cache");
        }

        mMediaBaseInfo.mPageUrl = pageUrl;
        if (proxy) {
            mMediaBaseInfo.mSourceType = 2;
        }
    }

    public void markOpenPlay(String playingUrl) {
        if (mMediaBaseInfo == null || mMediaPlayingInfo == null || mMediaErrorInfo == null) {
            return;
        }
        // Each call restamps the first play time in all three info objects and resets the prepare
        // start. A second open therefore measures first frame and prepare time from the latest
        // open.
        mMediaBaseInfo.mMediaUrl = playingUrl;
        long firstPlayTime = System.currentTimeMillis();
        mMediaBaseInfo.mFirstPlayTime = firstPlayTime;
        mMediaPlayingInfo.mFirstPlayTime = firstPlayTime;
        mMediaErrorInfo.mFirstPlayTime = firstPlayTime;

        mPrepareStartTime = firstPlayTime;

        // Removes any earlier poll before scheduling a new one, so only one first-frame poll chain
        // is ever pending.
        mMediaReportHandler.removeMessages(MSG_NOTIFY_FIRST_FRAME);
        mMediaReportHandler.sendEmptyMessageDelayed(MSG_NOTIFY_FIRST_FRAME, CHECK_INTERVAL);
    }

    public void markPrepareStart() {
        mPrepareStartTime = System.currentTimeMillis();
    }

    public void markStart() {
        if (mMediaBaseInfo == null || mMediaPlayingInfo == null || mMediaErrorInfo == null) {
            return;
        }

        // Used when playback starts without markOpenPlay. The first start then becomes the
        // reference time and starts the first-frame poll, while later starts only resume the
        // play-time count.
        if (mMediaBaseInfo.mFirstPlayTime == 0) {
            long firstPlayTime = System.currentTimeMillis();
            mMediaBaseInfo.mFirstPlayTime = firstPlayTime;
            mMediaPlayingInfo.mFirstPlayTime = firstPlayTime;
            mMediaErrorInfo.mFirstPlayTime = firstPlayTime;

            mMediaReportHandler.removeMessages(MSG_NOTIFY_FIRST_FRAME);
            mMediaReportHandler.sendEmptyMessageDelayed(MSG_NOTIFY_FIRST_FRAME, CHECK_INTERVAL);
        }
        this.startCountReport();
    }

    public void markOnPrepared() {
        if (mMediaBaseInfo == null) {
            return;
        }

        // Only the first prepare is measured. For example, a prepare start at 1000 and prepared at
        // 1450 give 450. If the clock did not move forward, the value stays 0 and a later prepare
        // measures again.
        if (mMediaBaseInfo.mPrepareInterval == 0) {
            long preparedTime = System.currentTimeMillis();
            if (preparedTime > mPrepareStartTime) {
                mMediaBaseInfo.mPrepareInterval = (int) (preparedTime - mPrepareStartTime);
            }
        }

        mMediaBaseInfo.mContainFormat = mPlayer.getContainerFormat();
        mMediaBaseInfo.mVideoFormat = mPlayer.getVideoFormat();
        mMediaBaseInfo.mAudioFormat = mPlayer.getAudioFormat();
        mMediaBaseInfo.mTotalDuration = mPlayer.getDuration();

        // Media type is 1 when the string "unknown" contains the reported video format. For
        // example, "unknown" gives 1 and "h264" gives 0.
        if ("unknown".contains(mMediaBaseInfo.mVideoFormat)) {
            mMediaBaseInfo.mMediaType = 1;
        } else {
            mMediaBaseInfo.mMediaType = 0;
        }

        // The player may already be showing frames when it is prepared. In that case first-frame
        // time is recorded here without waiting for the next poll.
        if (mPlayer.isMediaReady()) {
            notifyOnMediaReady();
        }
    }

    public void markOnPause() {
        if (mMediaPlayingInfo == null) {
            return;
        }

        // A pause closes any open seek or buffering interval so the time adds to its total.
        // Resuming later does not reopen it.
        if (mLoadingType == SEEK_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long seekEndTime = System.currentTimeMillis();
            if (seekEndTime > mSeekStartTime) {
                mMediaPlayingInfo.mSeekLoadingInterval += (int) (seekEndTime - mSeekStartTime);
            }
        } else if (mLoadingType  == AUTO_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long bufferEndTime = System.currentTimeMillis();
            if (bufferEndTime > mAutoLoadStartTime) {
                mMediaPlayingInfo.mAutoLoadingInterval += (int) (bufferEndTime - mAutoLoadStartTime);
            }
        }

        // Saves playing info one second after the pause, and a new pause restarts that delay.
        // Release removes a pending save once the playing info has been reported.
        if (!mMediaPlayingInfo.mHasReported) {
            mMediaReportHandler.removeMessages(MSG_ADD_DATABASE);
            mMediaReportHandler.sendEmptyMessageDelayed(MSG_ADD_DATABASE, 1000);
        } else {
            mMediaReportHandler.removeMessages(MSG_ADD_DATABASE);
        }

        this.stopCountReport();
    }

    public void markSeek() {
        if (mMediaPlayingInfo == null) {
            return;
        }

        // A seek during buffering closes the buffering interval first. Time from then on counts
        // only as seek loading.
        if (mLoadingType == AUTO_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long bufferEndTime = System.currentTimeMillis();
            if (bufferEndTime > mAutoLoadStartTime) {
                mMediaPlayingInfo.mAutoLoadingInterval += (int) (bufferEndTime - mAutoLoadStartTime);
            }
        }

        mLoadingType = SEEK_LOADING_TYPE;
        mSeekStartTime = System.currentTimeMillis();
        // Counts every seek call, even one that starts while an earlier seek is still open. In
        // that case mSeekStartTime is reset and the earlier open interval is not added.
        mMediaPlayingInfo.mSeekLoadingCount++;

        // Play time stops while seeking and resumes in markOnSeekComplete.
        this.stopCountReport();
    }

    public void markOnSeekComplete() {

        if (mLoadingType == SEEK_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long seekEndTime = System.currentTimeMillis();
            if (seekEndTime > mSeekStartTime) {
                mMediaPlayingInfo.mSeekLoadingInterval += (int) (seekEndTime - mSeekStartTime);
            }
        }

        this.startCountReport();
    }

    public void markOnError(int errorCode) {
        if (mLoadingType == SEEK_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long seekEndTime = System.currentTimeMillis();
            if (seekEndTime > mSeekStartTime) {
                mMediaPlayingInfo.mSeekLoadingInterval += (int) (seekEndTime - mSeekStartTime);
            }
        } else if (mLoadingType  == AUTO_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long bufferEndTime = System.currentTimeMillis();
            if (bufferEndTime > mAutoLoadStartTime) {
                mMediaPlayingInfo.mAutoLoadingInterval += (int) (bufferEndTime - mAutoLoadStartTime);
            }
        }
        this.stopCountReport();

        // The code is stored even when it will not be sent. The error report skips a code of 0.
        mMediaErrorInfo.mErrorCode = errorCode;
        if (!mMediaErrorInfo.mHasReported && mMediaReportEnable) {
            // An error is reported at most once per instance when reporting is on; a later
            // code only replaces mErrorCode for nothing to send.
            onMediaErrorInfoReport(mMediaErrorInfo);
            mMediaErrorInfo.mHasReported = true;
        }

    }

    public void markStop() {
        if (mLoadingType == SEEK_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long seekEndTime = System.currentTimeMillis();
            if (seekEndTime > mSeekStartTime) {
                mMediaPlayingInfo.mSeekLoadingInterval += (int) (seekEndTime - mSeekStartTime);
            }
        } else if (mLoadingType  == AUTO_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long bufferEndTime = System.currentTimeMillis();
            if (bufferEndTime > mAutoLoadStartTime) {
                mMediaPlayingInfo.mAutoLoadingInterval += (int) (bufferEndTime - mAutoLoadStartTime);
            }
        }
        this.stopCountReport();
    }

    /**
     * Stops the first-frame poll before anything else, so the handler does not query a released
     * player.
     */
    public void markRelease() {
        mMediaReportHandler.removeMessages(MSG_NOTIFY_FIRST_FRAME);
        if (mMediaBaseInfo == null || mMediaPlayingInfo == null || mMediaErrorInfo == null) {
            return;
        }

        if (mLoadingType == SEEK_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long seekEndTime = System.currentTimeMillis();
            if (seekEndTime > mSeekStartTime) {
                mMediaPlayingInfo.mSeekLoadingInterval += (int) (seekEndTime - mSeekStartTime);
            }
        } else if (mLoadingType  == AUTO_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long bufferEndTime = System.currentTimeMillis();
            if (bufferEndTime > mAutoLoadStartTime) {
                mMediaPlayingInfo.mAutoLoadingInterval += (int) (bufferEndTime - mAutoLoadStartTime);
            }
        }
        this.stopCountReport();

        // Sends base info if no first frame was ever detected, in which case the first-frame
        // interval is still 0.
        if (!mMediaBaseInfo.mHasReported && mMediaReportEnable) {
            onMediaBaseInfoReport(mMediaBaseInfo);
            mMediaBaseInfo.mHasReported = true;
        }

        if (!mMediaPlayingInfo.mHasReported && mMediaReportEnable) {
            onMediaPlayingInfoReport(mMediaPlayingInfo);
            mMediaPlayingInfo.mHasReported = true;

            // The current session's playing info has just been sent, so its saved row (keyed by
            // first play time) is deleted. That way reportDatabaseInfos below does not send it
            // again.
            deleteMediaInfoFromDatabase();
        }

        // The flag is set even when nothing was sent because the error code is 0. After release,
        // an error no longer produces a report.
        if (!mMediaErrorInfo.mHasReported && mMediaReportEnable) {
            onMediaErrorInfoReport(mMediaErrorInfo);
            mMediaErrorInfo.mHasReported = true;
        }

        if (mMediaPlayingInfo.mHasReported) {
            mMediaReportHandler.removeMessages(MSG_ADD_DATABASE);
        }

        // Runs after the current session's row is deleted, so it sends only other rows still
        // stored in the database.
        reportDatabaseInfos();
    }

    public void markBufferingStart() {
        // Buffering during a seek is left inside the seek interval and is not counted as auto
        // loading. A second start while already buffering resets the start time and adds to the
        // count again.
        if (mLoadingType != SEEK_LOADING_TYPE) {
            mLoadingType = AUTO_LOADING_TYPE;
            mAutoLoadStartTime = System.currentTimeMillis();
            mMediaPlayingInfo.mAutoLoadingCount++;
        }
        this.stopCountReport();
    }

    public void markBufferingEnd() {
        if (mLoadingType == AUTO_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long bufferEndTime = System.currentTimeMillis();
            if (bufferEndTime > mAutoLoadStartTime) {
                mMediaPlayingInfo.mAutoLoadingInterval += (int) (bufferEndTime - mAutoLoadStartTime);
            }
        }
        this.startCountReport();
    }

    public void markOnComplete() {
        this.stopCountReport();
    }


    /**
     * Sets the start of the current play-time stretch. A second call without a stop moves that
     * start forward, and the time before it is not counted.
     */
    private void startCountReport() {
        mStartTime = System.currentTimeMillis();
    }

    /**
     * Adds the elapsed play time and clears the start. For example, a start at 5000 and a stop at
     * 8000 add 3000. If the clock has not moved forward, mStartTime stays set and a later stop
     * counts from the same start.
     */
    private void stopCountReport() {
        if (mStartTime == 0) {
            return;
        }

        long endTime = System.currentTimeMillis();
        if (endTime > mStartTime) {
            mMediaPlayingInfo.mPlayingDuration += endTime - mStartTime;
            mStartTime = 0L;
        }
    }

    /**
     * Records the first-frame interval at most once. For example, an open at 1000 and a position
     * above zero seen at 1600 give 600. Nothing is recorded before a first play time exists or
     * after base info was sent.
     */
    private void notifyOnMediaReady() {
        if (mMediaBaseInfo == null) {
            return;
        }

        if (mMediaBaseInfo.mFirstFrameInterval == 0) {
            long readyTime = System.currentTimeMillis();
            // Base info already sent cannot change, so a first frame detected after that is
            // ignored.
            if (mMediaBaseInfo.mFirstPlayTime != 0 && readyTime > mMediaBaseInfo.mFirstPlayTime
                    && !mMediaBaseInfo.mHasReported) {
                mMediaBaseInfo.mFirstFrameInterval = (int) (readyTime - mMediaBaseInfo.mFirstPlayTime);
                // When reporting is disabled, the interval is still stored, but base info is never
                // sent.
                if (mMediaReportEnable) {
                    onMediaBaseInfoReport(mMediaBaseInfo);
                    mMediaBaseInfo.mHasReported = true;
                }
            }
        }
    }

    private void addMediaInfoIntoDatabase() {
        if (!mMediaReportEnable) {
            return;
        }
        // Saves the live playing info object. If release never reports it, the saved row can be
        // sent by a later instance's reportDatabaseInfos.
        MediaReportDatabase.getInstance().insertPlayingInfo(mMediaPlayingInfo);
    }

    private void deleteMediaInfoFromDatabase() {
        if (!mMediaReportEnable) {
            return;
        }
        MediaReportDatabase.getInstance().deletePlayingInfo(mMediaPlayingInfo.mFirstPlayTime);
    }

    private void reportDatabaseInfos() {
        if (!mMediaReportEnable) {
            return;
        }
        List<MediaPlayingInfo> infoList = MediaReportDatabase.getInstance().queryPlayingInfos();
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        // Reports each stored row and removes it one by one, then clears the table as a whole.
        for (MediaPlayingInfo playingInfo : infoList) {
            onMediaPlayingInfoReport(playingInfo);
            MediaReportDatabase.getInstance().removePlayingInfo(playingInfo);
        }
        MediaReportDatabase.getInstance().clearPlayingInfos();
    }

    private void onMediaBaseInfoReport(MediaBaseInfo mediaBaseInfo) {
        // A first play time of 0 means playback never started, so no base info is sent.
        if (mediaBaseInfo == null || mediaBaseInfo.mFirstPlayTime == 0) {
            return;
        }

        Map<String, Object> reportNumber = new HashMap<>();
        reportNumber.put("first_create_time", mediaBaseInfo.mFirstCreateTime);
        reportNumber.put("player_type", mediaBaseInfo.mPlayerType);
        reportNumber.put("caller_type", mediaBaseInfo.mCallerType);
        reportNumber.put("first_play_time", mediaBaseInfo.mFirstPlayTime);
        reportNumber.put("video_url", mediaBaseInfo.mMediaUrl);
        reportNumber.put("page_url", mediaBaseInfo.mPageUrl);
        reportNumber.put("source_type", mediaBaseInfo.mSourceType);
        reportNumber.put("net_type", mediaBaseInfo.mNetType);
        reportNumber.put("container_format", mediaBaseInfo.mContainFormat);
        reportNumber.put("video_format", mediaBaseInfo.mVideoFormat);
        reportNumber.put("audio_format", mediaBaseInfo.mAudioFormat);
        reportNumber.put("total_duration", mediaBaseInfo.mTotalDuration);
        reportNumber.put("media_type", mediaBaseInfo.mMediaType);
        reportNumber.put("prepare_interval", mediaBaseInfo.mPrepareInterval);
        reportNumber.put("first_frame_time", mediaBaseInfo.mFirstFrameInterval);
        // A null player drops the event silently, but a caller still marks it as reported.
        if (mPlayer != null) {
            mPlayer.reportEvent("00267|006", reportNumber);
        }

    }

    private void onMediaPlayingInfoReport(MediaPlayingInfo mediaPlayingInfo) {
        if (mediaPlayingInfo == null || mediaPlayingInfo.mFirstPlayTime == 0) {
            return;
        }

        Map<String, Object> reportNumber = new HashMap<>();
        reportNumber.put("first_play_time", mediaPlayingInfo.mFirstPlayTime);
        reportNumber.put("auto_loading_count", mediaPlayingInfo.mAutoLoadingCount);
        reportNumber.put("auto_loading_interval", mediaPlayingInfo.mAutoLoadingInterval);
        reportNumber.put("seek_loading_count", mediaPlayingInfo.mSeekLoadingCount);
        reportNumber.put("seek_loading_interval", mediaPlayingInfo.mSeekLoadingInterval);
        reportNumber.put("total_play_duration", mediaPlayingInfo.mPlayingDuration);

        if (mPlayer != null) {
            mPlayer.reportEvent("00268|006", reportNumber);
        }

    }

    private void onMediaErrorInfoReport(MediaErrorInfo mediaErrorInfo) {
        // A code of 0 means no error happened. A missing first play time is filled in with the
        // current time so the event still has a reference time.
        if (mediaErrorInfo == null || mediaErrorInfo.mErrorCode == 0) {
            return;
        }

        if (mediaErrorInfo.mFirstPlayTime == 0) {
            mediaErrorInfo.mFirstPlayTime = System.currentTimeMillis();
        }

        Map<String, Object> reportNumber = new HashMap<>();
        reportNumber.put("first_play_time", mediaErrorInfo.mFirstPlayTime);
        reportNumber.put("error_code", mediaErrorInfo.mErrorCode);

        if (mPlayer != null) {
            mPlayer.reportEvent("00269|006", reportNumber);
        }

    }

}
