package b8;

/** Negative feedback was given on the search result at the position; its page drops the row. */
public class FeedbackEvent {
    public final String id;
    public final int position;

    public FeedbackEvent(String id, int position) {
        this.id = id;
        this.position = position;
    }
}
