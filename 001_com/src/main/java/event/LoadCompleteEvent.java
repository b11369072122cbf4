package event;

/**
 * Posted when the card store's recommend list has finished loading. result: 0 and 1 mean the list
 * loaded, 2 means the load failed.
 */
public class LoadCompleteEvent {
    private final int result;

    public LoadCompleteEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
