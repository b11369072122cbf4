// Stand-in for ijkplayer-java 0.8.x as modified by the app maker (tv.danmaku.ijk.media.player; not served by any registry):
// one track (type 1 video, 2 audio, 3 text) with its format.
package tv.danmaku.ijk.media.player.misc;

import tv.danmaku.ijk.media.player.IjkMediaMeta;

public class IjkTrackInfo {
    private final int trackType;
    private final IjkMediaMeta.IjkStreamMeta streamMeta;

    public IjkTrackInfo(int trackType, IjkMediaMeta.IjkStreamMeta streamMeta) {
        this.trackType = trackType;
        this.streamMeta = streamMeta;
    }

    public int getTrackType() { return trackType; }

    public IMediaFormat getFormat() { return new IjkMediaFormat(streamMeta); }
}
