// Stand-in for ijkplayer-java 0.8.x as modified by the app maker (tv.danmaku.ijk.media.player; not served by any registry):
// stream metadata.
package tv.danmaku.ijk.media.player;

public class IjkMediaMeta {
    public static class IjkStreamMeta {
        public int mIndex;
        public String mType;
        public long mBitrate;
        public int mWidth;
        public int mHeight;

        public IjkStreamMeta(int index) { mIndex = index; }
    }
}
