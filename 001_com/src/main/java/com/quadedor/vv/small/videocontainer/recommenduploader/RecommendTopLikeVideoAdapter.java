/*
 * Adapter whose items all render through one TopLikeVideoDelegate under view type 1, using the
 * caller's layout id and callback; release handling is added by the base class.
 */
package com.quadedor.vv.small.videocontainer.recommenduploader;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;

public class RecommendTopLikeVideoAdapter extends CommonExposeAdapter {

    public RecommendTopLikeVideoAdapter(Context context, int layOutId, TopLikeVideoDelegate.Callback callBack) {
        super(context, "RecommendTopLikeVideoAdapter", true);
        addItemViewDelegate(1, new TopLikeVideoDelegate(context, layOutId, callBack));
        addReleaseDelegate();
    }
}
