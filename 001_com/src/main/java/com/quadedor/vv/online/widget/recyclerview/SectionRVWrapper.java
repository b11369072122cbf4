/*
 * Concatenates several MultiItemTypeAdapter sections into a single RecyclerView adapter. An
 * absolute position is resolved by walking the sections in list order and subtracting each
 * section's count until the position falls inside one. That section then supplies the view type,
 * the binding and the attach callbacks, using the position relative to its own start. View holders
 * are created by the one section that claims the view type, so view types must be unique across
 * sections. Callers change the section list through getAdapters, and nothing in this class listens
 * for the sections' own change notifications.
 */
package com.quadedor.vv.online.widget.recyclerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

public class SectionRVWrapper extends RecyclerView.Adapter {
    private List<MultiItemTypeAdapter> adapters = new ArrayList<>();

    public List<MultiItemTypeAdapter> getAdapters() {
        return adapters;
    }

    @Override
    public int getItemCount() {
        // The total is the sum of all section counts. For example, sections of 3 and 5 items give
        // 8.
        int sum = 0;
        for (MultiItemTypeAdapter adapter : adapters) {
            sum = sum + adapter.getItemCount();
        }
        return sum;
    }

    @Override
    public int getItemViewType(int position) {
        MultiItemTypeAdapter adapter = findAdapterForPosition(position);
        if (adapter == null) {
            // -1 is returned for a position past the end of every section.
            return -1;
        }

        return adapter.getItemViewType(findRelativePosition(position));
    }

    /**
     * 根据绝对位置寻找adapter
     *
     * @param position 绝对位置
     */
    private MultiItemTypeAdapter findAdapterForPosition(int position) {
        // Walk example: with counts 3 and 5 and position 4, 4 >= 3 so it becomes 1, then 1 < 5
        // selects the second section. An empty section is passed over whenever the position is 0
        // or more.
        int relativePosition = position;
        int size = adapters.size();
        for (int i = 0; i < size; ++i) {
            MultiItemTypeAdapter adapter = adapters.get(i);
            int itemCount = adapter.getItemCount();
            if (relativePosition >= itemCount) {
                relativePosition = relativePosition - itemCount;
            } else {
                return adapters.get(i);
            }
        }
        Logger.error("SectionRVWrapper", "not found adapter for pos:" + position);
        return null;
    }

    /**
     * 寻找相对位置
     *
     * @param position 绝对位置
     */
    private int findRelativePosition(int position) {
        // This repeats the walk in findAdapterForPosition but returns the remainder, so position 4
        // with counts 3 and 5 gives 1. It throws rather than returning a marker when no section
        // holds the position.
        int relativePosition = position;
        int size = adapters.size();
        for (int i = 0; i < size; ++i) {
            MultiItemTypeAdapter adapter = adapters.get(i);
            int itemCount = adapter.getItemCount();
            if (relativePosition >= itemCount) {
                relativePosition = relativePosition - itemCount;
            } else {
                return relativePosition;
            }
        }
        throw new IllegalStateException("not found relativePosition for pos:" + position + ", relativePosition:" + relativePosition);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MultiItemTypeAdapter adapter = findAdapterForPosition(position);
        if (adapter == null) {
            return;
        }
        // The section binds using its own index, so it never sees absolute positions.
        adapter.onBindViewHolder(holder, findRelativePosition(position));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The holder's current adapter position picks the section that receives the attach
        // callback.
        RecyclerView.Adapter adapter = findAdapterForPosition(holder.getAdapterPosition());
        if (adapter != null) {
            adapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        RecyclerView.Adapter adapter = findAdapterForPosition(holder.getAdapterPosition());
        if (adapter != null) {
            adapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Every section is told about the host list, just as if it were attached directly.
        for (int i = 0; i < adapters.size(); i++) {
            adapters.get(i).onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        for (int i = 0; i < adapters.size(); i++) {
            adapters.get(i).onDetachedFromRecyclerView(recyclerView);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MultiItemTypeAdapter findAdapter = null;
        int count = 0;
        // All sections are scanned rather than stopping at the first match, so duplicate claims
        // can be counted.
        for (MultiItemTypeAdapter adapter : adapters) {
            if (adapter.isForViewType(viewType)) {
                ++count;
                findAdapter = adapter;
            }
        }
        // A type claimed by two sections is ambiguous and throws. A type claimed by none throws
        // below.
        if (count > 1) {
            throw new IllegalStateException("have multi viewType:" + viewType);
        }
        if (findAdapter == null) {
            throw new IllegalStateException("not found the viewType:" + viewType);
        }
        return findAdapter.onCreateViewHolder(parent, viewType);
    }
}
