package uploaderevent;

/** The uploader page (activityHash) asks its works tab to locate the playing video. */
public class UploaderLoadEvent {
    public final int activityHash;

    public UploaderLoadEvent(int activityHash) {
        this.activityHash = activityHash;
    }
}
