package playerevent;

/**
 * The end card of an ad video was shown (isEnd) or closed.
 */
public class AdEndCardEvent {
    public final boolean isEnd;

    public AdEndCardEvent(boolean isEnd) {
        this.isEnd = isEnd;
    }
}
