/*
 * Wraps an inner MultiItemTypeAdapter and adds a first row at position 0, a load-more row after
 * the inner items while hasMore is set, and an empty-state row while the inner list is empty. The
 * first and load-more rows exist only when the inner list has items, so an empty list shows at
 * most the empty row. Load-more holders use the load-more delegate's layout if one is set,
 * otherwise a single LoadMoreView inflated once and reused. On attach, the stored scroll listener
 * is registered, and the first and load-more rows span a full GridLayoutManager row. Other calls
 * go to the inner adapter with the first-row offset removed.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.LoadMoreView;
import com.quadedor.vv.export.R;
import logging.Logger;

import java.util.List;

@Deprecated
public class LoadMoreWrapper<T> extends MultiItemTypeAdapter {


    /**
     * A color int; 0 means none is applied, so a fully transparent color cannot be set through it.
     */
    private int loadMoreBackground;
    protected RecyclerView recyclerView;

    private LoadMoreView loadMoreView;
    public int loadMoreViewType;

    private MultiItemTypeAdapter innerAdapter;

    private ExtraViewDelegate firstDelegate;
    private ExtraViewDelegate loadMoreDelegate;
    private ExtraViewDelegate emptyDelegate;

    private boolean hasMore;

    public int firstViewType;
    public int emptyViewType;

    /**
     * Added to the RecyclerView on attach and removed from the stored recyclerView on detach.
     */
    private RecyclerView.OnScrollListener scrollListener;

    private RecyclerView.LayoutManager layoutManager;



    protected LoadMoreWrapper() {
        super(null);
    }

    public int getEmptyCount() {
        return innerAdapter.getItemCount() == 0 && emptyDelegate != null ? 1 : 0;
    }

    public int getHeaderCount() {
        return innerAdapter.getItemCount() > 0 && firstDelegate != null ? 1 : 0;
    }

    /**
     * Clamps to 0 instead of returning -1: with a first row, positions 0 and 1 both map to 0, and
     * 3 maps to 2.
     */
    public int getRealPosition(int position) {
        int realPos = position - getHeaderCount();
        if (realPos > 0) {
            return realPos;
        }
        return 0;
    }

    public void applyLoadMoreBackground() {
        if (loadMoreBackground != 0) {
            loadMoreView.findViewById(R.id.ll_load_more)
                    .setBackgroundColor(loadMoreBackground);
        }
    }

    protected boolean isEmptyPosition(int position) {
        return innerAdapter.getItemCount() == 0 && emptyDelegate != null;
    }

    protected boolean isHeaderPosition(int position) {
        return innerAdapter.getItemCount() > 0 && getHeaderCount() > 0 && position == 0;
    }


    /**
     * Example: a first row, 4 items and hasMore give 6 rows; position 5 gives 5 - 1 >= 4, so it is
     * the load-more row. Position 0 is never the load-more row.
     */
    protected boolean isLoadMorePosition(int position) {
        return position != 0 && innerAdapter.getItemCount() > 0
                && hasMore && position - getHeaderCount() >= innerAdapter.getItemCount();
    }

    /**
     * The inner adapter gets the clamped real position, and the base class also gets the item at
     * the wrapper position.
     */
    @Override
    public void addData(int position, Object item) {
        innerAdapter.addData(getRealPosition(position), item);
        super.addData(position, (T) item);
    }

    /**
     * Same example: 4 + 1 + 1 + 0 = 6; with no items the count is only the empty row, if an empty
     * delegate is set.
     */
    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount()
                + (innerAdapter.getItemCount() > 0 && hasMore ? 1 : 0)
                + getHeaderCount()
                + getEmptyCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyPosition(position)) {
            return emptyViewType;
        } else if (isHeaderPosition(position)) {
            return firstViewType;
        } else if (isLoadMorePosition(position)) {
            return loadMoreViewType;
        }
        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public void appendData(List list) {
        innerAdapter.appendData(list);
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Only a listener set before attach is registered.
        if (scrollListener != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }

        innerAdapter.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        layoutManager = manager;
        if (manager == null) {
            Logger.warn("LoadMoreWrapper",
                    "onAttachedToRecyclerView: mLayoutManager is null.");
            return;
        }

        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup originalLookup
                    = ((GridLayoutManager) manager).getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    // Only the first and load-more rows span the full row; the empty row goes
                    // through the kept lookup like inner items.
                    if (viewType == firstViewType
                            || viewType == loadMoreViewType) {
                        return gridLayoutManager.getSpanCount();
                    } else if (originalLookup != null) {
                        return originalLookup.getSpanSize(position);
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty and first checks already require their delegates; a load-more row without a
        // delegate uses the shared LoadMoreView and is not bound here.
        if (isEmptyPosition(position)) {
            emptyDelegate.bind((BaseViewHolder) holder, null, position);
            return;
        }
        if (isHeaderPosition(position)) {
            firstDelegate.bind((BaseViewHolder) holder, null, position);
            return;
        }
        if (isLoadMorePosition(position)) {
            if (loadMoreDelegate != null) {
                loadMoreDelegate.bind((BaseViewHolder) holder, null, position);
            }
            return;
        }

        innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == emptyViewType) {
            return BaseViewHolder.create(parent.getContext(),
                    LayoutInflater.from(parent.getContext())
                            .inflate(emptyDelegate.getLayoutId(), parent, false));
        }
        if (viewType == firstViewType) {
            return BaseViewHolder.create(parent.getContext(),
                    LayoutInflater.from(parent.getContext())
                            .inflate(firstDelegate.getLayoutId(), parent, false));
        }
        if (viewType == loadMoreViewType) {
            if (loadMoreDelegate == null) {
                // The LoadMoreView is created once, and the same view goes to every load-more
                // holder; its background is applied only at that moment.
                if (loadMoreView == null) {
                    loadMoreView = (LoadMoreView) LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.layout.vv_base_online_video_load_more_view, parent, false);
                    applyLoadMoreBackground();
                }
                return BaseViewHolder.create(parent.getContext(), loadMoreView);
            } else {
                return BaseViewHolder.create(parent.getContext(),
                        LayoutInflater.from(parent.getContext())
                                .inflate(loadMoreDelegate.getLayoutId(), parent, false));
            }
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView.removeOnScrollListener(scrollListener);
        innerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        innerAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        innerAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void clearData() {
        innerAdapter.clearData();
    }

    @Override
    public void removeData(int position) {
        // The position goes to the inner adapter unchanged, then every row is refreshed.
        innerAdapter.removeData(position);
        notifyDataSetChanged();
    }

    @Override
    public boolean isForViewType(int viewType) {
        if (viewType == loadMoreViewType
                || viewType == emptyViewType || viewType == firstViewType) {
            return true;
        }
        return innerAdapter.isForViewType(viewType);
    }

}
