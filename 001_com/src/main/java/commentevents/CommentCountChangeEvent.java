package commentevents;

/** The comment count of a video changed: to count when absolute, else by count. */
public class CommentCountChangeEvent {

    public String videoId;
    public long count;
    public boolean absolute;
}
