// Stand-in for ijkplayer-java 0.8.x as modified by the app maker (tv.danmaku.ijk.media.player; not served by any registry):
// a track's format over its stream metadata.
package tv.danmaku.ijk.media.player.misc;

import tv.danmaku.ijk.media.player.IjkMediaMeta;

public class IjkMediaFormat implements IMediaFormat {
    public final IjkMediaMeta.IjkStreamMeta mMediaFormat;

    public IjkMediaFormat(IjkMediaMeta.IjkStreamMeta streamMeta) { mMediaFormat = streamMeta; }

    @Override public String getString(String name) { return null; }

    @Override public int getInteger(String name) {
        if (mMediaFormat == null) return 0;
        if ("width".equals(name)) return mMediaFormat.mWidth;
        if ("height".equals(name)) return mMediaFormat.mHeight;
        return 0;
    }
}
