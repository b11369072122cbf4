package event;

/** Posted when the play-let (episode) popup is shown (true) or dismissed (false). */
public class PlayLetPopChangeEvent {
    public final boolean isShow;

    public PlayLetPopChangeEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}
