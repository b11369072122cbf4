/*
 * Extends the player contract with queries whose answers come back as Publishable values instead
 * of direct returns, so track, format and playing-state data can be delivered asynchronously. Of
 * these queries, isPlaying is the only one an implementation must provide.
 */
package com.vivo.playengine.engine;

import com.vivo.playengine.engine.util.rs.Publishable;

import java.util.Map;

public interface IRealPlayerAsyncApi extends IRealPlayer {
    /**
     * Returns null by default, as does getMediaTrackMap, while the other defaults publish 0, false
     * or an empty string; callers must null-check these two.
     */
    default  Publishable<String> getMediaFormatByIndex(int index, int trackType) {
        return null;
    }

    default  Publishable<Integer> getMediaTrackCount(int index) {
        return Publishable.just(0);
    }

    default  Publishable<Integer> getSelectedMediaTrack(int index) {
        return Publishable.just(0);
    }

    default  Publishable<Map<Integer, String>> getMediaTrackMap(int index) {
        return null;
    }

    Publishable<Boolean> isPlaying();

    default  Publishable<Boolean> isLooping() {
        return Publishable.just(false);
    }

    default  Publishable<String> getAudioFormat() {
        return Publishable.just("");
    }

    default  Publishable<String> getContainerFormat() {
        return Publishable.just("");
    }

    default Publishable<String> getVideoFormat() {
        return Publishable.just("");
    }

}
