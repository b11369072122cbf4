package interactevent;

/** A comment was posted on a video (bus event): the video, where it came from, the kind and the new comment count. */
public class CommentRefreshEvent {
    public String videoId;
    public int source;
    public int type;
    public int data;
}
