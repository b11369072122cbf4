package events;

/**
 * Posted when the comment count of a video changed, so lists showing it update the count.
 */
public class CommentRefreshEvent {
    public String videoId;
    /** Kind of the list item the video is shown as (the item's type in the lists). */
    public int sourceType;
    public int commentCount;

    public CommentRefreshEvent() {
    }

    public CommentRefreshEvent(String videoId, int sourceType, int commentCount) {
        this.videoId = videoId;
        this.sourceType = sourceType;
        this.commentCount = commentCount;
    }
}
