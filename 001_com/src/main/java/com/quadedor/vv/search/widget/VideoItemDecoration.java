/*
 * Sets the widths of two spacer views inside each grid item instead of filling outRect. Items in
 * alternate columns get a 16 dp outer edge and a 3 dp inner edge. Which parity counts as the first
 * column depends on the view type of the adapter's first item.
 */
package com.quadedor.vv.search.widget;

import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.HeaderAndFooterWrapper;
import com.quadedor.vv.export.R;

import utils.ResourceUtils;

public class VideoItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Never assigned in this class; getItemOffsets reads the view type from the parent's adapter.
     */
    private DefaultLoadMoreWrapper loadMoreWrapper;

    public VideoItemDecoration() {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        View viewStart = view.findViewById(R.id.channel_content_start);
        View viewEnd = view.findViewById(R.id.channel_content_end);
        // The type comes from position 0, not from this item; if it is 12, position 0 is skipped
        // and the parity flips.
        int viewType = parent.getAdapter().getItemViewType(0);
        if (viewStart != null && viewEnd != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewStart.getLayoutParams();
            if(lp != null){
                int width=0;
                // Example: with type 12, position 1 gets start 16 dp and end 3 dp; otherwise
                // position 1 gets start 3 dp and end 16 dp.
                if (viewType == 12){
                    if (position == 0) {
                        // Returning here leaves both spacers of position 0 untouched.
                        return;
                    }else {
                        width = position % 2 == 0 ? ResourceUtils.dpToPx(3.0f) : ResourceUtils.dpToPx(16.0f);
                    }
                }else {
                    width = position % 2 == 0 ? ResourceUtils.dpToPx(16.0f) : ResourceUtils.dpToPx(3.0f);
                }
                lp.width = width;
                viewStart.setLayoutParams(lp);
            }
            RelativeLayout.LayoutParams lpEnd = (RelativeLayout.LayoutParams) viewEnd.getLayoutParams();
            if(lpEnd != null){
                int width = 0 ;
                if (viewType == 12){
                    if (position == 0) {
                        return;
                    }else {
                        width = position % 2 == 1 ? ResourceUtils.dpToPx(3.0f) : ResourceUtils.dpToPx(16.0f);
                    }
                }else {
                    width = position % 2  == 1 ? ResourceUtils.dpToPx(16.0f) : ResourceUtils.dpToPx(3.0f);
                }
                lpEnd.width = width;
                viewEnd.setLayoutParams(lpEnd);
            }
        }
    }
}
