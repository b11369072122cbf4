package videoevent;

/**
 * Asks the detail pages to show or hide the video cover over the player.
 */
public class ShowVideoCoverEvent {
    public final boolean uiStatus;
    public final boolean playerStatus;

    public ShowVideoCoverEvent(boolean isShow) {
        this.uiStatus = isShow;
        this.playerStatus = isShow;
    }
}
