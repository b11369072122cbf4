package fullscreen;

/**
 * Posted when the full-screen player is left; exitType tells how ("3" by back, "5" by back from
 * the uploader page).
 */
public class FullScreenExitEvent {
    public final String exitType;

    public FullScreenExitEvent(String exitType) {
        this.exitType = exitType;
    }
}
