package uievent;

/**
 * Asks the video page to switch the video at position to the full-screen player.
 */
public class SwitchFullPlayerEvent {
    public int position;

    public SwitchFullPlayerEvent() {
    }

    public SwitchFullPlayerEvent(int position) {
        this.position = position;
    }
}
