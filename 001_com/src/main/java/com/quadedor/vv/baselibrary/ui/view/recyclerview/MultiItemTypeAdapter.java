/*
 * Holds a list of items and hands each RecyclerView callback to a delegate manager keyed by view
 * type: getItemViewType asks it for an item's type, onCreateViewHolder inflates the layout of the
 * delegate registered for that type, and onBindViewHolder passes the holder, item and position to
 * it. Delegates have to be registered through addItemViewDelegate before rows are laid out,
 * because with none registered every row gets RecyclerView's default view type. Each created
 * holder gets one click listener, which finds its row at click time from the adapter position
 * minus an offset. The data-changing methods edit dataList in place, and only removeData sends a
 * change notice.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import utils.ErrorReporter;
import utils.ListUtils;
import provider.ContextProvider;
import log.Logger;
import listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 各种类型的item适配器
 */
@SuppressWarnings("rawtypes")
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;

    /**
     * Backs every position; the constructor and setData keep the given reference rather than a
     * copy, so outside edits to that list show up here.
     */
    protected List<T> dataList;

    protected OnItemClickListener onItemClickListener;

    /**
     * Gets each holder from onViewRecycled when set; nothing in this class assigns it.
     */
    protected ContextProvider recycleListener;

    /**
     * When true, onCreateViewHolder skips bindItemClick, so holders created from then on get no
     * click listener while holders already created keep theirs.
     */
    private boolean clickListenerDisabled = false;

    private FullPlayerApi itemDelegateManager;

    /**
     * Values read back by getBooleanExtra; putExtra replaces an earlier value stored under the
     * same key.
     */
    private ArrayMap<String, Object> extras = new ArrayMap<>();

    /**
     * Subtracted in getRealPosition: with offset 1, adapter position 3 maps to dataList index 2.
     */
    private int positionOffset;

    public MultiItemTypeAdapter(Context context) {
        this(context, null);
    }

    public MultiItemTypeAdapter(Context context, List datas) {
        this.context = context;
        if (datas == null)
            dataList = new ArrayList<T>();
        else
            dataList = datas;
        itemDelegateManager = new FullPlayerApi(this.toString());
    }

    /**
     * The listener looks up its row when clicked, not when bound, so a recycled holder reports
     * whatever item it shows at that moment; an index outside dataList or a null item is only
     * logged.
     */
    private void bindItemClick(final BaseViewHolder holder, final int position) {
        if (!shouldBindClick(position)) {
            return;
        }
        holder.getItemView().setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onItemClickListener != null) {
                    int realPosition = getRealPosition(holder);
                    int vType = holder.getItemViewType();
                    if (realPosition >= 0 && realPosition < dataList.size() && dataList.get(realPosition) != null) {
                        onItemClickListener.onItemClick(v, holder, dataList.get(realPosition), realPosition);
                    } else {
                        Logger.d("MultiItemTypeAdapter", "onClick: { position : " + realPosition + ", itemType:" + vType + ".data is null");
                    }
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        setOnItemClickListenerWithOffset(onItemClickListener, 0);
    }

    /**
     * setOnItemClickListener passes 0 here, so plain listeners see adapter positions unchanged.
     */
    public void setOnItemClickListenerWithOffset(OnItemClickListener onItemClickListener, int offset) {
        this.positionOffset = offset;
        this.onItemClickListener = onItemClickListener;
    }

    public void putExtra(String key, Object value) {
        this.extras.put(key, value);
    }

    public boolean isGridSpanEnabled() {
        return false;
    }

    /**
     * Inserts before startPosition, which must lie in 0..size-1, so this cannot insert at the end
     * and throws on any call while the list is empty; a null or empty batch is ignored once the
     * check passes.
     */
    public void addData(List<T> appendDataList, int startPosition) {
        if (startPosition < 0 || startPosition >= dataList.size()) {
            throw new IllegalStateException("the position is out of range. position:" + startPosition + ", data:" + dataList.size());
        }
        if (appendDataList != null && appendDataList.size() > 0) {
            dataList.addAll(startPosition, appendDataList);
        }
    }

    public Context getContext() {
        return context;
    }

    public List<T> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With no delegates registered, or for a position beyond dataList, this falls back to
        // RecyclerView's default type.
        if (itemDelegateManager.getDelegateCount() > 0) {
            if (dataList != null && dataList.size() > 0 && position < dataList.size()) {
                return itemDelegateManager.getItemViewType(dataList.get(position), position);
            }
        }
        return super.getItemViewType(position);
    }

    /** As appendData. */
    public void addItems(List items) {
        appendData(items);
    }

    /** Starts reporting the rows shown; a plain list reports none (CommonExposeAdapter does). */
    public void startExpose() {
    }

    public void appendData(List appendDataList) {
        if (appendDataList != null && appendDataList.size() > 0) {
            dataList.addAll(appendDataList);
        }
    }

    /**
     * Registers DetailPageHost under view type -1 only when ErrorReporter.isDebug() is true;
     * addReleaseDelegate registers it only when that is false.
     */
    protected void addDebugDelegate() {
        if (ErrorReporter.isDebug()) {
            addItemViewDelegate(-1, new DetailPageHost(context));
        }
    }

    /**
     * Returns this so registrations can be chained.
     */
    public MultiItemTypeAdapter addItemViewDelegate(int viewType, ExtraViewDelegate itemViewDelegate) {
        itemDelegateManager.addDelegate(viewType, itemViewDelegate);
        return this;
    }

    public MultiItemTypeAdapter addItemViewDelegate(ExtraViewDelegate itemViewDelegate) {
        itemDelegateManager.addDelegate(itemViewDelegate);
        return this;
    }

    protected void addReleaseDelegate() {
        if (!ErrorReporter.isDebug()) {
            addItemViewDelegate(-1, new DetailPageHost(context));
        }
    }

    /**
     * 手动处理GridLayout Item Span Size
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // isGridSpanEnabled returns false in this class, so the lookup is installed only by a
        // subclass that overrides it, and only under a GridLayoutManager.
        if (isGridSpanEnabled()) {
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                final int spanCount = gridManager.getSpanCount();
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (itemDelegateManager == null) return 0;
                        int spanSize = 1;
                        if (itemDelegateManager.getDelegateCount() > 0) {
                            if (dataList != null && dataList.size() > 0 && position < dataList.size()) {
                                spanSize = itemDelegateManager.getSpanSize(dataList.get(position), position);
                            } else {
                                spanSize = 2;
                            }
                        } else {
                            spanSize = 2;
                        }
                        // The value is a divisor code: 1 fills the row, 2 takes half and so on up
                        // to 5, and any other code gives 0; rows without a delegate or data use 2.
                        // With spanCount 6, code 3 yields 2 spans; with spanCount 4 it yields 1 by
                        // integer division.
                        switch (spanSize) {
                            case 1:
                                return spanCount;
                            case 2:
                                return spanCount / 2;
                            case 3:
                                return spanCount / 3;
                            case 4:
                                return spanCount / 4;
                            case 5:
                                return spanCount / 5;
                            default:
                                return 0;
                        }
                    }
                });
            }
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Start time is always taken, but the cost is logged only in debug mode.
        long start = System.currentTimeMillis();
        // The cast holds for holders made by onCreateViewHolder, which returns a BaseViewHolder in
        // every case.
        itemDelegateManager.bindViewHolder((BaseViewHolder) holder, dataList.get(position), position);
        if (ErrorReporter.isDebug()) {
            long cost = System.currentTimeMillis() - start;
            Logger.logFormat("MultiItemTypeAdapter", "onBindViewHolder pos: %s, cost: %sms -> %s", position, cost, this);
        }
    }

    /**
     * Empty hooks for subclasses; nothing in this class calls them.
     */
    public void onPreDataChange() {

    }

    public void onPostDataChange() {

    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        long start = System.currentTimeMillis();
        // The delegate registered for viewType supplies the layout id, and the holder also
        // receives the current dataList.
        BaseViewHolder holder = BaseViewHolder.inflate2(context, parent, itemDelegateManager.getItemViewDelegate(viewType).getLayoutId(), dataList);
        if (!clickListenerDisabled) {
            bindItemClick(holder, viewType);
        }
        if (ErrorReporter.isDebug()) {
            long cost = System.currentTimeMillis() - start;
            Logger.logFormat("MultiItemTypeAdapter", "onCreateViewHolder vType: %s, cost: %sms -> %s", viewType, cost, this);
        }
        return holder;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (recycleListener != null) {
            recycleListener.onViewRecycled(holder);
        }
    }

    public void clearData() {
        dataList.clear();
    }

    /**
     * An index at or beyond size is ignored, yet notifyDataSetChanged still runs, so the whole
     * list rebinds either way.
     */
    public void removeData(int position) {
        if (dataList.size() > position) {
            dataList.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * The argument goes to containsViewType, so it is checked as a view type.
     */
    public boolean isForViewType(int position) {
        return itemDelegateManager.containsViewType(position);
    }

    /**
     * Swaps the reference without notifying; if it is null, getItemCount and getDataCount report 0
     * while the other methods dereference it.
     */
    public void setData(List dataList) {
        this.dataList = dataList;
    }

    /**
     * Negative when the holder has no adapter position (RecyclerView.NO_POSITION, -1) or sits
     * before the offset; bindItemClick screens out such values.
     */
    public int getRealPosition(BaseViewHolder holder) {
        return holder.getAdapterPosition() - positionOffset;
    }

    public T getItem(int position) {
        // Returns null for any index outside 0..getItemCount()-1 instead of throwing.
        if (position < 0 || position > getItemCount() - 1) {
            return null;
        }
        return dataList.get(position);
    }

    public int getDataCount() {
        return ListUtils.isEmpty(dataList) ? 0 : dataList.size();
    }

    public Boolean getBooleanExtra(String key) {
        // Null or empty keys, missing keys and non-Boolean values all give false, so the result is
        // never null.
        if (TextUtils.isEmpty(key)) return false;

        Object value = extras.get(key);
        if (value != null && value instanceof Boolean) {
            return (Boolean) value;
        }
        return false;
    }

    protected boolean shouldBindClick(int position) {
        return true;
    }

    public void setClickListenerDisabled(boolean disabled) {
        clickListenerDisabled = disabled;
    }

    /**
     * Unlike the batch addData, position may equal size, which appends the item.
     */
    public void addData(int position, T data) {
        if (position < 0 || position > dataList.size()) {
            throw new IllegalStateException("the position is out of range. position:" + position + ", data:" + dataList.size());
        }
        dataList.add(position, data);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, BaseViewHolder holder, T data, int position);
    }
}
