package playerevent;

/**
 * A headset broadcast (becoming noisy, plug state) for the players of one page.
 */
public class FullPlayerApi {
    public final String pageKey;
    public final String action;
    /** Whether a headset is plugged in (for the plug broadcast). */
    public final boolean plugged;

    public FullPlayerApi(String pageKey, String action, boolean plugged) {
        this.pageKey = pageKey;
        this.action = action;
        this.plugged = plugged;
    }
}
