/*
 * RecyclerView adapter over FeedbackItem rows. It registers SelectItemDelegate, which receives the
 * context, the video data and the click listener, and also TagItemDelegate. The base release and
 * debug delegates are added after these two.
 */
package com.quadedor.vv.share.dislike;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.share.base.model.dislike.FeedbackItem;

import java.util.List;

/**
 * 原点击 。 首个 视频灵感选择界面
 */
public class FeedbackSelectAdapter extends MultiItemTypeAdapter<FeedbackItem> {

    public FeedbackSelectAdapter(Context context, List<FeedbackItem> datas, AlgVideoData videoData, FeedbackSelectPopupView.ItemClickListener listener) {
        super(context, datas);
        addItemViewDelegate(new SelectItemDelegate(context, videoData, listener));
        addItemViewDelegate(new TagItemDelegate());
        addReleaseDelegate();
        addDebugDelegate();
    }
}
