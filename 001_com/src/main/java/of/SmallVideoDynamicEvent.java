package of;

/**
 * The detail page of a video changed its dynamic state (state 1: the refresh header may show);
 * fromTop: sent by the top page, handled even while the channel page is not visible.
 */
public class SmallVideoDynamicEvent {
    public String videoId;
    public int state;
    public boolean fromTop;

    public SmallVideoDynamicEvent(String videoId, int state) {
        this.videoId = videoId;
        this.state = state;
    }
}
