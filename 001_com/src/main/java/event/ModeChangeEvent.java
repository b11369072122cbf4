package event;

/**
 * Posted when the user has finished changing a full-screen slider; type is the slider's kind
 * (1 = brightness, 2 = volume).
 */
public class ModeChangeEvent {
    public final int type;

    public ModeChangeEvent(int type) {
        this.type = type;
    }
}
