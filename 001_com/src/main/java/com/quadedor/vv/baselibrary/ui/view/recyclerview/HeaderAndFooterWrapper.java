/*
 * Wraps an inner MultiItemTypeAdapter and adds up to three extra rows around its items: a header
 * at position 0, the inner items shifted down by the header count, a footer after them, and an
 * empty-state row that appears only while the inner list is empty. Each extra row is inflated from
 * an ExtraViewDelegate layout and bound with null data. Other create, bind, type and data calls go
 * to the inner adapter with the header offset removed. The refresh helpers put their notify calls
 * between the inner adapter's onPostDataChange and onPreDataChange. On attach, the extra rows span
 * a full GridLayoutManager row, and the footer spans a full StaggeredGridLayoutManager row.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import utils.ErrorReporter;
import utils.ListUtils;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class HeaderAndFooterWrapper extends MultiItemTypeAdapter {

    /**
     * Holds the real items; the header, footer and empty counts all depend on its item count, so
     * they change as data is added or removed.
     */
    private MultiItemTypeAdapter mInnerAdapter;

    /**
     * Offset from getBaseViewType so a subclass can move them; the inner adapter's types must
     * differ from all three, because onCreateViewHolder and isForViewType check these first.
     */
    public int footerViewType;
    public int emptyViewType;
    public int headerViewType;

    /**
     * A null delegate hides its row, except the footer while forceFooter is set.
     */
    private ExtraViewDelegate footerDelegate;
    private ExtraViewDelegate headerDelegate;
    private ExtraViewDelegate emptyDelegate;

    private RecyclerView.LayoutManager mLayoutManager; //RecyclerView的布局管理器

    /** 兼容没有item数据时，footer仍显示的布局 */
    private boolean forceFooter = false;

    /**
     * With the default base type 0, the footer, header and empty types are 1000, 1001 and 1002.
     */
    public HeaderAndFooterWrapper(Context context, MultiItemTypeAdapter adapter) {
        super(context);
        mInnerAdapter = adapter;
        footerViewType = getBaseViewType() + 1000;
        headerViewType = getBaseViewType() + 1001;
        emptyViewType = getBaseViewType() + 1002;
    }

    /**
     * The header count is read at call time, so the offset is 1 only if a header delegate is
     * already set and the inner adapter already has items.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mInnerAdapter.setOnItemClickListenerWithOffset(listener, getHeaderCount());
    }

    @Override
    public void setOnItemClickListenerWithOffset(OnItemClickListener listener, int offset) {
        mInnerAdapter.setOnItemClickListenerWithOffset(listener, offset);
    }

    public int getBaseViewType() {
        return 0;
    }

    public int getEmptyCount() {
        return mInnerAdapter.getItemCount() == 0 && emptyDelegate != null ? 1 : 0;
    }

    /**
     * forceFooter keeps the footer even with no items; otherwise the footer needs both items and a
     * footer delegate.
     */
    public int getFooterCount() {
        return (forceFooter || (mInnerAdapter.getItemCount() > 0 && footerDelegate != null)) ? 1 : 0;
    }

    /**
     * The header is hidden while the inner list is empty, so the offset applied to inner positions
     * is 0 then.
     */
    public int getHeaderCount() {
        return mInnerAdapter.getItemCount() > 0 && headerDelegate != null ? 1 : 0;
    }

    /**
     * Returns a new empty list rather than null when there is no inner adapter.
     */
    @Override
    public List getDataList() {
        if (getInnerAdapter() != null) {
            return getInnerAdapter().getDataList();
        } else {
            return new ArrayList();
        }
    }

    public ExtraViewDelegate getHeaderDelegate() {
        return headerDelegate;
    }

    public MultiItemTypeAdapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public int getInnerItemCount() {
        return mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount();
    }

    /**
     * Example: 5 inner items with header and footer delegates give 5 + 1 + 1 + 0 = 7 rows.
     */
    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + getFooterCount() + getHeaderCount() + getEmptyCount();
    }

    /**
     * The extra-row checks run before mapping; in the 7-row example position 0 is the header, 6 is
     * the footer (6 >= 1 + 5), and 3 becomes inner position 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (isEmptyPosition(position)) {
            return emptyViewType;
        } else if (isHeaderPosition(position)) {
            return headerViewType;
        } else if (isFooterPosition(position)) {
            return footerViewType;
        }
        return mInnerAdapter.getItemViewType(position - getHeaderCount());
    }

    /**
     * Returns -1 for the header row; positions past the inner items are not range-checked.
     */
    public int getRealPosition(int position) {
        int realPosition = position - getHeaderCount();
        return realPosition < 0 ? -1 : realPosition;
    }

    public boolean isForceFooter() {
        return forceFooter;
    }

    protected boolean isEmptyPosition(int position) {
        return mInnerAdapter.getItemCount() == 0 && getEmptyCount() > 0;
    }

    protected boolean isFooterPosition(int position) {
        return getFooterCount() > 0 && position >= getHeaderCount() + mInnerAdapter.getItemCount();
    }

    protected boolean isHeaderPosition(int position) {
        return getHeaderCount() > 0 && position < getHeaderCount();
    }

    /**
     * 追加数据后只刷新新增的区间，list为空时整体刷新
     */
    public void replaceAllTimed(List list) {
        if (mInnerAdapter == null) {
            ErrorReporter.report("mInnerAdapter is empty");
            return;
        }
        // Only used for the cost log at the end.
        long start = System.currentTimeMillis();
        // The same onPostDataChange / onPreDataChange bracket used by refreshAll surrounds the
        // append and the notify.
        mInnerAdapter.onPostDataChange();

        // The start position is taken before appending, in wrapper coordinates: the new rows go in
        // after the header and the old inner items, ahead of the footer.
        int startPosition = getHeaderCount() + mInnerAdapter.getItemCount();
        appendData(list);
        // An empty list gets a full refresh instead of a zero-length insert; with a header and 5
        // items, appending 3 notifies positions 6 to 8, and the footer moves to 9.
        if (ListUtils.isEmpty(list)) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(startPosition, list.size());
        }

        mInnerAdapter.onPreDataChange();

        Logger.d("HeaderAndFooterWrapper", "notifyDataSetChanged all cost "
                + (System.currentTimeMillis() - start) + "ms");
    }

    @Override
    public void addData(List list, int position) {
        mInnerAdapter.addData(list, position);
    }


    public void setEmptyDelegate(ExtraViewDelegate delegate) {
        emptyDelegate = delegate;
    }

    public void setFooterDelegate(ExtraViewDelegate delegate) {
        footerDelegate = delegate;
    }
    /**
     * 兼容没有item数据时，footer仍显示的布局
     */
    public void setForceFooter(boolean forceFooter) {
        this.forceFooter = forceFooter;
    }

    public void setHeaderDelegate(ExtraViewDelegate delegate) {
        headerDelegate = delegate;
    }

    @Override
    public void appendData(List list) {
        mInnerAdapter.appendData(list);
    }

    /** As appendDataAndRefresh. */
    public void appendList(List list) {
        appendDataAndRefresh(list);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        mInnerAdapter.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        mLayoutManager = manager;
        // With no layout manager at attach time, no span lookup is installed, and one set later is
        // not handled here.
        if (manager == null) {
            Logger.warn("HeaderAndFooterWrapper",
                    "onAttachedToRecyclerView: mLayoutManager is null.");
            return;
        }

        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // The existing lookup is kept so ordinary items keep their spans; extra rows take the
            // whole row, e.g. 3 spans in a 3-column grid, and getItemViewType is called each time,
            // so current counts apply.
            final GridLayoutManager.SpanSizeLookup originalLookup
                    = ((GridLayoutManager) manager).getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (viewType == headerViewType
                            || viewType == footerViewType || viewType == emptyViewType) {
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
        // Extra rows are bound with null data and the wrapper position; inner items get the
        // position minus the header count.
        if (isEmptyPosition(position) && emptyDelegate != null) {
            emptyDelegate.bind((BaseViewHolder) holder, null, position);
            return;
        }
        if (isHeaderPosition(position) && headerDelegate != null) {
            headerDelegate.bind((BaseViewHolder) holder, null, position);
            return;
        }
        if (isFooterPosition(position) && footerDelegate != null) {
            footerDelegate.bind((BaseViewHolder) holder, null, position);
            return;
        }

        mInnerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == emptyViewType) {
            // Inflated with attachToRoot false so that the RecyclerView adds the view itself.
            return BaseViewHolder.create(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(emptyDelegate.getLayoutId(), parent, false));
        }
        if (viewType == headerViewType) {
            return BaseViewHolder.create(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(headerDelegate.getLayoutId(), parent, false));
        }
        if (viewType == footerViewType) {
            return BaseViewHolder.create(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(footerDelegate.getLayoutId(), parent, false));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        mInnerAdapter.onViewAttachedToWindow(holder);

        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Full span only applies under StaggeredGridLayoutManager; grids are handled by the span
        // lookup set on attach.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams staggeredParams =
                    (StaggeredGridLayoutManager.LayoutParams) lp;
            int position = holder.getLayoutPosition();
            if (getItemViewType(position) == footerViewType) {
                //页脚设置全长 宽度为横向占据满行 高度为在竖向布局下全长, 在其他布局下占据一个column空间，注意此方法只对StaggeredGridLayoutManager有效
                staggeredParams.setFullSpan(true);
            }

            //首个位置为类型59时也占满整行
            if (position == 0 && getItemViewType(position) == 59) {
                staggeredParams.setFullSpan(true);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        mInnerAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onPreDataChange() {
        mInnerAdapter.onPreDataChange();
    }

    @Override
    public void onPostDataChange() {
        mInnerAdapter.onPostDataChange();
    }

    @Override
    public void clearData() {
        mInnerAdapter.clearData();
    }

    @Override
    public void removeData(int position) {
        // A wrapper position: the header row maps to -1, which is reported and clamped to 0, so
        // the first inner item is removed.
        int realPos = getRealPosition(position);
        if (realPos < 0) {
            ErrorReporter.report("realPos < 0, please check the position you inputed. position :"
                    + position + ", realPos:" + realPos);
            realPos = 0;
        }

        mInnerAdapter.removeData(realPos);
        // A full refresh, since header, footer and empty rows can appear or vanish when the item
        // count changes.
        notifyDataSetChanged();
    }


    /**
     * The wrapper claims its three extra types before asking the inner adapter.
     */
    @Override
    public boolean isForViewType(int viewType) {
        if (viewType == footerViewType
                || viewType == emptyViewType || viewType == headerViewType) {
            return true;
        }
        return mInnerAdapter.isForViewType(viewType);
    }


    /**
     * Refreshes every row inside the same onPostDataChange / onPreDataChange bracket as the other
     * refresh helpers.
     */
    public void refreshAll() {
        mInnerAdapter.onPostDataChange();
        notifyDataSetChanged();
        mInnerAdapter.onPreDataChange();
    }

    public void appendDataAndRefresh(List list) {
        mInnerAdapter.onPostDataChange();
        appendData(list);
        notifyDataSetChanged();
        mInnerAdapter.onPreDataChange();
    }

    /**
     * Clearing and appending both happen before one notifyDataSetChanged, so the list is swapped
     * in a single refresh.
     */
    public void resetData(List list) {
        mInnerAdapter.onPostDataChange();

        mInnerAdapter.clearData();

        appendData(list);
        notifyDataSetChanged();
        mInnerAdapter.onPreDataChange();
    }


    public void addDataAndRefresh(List list, int position) {
        mInnerAdapter.onPostDataChange();
        addData(list, position);
        notifyDataSetChanged();
        mInnerAdapter.onPreDataChange();
    }

    /**
     * Unlike removeData, the position goes to the inner adapter unchanged, so it is an inner
     * position, and no bracket is used.
     */
    public void removeDataAndRefresh(int position) {
        mInnerAdapter.removeData(position);
        notifyDataSetChanged();
    }

    /**
     * The position is an inner position; the removal is notified at position plus the header count
     * to hit the matching wrapper row.
     */
    public void removeItemWithNotify(int position) {
        if (mInnerAdapter != null) {
            mInnerAdapter.removeData(position);
        }
        notifyItemRemoved(position + getHeaderCount());
        notifyRangeChanged(position, getItemCount() - position);
    }

    /**
     * The position is a wrapper position; getItemCount is read after the removal, so the +1 counts
     * the removed row again: with 7 rows and position 3, the range starts at 3 with count 4.
     */
    public void removeItemAt(int position) {
        int realPosition = getRealPosition(position);
        if (realPosition < 0) {
            ErrorReporter.report("realPos < 0, please check the position you inputed. position :"
                    + position + ", realPos:" + realPosition);
            realPosition = 0;
        }
        mInnerAdapter.removeData(realPosition);
        notifyItemRemoved(position);
        notifyRangeChanged(position, getItemCount() + 1 - position);
    }

    /**
     * Starts from the inner count before the append: with 5 items and 3 appended,
     * notifyItemRangeChanged gets start 5 and count 8.
     */
    public void updateData(List list) {
        mInnerAdapter.onPostDataChange();
        int startPosition = mInnerAdapter.getItemCount();
        appendData(list);
        notifyItemRangeChanged(startPosition, mInnerAdapter.getItemCount());
        mInnerAdapter.onPreDataChange();
    }

    public void notifyRangeChanged(int start, int count) {
        mInnerAdapter.onPostDataChange();
        notifyItemRangeChanged(start, count);
        mInnerAdapter.onPreDataChange();
    }

    /**
     * Notifies the inner adapter, not this wrapper, with the position unchanged.
     */
    public void refreshItem(int position) {
        if (mInnerAdapter != null) {
            mInnerAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void setData(List list) {
        mInnerAdapter.setData(list);
    }

    /**
     * Null for an empty inner list, the header and the footer; otherwise the inner item at the
     * position minus the header count.
     */
    @Override
    public Object getItem(int position) {
        if (getInnerItemCount() <= 0) {
            return null;
        }
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return null;
        }
        int realPos = getRealPosition(position);
        if (realPos == -1) {
            return null;
        }
        return mInnerAdapter.getItem(realPos);
    }

    @Override
    public int getDataCount() {
        return mInnerAdapter.getDataCount();
    }

    @Override
    public void addData(int position, Object item) {
        mInnerAdapter.addData(position, item);
    }
}
