package event;

/**
 * Posted when a video page sees the UI mode (day/night) change; open dialogs and sheets close on
 * it. uiMode is the new Configuration.uiMode.
 */
public class UiModeChangeEvent {
    public final int uiMode;

    public UiModeChangeEvent(int uiMode) {
        this.uiMode = uiMode;
    }
}
