package topevent;

/** A video was put on top of its uploader's list or taken off (bus event). */
public class TopChangedEvent {
    public String videoId;
    public int source;
    public int type;
    public int topState;
}
