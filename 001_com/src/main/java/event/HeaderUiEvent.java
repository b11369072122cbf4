package event;

/** Shows or hides the header (top bar) of the detail page whose container has the given hash. */
public class HeaderUiEvent {
    public int containerHash;
    public boolean show;

    public HeaderUiEvent(int containerHash, boolean show) {
        this.containerHash = containerHash;
        this.show = show;
    }
}
