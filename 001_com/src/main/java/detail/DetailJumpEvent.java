package detail;

/**
 * Asks the detail page of the video to jump back to a position after the ad feedback page was
 * sent; adScene is the ad scene the feedback came from.
 */
public class DetailJumpEvent {
    public final String videoId;
    public final int startPosition;
    public int adScene;

    public DetailJumpEvent(String videoId, int startPosition) {
        this.videoId = videoId;
        this.startPosition = startPosition;
    }
}
