package events;

/**
 * Posted when the user gave negative feedback on a video shown full screen, so the pages holding
 * that video can drop it.
 */
public class VideoFeedbackEvent {
    public String id;
    public int type;
    public long dbId;
    public boolean feedsDelete;
    /** Whether the feedback switch of the page's scene was on. */
    public boolean isFromConfig;
    /** Whether the video is commercial (ad) content. */
    public boolean isCommercial;

    public VideoFeedbackEvent(String id, int type, long dbId, boolean feedsDelete) {
        this.id = id;
        this.type = type;
        this.dbId = dbId;
        this.feedsDelete = feedsDelete;
    }
}
