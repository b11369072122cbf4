package event;

/**
 * Posted when the card store's first page has loaded; success tells whether the load worked.
 */
public class FirstPageLoadedEvent {
    private final boolean success;

    public FirstPageLoadedEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
