package cardscroll;

/** The landscape aggregation card strip changed its scroll state (a RecyclerView SCROLL_STATE_* value). */
public class CardScrollStateEvent {
    public final int state;

    public CardScrollStateEvent(int state) {
        this.state = state;
    }
}
