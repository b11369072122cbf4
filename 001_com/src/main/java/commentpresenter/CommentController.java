/*
 * Commands the comment popup gives its list: load, reload, refresh and page on, replace or add
 * comments, and change the state of one comment locally.
 */
package commentpresenter;

import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewDataManager;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewItem;

import java.util.List;

/** What the comment popup asks of its comment list: loading, paging and the local changes. */
public interface CommentController {

    /**
     * A forbidden list loads nothing and shows the forbidden view.
     */
    void setForbidden(boolean forbidden);

    void setPopupViewItem(CommentPopupViewItem item, String source);

    void setDataManager(CommentPopupViewDataManager dataManager);

    void start();

    void reload();

    void refresh();

    void loadMore();

    void setComments(List<Comment> comments);

    /**
     * Puts comments before those already listed; setComments replaces them.
     */
    void prependComments(List<Comment> comments);

    void insertTopComment(Comment comment);

    /**
     * Replaces the top entry of the list with the given comment.
     */
    void setVideoTitle(Comment comment);

    void addComment(Comment comment);

    /**
     * Removes a pending, not yet sent, comment at that position.
     */
    void removeItem(int position);

    void updateStatus(Comment comment);
}
