/*
 * Declares how a host drives one auto-play video: it places the player in a container together
 * with its data, then issues playback commands and reads back position and state, with listener
 * and report hooks set separately.
 */
package autoplay;

import android.view.ViewGroup;

import com.quadedor.news.player.model.KNPlayerBean;

import player.listener.PlaybackListener;
import player.PlayerEffect;

public interface PlayerControl {
    void attachToView(final ViewGroup container, final KNPlayerBean data, final boolean shouldPlay);

    void pause();

    void release();

    void resetWith(KNPlayerBean playerBean);

    void setLooping(final boolean z);

    void setPlayerControllerListener(PlaybackListener playerControllerEventListener);

    void setReportHandler(PlayerEffect playerEffect);

    int getCurrentPosition();

    boolean isPaused();

    boolean isPlaying();

    boolean isReleased();

    void start();
}
