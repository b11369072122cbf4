/*
 * Builds play-start and play-end report parameters for small videos in a browser feed and writes
 * them as JSON into the caller's UgcVideoPlayerReportBean.cpJson. On start it also fires a signed
 * GET to the video's fileName URL. Both builders drop videos whose source is not "1" or whose
 * player type is 3, 6 or 57. A video held in pendingVideoId, or matching NegativeFeedbackManager's
 * current id, is suppressed: its end reports bank play time in accumulatedPlayTimes, and the next
 * start for the pending id clears the pending mark instead of reporting. The next full end report
 * adds the banked time to its duration and resets the bank to 0.
 */
package com.quadedor.vv.small;

import android.net.Uri;
import android.text.TextUtils;

import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.report.inhouse.player.UgcVideoPlayerReportBean;
import com.quadedor.vv.share.NegativeFeedbackManager;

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
 * Browser small video report
 */
public class SmallVideoBrowserReporter{
    private static final String TAG = "SmallVideoBrowserReporter";
    @SuppressFBWarnings(value = "MS_CANNOT_BE_FINAL")
    public static String pendingVideoId;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
    /**
     * Play time (playTime times 1000) banked per video id by suppressed end reports. A full end
     * report reads it and then sets it to 0 rather than removing the entry.
     */
    public static Map<String, Integer> accumulatedPlayTimes = new HashMap<>();

    /**
     * Common fields for both reports, with position, entrance and featureValues fixed. Unlike
     * ShortVideoBrowserReporter, udid and openid are added by each builder rather than here.
     */
    private static Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("date", dateFormat.format(new Date(System.currentTimeMillis())));
        params.put("model", DisplayUtils.getModel());
        params.put("clientVersion", String.valueOf(DisplayUtils.getVersionCode()));
        params.put("accountId", AccountInfo.accountId);
        params.put("position", "1");
        params.put("entrance", "100");
        params.put("featureValues", "1");
        return params;
    }

    /**
     * Uses the same rule as ShortVideoBrowserReporter's getReqId, but compares against the
     * enterFromId argument instead of a static field. For example, argument "a" with videoId "a"
     * returns newReqId.
     */
    private static String getReqId(OnlineVideo onlineVideo, String enterFromId) {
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
     * Logs each entry and then a separator line; because HashMap iteration order is unspecified,
     * the key order can vary.
     */
    private static void logParams(Map<String, String> params) {
        for (String key : params.keySet()) {
            Logger.logf(TAG, "key=%s,,value=%s", key, params.get(key));
        }
        Logger.d(TAG, "======================");
    }

    /**
     * Appends action_type=startVideo to the URL and sends it as a signed GET. Both callbacks are
     * empty, so the outcome does not affect the report. An empty or null URL sends nothing.
     */
    private static void requestStartVideo(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = Uri.parse(url).buildUpon().appendQueryParameter("action_type", "startVideo").toString();

        EasyNet.startRequest(new UrlConfig(url).setSign().useGet().build(), null,
                new INetCallback<Object>() {
                    @Override
                    public void onSuccess(NetResponse<Object> response) {

                    }

                    @Override
                    public void onFailure(NetException exception) {

                    }
                });
    }

    /**
     * Report the end of the video
     */
    public static void reportPlayEnd(OnlineVideo onlineVideo, UgcVideoPlayerReportBean reportBean,
            PlayerBean playerBean, boolean fullReplay, boolean isAutoNext, String enterFromId) {
        // The result map is discarded; only reportBean.cpJson carries the report out.
        buildPlayEndReport(onlineVideo, reportBean, playerBean, fullReplay, isAutoNext, enterFromId);
    }

    /**
     * Build the end report
     *
     * @param onlineVideo       current video
     * @param reportBean        Video Report
     * @param PlayerBean        Playdata
     * @param fullReplay        still playing after 100% playback
     * @param isAutoNext        auto-play or not
     * @param enterFromId       browser
     */
    private static Map<String, String> buildPlayEndReport(OnlineVideo onlineVideo,
            UgcVideoPlayerReportBean reportBean, PlayerBean PlayerBean, boolean fullReplay, boolean isAutoNext, String enterFromId) {
        Map<String, String> params = null;
        // Null player data or a null report bean yields no report, and cpJson is left as it was.
        if (PlayerBean == null || reportBean == null) {
            return null;
        }

        // Filtering non third-party short videos
        String source = onlineVideo.source;
        if (!TextUtils.equals(source, "1")) {
            return null;
        }

        // Filtering its own resource/ad
        int type = PlayerBean.type;
        if (type == 3 || type == 6 || type == 57) {
            return null;
        }

        // The report is suppressed when the player's video matches the negative-feedback id or
        // pendingVideoId, and either match clears the negative-feedback id. Only a pendingVideoId
        // match banks time; for example, playTime "2.5" adds 2500 to that video's entry.
        if (TextUtils.equals(NegativeFeedbackManager.getInstance().getCurrentVideoId(), PlayerBean.videoId)
                || TextUtils.equals(pendingVideoId, PlayerBean.videoId)) {
            NegativeFeedbackManager.getInstance().setCurrentVideoId("");
            if (TextUtils.equals(pendingVideoId, PlayerBean.videoId)) {
                int duration = (int) (Float.parseFloat(reportBean.playTime) * 1000f);
                if (accumulatedPlayTimes.containsKey(PlayerBean.videoId)) {
                    Integer accumulatedPlayTime = accumulatedPlayTimes.get(PlayerBean.videoId);
                    if (accumulatedPlayTime != null) {
                        duration += accumulatedPlayTime;
                    }
                    accumulatedPlayTimes.put(PlayerBean.videoId, duration);
                } else {
                    accumulatedPlayTimes.put(PlayerBean.videoId, duration);
                }
            }
            return null;
        }

        params = buildCommonParams();
        params.put("ctype", String.valueOf(6));
        params.put("dtype", "-1");
        params.put("isFinished", "0");
        params.put("subType", "2");
        params.put("udid", ServerTimeHolder.getInstance().getUdid());
        params.put("openid", ServerTimeHolder.getInstance().getOpenId());
        params.put("actionSrc", PlayerBean.actionSrc);

        params.put("timeElapsed", String.valueOf((int) (Float.parseFloat(reportBean.videoTime) * 1000f)));

        // Adds any banked time to this play: banked 2500 plus playTime "4.0" gives duration
        // "6500". The bank is then set to 0 so the time is counted once.
        int newDuration = (int) (Float.parseFloat(reportBean.playTime) * 1000f);
        int totalDuration;
        if (accumulatedPlayTimes.containsKey(PlayerBean.videoId)) {
            totalDuration = accumulatedPlayTimes.get(PlayerBean.videoId) + newDuration;
        } else {
            totalDuration = newDuration;
        }
        accumulatedPlayTimes.put(PlayerBean.videoId, 0);
        params.put("duration", String.valueOf(totalDuration));
        // Uses the same percent rule as the short-video end report: played over real duration, so
        // 12 of 30 gives 40. It is forced to 100 on replay, on a result above 100, or when the
        // current time equals the video length. Any error, including a zero divisor, reports "0".
        try {
            int realVideoDuration = PlayDurationRecorder.getRealDuration(onlineVideo.videoId) > 0 ?
                    PlayDurationRecorder.getRealDuration(onlineVideo.videoId) : (int) Float.parseFloat(reportBean.videoTime);
            int durations = PlayDurationRecorder.getPlayedDuration(onlineVideo.videoId);
            int percent = (durations * 100) / realVideoDuration;
            if (fullReplay || Integer.parseInt(reportBean.playCount) > 1) {
                percent = 100;
            } else if (percent > 100 || (Float.parseFloat(reportBean.curTime) == Float.parseFloat(reportBean.videoTime))) {
                percent = 100;
            }
            params.put("percent", String.valueOf(percent));
            // The recorder entry is cleared only when the percent was computed.
            PlayDurationRecorder.clear(onlineVideo.videoId);
        } catch (Exception e) {
            params.put("percent", "0");
            Logger.printStackTrace(e);
        }
        params.put("docId", PlayerBean.videoId);
        params.put("channelFromId", PlayerBean.cover);
        params.put("channelName", PlayerBean.channelName);
        params.put("backup", PlayerBean.backup);
        params.put("playMode", com.quadedor.vv.report.kssdk.KsSdkManager.getInstance().isPlayModeEnabled(ExtraArgsProvider.get()) ? "1" : "0");
        // The end event is "2" for auto-advance and "4" otherwise, pairing with start codes "1"
        // and "3".
        int eventType = isAutoNext ? 2 : 4;
        String event = String.valueOf(eventType);
        params.put("playCount", reportBean.playCount);
        // cardPosition is sent only when cardType is "1".
        if (TextUtils.equals(PlayerBean.cardType, "1")) {
            params.put("cardPosition", String.valueOf(PlayerBean.cardPosition));
        }
        params.put("type", "0");
        String urlType = PlayerBean.urlType0;
        // source echoes urlType0 when it is "1" or "5" and defaults to "1" otherwise.
        if (TextUtils.equals("1", urlType) || TextUtils.equals("5", urlType)) {
            params.put("source", PlayerBean.urlType0);
        } else {
            params.put("source", "1");
        }
        params.put("event", event);
        String scene = PlayerBean.scene;
        String req_id = getReqId(onlineVideo, enterFromId);
        params.put("req_id", req_id);
        params.put("scene", scene);
        // The enterFromId argument goes into the params, while the post body below takes
        // ShortVideoBrowserReporter's static enterFromId, so the two values can differ.
        params.put("enterFromId", enterFromId);
        /*
         * Post Data
         */
        ShortVideoBrowserReporter.ShortVideoEvent shortVideoEvent = new ShortVideoBrowserReporter.ShortVideoEvent();
        shortVideoEvent.enterFromId = ShortVideoBrowserReporter.enterFromId;
        // stayTime is the video's own duration here but a fixed 100 in the start report.
        shortVideoEvent.stayTime = onlineVideo.getDuration();

        ShortVideoBrowserReporter.PostBody postBodyInfo = new ShortVideoBrowserReporter.PostBody();
        postBodyInfo.shortVideoEvent = shortVideoEvent;
        params.put("postBodyString", JsonUtils.encode(postBodyInfo));

        logParams(params);
        reportBean.cpJson = JsonUtils.encode(params);
        return params;
    }

    /** Same as reportPlayStart: the play of the video began. */
    public static void reportPlay(OnlineVideo onlineVideo, PlayerBean playerBean,
            UgcVideoPlayerReportBean reportBean, boolean isAutoNext, String enterFromId) {
        reportPlayStart(onlineVideo, playerBean, reportBean, isAutoNext, enterFromId);
    }

    public static void reportPlayStart(OnlineVideo onlineVideo, PlayerBean PlayerBean,
            UgcVideoPlayerReportBean reportBean, boolean isAutoNext, String enterFromId) {
        buildPlayStartReport(onlineVideo, PlayerBean, reportBean, isAutoNext, enterFromId);
    }

    /**
     * Build start report
     *
     */
    private static Map<String, String> buildPlayStartReport(OnlineVideo onlineVideo,
            PlayerBean PlayerBean, UgcVideoPlayerReportBean reportBean, boolean isAutoNext,
            String enterFromId) {
        Map<String, String> params = null;
        // A null video, a source other than "1", or player type 3, 6 or 57 yields no report and no
        // start request.
        if (onlineVideo == null) {
            return null;
        }

        // Filtering non third-party short videos
        String source = onlineVideo.source;
        if (!TextUtils.equals(source, "1")) {
            return null;
        }

        // Filtering its own resource/ad
        int type = PlayerBean.type;
        if (type == 3 || type == 6 || type == 57) {
            return null;
        }

        // A start for the pending video consumes the pending mark and reports nothing, so later
        // starts for the same id report normally.
        if (TextUtils.equals(pendingVideoId, PlayerBean.videoId)) {
            pendingVideoId = "";
            return null;
        }

        int eventType = isAutoNext ? 1 : 3;
        // The start request goes out before the params are built, once the filters and the pending
        // check have passed.
        requestStartVideo(PlayerBean.fileName);

        params = buildCommonParams();
        params.put("ctype", String.valueOf(6));
        params.put("dtype", "-1");
        params.put("isFinished", "0");
        params.put("subType", "2");
        params.put("openid", ServerTimeHolder.getInstance().getOpenId());
        params.put("udid", ServerTimeHolder.getInstance().getUdid());
        params.put("actionSrc", PlayerBean.actionSrc);

        // timeElapsed is videoDurationSeconds times 1000, so 20 gives "20000".
        params.put("timeElapsed", String.valueOf((PlayerBean.videoDurationSeconds) * 1000));
        params.put("docId", PlayerBean.videoId);
        params.put("channelFromId", PlayerBean.cover);
        params.put("channelName", PlayerBean.channelName);
        params.put("backup", PlayerBean.backup);
        params.put("playMode", com.quadedor.vv.report.kssdk.KsSdkManager.getInstance().isPlayModeEnabled(ExtraArgsProvider.get()) ? "1" : "0");
        params.put("event", String.valueOf(eventType));
        if (TextUtils.equals(PlayerBean.cardType, "1")) {
            params.put("cardPosition", String.valueOf(PlayerBean.cardPosition));
        }
        params.put("type", "0");
        String urlType = PlayerBean.urlType0;
        if (TextUtils.equals("1", urlType) || TextUtils.equals("5", urlType)) {
            params.put("source", PlayerBean.urlType0);
        } else {
            params.put("source", "1");
        }
        String req_id = getReqId(onlineVideo, enterFromId);
        params.put("req_id", req_id);
        params.put("enterFromId", enterFromId);
        params.put("scene", PlayerBean.scene);

        /*
         * Post Data
         */
        ShortVideoBrowserReporter.ShortVideoEvent shortVideoEvent = new ShortVideoBrowserReporter.ShortVideoEvent();
        shortVideoEvent.enterFromId = ShortVideoBrowserReporter.enterFromId;
        shortVideoEvent.stayTime = 100;

        ShortVideoBrowserReporter.PostBody postBodyInfo = new ShortVideoBrowserReporter.PostBody();
        postBodyInfo.shortVideoEvent = shortVideoEvent;
        params.put("postBodyString", JsonUtils.encode(postBodyInfo));
        logParams(params);

        // reportBean may be null on start; the params are still built, logged and returned.
        if (reportBean != null) {
            reportBean.cpJson = JsonUtils.encode(params);
        }
        return params;
    }
}
