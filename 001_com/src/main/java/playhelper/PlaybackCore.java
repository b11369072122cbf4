/*
 * Binds a render view to an engine player and sends the playback monitor's findings as delayed
 * single events under EVENT_MONITOR. bindPlayView remembers the last view given to each player in
 * a shared weak map, so a repeated bind of the same view can be skipped. Each public report method
 * only chooses a kind label and hands the detection result to report, which copies the result's
 * figures into a string map.
 */
package playhelper;

import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.report.ReportFacade;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.provider.IPlayViewProvider;
import com.vivo.playengine.monitor.detectresult.BaseDetectResult;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The player's view binding and the reports of the playback monitor's findings (A/V out of sync,
 * audio or video anomaly, cover over the video, several players at once).
 */
public class PlaybackCore {

    static final String EVENT_MONITOR = "00407|203";

    /**
     * Weak keys let a released player drop out of the map. The map is a plain WeakHashMap used by
     * static calls, so every access goes through synchronized (BOUND).
     */
    private static final Map<IRealPlayer, IPlayViewProvider> BOUND = new WeakHashMap<>();

    /**
     * Gives the player its render view; the same view is not handed in twice unless rebind is set.
     */
    public static void bindPlayView(IRealPlayer player, IPlayViewProvider view, PlayerController controller,
            boolean rebind) {
        // A null player or view binds nothing and leaves the map unchanged.
        if (player == null || view == null) {
            return;
        }
        synchronized (BOUND) {
            // The check compares references, so an equal but distinct view object is still bound.
            // rebind forces setPlayerView even for the same view.
            if (!rebind && BOUND.get(player) == view) {
                return;
            }
            BOUND.put(player, view);
        }
        // setPlayerView runs after the lock is released, so the player call never holds BOUND.
        player.setPlayerView(view);
    }

    public static void reportAvSync(BaseDetectResult result, int source) {
        report("av_sync", result, source);
    }

    public static void reportAudio(BaseDetectResult result, int source) {
        report("audio", result, source);
    }

    public static void reportCover(BaseDetectResult result, int source) {
        report("cover", result, source);
    }

    public static void reportMultiple(BaseDetectResult result, int source) {
        report("multiple_players", result, source);
    }

    public static void reportVideo(BaseDetectResult result, int source) {
        report("video", result, source);
    }

    private static void report(String kind, BaseDetectResult result, int source) {
        // A null result sends no event.
        if (result == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("kind", kind);
        params.put("source", String.valueOf(source));
        params.put("description", result.description);
        params.put("start_position", String.valueOf(result.startPosition));
        params.put("duration", String.valueOf(result.anomalyDuration));
        params.put("count", String.valueOf(result.anomalyCount));
        params.put("percent", String.valueOf(result.anomalyPercent));
        params.put("severity", String.valueOf(result.severity));
        // detail carries the result's whole toString text beside the single fields copied above.
        params.put("detail", result.toString());
        ReportFacade.onSingleDelayEvent(EVENT_MONITOR, params);
    }
}
