package appevent;

/**
 * The app went to the background or came back; status 1 means the pages are hidden.
 */
public class AppStatusChangeEvent {
    public int status;

    public AppStatusChangeEvent(int status) {
        this.status = status;
    }
}
