/*
 * Replaces the empty-list view of the small-video comment wrapper with a single state item. That
 * item shows loading, no-data or network-error content according to an int state set from outside.
 * On each bind, the item's state view and error page are both resized to the content height from
 * AppBarHelper. The branch for the current state then configures them. Because state and
 * refreshListener are read only at bind time, callers must set them before the empty item is
 * rebound for a change to show.
 */
package com.quadedor.vv.note.ui.comment;

import android.content.Context;
import android.view.ViewGroup;

import com.quadedor.vv.baselibrary.ui.view.ErrorPage;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.baselibrary.view.os.CommonOriginVNetErrorPageView;
import com.quadedor.vv.baselibrary.view.os.CommonVBlankView;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.comment.recyclerview.smallvideo.SmallVideoCommentWrapper;
import com.quadedor.vv.comment.videotitle.UgcSmallCommentRvAdapter;
import com.quadedor.vv.comment.widget.CommentStateView;
import com.quadedor.vv.export.R;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.blank.VBlankView;

import commentfilter.CommentFilterManager;

import utils.ResourceUtils;

import helper.AppBarHelper;

public class NoteCommentWrapper extends SmallVideoCommentWrapper {
    /**
     * 1, 2 and 3 select the bound content. The default 0 matches no branch, so binding then only
     * resizes the two views.
     */
    private int state;
    /**
     * Attached to the error page only when state is 3.
     */
    private ErrorPage.RefreshButtonListener refreshListener;
    public NoteCommentWrapper(Context context, UgcSmallCommentRvAdapter adapter, int fromClassField,
                              String filterTag) {
        super(context, adapter, fromClassField, false, filterTag);
        setEmptyDelegate(new ExtraViewDelegate() {

            @Override
            public boolean isForViewType(Object item, int position) {
                // Accepts every item, so whatever empty item is bound uses this layout.
                return true;
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.kxk_note_comment_state_view_item;
            }

            @Override
            public void convert(BaseViewHolder holder, Object o, int i) {
                CommonOriginVNetErrorPageView errorPageView = (CommonOriginVNetErrorPageView) holder.getView(R.id.comment_error);
                CommentStateView stateView = (CommentStateView) holder.getView(R.id.comment_state_view);
                ViewGroup.LayoutParams lp = stateView.getLayoutParams();
                // Both views get the full content height, so whichever one is shown fills the
                // page.
                lp.height = AppBarHelper.getContentHeight(stateView.getContext());
                stateView.setLayoutParams(lp);
                ViewGroup.LayoutParams lpError = errorPageView.getLayoutParams();
                lpError.height = AppBarHelper.getContentHeight(errorPageView.getContext());
                errorPageView.setLayoutParams(lpError);
                // State 1 puts the state view into view state 0.
                if (state == 1) {
                    VViewUtils.k1(stateView,0);
                    VViewUtils.k1(errorPageView,8);
                    stateView.setViewState(0);
                }else if (state == 2) {
                    VViewUtils.k1(stateView,0);
                    VViewUtils.k1(errorPageView,8);
                    stateView.setViewState(2);
                    VBlankView txtNoData = (CommonVBlankView) stateView.findViewById(R.id.txt_no_data);
                    if (txtNoData != null) {
                        txtNoData.setBlankText(ResourceUtils.getString(R.string.vv_comment_header_default));
                        // The assist line appears only when comment filtering is enabled for this
                        // wrapper's filter tag. Otherwise it is set to null.
                        txtNoData.setBlankAssistText(CommentFilterManager.getInstance().isFilterEnabled(filterTag)
                                ? ResourceUtils.getString(R.string.kxk_sdk_origin_no_data_filter_comment) : null);
                    }
                }else if (state == 3) {
                    VViewUtils.k1(stateView,8);
                    VViewUtils.k1(errorPageView,0);
                    ((CommonVNetErrorPageView)errorPageView).setOnRefreshListener(refreshListener);
                }
            }
        });
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setRefreshListener(ErrorPage.RefreshButtonListener refreshListener) {
        this.refreshListener = refreshListener;
    }
}
