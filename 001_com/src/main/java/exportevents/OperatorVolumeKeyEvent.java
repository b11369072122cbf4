package exportevents;

/**
 * A volume key pressed while a short-video page is shown (keyCode of the key).
 */
public class OperatorVolumeKeyEvent {
    public final int keyCode;

    public OperatorVolumeKeyEvent(int keyCode) {
        this.keyCode = keyCode;
    }
}
