package smallevent;

/**
 * Asks the short-video pages to pause or restart their GIF images.
 */
public class GifPlayEvent {
    public static final int PAUSE = 0;
    public static final int START = 1;

    public final int action;

    public GifPlayEvent(int action) {
        this.action = action;
    }
}
