/*
 * Base list adapter that owns a mutable list and notifies RecyclerView as rows are inserted,
 * removed or replaced. On every bind it attaches shared click and long-click listeners, which
 * recover the holder and its current position from the clicked view, and then lets holders that
 * implement ItemBindable fill themselves from getItem. A click goes first to a holder that is
 * itself an OnItemClickListener and then to the adapter-wide OnChildClickListener; a long click
 * goes only to holders that implement OnItemLongClickListener. When the strategy switch is on,
 * rows of any view type other than -1 also get a DoubleColumnTouchListener, and recycled
 * ExposeTarget holders are told to reset.
 */
package com.quadedor.news.base.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.utils.DebugLogUtils;
import com.quadedor.news.base.utils.KNDragDrops;
import com.quadedor.news.bundle.R;

import java.util.ArrayList;
import java.util.List;

import touch.DoubleColumnTouchListener;

import itemview.ExposeTarget;
import itemview.ItemBindable;

import listener.OnItemClickListener;
import listener.OnItemLongClickListener;
import app.recycler.callback.OnChildClickListener;

/**
 * 列表适配器：<br />
 * 实现{@link ItemBindable}的ViewHolder在绑定时回调，可使用{@link KNRecyclerViewHolder}<br />
 * 生命周期插入{@link #onSetupItemClick(RecyclerView.ViewHolder)}{@link #onViewRecycled(RecyclerView.ViewHolder)}<br />
 * <p>
 * {@link #getItem(int)}获取单项数据，{@link #getList()}获取列表内容<br />
 * 支持添加{@link OnChildClickListener}和{@link OnItemLongClickListener}<br />
 * 支持使用{@link StaticViewHolder}实现无法点击的ViewHolder
 */
public abstract class KNRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> items;
    /**
     * A single instance serves every row: it finds the holder through the clicked view's parent
     * RecyclerView instead of capturing one, so the position is read at click time. In debug
     * builds a wrong parent or an unbound holder throws, so the problem shows up; in release
     * builds the click is simply ignored.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewParent viewParent = v.getParent();
            if (!(viewParent instanceof RecyclerView)) {
                if (DebugLogUtils.isDebug()) {
                    throw new RuntimeException("Item click failed: ViewParent is wrong. " + v);
                }
                return;
            }
            RecyclerView.ViewHolder holder = ((RecyclerView) viewParent).getChildViewHolder(v);
            // Returns early when neither receiver exists, which can happen if the adapter-wide
            // listener was cleared after this row was bound.
            if (holder == null || !(itemClickListener != null || holder instanceof OnItemClickListener)) {
                return;
            }
            // The binding position is relative to this adapter rather than to the RecyclerView as
            // a whole, which matters when the adapter is nested inside a ConcatAdapter.
            int position = holder.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                if (DebugLogUtils.isDebug()) {
                    throw new RuntimeException("Item click failed: Position is NO_POSITION. " + v);
                }
                return;
            }
            if (holder instanceof OnItemClickListener) {
                ((OnItemClickListener) holder).onItemClick(holder.itemView, position);
            }
            if (itemClickListener != null) {
                itemClickListener.onChildClick(holder, holder.itemView, position);
            }
        }
    };

    /**
     * Boolean model result of KNDragDrops.isDragDropSupported
     */
    private Boolean dragEnabled = null;

    public KNRecyclerAdapter(List<T> list) {
        this.items = list;
    }

    /**
     * 插入列表数据，插入到列表的最后面
     */
    public final void insertData(List<T> more) {
        // Appends at getItemCount, which is the list size, or 0 when items is null.
        insertData(getItemCount(), more);
    }

    /**
     * Returns true only when the holder's handler consumes the event; returning false lets Android
     * go on to deliver the normal click when the press is released.
     */
    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            ViewParent viewParent = v.getParent();
            if (!(viewParent instanceof RecyclerView)) {
                if (DebugLogUtils.isDebug()) {
                    throw new RuntimeException("Item long click failed: ViewParent is wrong. " + v);
                }
                return false;
            }
            RecyclerView.ViewHolder holder = ((RecyclerView) viewParent).getChildViewHolder(v);
            if (holder == null || !(holder instanceof OnItemLongClickListener)) {
                return false;
            }
            int position = holder.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                if (DebugLogUtils.isDebug()) {
                    throw new RuntimeException("Item long click failed: Position is NO_POSITION. " + v);
                }
                return false;
            }

            boolean result = false;
            if (holder instanceof OnItemLongClickListener) {
                result |= ((OnItemLongClickListener) holder).onItemLongClick(holder.itemView, position);
            }
            return result;
        }
    };
    private OnChildClickListener itemClickListener;

    /**
     * 插入列表数据，插入到position位置，后面的数据会右移
     */
    public final void insertData(int position, List<T> data) {
        // Null or empty input returns without touching the list or sending any notification.
        if (data == null || data.isEmpty()) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        // The notified count is measured from the list size before and after the insert. position
        // must lie in 0..size, or addAll throws IndexOutOfBoundsException. Example: inserting 3
        // items at position 5 into a list of 5 notifies the range (5, 3).
        int beforeInsertSize = items.size();
        items.addAll(position, data);
        int afterInsertSize = items.size();
        if (afterInsertSize > beforeInsertSize) {
            notifyItemRangeInserted(position, afterInsertSize - beforeInsertSize);
        }
    }

    /**
     * 获取列表中指定position的数据T，越界时返回null
     */
    public final T getItem(int position) {
        // Bounds-checked, so a position outside the list yields null instead of throwing.
        if (items == null || position >= items.size() || position < 0) {
            return null;
        }
        return items.get(position);
    }

    @CallSuper
    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * 获取包含的数据列表
     */
    public final List<T> getList() {
        // Returns the live list. setDataList refills this same object, so a caller's reference
        // stays current, but changes made directly to it do not notify RecyclerView.
        return items;
    }

    /**
     * 添加点击事件处理器
     */
    public final void setItemClickListener(OnChildClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @CallSuper
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Listeners are attached on every bind, not only when the holder is created, because
        // holders are rebound. An ItemBindable holder receives null if position is outside the
        // list.
        onSetupItemClick(holder);
        if (holder instanceof ItemBindable) {
            ((ItemBindable<T>) holder).bind(getItem(position), position);
        }
    }

    @CallSuper
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Lets holders such as KNRecyclerViewHolder drop the item and position they were bound to.
        if (holder instanceof ExposeTarget) {
            ((ExposeTarget) holder).onViewRecycled();
        }
    }

    /**
     * 移除列表中数据项
     */
    public final void removeData(int position) {
        removeData(position, 1);
    }

    /**
     * 修改列表数据显示
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setDataList(List<T> list) {
        if (list != null && list == items) {
            list = new ArrayList<>(list);
        }
        if (items != null) {
            // Clears the existing list in place instead of replacing it, so anyone holding the
            // list from getList sees the new contents. If list is that same object, it is copied
            // before clearing so its contents are kept.
            items.clear();
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        // A null or empty list leaves the adapter empty; items is never null after this point.
        if (list != null && !list.isEmpty()) {
            items.addAll(list);
        }
        // Refreshes every row, because the old and new contents are not compared.
        notifyDataSetChanged();
    }

    /**
     * 在position位置移除count个数据
     */
    public final void removeData(int position, int count) {
        // The whole range position..position+count-1 must lie inside the list, otherwise remove
        // throws partway through, after some items are already gone and before any notification is
        // sent.
        if (items == null || count <= 0) {
            return;
        }
        // Removes from the highest index down, so each removal does not shift the indices still
        // waiting to be removed. Example: position 2 and count 3 removes indices 4, 3 and 2, then
        // notifies the range (2, 3).
        for (int i = position + count - 1; i >= position; i--) {
            items.remove(i);
        }
        notifyItemRangeRemoved(position, count);
    }

    /**
     * 添加点击事件
     */
    private void onSetupItemClick(RecyclerView.ViewHolder holder) {
        int viewType = holder.getItemViewType();
        if (itemClickListener != null || holder instanceof OnItemClickListener) {
            holder.itemView.setOnClickListener(clickListener);
        }
        if (holder instanceof OnItemLongClickListener) {
            holder.itemView.setOnLongClickListener(longClickListener);
        }
        // Drag-drop support is read once, from the first bound holder's context, and then reused
        // for every later bind.
        if (dragEnabled == null) {
            dragEnabled = KNDragDrops.isDragDropSupported(holder.itemView.getContext());
        }
        // The switch is checked on each bind, and view type -1 is left alone. When drag is
        // supported, a second DoubleColumnTouchListener is stored as a view tag under
        // kn_base_double_column_view_touch_tag, in addition to the one set as the touch listener.
        if (StrategyConfigManager.getInstance().isDoubleColumnClickAnimationSwitch()) {
            switch (viewType) {
                case -1:
                    break;
                default:
                    if (dragEnabled) {
                        holder.itemView.setTag(R.id.kn_base_double_column_view_touch_tag,
                                new DoubleColumnTouchListener(holder.itemView));
                    }
                    holder.itemView.setOnTouchListener(new DoubleColumnTouchListener(holder.itemView));
                    break;
            }
        }
    }

    /**
     * Holder for rows with fixed content. onBindViewHolder calls onSetupItemClick before bind, so
     * setClickable(false) runs after any setOnClickListener call, which would otherwise have made
     * the view clickable again.
     */
    public static class StaticViewHolder extends KNRecyclerViewHolder<Object> {

        public StaticViewHolder(@NonNull ViewGroup parent, @LayoutRes int layoutRes) {
            super(parent, layoutRes);
        }

        @Override
        protected void onBindItem(Object data, int position) {
            itemView.setClickable(false);
        }
    }
}
