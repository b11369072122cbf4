package volume;

/**
 * The music stream volume changed; volume is the new stream level.
 */
public class VolumeChangeEvent {
    public final int volume;

    public VolumeChangeEvent(int volume) {
        this.volume = volume;
    }
}
