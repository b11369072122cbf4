package commentevents;

/** Asks the open comment popup to scroll its list to a position. */
public class SmallCommentEvent {

    public int position;
}
