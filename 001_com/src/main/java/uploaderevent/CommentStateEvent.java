package uploaderevent;

/** The uploader's works list of one page (activityHash) loaded: whether earlier videos remain above it. */
public class CommentStateEvent {
    public final boolean hasMoreLoad;
    public final int activityHash;

    public CommentStateEvent(boolean hasMoreLoad, int activityHash) {
        this.hasMoreLoad = hasMoreLoad;
        this.activityHash = activityHash;
    }
}
