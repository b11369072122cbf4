/*
 * Player event callbacks with empty defaults. Beyond the events PlaybackListener has, it adds a
 * pause overload carrying the previous state, a first-frame callback and a player-info update.
 */
package player.listener;

import com.quadedor.news.player.KNPlayerConstants$State;
import com.quadedor.news.player.model.KNPlayerBean;
import com.vivo.playengine.model.FirstFrameInfo;

import autoplay.PlayerError;

public interface PlayerListener {

    default void onPrepared() {}

    default void onPreparing() {}

    default void onStarted() {}

    default void onPaused(KNPlayerConstants$State preStatus) {}

    default void onPaused() {}

    default void onStopped() {}

    default void onCompleted() {}

    default void onFirstFrame(FirstFrameInfo firstFrameInfo) {}

    default void onReleased() {}

    /**
     * Returns false by default; unlike the other callbacks, it hands the caller a boolean result.
     */
    default boolean onPlayPositionUpdate(int position) {return false;}

    /**
     * 播放信息更新回调
     **/
    default void onPlayInfoUpdate(KNPlayerBean playerBean) {}

    default void onError(PlayerError errorEvent) {}

    default void onInfo(int what, int extra){}
}
