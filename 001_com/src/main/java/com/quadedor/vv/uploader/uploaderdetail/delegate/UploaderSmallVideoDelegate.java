package com.quadedor.vv.uploader.uploaderdetail.delegate;

import android.content.Context;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;

import adaptercallback.AdapterCallback;
import provider.ContextProvider;
import videoconfig.VideoItemOptions;

/**
 * A cell of an uploader's video grid: the video's title and like count (no cover is loaded, so the
 * page's cover callbacks are not called). The cell carries its
 * video id as tag, so the list can find the cell of the playing video (itemTag) when it attaches.
 */
public class UploaderSmallVideoDelegate implements ExtraViewDelegate<OnlineVideo> {

    public UploaderSmallVideoDelegate(Context context, String upId, int spanMode, String recommendFrom, String fromId,
                                      String upCatCode, String traceId, VideoItemOptions options,
                                      ContextProvider adProvider, String itemTag, String extra,
                                      AdapterCallback callback, boolean showUpFollowCountLayout) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.uploader_small_video_item;
    }

    @Override
    public boolean isForViewType(OnlineVideo item, int position) {
        return item != null && item.videoType != 8;
    }

    @Override
    public void bind(BaseViewHolder holder, OnlineVideo item, int position) {
        holder.getItemView().setTag(item.videoId);
        ((TextView) holder.getView(R.id.uploader_small_video_title)).setText(item.title);
        ((TextView) holder.getView(R.id.uploader_small_video_like)).setText(String.valueOf(item.likedCount));
    }
}
