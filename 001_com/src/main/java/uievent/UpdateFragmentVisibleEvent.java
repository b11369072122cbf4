package uievent;

/**
 * Tells the video pages whether their fragment is now visible to the user.
 */
public class UpdateFragmentVisibleEvent {
    public boolean visible;

    public UpdateFragmentVisibleEvent() {
    }

    public UpdateFragmentVisibleEvent(boolean visible) {
        this.visible = visible;
    }
}
