package commentpopup;

/**
 * Comment popup state shared between the host page and the small-video pages: whether an H5
 * comment page is shown over the video.
 */
public class PlayRecordManager {
    private static final PlayRecordManager INSTANCE = new PlayRecordManager();

    private volatile boolean mH5CommentShow;

    public static PlayRecordManager getInstance() {
        return INSTANCE;
    }

    public void setH5CommentShow(boolean show) {
        mH5CommentShow = show;
    }

    public boolean isCommentPopViewDismiss() {
        return !mH5CommentShow;
    }
}
