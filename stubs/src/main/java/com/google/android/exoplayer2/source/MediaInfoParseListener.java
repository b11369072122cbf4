// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// the vivo fork's listener for the extractor's and the player's inner steps.
package com.google.android.exoplayer2.source;

import java.util.Map;

public interface MediaInfoParseListener {
    default void onContainerFormatUpdated(String format) { }
    default void onFormatUnpacked(String bitrate) { }
    default void onInfo(int infoCode, int infoValue, Map<String, String> info) { }
    default void onExtractorStart() { }
    default void onExtractorEnd() { }
    default void onExtractorReadDataStart() { }
    default void onExtractorReadDataEnd() { }
    default void onOpenUrlStart() { }
    default void onOpenUrlEnd() { }
    default void onPrepareAsync() { }
    default void onStart() { }
    default void onPause() { }
    default void onStop() { }
    default void onSeekTo() { }
    default void onReset() { }
    default void onRelease() { }
}
