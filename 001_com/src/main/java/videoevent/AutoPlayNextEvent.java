package videoevent;

/** Posted (by VExport) to make the detail page playing this video go on to the next one. */
public class AutoPlayNextEvent {
    public String videoId;

    public AutoPlayNextEvent(String videoId) {
        this.videoId = videoId;
    }
}
