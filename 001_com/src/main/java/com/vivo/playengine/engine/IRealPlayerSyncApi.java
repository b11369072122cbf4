package com.vivo.playengine.engine;

import java.util.Map;

/**
 * The synchronous counterpart of IRealPlayerAsyncApi: an engine that answers track, format and
 * state queries at once on the calling thread.
 */
public interface IRealPlayerSyncApi extends IRealPlayer {

    String getMediaFormatByIndex(int trackType, int index);

    int getMediaTrackCount(int trackType);

    int getSelectedMediaTrack(int trackType);

    Map<Integer, String> getMediaTrackMap(int trackType);

    boolean isPlaying();

    boolean isLooping();

    String getAudioFormat();

    String getContainerFormat();

    String getVideoFormat();
}
