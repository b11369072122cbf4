package adreport;

import com.quadedor.vv.player.PlayerError;

/**
 * Told the play events of an ad video so it can report them: start, playback errors, position
 * updates, pause and completion (with the played time and the video's duration).
 */
public interface AdPlayerReportHandler {
    void reportStart();

    void reportError(PlayerError error);

    void reportProgress(int duration);

    void reportPause(int currentPlayTime, int videoDuration);

    void reportComplete(int currentPlayTime, int videoDuration);
}
