package videoevent;

/**
 * Posted when a page of the short-video detail pager is selected; pageIndex is the page's own
 * index (SmallVideoDetailPageItem.pageIndex).
 */
public class SmallSelectEvent {
    public int pageIndex;

    public SmallSelectEvent() {
    }

    public SmallSelectEvent(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
