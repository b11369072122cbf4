/*
 * Shows search suggestions through one AssociateDelegate on view type 1 that holds the current
 * query. The adapter keeps a reference to that delegate so updateQuery can pass a new query to it
 * without building a new adapter.
 */
package com.quadedor.vv.search.adapter;

import searchcontract.AssociateItemListener;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.search.model.AssociateModel;

import delegate.AssociateDelegate;

import provider.ContextProvider;

import java.util.List;

/**
 * @Description: 联想词
 */
public class UgcSearchAssociateAdapter extends MultiItemTypeAdapter<AssociateModel> {

    private AssociateDelegate mSuggestionAdapter;

    public UgcSearchAssociateAdapter(Context context, List datas, String query, AssociateItemListener listener, ContextProvider contextProvider) {
        super(context, datas);
        mSuggestionAdapter = new AssociateDelegate(query, listener);
        addItemViewDelegate(1, mSuggestionAdapter);
    }

    /**
     * Forwards the query to the delegate only; this method does not notify the list.
     */
    public void updateQuery(String query) {
        if (mSuggestionAdapter != null) {
            mSuggestionAdapter.setQuery(query);
        }
    }
}
