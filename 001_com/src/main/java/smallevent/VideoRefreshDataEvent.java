package smallevent;

/** Posted when the host asks the video list to refresh; showLoading shows the refresh header. */
public class VideoRefreshDataEvent {
    public boolean refresh;
    public boolean showLoading;
}
