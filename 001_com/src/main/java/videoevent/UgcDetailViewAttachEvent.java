package videoevent;

/**
 * The detail page at the given pager position, showing the video, was attached as the current page: it takes over the shared player.
 */
public class UgcDetailViewAttachEvent {
    public final String videoId;
    public final int position;

    public UgcDetailViewAttachEvent(String videoId, int position) {
        this.videoId = videoId;
        this.position = position;
    }
}
