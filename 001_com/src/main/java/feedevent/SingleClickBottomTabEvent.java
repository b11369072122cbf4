package feedevent;

/**
 * Posted when the bottom tab of the video page is clicked once while it is already selected.
 */
public class SingleClickBottomTabEvent {
    public String tabType;

    public SingleClickBottomTabEvent() {
    }

    public SingleClickBottomTabEvent(String tabType) {
        this.tabType = tabType;
    }
}
