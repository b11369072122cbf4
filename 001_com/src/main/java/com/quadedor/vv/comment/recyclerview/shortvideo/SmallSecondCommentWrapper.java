/*
 * Specializes the load-more wrapper so its footer is a MultiCommentStateView from the default
 * comment-state layout. A requested state is kept in pendingViewState. If the footer view is
 * already bound, the state is pushed to it at once; otherwise onBindLoadMoreView applies it when
 * the footer is next bound, together with the show listener and the orientation flag.
 * setShowListener2 has to be called before the footer binds, because a later call does not reach a
 * view that is already bound.
 */
package com.quadedor.vv.comment.recyclerview.shortvideo;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.comment.widget.CommentStateListener;
import com.quadedor.vv.comment.widget.CommentStateView;
import com.quadedor.vv.comment.widget.MultiCommentStateView;
import com.quadedor.vv.export.R;

public class SmallSecondCommentWrapper extends CommentExtendLoadMoreWrapper {

    private MultiCommentStateView stateView;
    /**
     * -1 means no state has been requested yet.
     */
    private int pendingViewState = -1;
    private CommentStateListener showListener;

    private boolean isLandscape;

    public SmallSecondCommentWrapper(Context context, MultiItemTypeAdapter adapter, boolean isLandscape) {
        super(context, adapter);
        this.isLandscape = isLandscape;
    }

    @Override
    protected void onBindLoadMoreView(BaseViewHolder baseViewHolder) {
        super.onBindLoadMoreView(baseViewHolder);

        // Keeps the most recently bound footer view; later setViewState calls act on it.
        this.stateView = (MultiCommentStateView) baseViewHolder.getView(R.id.default_view);

        this.stateView.setShowListener(showListener);

        this.stateView.setIsLandscapeScreen(isLandscape);

        // Replays a state requested before the view existed, or reapplies the last one after a
        // rebind.
        if (pendingViewState != -1) {
            this.stateView.setViewState(pendingViewState);
        }
    }

    @Override
    protected int getLoadMoreLayoutId() {
        return R.layout.vv_comment_state_default;
    }

    public int getViewState() {
        // Before the first bind this returns the requested state, or -1 if none was set.
        return this.stateView == null ? pendingViewState : this.stateView.getStatus();
    }

    public void setShowListener2(CommentStateListener showListener) {
        this.showListener = showListener;
    }

    public void setViewState(@CommentStateView.CommentViewState int state) {
        // Recorded even when the view exists, so a later rebind restores the same state.
        pendingViewState = state;
        if (stateView == null) {
            return;
        }

        stateView.setViewStateFocus(state);
    }
}
