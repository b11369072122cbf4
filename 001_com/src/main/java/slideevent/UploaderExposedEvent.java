package slideevent;

/** The uploader area of the current video was shown; the detail page reports its exposure. */
public class UploaderExposedEvent {
}
