/*
 * Drives the outer list of a comment page through three item delegates: a header, a comment row
 * that nests a second-level comment list, and a more row. When scrolling stops, it walks the rows
 * the layout manager currently holds, unwraps each nested list's CommentExtendLoadMoreWrapper to
 * reach its CommentSecondRVAdapter, and stops exposure there. clearCommentReportedState follows
 * the same path and marks each Comment in those nested lists as not reported. Rows not laid out at
 * that moment are never visited.
 */
package com.quadedor.vv.comment.videotitle;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.config.PlayletBean;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;
import com.quadedor.vv.comment.recyclerview.base.CommentAdapterBase;
import com.quadedor.vv.comment.recyclerview.base.CommentSecondRVAdapter;
import com.quadedor.vv.comment.recyclerview.shortvideo.CommentExtendLoadMoreWrapper;
import com.quadedor.vv.export.R;

import java.util.List;

import delegates.CommentMoreDelegate;
import delegates.CommentSecondRvDelegate;

public class UgcSmallCommentRvAdapter extends CommonExposeAdapter<Comment> {

    /**
     * The comment-row delegate receives the row listener, the outer RecyclerView and the playlet
     * data, while ad user icon clicks are handed to the more-row delegate.
     */
    public UgcSmallCommentRvAdapter(Context context,
            OnlineVideoCopy onlineVideoCopy,
            CommentAdapterBase.CommentRvListener delegate,
            RecyclerView recyclerView,
            UgcSmallCommentHeaderDelegate.HeaderListener headerListener,
            SmallCommentDetailPopupView.AdsUserIconClickListener adsUserIconClickListener,
            PlayletBean playletBean) {
        super(context);
        addItemViewDelegate(new UgcSmallCommentHeaderDelegate(context, onlineVideoCopy, headerListener));
        addItemViewDelegate(new CommentSecondRvDelegate(context, onlineVideoCopy, delegate, recyclerView, playletBean));
        addItemViewDelegate(new CommentMoreDelegate(onlineVideoCopy, adsUserIconClickListener));

        addReleaseDelegate();
        addDebugDelegate();
    }

    @Override
    protected boolean shouldStopOnRelease() {
        return false;
    }

    /**
     * Only rows the layout manager holds right now are visited, so nested lists in rows scrolled
     * away are left as they are.
     */
    @Override
    public void onScrollStopped() {
        // Returns early when the adapter has no RecyclerView or layout manager to walk.
        if(getRecyclerView() == null){
            return;
        }
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if(layoutManager == null){
            return;
        }
        int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = layoutManager.getChildAt(i);
            if(childView == null){
                continue;
            }
            // The child's adapter position is mapped back to its holder;
            // findViewHolderForAdapterPosition can return null, and the instanceof check below
            // then skips the row.
            int position = layoutManager.getPosition(childView);
            RecyclerView.ViewHolder viewHolder = getRecyclerView().findViewHolderForAdapterPosition(position);
            if(viewHolder instanceof BaseViewHolder){
                BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
                // Rows without a view of id recycler_view have no nested list and are skipped.
                RecyclerView firstRcyView = baseViewHolder.getView(R.id.recycler_view);
                if(firstRcyView == null){
                    continue;
                }
                RecyclerView.Adapter firstAdpater = firstRcyView.getAdapter();
                // The nested adapter is the load-more wrapper, so the comment adapter has to be
                // unwrapped through getInnerAdapter before it can be told to stop.
                if(!(firstAdpater instanceof CommentExtendLoadMoreWrapper)){
                    continue;
                }
                MultiItemTypeAdapter secondAdapter = ((CommentExtendLoadMoreWrapper) firstAdpater).getInnerAdapter();
                if(secondAdapter instanceof CommentSecondRVAdapter){
                    ((CommentSecondRVAdapter) secondAdapter).stopExpose();
                }
            }
        }
    }

    /**
     * Clears the reported flag on comments in the nested lists of the rows currently laid out;
     * comments in rows scrolled off screen keep their flag. It repeats the lookup path of
     * onScrollStopped step for step.
     */
    public void clearCommentReportedState() {
        if(getRecyclerView() == null){
            return;
        }
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if(layoutManager == null){
            return;
        }
        int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = layoutManager.getChildAt(i);
            if(childView == null){
                continue;
            }
            int position = layoutManager.getPosition(childView);
            RecyclerView.ViewHolder viewHolder = getRecyclerView().findViewHolderForAdapterPosition(position);
            if(viewHolder instanceof BaseViewHolder){
                BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
                RecyclerView firstRcyView = baseViewHolder.getView(R.id.recycler_view);
                if(firstRcyView == null){
                    continue;
                }
                RecyclerView.Adapter firstAdpater = firstRcyView.getAdapter();
                if(!(firstAdpater instanceof CommentExtendLoadMoreWrapper)){
                    continue;
                }
                MultiItemTypeAdapter secondAdapter = ((CommentExtendLoadMoreWrapper) firstAdpater).getInnerAdapter();
                if(secondAdapter instanceof CommentSecondRVAdapter){
                    // Only Comment entries are reset; any other objects in the nested data list
                    // are left untouched.
                    List<?> data = ((CommentSecondRVAdapter) secondAdapter).getDataList();
                    for (Object o : data) {
                        if(o instanceof Comment){
                            Comment item = (Comment)o;
                            item.setReported(false);
                        }
                    }
                }
            }
        }
    }
}
