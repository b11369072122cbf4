/*
 * User search results with exposure support. The short constructor passes a null list to the full
 * one, which registers the header delegate on view type 12 and UserDelegate on view type 7. Each
 * attached row sets the shared ExposeTracker report type to "3".
 */
package com.quadedor.vv.search.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.search.bean.UgcSearchResultBean;

import provider.ContextProvider;

import java.util.List;

import listener.SearchUserListener;

import delegate.SearchHeaderDelegate;
import delegate.UserDelegate;

import statistics.ExposeTracker;

import zd.ExposeListener;

public class UgcSearchUserViewAdapter extends CommonExposeAdapter<UgcSearchResultBean> {
    public UgcSearchUserViewAdapter(Context context, ContextProvider onContextProvider, SearchUserListener itemCallback,
                                    String SourceName, ExposeListener onExposeListener) {
        // SourceName becomes the pageName argument that the full constructor hands to
        // UserDelegate.
        this(context, null, onContextProvider, itemCallback, SourceName, onExposeListener);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ExposeTracker.getInstance().setReportType("3");
    }

    public UgcSearchUserViewAdapter(Context context, List list, ContextProvider onContextProvider,
                                    SearchUserListener itemCallback, String pageName, ExposeListener onExposeListener) {
        // The header delegate gets false as its second argument, as in the multi adapter.
        super(context, list, true);

        addItemViewDelegate(12, new SearchHeaderDelegate(onExposeListener, false));
        addItemViewDelegate(7,
                new UserDelegate(context, onContextProvider, itemCallback, pageName));
    }
}
