/*
 * Sits between the comment popup's presenter and CommentPopupViewDataManager, in both directions.
 * Popup commands go to the manager, and the manager reports results back through the CommentView2
 * callbacks, which become presenter calls. Load type 1 means a further page and any other type the
 * first page, which decides between appending and replacing and which failure or empty view is
 * shown. A forbidden flag stops loading and shows the forbidden view.
 */
package commentpresenter;

import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewDataManager;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewItem;
import com.quadedor.vv.comment.popupview.view.CommentPopupPresenter;

import java.util.List;

/**
 * Runs the popup's comment list through CommentPopupViewDataManager and turns the manager's
 * results into the popup's views: load type 0 is the first page, 1 a further page. A forbidden
 * list (comments closed) loads nothing and shows the forbidden view.
 */
public class CommentControllerImpl implements CommentController, CommentPopupViewDataManager.CommentView2 {

    /**
     * The presenter that receives every view call; it must be non-null, as the callbacks use it
     * unchecked.
     */
    private final CommentPopupPresenter view;
    private CommentPopupViewDataManager dataManager;
    private boolean forbidden;

    public CommentControllerImpl(CommentPopupPresenter view, CommentPopupViewDataManager dataManager) {
        this.view = view;
        setDataManager(dataManager);
    }

    @Override
    public void setDataManager(CommentPopupViewDataManager dataManager) {
        // Registering this object as the manager's view routes the manager's results into the
        // callbacks below; a null manager turns the list commands into no-ops.
        this.dataManager = dataManager;
        if (dataManager != null) {
            dataManager.setView(this);
        }
    }

    @Override
    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    @Override
    public void setPopupViewItem(CommentPopupViewItem item, String source) {
        // The popup builds its list and header for the item before any comments arrive.
        if (item != null) {
            // The view is built for the item before the manager binds it, so the header exists
            // before any comments arrive.
            view.initView(item);
        }
        if (dataManager != null) {
            dataManager.bindItem(item, source);
        }
    }

    @Override
    public void start() {
        // Checked on every start, so setForbidden must be called before start to take effect.
        if (forbidden) {
            view.showForbidView();
            return;
        }
        if (dataManager != null) {
            view.showLoadingView();
            dataManager.loadData();
        }
    }

    @Override
    public void reload() {
        // Same as start: shows the loading view and calls loadData.
        start();
    }

    @Override
    public void refresh() {
        if (forbidden) {
            view.showForbidView();
            return;
        }
        if (dataManager != null) {
            view.showLoadingView();
            // Unlike start, asks the manager to retry rather than load fresh.
            dataManager.retry();
        }
    }

    @Override
    public void loadMore() {
        // While forbidden, paging is dropped silently, without showing the forbidden view.
        if (!forbidden && dataManager != null) {
            dataManager.loadNextPage();
        }
    }

    @Override
    public void setComments(List<Comment> comments) {
        if (dataManager != null) {
            dataManager.setComments(comments);
        }
    }

    @Override
    public void prependComments(List<Comment> comments) {
        if (dataManager != null) {
            dataManager.prependComments(comments);
        }
    }

    @Override
    public void insertTopComment(Comment comment) {
        if (dataManager != null) {
            dataManager.insertTopComment(comment);
        }
    }

    @Override
    public void setVideoTitle(Comment comment) {
        if (dataManager != null) {
            // Maps to the manager's replaceTopComment, which swaps out the list's top entry.
            dataManager.replaceTopComment(comment);
        }
    }

    @Override
    public void addComment(Comment comment) {
        if (dataManager != null) {
            dataManager.addComment(comment);
        }
    }

    @Override
    public void removeItem(int position) {
        if (dataManager != null) {
            // Maps to the manager's removePendingComment, which removes only an unsent comment at
            // that position.
            dataManager.removePendingComment(position);
        }
    }

    @Override
    public void updateStatus(Comment comment) {
        if (dataManager != null) {
            dataManager.updateSendStatus(comment);
        }
    }

    // Results of the data manager.

    @Override
    public void addComments(List<Comment> result, int type) {
        // Type 1 appends a further page; any other type replaces the list.
        if (type == 1) {
            view.loadMoreCommentList(result);
        } else {
            view.refreshCommentList(result);
        }
    }

    @Override
    public void showLoadResult(int type, boolean showMore) {
        // Type 1 shows the no-more footer; for the first page the empty view appears only when
        // showMore is false, and otherwise nothing changes.
        if (type == 1) {
            view.showLoadNoMore(false);
        } else if (!showMore) {
            view.showNoDataView(false);
        }
    }

    @Override
    public void onFailed(int type) {
        // A failed further page keeps the list and shows the load-more failure; a failed first
        // page shows the net error view.
        if (type == 1) {
            view.showLoadMoreFailed();
        } else {
            view.showNetErrorView();
        }
    }

    @Override
    public boolean isViewActive() {
        // Lets the manager skip results once the popup is no longer active.
        return view.isActive();
    }

    @Override
    public void updateHasMore(boolean hasMore) {
        view.updateHasMore(hasMore);
    }

    @Override
    public void updatePageNum(int pageNum) {
        view.updatePageNum(pageNum);
    }

    @Override
    public void updatePcursor(long pcursor) {
        view.updatePcursor(pcursor);
    }

    @Override
    public void updateComment(Comment comment, int index) {
        view.updateCommentStatus(comment, index);
    }

    @Override
    public void insertComment(List<Comment> comments, Comment comment, int type) {
        // The type is ignored; the presenter handles every insert the same way.
        view.insertComment(comments, comment);
    }

    @Override
    public void showEmptyView() {
        view.showNoDataView(false);
    }

    @Override
    public void updateAvatarFrame(String frame) {
        view.updateAvatarFrame(frame);
    }

    @Override
    public void updateCount(int count) {
        view.upDateCommentCount(count);
    }
}
