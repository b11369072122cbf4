/*
 * For a comment of commentType 0, builds a nested list inside the row whose first row is the
 * comment itself, followed by its replies. Each bind creates a new SmallCommentSecondRVAdapter,
 * fills it, wraps it in a SmallSecondCommentWrapper and sets the wrapper on the nested list, so
 * the list shows only the bound comment. rvListener serves as both the comment listener and the
 * exposure listener.
 */
package delegates;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.config.PlayletBean;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.comment.recyclerview.base.CommentAdapterBase;
import com.quadedor.vv.comment.recyclerview.shortvideo.SmallSecondCommentWrapper;
import com.quadedor.vv.comment.recyclerview.smallvideo.SmallCommentSecondRVAdapter;
import com.quadedor.vv.export.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment row (commentType 0): the comment and its replies in a nested list
 * (R.id.recycler_view), reached by UgcSmallCommentRvAdapter through the load-more wrapper.
 */
public class CommentSecondRvDelegate implements ExtraViewDelegate<Comment> {

    private final Context context;
    private final OnlineVideoCopy copy;
    private final CommentAdapterBase.CommentRvListener rvListener;
    private final RecyclerView parentRecyclerView;
    private final PlayletBean playletBean;

    public CommentSecondRvDelegate(Context context, OnlineVideoCopy copy, CommentAdapterBase.CommentRvListener rvListener,
            RecyclerView parentRecyclerView, PlayletBean playletBean) {
        this.context = context;
        this.copy = copy;
        this.rvListener = rvListener;
        this.parentRecyclerView = parentRecyclerView;
        this.playletBean = playletBean;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_comment_second_rv_item;
    }

    @Override
    public boolean isForViewType(Comment item, int position) {
        // Only comments whose commentType is 0 match.
        return item != null && item.commentType == 0;
    }

    @Override
    public void bind(BaseViewHolder holder, Comment item, int position) {
        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        if (recyclerView == null) {
            // A layout without the nested list is left unbound.
            return;
        }
        // A new adapter for every bind, so nothing carries over from the comment a recycled row
        // showed before.
        SmallCommentSecondRVAdapter adapter = new SmallCommentSecondRVAdapter(context, copy, rvListener, null);
        // The same listener also receives exposure events from the nested rows.
        adapter.setExposeListener(rvListener);
        adapter.setCurrentComment(item);
        List<Comment> rows = new ArrayList<>();
        // The comment leads its own list: a comment with two replies gives three rows (the
        // comment, reply 1, reply 2). A null replyList gives the comment alone.
        rows.add(item);
        if (item.replyList != null) {
            rows.addAll(item.replyList);
        }
        adapter.setData(rows);
        // The wrapper, not the inner adapter, is what the nested list displays.
        SmallSecondCommentWrapper wrapper = new SmallSecondCommentWrapper(context, adapter, false);
        // The layout manager is set only once, because a recycled view keeps the one it already
        // has.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
        // Turns off nested scrolling for the inner list, which sits inside the outer comment list.
        recyclerView.setNestedScrollingEnabled(false);
        // Setting a new adapter replaces the one from any earlier bind of this view.
        recyclerView.setAdapter(wrapper);
    }
}
