/*
 * Adapter for the shield option list. It passes the items to MultiItemTypeAdapter, then registers
 * a ShieldItemListener delegate built from the same list, the callback and the strategy flag,
 * followed by two further delegates.
 */
package com.quadedor.vv.ad.feedback;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class UgcSdkAdImmersiveShieldAdapter extends MultiItemTypeAdapter<UgcSdkAdShieldItemBean> {

    public UgcSdkAdImmersiveShieldAdapter(Context context, List<UgcSdkAdShieldItemBean> shieldItems, ShieldCallback shieldCallback, boolean isUseOriginalShieldStrategy) {
        super(context, shieldItems);
        addItemViewDelegate(new ShieldItemListener(shieldItems, shieldCallback, isUseOriginalShieldStrategy));
        addReleaseDelegate();
        addDebugDelegate();
    }
}
