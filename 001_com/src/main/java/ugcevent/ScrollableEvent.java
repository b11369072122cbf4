package ugcevent;

/**
 * Tells the page holding a video list whether the list is at its top, so pull-to-refresh may
 * start (canPull / scrollable); isFromFollow names the follow page's list.
 */
public class ScrollableEvent {
    public boolean isFromFollow;
    public boolean canPull;
    public boolean scrollable;
}
