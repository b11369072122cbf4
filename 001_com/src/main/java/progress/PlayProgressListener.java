package progress;

import com.quadedor.vv.player.PlayerBean;

/**
 * Told about the play-progress reports of a video: where its play started and when its batch
 * play report went out.
 */
public interface PlayProgressListener {

    /** Position (ms) the play of the video started from. */
    int getStartOffset(PlayerBean playerBean);

    void onBatchPlayReported(PlayerBean playerBean, float playPosition);
}
