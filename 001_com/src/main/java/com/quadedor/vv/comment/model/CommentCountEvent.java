package com.quadedor.vv.comment.model;

/**
 * Posted when the comment count of a video changed: from the comment popup of the page, or from
 * the host (VExport, from = 2) with its trace id. sendEvent tells whether the host wants the change
 * reported on.
 */
public class CommentCountEvent {
    public String videoId;
    public int commentCount;
    public String traceId;
    public int from;
    public boolean sendEvent;

    public CommentCountEvent(String videoId, int commentCount) {
        this.videoId = videoId;
        this.commentCount = commentCount;
    }

    public CommentCountEvent(long commentCount, String videoId, String traceId, int from) {
        this.videoId = videoId;
        this.commentCount = (int) commentCount;
        this.traceId = traceId;
        this.from = from;
    }
}
