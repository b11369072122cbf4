// Stand-in for ijkplayer-java 0.8.x as modified by the app maker (tv.danmaku.ijk.media.player; not served by any registry):
// a track's format.
package tv.danmaku.ijk.media.player.misc;

public interface IMediaFormat {
    String getString(String name);

    int getInteger(String name);
}
