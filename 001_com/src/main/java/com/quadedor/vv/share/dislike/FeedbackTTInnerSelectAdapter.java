/*
 * RecyclerView adapter over FeedbackItem2 rows that registers one TTInnerSelectItemDelegate. The
 * FeedbackApplyListener from FeedbackTTSelectPopupView passes to it. The base release and debug
 * delegates are added after it.
 */
package com.quadedor.vv.share.dislike;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import ttfeedback.FeedbackItem2;

/**
 * 原点击。点击原因后弹出
 */
public class FeedbackTTInnerSelectAdapter extends MultiItemTypeAdapter<FeedbackItem2> {
    public FeedbackTTInnerSelectAdapter(Context context, List<FeedbackItem2> datas, FeedbackTTSelectPopupView.FeedbackApplyListener feedbackApplyListener) {
        super(context, datas);

        addItemViewDelegate(new TTInnerSelectItemDelegate(feedbackApplyListener));
        addReleaseDelegate();
        addDebugDelegate();
    }
}
