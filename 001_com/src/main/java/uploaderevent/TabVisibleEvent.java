package uploaderevent;

/** Whether the playing video's cell is out of sight in the works tab of one page (activityHash). */
public class TabVisibleEvent {
    public final boolean visible;
    public final int activityHash;

    public TabVisibleEvent(boolean visible, int activityHash) {
        this.visible = visible;
        this.activityHash = activityHash;
    }
}
