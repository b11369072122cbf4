package events;

/**
 * A detail page (container hash) selected the video at the position; adIdentifier names the ad
 * when the video is one, empty otherwise.
 */
public class VideoSelectedEvent {
    public int containerHash;
    public int position;
    public String adIdentifier;

    public VideoSelectedEvent(int containerHash, int position, String adIdentifier) {
        this.containerHash = containerHash;
        this.position = position;
        this.adIdentifier = adIdentifier;
    }
}
