package event;

/**
 * Posted when the user starts (true) or stops (false) dragging a full-screen brightness or volume
 * slider.
 */
public class TouchStateEvent {
    public final boolean isTouching;

    public TouchStateEvent(boolean isTouching) {
        this.isTouching = isTouching;
    }

    /** While a slider is dragged, the pages must not be slid. */
    public boolean isForbiddenTouch() {
        return isTouching;
    }
}
