package com.quadedor.vv.player;

import android.media.TimedText;

import com.quadedor.vv.baselibrary.utils.KxkConcurrentHashMap;
import com.vivo.playengine.model.FirstFrameInfo;

import java.util.Map;

/**
 * Events of the short-video player (PlayerController) and the questions it asks its control view.
 * Every method has a default, so a listener overrides only what it needs.
 */
public interface PlayerCallback {

    default void onPreparing() {
    }

    default void onPrepared() {
    }

    /** The player is about to start; isPreload when it starts from a preloaded source. */
    default void onStarting(boolean isPreload) {
    }

    default void onStarted() {
    }

    default void onStartByVisible() {
    }

    /** A start was asked for but held back. */
    default void onStartIntercept() {
    }

    default void onStartPlayWithData() {
    }

    default void onSharedPlayedStarted() {
    }

    default void onPlayInfoUpdate(PlayerBean bean) {
    }

    default void onFirstFrame(FirstFrameInfo firstFrameInfo) {
    }

    default void onPaused() {
    }

    /** The pause with the state the player was asked to pause in. */
    default void onPaused(PlayerController.State state) {
    }

    default void showPausedIcon() {
    }

    default void onStopped() {
    }

    default void onCompleted() {
    }

    default void onReleased() {
    }

    default void onError(PlayerError error) {
    }

    /** An error the control view handles itself (shows its error or retry view). */
    default void onHandleError(PlayerError error) {
    }

    /** A new play address was had for the video. */
    default void onReceiveUrl(String url) {
    }

    default void onAudioLoss() {
    }

    default void onBufferingUpdate(long percent) {
    }

    default void onInfo(int what, int extra) {
    }

    default void onVideoSizeChanged(int width, int height) {
    }

    default void onTimedText(TimedText timedText) {
    }

    default void onSeekCompleted() {
    }

    default void onSpeedChange(float speed) {
    }

    /** Position update in ms; true when the listener has consumed it. */
    default boolean onPlayPositionUpdate(int position) {
        return false;
    }

    /** Time left to play, formatted for display. */
    default void getCurrentPlayTime(String remainTime) {
    }

    default void onAdStarted() {
    }

    default void onAdClick(int result, String postId) {
    }

    /** Ad count-down tick; true when the listener has consumed it. */
    default boolean onAdCountDown(int progress) {
        return false;
    }

    default void onAdComplete() {
    }

    default void reportAdMonitor(Map map, int adIndex) {
    }

    /** Whether the player may start now (false while its view is not visible). */
    default boolean canPlay() {
        return true;
    }

    default boolean isPreloaded() {
        return false;
    }

    default boolean shouldGetMediaSession() {
        return false;
    }

    /** Whether a long-press speed-up of a popup layer is running. */
    default boolean isLongClickSpeedUp() {
        return false;
    }

    /** Extra params of the play service report; null adds none. */
    default KxkConcurrentHashMap<String, String> getUnitServiceParams(String networkStatus, boolean isCompleted) {
        return null;
    }
}
