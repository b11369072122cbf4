package notecore;

/** The comment area under a note: which note, how many comments, and whether it is opened. */
public class CommentPanel {

    public final String videoId;
    private long commentCount;
    private boolean expanded;

    public CommentPanel(String videoId, long commentCount) {
        this.videoId = videoId;
        this.commentCount = commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
