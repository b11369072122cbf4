package followevent;

/** The user stopped following the uploader from the menu of one of the uploader's videos. */
public class FollowCancelEvent {
    public final String upId;
    public final String videoId;

    public FollowCancelEvent(String upId, String videoId) {
        this.upId = upId;
        this.videoId = videoId;
    }
}
