package stats;

import com.quadedor.vv.player.PlayerBean;
import com.vivo.playengine.model.ReportFirstFrameInfo;

import java.util.Map;

/** Hears a player controller's first-frame report and its failures to play. */
public interface StatsListener {

    /** mediaInfo: the engine's first-frame figures of the media, may be null. */
    default void onFirstFrameReport(ReportFirstFrameInfo info, PlayerBean bean, Map<String, String> mediaInfo) {
    }

    default void onPlayFailed(PlayerBean bean, String errorCode) {
    }
}
