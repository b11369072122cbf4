/*
 * Builds report payloads for third-party short videos shown in a browser feed. It makes a
 * standalone JSON for a video entity, plus play-start and play-end parameter maps that are encoded
 * into the caller's UgcVideoPlayerReportBean.cpJson. Each builder first drops null input,
 * non-partner or self-sourced items and ads, then adds fixed codes and video fields on top of the
 * shared device and account fields. Start and end reports share state: the start path records its
 * event code per video in lastEventByVideo, and the end path reads it to pick its own code, so a
 * video's start should be reported before its end. The public enterFromId marks the video the user
 * entered from and steers both the event codes and the request id.
 */
package com.quadedor.vv.small;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.report.inhouse.player.UgcVideoPlayerReportBean;

import util.DisplayUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import account.AccountInfo;
import extra.ExtraArgsProvider;
import ugcbridge.ServerTimeHolder;
import logging.Logger;

/**
 * Browser short video reporter
 */
public class ShortVideoBrowserReporter {
    private static final String TAG = "ShortVideoBrowserReporter";
    /**
     * Set from outside this class and compared with videoId to choose the start event code and the
     * request id. It is copied into every post body here and in SmallVideoBrowserReporter. Empty
     * or null means there is no entry video.
     */
    @SuppressFBWarnings(value = {"MS_CANNOT_BE_FINAL", "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD"})
    public static String enterFromId;
    /**
     * A single formatter is shared by every payload's date field; the pattern gives local time
     * followed by a numeric zone offset.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
    /**
     * Running total per video id, added to by accumulateDuration.
     */
    private static Map<String, Long> accumulatedDurations = new HashMap<>();
    /**
     * Start event code ("3" or "8") last recorded per video id by buildPlayStartReport; each new
     * start for the same id overwrites it.
     */
    private static Map<String, String> lastEventByVideo = new HashMap<>();

    /**
     * Returns a fresh map of fields common to start and end reports, with isFinished always "0".
     * Callers add keys to the returned map or overwrite them.
     */
    private static Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("udid", ServerTimeHolder.getInstance().getUdid());
        params.put("date", dateFormat.format(new Date(System.currentTimeMillis())));
        params.put("model", DisplayUtils.getModel());
        params.put("clientVersion", String.valueOf(DisplayUtils.getVersionCode()));
        params.put("openid", ServerTimeHolder.getInstance().getOpenId());
        params.put("accountId", AccountInfo.accountId);
        params.put("isFinished", "0");
        return params;
    }

    /**
     * Browser requires short video building reportJson
     *
     * @param entity browser short video Entity
     */

    @SuppressFBWarnings(value = "STCAL_INVOKE_ON_STATIC_DATE_FORMAT_INSTANCE")
    public static String buildBrowserReportJson(OnlineVideo entity) {
        // Returns null for a null entity, a non-partner item, a self-sourced item or an ad,
        // checked in that order. Otherwise it returns a JSON object whose events value is itself a
        // JSON string.
        if (entity == null) {
            return null;
        }

        // Identifying third-party sources
        if (!entity.isBrowserPartner()) {
            return null;
        }

        // filter its own resource
        if (entity.isBowerSelfSource) {
            return null;
        }

        // Filtering advertising resources
        if (entity.isAdsType()) {
            return null;
        }

        Map<String, Object> reportJson = new HashMap<>();
        reportJson.put("date", dateFormat.format(new Date(System.currentTimeMillis())));
        reportJson.put("model", DisplayUtils.getModel());
        reportJson.put("udid", ServerTimeHolder.getInstance().getUdid());
        reportJson.put("openid", ServerTimeHolder.getInstance().getOpenId());
        reportJson.put("accountId", AccountInfo.accountId);
        reportJson.put("clientVersion", String.valueOf(DisplayUtils.getVersionCode()));
        // buildEventsJson returns an already encoded string, so events is written as a quoted JSON
        // string rather than a nested object.
        reportJson.put("events", buildEventsJson(entity));

        return JsonUtils.encode(reportJson);
    }

    /**
     * build reportJson events
     */
    @SuppressFBWarnings(value = "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    private static String buildEventsJson(OnlineVideo entity) {
        // Position is fixed at "2"; ctype is "5" when videoType is 1 and "6" for any other value.
        BrowserEventBody event = new BrowserEventBody();
        event.docId = entity.videoId;
        event.position = "2";
        if (entity.videoType == 1) {
            event.ctype = String.valueOf(5);
        } else {
            event.ctype = String.valueOf(6);
        }
        event.scene = entity.browserScene;
        event.source = entity.source;
        return JsonUtils.encode(event);
    }

    /**
     * Chooses between the video's two request ids. It returns newReqId when this video is the
     * entry video, or when there is no entry video and newReqId is set; otherwise it returns
     * reqId. Example: enterFromId "a" with videoId "b" gives reqId, and an empty enterFromId with
     * newReqId "n" gives "n". A null video gives an empty string.
     */
    private static String getReqId(OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return "";
        }
        if (!TextUtils.isEmpty(enterFromId) && enterFromId.equals(onlineVideo.videoId)) {
            return onlineVideo.newReqId;
        }
        if (TextUtils.isEmpty(enterFromId) && !TextUtils.isEmpty(onlineVideo.newReqId)) {
            return onlineVideo.newReqId;
        }
        return onlineVideo.reqId;
    }

    /**
     * Report the end of the video
     */
    public static void reportPlayEnd(OnlineVideo onlineVideo, UgcVideoPlayerReportBean reportBean,
            PlayerBean playerBean, boolean isReplayCompleted) {
        // The built map is discarded; the report reaches the caller only through
        // reportBean.cpJson, which stays unchanged when a filter returns early.
        buildPlayEndReport(onlineVideo, reportBean, playerBean, isReplayCompleted);
    }

    /**
     * Build the end report
     *
     * @param onlineVideo         current video
     * @param reportBean          Video Report
     * @param playerBean          Playdata
     * @param isReplayCompleted   Is it still playing after playing it all
     */
    private static Map<String, String> buildPlayEndReport(OnlineVideo onlineVideo, UgcVideoPlayerReportBean reportBean, PlayerBean playerBean,
            boolean isReplayCompleted) {
        Map<String, String> params = null;
        // Both the video and the player data are required; reportBean is read once the source and
        // player-type filters pass.
        if (onlineVideo == null || playerBean == null) {
            return null;
        }

        // Filtering non third-party short videos
        String source = onlineVideo.source;
        if (!TextUtils.equals(source, "1")) {
            return null;
        }

        // Filtering its own resource/ad
        int type = playerBean.type;
        if (type == 3 || type == 6) {
            return null;
        }

        params = buildCommonParams();
        params.put("subType", "2");
        params.put("playCount", reportBean.playCount);
        params.put("actionSrc", "1");
        // The start time of video playback
        params.put("timeElapsed", String.valueOf((int) (Float.parseFloat(reportBean.videoTime) * 1000f)));
        params.put("playMode", com.quadedor.vv.report.kssdk.KsSdkManager.getInstance().isPlayModeEnabled(ExtraArgsProvider.get()) ? "1" : "0");
        // Play time
        params.put("duration", String.valueOf((int) (Float.parseFloat(reportBean.playTime) * 1000f)));
        try {
            // Percent is played duration over real duration. When the recorder has no positive
            // real duration, it falls back to videoTime truncated to int. Example: 12 played of 30
            // gives 1200 / 30 = 40. A zero divisor or an unparseable string lands in the catch and
            // reports "0".
            int durations = PlayDurationRecorder.getPlayedDuration(onlineVideo.videoId);
            int realVideoDuration =
                    PlayDurationRecorder.getRealDuration(onlineVideo.videoId) > 0
                            ? PlayDurationRecorder.getRealDuration(onlineVideo.videoId)
                            : (int) Float.parseFloat(reportBean.videoTime);
            int percent = (durations * 100) / realVideoDuration;
            // Any replay forces 100, as does a result above 100 or a current time equal to the
            // video length.
            if (isReplayCompleted || Integer.parseInt(reportBean.playCount) > 1) {
                percent = 100;
            } else if (percent > 100 || (Float.parseFloat(reportBean.curTime) == Float.parseFloat(reportBean.videoTime))) {
                percent = 100;
            }
            params.put("percent", String.valueOf(percent));
            // The recorder entry is cleared only after a successful computation, so a failure
            // leaves it in place.
            PlayDurationRecorder.clear(onlineVideo.videoId);
            Logger.i(TAG, "percent result =%s", percent);
        } catch (Exception e) {
            params.put("percent", "0");
            Logger.printStackTrace(e);
        }
        params.put("position", "1");
        params.put("docId", onlineVideo.videoId);
        params.put("ctype", String.valueOf(5));
        params.put("channelFromId", onlineVideo.channelId);
        params.put("channelName", onlineVideo.channelName);
        params.put("dtype", "-1");
        params.put("scene", onlineVideo.browserScene);
        String endevent = "9";
        // The end event is "6" when the last start recorded for this video was "3" (the entry
        // video) and "9" otherwise. This depends on buildPlayStartReport having run for the video
        // first.
        if (TextUtils.equals(lastEventByVideo.get(onlineVideo.videoId), "3")) {
            endevent = "6";
        }
        Logger.i(TAG, "title = %s,,,,,endEvent = %s", onlineVideo.title, endevent);
        params.put("event", endevent);

        params.put("req_id", getReqId(onlineVideo));
        params.put("backup", onlineVideo.backup);
        if (TextUtils.equals("1", source) || TextUtils.equals("5", source)) {
            params.put("source", source);
        } else {
            params.put("source", "1");
        }
        params.put("itemId", "");

        /*
         * Post Data
         */
        ShortVideoEvent shortVideoEvent = new ShortVideoEvent();
        shortVideoEvent.enterFromId = enterFromId;
        // stayTime comes from the video's own duration, whereas the start report uses a fixed 100.
        shortVideoEvent.stayTime = onlineVideo.getDuration();

        PostBody postBodyInfo = new PostBody();
        postBodyInfo.shortVideoEvent = shortVideoEvent;
        params.put("postBodyString", JsonUtils.encode(postBodyInfo));
        reportBean.cpJson = JsonUtils.encode(params);

        return params;
    }

    /** Same as reportPlayStart: the play of the video began. */
    public static void reportPlay(OnlineVideo onlineVideo, PlayerBean playerBean,
            UgcVideoPlayerReportBean reportBean) {
        reportPlayStart(onlineVideo, playerBean, reportBean);
    }

    public static void reportPlayStart(OnlineVideo onlineVideo, PlayerBean playerBean,
            UgcVideoPlayerReportBean reportBean) {
        buildPlayStartReport(onlineVideo, reportBean, playerBean);
    }

    /**
     * Build start report
     */
    private static Map<String, String> buildPlayStartReport(OnlineVideo onlineVideo,
            UgcVideoPlayerReportBean reportBean, PlayerBean playerBean) {
        Map<String, String> params = null;
        if (onlineVideo == null) {
            return null;
        }

        // Filtering non third-party short videos
        String source = onlineVideo.source;
        // Only source "1" non-ad videos get a start report; the player data is not checked for
        // null before it is used below.
        if (!TextUtils.equals(source, "1")) {
            return null;
        }

        // Filtering advertising
        if (onlineVideo.isAdsType()) {
            return null;
        }

        params = buildCommonParams();
        params.put("subType", "2");
        params.put("actionSrc", "1");
        // This "0" is replaced further down by videoDurationSeconds times 1000, so 15 becomes
        // "15000".
        params.put("timeElapsed", "0");
        params.put("position", "1");
        params.put("docId", onlineVideo.videoId);

        params.put("playMode", com.quadedor.vv.report.kssdk.KsSdkManager.getInstance().isPlayModeEnabled(ExtraArgsProvider.get()) ? "1" : "0");
        params.put("ctype", String.valueOf(5));
        params.put("channelFromId", onlineVideo.channelId);
        params.put("channelName", onlineVideo.channelName);
        params.put("dtype", "-1");
        params.put("scene", onlineVideo.browserScene);
        String startevent = "8";
        // The start event is "3" when this video is the entry video and "8" otherwise. Storing it
        // lets the end report pick the matching end code.
        if (TextUtils.equals(enterFromId, onlineVideo.videoId)) {
            startevent = "3";
        }
        Logger.i(TAG, "title = %s,..,,,,startevent = %s", onlineVideo.title, startevent);
        params.put("event", startevent);
        lastEventByVideo.put(onlineVideo.videoId, startevent);

        // For dragging
        // Indicates that the playback starts from the beginning by default
        params.put("timeElapsed", String.valueOf((playerBean.videoDurationSeconds) * 1000));
        params.put("backup", onlineVideo.backup);
        if (TextUtils.equals("1", source) || TextUtils.equals("5", source)) {
            params.put("source", source);
        } else {
            params.put("source", "1");
        }
        params.put("req_id", getReqId(onlineVideo));
        params.put("itemId", "");

        /*
         * Post Data
         */
        ShortVideoEvent shortVideoEvent = new ShortVideoEvent();
        shortVideoEvent.enterFromId = enterFromId;
        shortVideoEvent.stayTime = 100;

        PostBody postBodyInfo = new PostBody();
        postBodyInfo.shortVideoEvent = shortVideoEvent;
        params.put("postBodyString", JsonUtils.encode(postBodyInfo));

        // Duration is "0" at start; the end report carries the played time.
        params.put("duration", "0");
        // reportBean is optional on this path; the map is still built and returned without it.
        if (reportBean != null) {
            reportBean.cpJson = JsonUtils.encode(params);
        }
        return params;
    }

    /**
     * Adds duration to the running total for videoId, creating the entry on the first call. For
     * example, calls with 300 and then 200 leave 500.
     */
    public static void accumulateDuration(String videoId, long duration) {
        if (accumulatedDurations.containsKey(videoId)) {
            long existingDuration = accumulatedDurations.get(videoId);
            accumulatedDurations.put(videoId, existingDuration + duration);
        } else {
            accumulatedDurations.put(videoId, duration);
        }
    }

    /**
     * Gson encodes this into the events string of buildBrowserReportJson, using the keys given in
     * SerializedName.
     */
    private static class BrowserEventBody {
        /**
         * docid
         */
        @SerializedName("docId")
        public String docId;

        /**
         * Card Location
         */
        @SerializedName("position")
        public String position;

        /**
         * ctype
         */
        @SerializedName("ctype")
        public String ctype;

        /**
         * scene
         */
        @SerializedName("scene")
        public String scene;

        /**
         * Card source
         */
        @SerializedName("source")
        public String source;
    }

    @Keep
    public static class ShortVideoEvent {
        //Source
        public String enterFromId;
        //Stay duration
        public int stayTime;
    }

    /**
     * Wrapper encoded as postBodyString, which nests the event under the shortVideoEvent key.
     */
    @Keep
    public static class PostBody {
        public ShortVideoEvent shortVideoEvent;
    }
}
