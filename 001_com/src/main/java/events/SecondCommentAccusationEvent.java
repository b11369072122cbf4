package events;

/** count replies of the video were reported; the shown comment count drops by them. */
public class SecondCommentAccusationEvent {

    public String videoId;
    public int count;
}
