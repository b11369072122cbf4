// Stand-in for ijkplayer-java 0.8.x as modified by the app maker (tv.danmaku.ijk.media.player; not served by any registry):
// what the player knows of its decoders (nothing: no decoder runs).
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public String mMediaPlayerName = "ijkplayer";
    public String mVideoDecoder;
    public String mVideoDecoderImpl;
    public String mAudioDecoder;
    public String mAudioDecoderImpl;
}
