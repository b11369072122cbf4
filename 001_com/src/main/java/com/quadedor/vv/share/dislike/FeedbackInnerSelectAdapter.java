/*
 * RecyclerView adapter over FeedbackSelectItem rows that registers one InnerSelectItemDelegate.
 * The popup's video data and ItemClickListener pass to it unchanged. The base release and debug
 * delegates are added after it.
 */
package com.quadedor.vv.share.dislike;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.share.base.model.dislike.FeedbackSelectItem;

import java.util.List;

/**
 * 原点击。点击原因后弹出
 */
public class FeedbackInnerSelectAdapter extends MultiItemTypeAdapter<FeedbackSelectItem> {
    public FeedbackInnerSelectAdapter(Context context, List<FeedbackSelectItem> datas, AlgVideoData videoData, FeedbackSelectPopupView.ItemClickListener listener) {
        super(context, datas);
        addItemViewDelegate(new InnerSelectItemDelegate(videoData, listener));
        addReleaseDelegate();
        addDebugDelegate();
    }
}
