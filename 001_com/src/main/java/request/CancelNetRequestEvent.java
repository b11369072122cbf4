package request;

/**
 * The short-video tab's network requests change hands: from 0 = the tab page's requests are
 * cancelled, from 1 = the detail page hands the list back to the tab.
 */
public class CancelNetRequestEvent {
    public final int from;

    public CancelNetRequestEvent(int from) {
        this.from = from;
    }
}
