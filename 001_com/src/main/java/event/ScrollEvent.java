package event;

/**
 * Posted while a search result page scrolls: alpha is the blur alpha for the header, position
 * the tab of the page, activityHashCode the search activity it belongs to.
 */
public class ScrollEvent {
    public final float alpha;
    public final int position;
    public final int activityHashCode;

    public ScrollEvent(float alpha, int position, int activityHashCode) {
        this.alpha = alpha;
        this.position = position;
        this.activityHashCode = activityHashCode;
    }
}
