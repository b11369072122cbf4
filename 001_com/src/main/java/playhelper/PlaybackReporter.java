/*
 * Builds one string map for each engine play report of the short-video player and sends it as a
 * delayed single event, each report under its own event id. Every method is static and keeps no
 * state, so each call is one report. Booleans go out as "1" or "0", numbers through
 * String.valueOf, and optional sources (bean, full bean, player, engine info) add their keys only
 * when they are not null, though content_id is always put.
 */
package playhelper;

import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.report.ReportFacade;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.VivoEngineReportBean;
import com.vivo.playengine.model.report.SinglePlayerFullBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the engine's play reports of the short-video player (start, first frame, full play, stall,
 * engine info, pause by audio focus) as single events.
 */
public class PlaybackReporter {

    static final String EVENT_START_PLAY = "00401|203";
    static final String EVENT_FIRST_FRAME = "00402|203";
    static final String EVENT_FULL_PLAY = "00403|203";
    static final String EVENT_STUCK = "00404|203";
    static final String EVENT_ENGINE_INFO = "00405|203";
    static final String EVENT_FOCUS_PAUSE = "00406|203";

    public static void reportStartPlay(String pageTag, String videoId, long costTime, long cacheSize,
            boolean usePreplayer, boolean useProxy, String traceId, boolean hasH265, boolean lowBitrate,
            boolean multiBitrate, boolean lowResolution, String selectionKey, float avgBitrate,
            float bitrateKbps) {
        // For example, avgBitrate 1500f goes out as "1500.0", because String.valueOf keeps the
        // float's decimal part.
        Map<String, String> params = new HashMap<>();
        params.put("page_tag", pageTag);
        params.put("content_id", videoId);
        params.put("cost_time", String.valueOf(costTime));
        params.put("cache_size", String.valueOf(cacheSize));
        params.put("use_preplayer", usePreplayer ? "1" : "0");
        params.put("use_proxy", useProxy ? "1" : "0");
        params.put("trace_id", traceId);
        params.put("h265", hasH265 ? "1" : "0");
        params.put("low_bitrate", lowBitrate ? "1" : "0");
        params.put("multi_bitrate", multiBitrate ? "1" : "0");
        params.put("low_resolution", lowResolution ? "1" : "0");
        params.put("selection_key", selectionKey);
        params.put("avg_bitrate", String.valueOf(avgBitrate));
        params.put("bitrate", String.valueOf(bitrateKbps));
        ReportFacade.onSingleDelayEvent(EVENT_START_PLAY, params);
    }

    /**
     * Two costs are sent: cost_create is measured from the player's creation and cost_start from
     * the start of play.
     */
    public static void reportFirstFrame(String pageTag, String videoId, long costFromCreate,
            long costFromStart, long cacheSize, boolean usePreplayer, boolean useProxy, String traceId,
            String codec, String videoBitrate, String resolution) {
        Map<String, String> params = new HashMap<>();
        params.put("page_tag", pageTag);
        params.put("content_id", videoId);
        params.put("cost_create", String.valueOf(costFromCreate));
        params.put("cost_start", String.valueOf(costFromStart));
        params.put("cache_size", String.valueOf(cacheSize));
        params.put("use_preplayer", usePreplayer ? "1" : "0");
        params.put("use_proxy", useProxy ? "1" : "0");
        params.put("trace_id", traceId);
        params.put("codec", codec);
        params.put("video_bitrate", videoBitrate);
        params.put("resolution", resolution);
        ReportFacade.onSingleDelayEvent(EVENT_FIRST_FRAME, params);
    }

    public static void reportFullPlay(IRealPlayer player, PlayerBean bean, SinglePlayerFullBean fullBean,
            boolean exit, String traceId, String pageTag) {
        // page_tag, content_id, trace_id and is_exit are always present, and content_id is null
        // when the bean is null.
        Map<String, String> params = new HashMap<>();
        params.put("page_tag", pageTag);
        params.put("content_id", bean == null ? null : bean.videoId);
        params.put("trace_id", traceId);
        params.put("is_exit", exit ? "1" : "0");
        // Without a full bean the report has none of the position, size, bitrate, state or error
        // keys.
        if (fullBean != null) {
            params.put("position", String.valueOf(fullBean.position));
            // is_play goes out as "true" or "false", unlike the "1"/"0" of is_exit.
            params.put("is_play", String.valueOf(fullBean.isPlay));
            params.put("width", String.valueOf(fullBean.cWidth));
            params.put("height", String.valueOf(fullBean.cHeight));
            params.put("bitrate", String.valueOf(fullBean.cBitrate));
            params.put("state_info", fullBean.stateInfo);
            params.put("errors", String.valueOf(fullBean.errorMsgs));
        }
        // duration is asked from the player at report time, so it is left out when no player is
        // given.
        if (player != null) {
            params.put("duration", String.valueOf(player.getDuration()));
        }
        ReportFacade.onSingleDelayEvent(EVENT_FULL_PLAY, params);
    }

    /**
     * A stall report carries only is_exit and, when a player is given, the current play position;
     * it has no page tag or content id.
     */
    public static void reportStuck(IRealPlayer player, boolean exit) {
        Map<String, String> params = new HashMap<>();
        params.put("is_exit", exit ? "1" : "0");
        if (player != null) {
            params.put("position", String.valueOf(player.getCurrentPosition()));
        }
        ReportFacade.onSingleDelayEvent(EVENT_STUCK, params);
    }

    public static void reportEngineInfo(String pageTag, VivoEngineReportBean info, PlayerBean bean) {
        Map<String, String> params = new HashMap<>();
        params.put("page_tag", pageTag);
        params.put("content_id", bean == null ? null : bean.videoId);
        // Without engine info only page_tag and content_id are sent.
        if (info != null) {
            params.put("is_failed", String.valueOf(info.isFailed));
            params.put("first_render_cost", String.valueOf(info.firstRenderCostTime));
            params.put("pkg", info.pkgName);
        }
        ReportFacade.onSingleDelayEvent(EVENT_ENGINE_INFO, params);
    }

    public static void reportFocusPause() {
        // The focus-pause event carries no parameters, so null is passed in place of a map.
        ReportFacade.onSingleDelayEvent(EVENT_FOCUS_PAUSE, null);
    }
}
