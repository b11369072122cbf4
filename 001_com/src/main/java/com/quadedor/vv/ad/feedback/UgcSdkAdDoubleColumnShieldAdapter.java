/*
 * Lists the second panel's shield reasons. One delegate draws each row and sends taps to the given
 * ShieldCallback. The base adapter's release and debug delegates are also registered.
 */
package com.quadedor.vv.ad.feedback;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class UgcSdkAdDoubleColumnShieldAdapter extends MultiItemTypeAdapter<UgcSdkAdShieldItemBean> {
    public UgcSdkAdDoubleColumnShieldAdapter(Context context, List<UgcSdkAdShieldItemBean> items, ShieldCallback callback) {
        super(context, items);
        addItemViewDelegate(new UgcSdkAdDoubleColumnShieldItemDelegate(context, callback));
        addReleaseDelegate();
        addDebugDelegate();
    }
}
