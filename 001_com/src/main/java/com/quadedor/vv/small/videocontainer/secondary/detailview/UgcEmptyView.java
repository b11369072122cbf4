/*
 * Empty-state view that only supplies its layout resource to BaseView. newInstance builds it with
 * a null bundle, and the lint suppression covers the lack of standard View constructors.
 */
package com.quadedor.vv.small.videocontainer.secondary.detailview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.export.R;

@SuppressLint("ViewConstructor")
public class UgcEmptyView extends BaseView {


    public UgcEmptyView(Context context, Bundle bundle) {
        super(context, bundle);
    }

    public static UgcEmptyView newInstance(Context context) {
        return new UgcEmptyView(context, null);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.kxk_sdk_small_empty_view_layout;
    }


}
