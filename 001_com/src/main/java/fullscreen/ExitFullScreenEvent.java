package fullscreen;

/**
 * Asks the full-screen player to close. The source type tells who asked ("1" user icon, "3" the
 * page or the window mode, "5" the uploader page's back key, which also closes a page not shown);
 * the action says what follows the close.
 */
public class ExitFullScreenEvent {
    /** Nothing follows the close. */
    public static final int ACTION_NONE = 0;
    /** The player closes for good. */
    public static final int ACTION_CLOSE = 1;
    /** The next video plays after the close, from {@link #position}. */
    public static final int ACTION_NEXT = 2;

    public final String sourceType;
    public boolean needAnimation = true;
    public int action = ACTION_NONE;
    /** Page position of the video to go on with (ACTION_NEXT). */
    public int position;
    /** Play position (ms) to go on from (ACTION_NEXT). */
    public long duration;

    public ExitFullScreenEvent(String sourceType) {
        this.sourceType = sourceType;
    }
}
