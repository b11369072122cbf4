/*
 * Spaces grid cells of the uploader list by setting item offsets. Only GridLayoutManager with 2 or
 * 3 spans gets offsets. The outer columns get 16dp on their outside edge and smaller inner
 * gutters. The first row gets 12dp on top and later rows 8dp, with no bottom offset. Header rows
 * from a DefaultLoadMoreWrapper are subtracted first, so column math starts at the first real
 * item.
 */
package com.quadedor.vv.small.videocontainer.recommenduploader;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;

import com.quadedor.news.base.utils.ResourceUtils;

public class RecommendUploaderItemDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;

    public RecommendUploaderItemDecoration() {
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // With no parent, outRect is left as passed in and the item gets no spacing.
        if (parent == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Without a DefaultLoadMoreWrapper, nothing is subtracted; with one header, adapter
        // position 3 becomes item position 2.
        int headerCount = 0;
        if (adapter instanceof DefaultLoadMoreWrapper) {
            headerCount = ((DefaultLoadMoreWrapper) adapter).getHeaderCount();
        }
        // Other layout managers, and grids with span counts other than 2 or 3, fall through
        // without setting any offset.
        if (layoutManager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            // getChildAdapterPosition gives -1 for a view with no adapter position, which also
            // lands below zero and is skipped.
            int pos = parent.getChildAdapterPosition(view) - headerCount;
            if (pos < 0) {
                //说明不是列表的item，是header或者footer，所以此处不用处理
                return;
            }

            //两列的样式
            if (spanCount == 2) {
                // Two columns: even positions get 16dp left and 4dp right, odd positions the
                // mirror, giving an 8dp gutter; e.g. position 3 is odd and past the first row, so
                // it gets left 4dp, top 8dp, right 16dp.
                int topOffset = ResourceUtils.dpToPx(8.0F);
                if (pos < 2) { //第一行
                    topOffset = ResourceUtils.dpToPx(12.0F);
                }

                if (pos % spanCount == 0) {
                    outRect.set(ResourceUtils.dpToPx(16.0F),  topOffset, ResourceUtils.dpToPx(4.0F), 0);
                } else {
                    outRect.set(ResourceUtils.dpToPx(4.0F),  topOffset, ResourceUtils.dpToPx(16.0F), 0);
                }
            }
            //三列的样式
            if (spanCount == 3) {
                // Three columns get 16/5, 5/5 and 5/16 dp left/right, making 10dp gutters; e.g.
                // position 4 has 4 % 3 = 1, so it is the middle column with 5dp on each side and
                // an 8dp top.
                int topOffset = ResourceUtils.dpToPx(8.0F);
                if (pos < 3) { //第一行
                    topOffset = ResourceUtils.dpToPx(12.0F);
                }

                if (pos % spanCount == 0) {
                    outRect.set(ResourceUtils.dpToPx(16.0F), topOffset, ResourceUtils.dpToPx(5.0F), 0);
                } else if (pos % spanCount == 1) {
                    outRect.set(ResourceUtils.dpToPx(5.0F), topOffset, ResourceUtils.dpToPx(5.0F), 0);
                } else {
                    outRect.set(ResourceUtils.dpToPx(5.0F), topOffset, ResourceUtils.dpToPx(16.0F), 0);
                }
            }
        }
    }

}
