/*
 * Sets top offsets for the uploader small-video grid depending on layoutType, using a 1-based item
 * position.
 */
package com.quadedor.vv.uploader.uploaderdetail;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.export.R;

import utils.ResourceUtils;

/**
 * Description : 上传者小视频列表的条目间隙
 */
public class UploaderSmallVideoItemDecoration extends RecyclerView.ItemDecoration {
    private int layoutType;
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The +1 makes positions 1-based, so itemPosition / 4 == 0 holds only for adapter
        // positions 0 to 2.
        int itemPosition = parent.getChildAdapterPosition(view) + 1;
        if (itemPosition / 4 == 0 && layoutType == 2) {
            outRect.top = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_uploader_detail_small_video_recycle_padding_top);
        }
        // With layoutType 0, the fifth item onward gets a 1dp top gap. With -1, this starts from
        // the fourth item.
        if (itemPosition > 4 && layoutType == 0) {
            outRect.top = ResourceUtils.dpToPx(1.0F);
        }

        if (itemPosition >= 4 && layoutType == -1) {
                outRect.top = ResourceUtils.dpToPx(1.0F);
        }
    }
}
