package interactevent;

/** A video's like state changed (bus event): the video, where it came from, the kind, the state and the count. */
public class LikeRefreshEvent {
    public String videoId;
    public int source;
    public int type;
    public int likeState;
    public int likeCount;
}
