package downloadguide;

/**
 * Host callback run when the user taps the download button of the third-party app guide.
 */
public interface DownloadClickListener {
    void onDownloadClick();
}
