package event;

/**
 * The controls over a video's player were shown (show) or hidden; playing tells whether the video
 * plays, byClick whether the change came from the play button.
 */
public class ControlVisibilityEvent {
    public final String videoId;
    public final boolean show;
    public final boolean playing;
    public final boolean byClick;

    public ControlVisibilityEvent(String videoId, boolean show, boolean playing) {
        this(videoId, show, playing, false);
    }

    public ControlVisibilityEvent(String videoId, boolean show, boolean playing, boolean byClick) {
        this.videoId = videoId;
        this.show = show;
        this.playing = playing;
        this.byClick = byClick;
    }
}
