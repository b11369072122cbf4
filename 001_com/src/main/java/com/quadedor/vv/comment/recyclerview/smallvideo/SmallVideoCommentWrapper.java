/*
 * Load-more wrapper for a comment list that picks its footer layout by orientation and video kind,
 * and shows a fixed no-data layout when the list is empty. refreshRange rebinds a half-open range
 * of rows through the standard range-change notification.
 */
package com.quadedor.vv.comment.recyclerview.smallvideo;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.comment.videotitle.UgcSmallCommentRvAdapter;
import com.quadedor.vv.export.R;

import config.LoadMoreConfig;

public class SmallVideoCommentWrapper extends DefaultLoadMoreWrapper {
    private boolean isSmallVideo;

    public SmallVideoCommentWrapper(Context context, UgcSmallCommentRvAdapter adapter, int loadMoreViewType, boolean isSmallVideo, String tabKeyName) {
        super(context, adapter, null, loadMoreViewType);

        this.isSmallVideo = isSmallVideo;
        // Matches any item and binds nothing, so the empty state is always the same static layout.
        this.setEmptyDelegate(new ExtraViewDelegate() {
            @Override
            public int getLayoutId() {
                return R.layout.layout_origin_no_data_view;
            }

            @Override
            public boolean isForViewType(Object item, int position) {
                return true;
            }

            @Override
            public void bind(BaseViewHolder holder, Object o, int position) {

            }

        });
    }

    @Override
    public int getLoadMoreLayoutId() {
        // Horizontal mode always uses the horizontal load-more view; otherwise LoadMoreConfig
        // chooses a layout by isSmallVideo.
        return isHorizontal() ? R.layout.vv_base_online_video_load_more_view_horizontal : LoadMoreConfig.getInstance().getLoadMoreLayout(isSmallVideo);
    }

    /** Rebinds the rows from start up to (not including) end. */
    public void refreshRange(int start, int end) {
        // An empty or reversed range (end <= start) sends no notification; for example, start 2
        // and end 5 rebind the 3 rows at positions 2, 3 and 4.
        if (end > start) {
            notifyItemRangeChanged(start, end - start);
        }
    }
}
