package com.quadedor.vv.comment.edit;

/** What the page that opens a comment edit dialog hands it before showing it. */
public interface CommentEditCallback {

    void setCommentNum(int num);

    void setInputBoxSrc(String inputBoxSrc);

    void setFirstCommentPos(int pos);
}
