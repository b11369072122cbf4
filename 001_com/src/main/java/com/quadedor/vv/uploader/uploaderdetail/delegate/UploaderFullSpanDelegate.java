/*
 * Renders items whose videoType is 8 with an empty layout and binds nothing. The small video
 * delegate takes every other non-null item, so the two never claim the same row.
 */
package com.quadedor.vv.uploader.uploaderdetail.delegate;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;

/** The placeholder (video type 8) that leads an uploader's grid: a blank row the width of the grid. */
public class UploaderFullSpanDelegate implements ExtraViewDelegate<OnlineVideo> {

    /**
     * The arguments are accepted but not kept, because nothing in the blank row depends on them.
     */
    public UploaderFullSpanDelegate(Context context, String fromId, String callbackFrom, String routeId,
                                    boolean showUpFollowCountLayout) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.kxk_sdk_small_empty_view_layout;
    }

    @Override
    public boolean isForViewType(OnlineVideo item, int position) {
        // A null item matches neither this delegate nor the small video one.
        return item != null && item.videoType == 8;
    }

    @Override
    public void bind(BaseViewHolder holder, OnlineVideo item, int position) {
    }
}
