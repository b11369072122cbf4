/*
 * Supplies layout_small_detail_ugc as the content layout to BaseView and passes the context and
 * bundle straight to BaseView's constructor, adding no behavior of its own.
 */
package com.quadedor.vv.small.videocontainer.secondary.detailview;

import android.content.Context;
import android.os.Bundle;

import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.export.R;

public class UgcSdkSmallDetailView extends BaseView {


    public UgcSdkSmallDetailView(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.layout_small_detail_ugc;
    }
}
