package smallevent;

/**
 * Asks the small-video home to show one of its pagers: the follow pager or the recommend pager.
 */
public class SmallVideoHomePagerSelectEvent {
    public final boolean isFollowTab;

    public SmallVideoHomePagerSelectEvent(boolean isFollowTab) {
        this.isFollowTab = isFollowTab;
    }
}
