package orientationevents;

/**
 * The screen orientation changed (Configuration.ORIENTATION_* value).
 */
public class OrientationChangeEvent {
    public final int orientation;

    public OrientationChangeEvent(int orientation) {
        this.orientation = orientation;
    }
}
