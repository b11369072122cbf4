/*
 * Recycler adapter for OnlineVideo items that registers two item delegates: view type 67 builds
 * video rows with the context provider and selection listener, and view type 68 builds the footer.
 */
package com.quadedor.vv.online.accusation;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.online.storage.OnlineVideo;

import provider.ContextProvider;

import wb.InfringeFooterDelegate;
import wb.InfringeVideoDelegate;

public class InfringeVideoListAdapter extends MultiItemTypeAdapter<OnlineVideo> {

    public InfringeVideoListAdapter(Context context, ContextProvider encoder, InfringeVideoSelectListener pendingFlagC) {
        super(context);
        addItemViewDelegate(67, new InfringeVideoDelegate(context, encoder, pendingFlagC));
        addItemViewDelegate(68, new InfringeFooterDelegate(context));
    }
}
