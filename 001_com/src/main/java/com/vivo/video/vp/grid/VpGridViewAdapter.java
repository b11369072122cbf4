/*
 * Binds VpGridItemModel entries to VpGridItemView cells. The lists are held by reference, so
 * VpGridView's in-place edits appear after a notify call. Each bind reapplies a model's label,
 * icons, state, colors and listener to the recycled view.
 */
package com.vivo.video.vp.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ui.common.ThrottledClickListener;

public class VpGridViewAdapter extends RecyclerView.Adapter<VpGridViewAdapter.ViewHolder> {
    private Context context;
    private List<VpGridItemModel> items;
    private List<ThrottledClickListener> listeners;

    public VpGridViewAdapter(Context context, List<VpGridItemModel> items, List<ThrottledClickListener> listeners) {
        this.context = context;
        this.items = items;
        this.listeners = listeners;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id.
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VpGridItemModel item = items.get(position);

        holder.gridItemView.setItemId(item.itemId);
        holder.gridItemView.setDesc(item.desc);

        // Picks the icon source in the same order the item view uses: URL, then the drawable pair,
        // then resource ids; the view rejects null ids.
        if (item.defaultIconUrl != null && !item.defaultIconUrl.isEmpty()){
            holder.gridItemView.setCustomIconWithUrl(item.defaultIconUrl, item.activeIconUrl);
        } else  if(item.defaultIconDrawable != null && item.activeIconDrawable != null){
            holder.gridItemView.setCustomIconDrawable(item.defaultIconDrawable, item.activeIconDrawable); 
        } else{
            holder.gridItemView.setCustomIcon(item.defaultIcon, item.activeIcon);
        }

        // Applied after the icon setters, which only reapply the view's previous state, so the
        // model's state is what shows.
        holder.gridItemView.setDefaultState(item.defaultState);

        holder.gridItemView.setCustomBackgroundColor(item.defaultBgColor, item.activeBgColor);  // 背景

        // Positions past the end of the listener list, or with a null entry, get no listener,
        // so a recycled view drops the one it already had.
        ThrottledClickListener listener = (listeners != null && position < listeners.size()) ? listeners.get(position) : null;
        holder.gridItemView.setOnItemClickListener(listener);    // 点击事件

        // 让内部图标铺满整个图标区域
        if(item.fullIcon){
            holder.gridItemView.setFullIcon();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One view type; each cell is built with the adapter's context and not from the parent.
        return new ViewHolder(new VpGridItemView(context));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private VpGridItemView gridItemView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // itemView must be a VpGridItemView, which onCreateViewHolder guarantees.
            gridItemView = (VpGridItemView)itemView;
        }
    }
}
