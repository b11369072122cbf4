/*
 * Shows collection entries in a RecyclerView, each row drawn by the delegate registered for its
 * integer view type in the constructor. The cover, item, video, footer, music and title delegates
 * share the caller's context and context provider, while the loading, error and empty-state
 * delegates are built without them. Apart from the delegates, the adapter only stores a selected
 * position and a load-more wrapper that callers set after construction.
 */
package com.quadedor.vv.uploader.minecollections.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import itemdelegate.EmptyStateDelegate;
import itemdelegate.LoadingDelegate;
import itemdelegate.ErrorDelegate;
import itemdelegate.CollectionItemDelegate;
import itemdelegate.CollectionMusicDelegate;
import itemdelegate.CollectionCoverDelegate;
import itemdelegate.CollectionFooterDelegate;
import itemdelegate.CollectionVideoDelegate;
import itemdelegate.TitleDelegate;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.online.invalid.InvalidLoadMoreWrapper;
import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;

import expose.ExposeCallback;

import provider.ContextProvider;

public class CollectionsListAdapter extends CommonExposeAdapter<CollectionBean> {

    private InvalidLoadMoreWrapper loadMoreWrapper;
    /**
     * Kept as a field so the same instance registered for view type 10003 stays reachable from the
     * adapter.
     */
    private CollectionVideoDelegate videoDelegate;
    /**
     * Starts at RecyclerView.NO_POSITION (-1), so no row is selected until setSelectedPosition is
     * called.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    /**
     * isMyCollection reaches only the video and footer delegates, exposeCallback only the cover,
     * item and music delegates, and errorCallback only the error delegate.
     */
    public CollectionsListAdapter(Context context, ContextProvider contextProvider, ExposeCallback exposeCallback, boolean isMyCollection, ErrorDelegate.ErrorCallback errorCallback) {
        super(context);
        videoDelegate = new CollectionVideoDelegate(context,contextProvider,isMyCollection);
        // register one delegate per item view type
        addItemViewDelegate(10002, new CollectionCoverDelegate(context,contextProvider,exposeCallback));
        addItemViewDelegate(10001, new CollectionItemDelegate(context,contextProvider,exposeCallback));
        addItemViewDelegate(10003,videoDelegate);
        addItemViewDelegate(10005,new CollectionFooterDelegate(context, contextProvider, isMyCollection));
        addItemViewDelegate(10004, new LoadingDelegate());
        addItemViewDelegate(10007, new ErrorDelegate(errorCallback));
        addItemViewDelegate(10006, new EmptyStateDelegate());
        addItemViewDelegate(10000, new CollectionMusicDelegate(context,contextProvider,exposeCallback));
        addItemViewDelegate(10009, new TitleDelegate(context,contextProvider));
        addReleaseDelegate();
        addDebugDelegate();
    }

    /**
     * Stores the index with no range check and no row refresh, so rebinding the affected rows is
     * up to the caller.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setLoadMoreWrapper(InvalidLoadMoreWrapper loadMoreWrapper) {
        this.loadMoreWrapper = loadMoreWrapper;
    }

}
