/*
 * Declares what a controller calls on the comment popup view: setting it up from a
 * CommentPopupViewItem, replacing, extending or inserting into the comment list, switching between
 * the loading, empty, forbidden and error views, and passing on paging values and comment counts.
 * The interface holds no state of its own.
 */
package com.quadedor.vv.comment.popupview.view;

import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewItem;

import java.util.List;

/** The comment popup as its controller drives it: the list, its states and its counts. */
public interface CommentPopupPresenter {

    void initView(CommentPopupViewItem popupViewItem);

    void insertComment(List<Comment> commentList, Comment comment);

    void loadMoreCommentList(List<Comment> comments);

    void refreshCommentList(List<Comment> commentList);

    void showVideoTitle();

    void scrollToListTop();

    void updateAvatarFrame(String avatarFrame);

    void showNoDataView(boolean isFilter);

    void showForbidView();

    void showLoadingView();

    void showNetErrorView();

    void showLoadNoMore(boolean isFilter);

    void showLoadMoreFailed();

    boolean isActive();

    void updatePageNum(int pageNum);

    /**
     * The cursor is a long, kept separate from the int page number given to updatePageNum.
     */
    void updatePcursor(long pcursor);

    void updateHasMore(boolean hasMore);

    void updateCommentStatus(Comment comment, int position);

    void upDateCommentNum(int commentNum);

    void upDateCommentCount(int commentNum);
}
