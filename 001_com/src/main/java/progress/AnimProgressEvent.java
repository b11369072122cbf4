package progress;

/**
 * Asks the loading progress bar to animate to the given progress (0..1).
 */
public class AnimProgressEvent {
    public float progress;

    public AnimProgressEvent(float progress) {
        this.progress = progress;
    }
}
