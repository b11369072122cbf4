/*
 * Callback interface for playback lifecycle events, position updates, errors and info codes. Every
 * method has an empty default body, so implementers override only the events they need.
 */
package player.listener;

import autoplay.PlayerError;

public interface PlaybackListener {

    default void onPrepared() {}

    default void onPreparing() {}

    default void onStarted() {}

    default void onPaused() {}

    default void onCompleted() {}

    default void onReleased() {}

    default void onStopped() {}

    default void onPlayPositionUpdate(int position) {}

    default void onError(PlayerError errorEvent) {}

    default void onInfo(int what, int extra){}
}
