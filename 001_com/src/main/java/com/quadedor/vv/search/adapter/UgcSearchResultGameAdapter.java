/*
 * Game results list with one GameResultDelegate, built with downloadPage, followed by the base
 * class's release delegate.
 */
package com.quadedor.vv.search.adapter;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.small.detail.bind.UgcSearchGameInfo;

import java.util.List;

import carddelegate.GameResultDelegate;

public class UgcSearchResultGameAdapter extends MultiItemTypeAdapter<UgcSearchGameInfo> {
    public UgcSearchResultGameAdapter(Context context, List<UgcSearchGameInfo> datas, String downloadPage) {
        super(context, datas);
        addItemViewDelegate(new GameResultDelegate(context, downloadPage));
        addReleaseDelegate();
    }
}
