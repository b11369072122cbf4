package com.vivo.mirafen.mine;

import androidx.annotation.Keep;

import com.vivo.mirafen.news.info.CommentInfo;

import java.util.Objects;

/**
 * @Description: UI包装类
 */
@Keep
public class WrapperNewsInfoComment extends WrapperNewsInfo {
    public static final int VIEW_TYPE_COMMENT = 2;
    public static final int VIEW_TYPE_MESSAGE_REPLY = 10;
    public static final int VIEW_TYPE_MESSAGE_LIKE = 11;

    private CommentInfo commentInfo;
    public WrapperNewsInfoComment(int viewType) {
        super(viewType);
    }
    /**
     * Two comments are equal when the superclass check passes and their CommentInfo ids match.
     * If either CommentInfo is null, they are equal only when both are null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WrapperNewsInfoComment)) return false;
        if (!super.equals(o)) return false;
        WrapperNewsInfoComment that = (WrapperNewsInfoComment) o;
        if (getCommentInfo() == null || that.getCommentInfo() == null) return getCommentInfo() == that.getCommentInfo();
        return Long.valueOf(getCommentInfo().getId()).equals(that.getCommentInfo().getId());
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    @Override
    public int hashCode() {
        // A null CommentInfo gives a fixed -1 hash, so such items all land in the same bucket.
        if (getCommentInfo() == null) {
            return -1;
        }
        return Objects.hash(super.hashCode(), getCommentInfo().getId());
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }
}
