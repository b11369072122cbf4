/*
 * Adapter for the first reason list of FeedbackTTSelectPopupView. It registers
 * TTSelectItemDelegate, which gets the context and the FeedbackApplyListener, and
 * TTTagItemDelegate. The base release and debug delegates are added last.
 */
package com.quadedor.vv.share.dislike;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.share.base.model.dislike.FeedbackItem;
import com.quadedor.vv.share.base.model.dislike.FeedbackTTItem;

import java.util.List;

/**
 * 原点击。 首个 视频灵感选择界面
 */
public class FeedbackTTSelectAdapter extends MultiItemTypeAdapter<FeedbackItem> {

    public FeedbackTTSelectAdapter(Context context, List<FeedbackTTItem> datas, FeedbackTTSelectPopupView.FeedbackApplyListener feedbackApplyListener) {
        super(context, datas);
        addItemViewDelegate(new TTSelectItemDelegate(context, feedbackApplyListener));
        addItemViewDelegate(new TTTagItemDelegate());
        addReleaseDelegate();
        addDebugDelegate();
    }
}
