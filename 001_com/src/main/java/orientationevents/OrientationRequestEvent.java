package orientationevents;

/**
 * Asks the full-screen page to change the orientation; source tells who asked ("2" the player's rotate button).
 */
public class OrientationRequestEvent {
    public final String source;

    public OrientationRequestEvent(String source) {
        this.source = source;
    }
}
