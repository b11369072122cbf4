package com.vivo.playengine.engine.listener;

import com.vivo.playengine.model.CatonFrameInfo;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.model.IPlayModel;

import java.util.Map;

/**
 * status callback
 */
public interface OnPlayerLifeCycleListener {
    /**
     * release
     */
    void onReleased();

    /**
     * stopped
     */
    void onStopped();

    /**
     * pause
     */
    void onPaused();

    /**
     * response for prepared
     */
    void onPrepared();

    /**
     * completed
     */
    void onCompleted();

    /**
     * response when start function call
     */
    void onStarted();

    /**
     * idle
     */
    void onIdle();

    /**
     * response when prepare function call
     */
    void onPreparing();

    /**
     * first frame
     */
    default void onFirstFrame(FirstFrameInfo info) {
    }

    /**
     * 播放卡顿
     */
    default void onCarton(CatonFrameInfo info) {
    }

    /**
     * player is error
     */
    default void onError(boolean isChangePlayMode) {

    }

    /**
     * this is an event information for expansion
     */
    default void onStartedEvent(Map<String, Object> eventInfo) {
    }

    /**
     * Invoked before {@link #onStarted()} the player will be called to start.
     */
    default void onStarting(boolean isAutoPlay) {
    }

    /**
     * Defaults to false, so a listener that does not override this treats every play model the
     * same way.
     */
    default boolean isDowncastLive(IPlayModel playModel) {
        return false;
    }

    /**
     * Returns a boxed Boolean so that null can mean "no preference", distinct from true or false;
     * callers must check for null before unboxing.
     */
    default Boolean isFlowControl() {
        return null;
    }
}
