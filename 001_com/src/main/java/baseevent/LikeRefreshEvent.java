package baseevent;

/**
 * Posted when the like state of a video changed. type 1 is a like change; from 2 is a change
 * made by the host (VExport). likeCount -1 means no count was given; liked is 1 or 0.
 */
public class LikeRefreshEvent {
    public String videoId;
    public int type;
    public int from;
    public int likeCount;
    public int liked;
    public boolean fromFullScreen;
}
