package events;

/**
 * Posted when the like state of a video changed, so lists showing it update it. fullUpdate asks
 * the lists to rebind every item of the video instead of patching one.
 */
public class LikeRefreshEvent {
    public String videoId;
    /** Kind of the list item the video is shown as (the item's type in the lists). */
    public int sourceType;
    /** 1 when the video is now liked, 0 otherwise. */
    public int liked;
    public int likeCount;
    public boolean fullUpdate;
}
