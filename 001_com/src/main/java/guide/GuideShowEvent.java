package guide;

/**
 * Posted when the slide-up guide of the video page shows: the page tag it shows on, whether the
 * page scrolls on by itself, and whether the page is in landscape.
 */
public class GuideShowEvent {
    public final Object tag;
    public final boolean autoScroll;
    public final boolean isLandscape;

    public GuideShowEvent(Object tag, boolean autoScroll, boolean isLandscape) {
        this.tag = tag;
        this.autoScroll = autoScroll;
        this.isLandscape = isLandscape;
    }
}
