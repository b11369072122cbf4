package com.quadedor.vv.comment.popupview.model;

import androidx.annotation.NonNull;

import com.quadedor.vv.comment.model.Comment;

import java.util.List;

/**
 * The comment popup's data side: the comments of the bound video item, the comments the user has
 * just posted, and paging of the list for the CommentView2 that shows them.
 */
public interface CommentPopupPresenter {

    void setComments(List<Comment> comments);

    void addComment(Comment comment);

    void replaceTopComment(Comment comment);

    void insertTopComment(Comment comment);

    void prependComments(List<Comment> comments);

    void removePendingComment(int position);

    int getLoadState();

    void updateSendStatus(Comment response);

    void bindItem(CommentPopupViewItem item, String source);

    void loadNextPage();

    void setView(@NonNull CommentPopupViewDataManager.CommentView2 view);

    CommentPopupViewItem getCurrentItem();

    void retry();
}
