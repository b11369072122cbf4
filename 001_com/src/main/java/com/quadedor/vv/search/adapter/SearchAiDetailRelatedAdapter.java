/*
 * Lists strings as rows of search_detail_related_item, with each title set in regular 400 weight.
 * getItemCount treats a null list as empty. onBindViewHolder writes the text and attaches a
 * handler through ViewUtils2.setClickWithMantle whose onSingleClick does nothing. The nested
 * Listener interface declares no methods.
 */
package com.quadedor.vv.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import listener.OnViewClickListener;

import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.export.R;

import utils.ViewUtils2;

import java.util.List;

public class SearchAiDetailRelatedAdapter extends RecyclerView.Adapter<SearchAiDetailRelatedAdapter.ViewHolder> {
    private List<String> items;

    public interface Listener {
    }

    /**
     * items is never assigned in the shown code, so this reports an empty list unless it
     * gets set elsewhere.
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Runs only for positions below getItemCount, which is zero while items is null, so no
        // lookup happens on a null list.
        final String wikiItem = items.get(position);
        holder.titleView.setText(wikiItem);

        ViewUtils2.setClickWithMantle(holder.rootView, holder.rootView, new OnViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                // 点击不做处理
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(
                        R.layout.search_detail_related_item,
                        parent,
                        false);
        return new ViewHolder(v);
    }

    /**
     * The id is the position itself, so if stable ids are enabled, a row's id follows its place in
     * the list and not its text.
     */
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootView;
        private TextView titleView;

        /**
         * The rootView is used as both arguments of setClickWithMantle when a row is bound.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.search_detail_related_root);
            titleView = itemView.findViewById(R.id.search_detail_related_item_tv);

            // The typeface is set once when the holder is created, so rebinding a recycled holder
            // keeps it without setting it again.
            FontTypeFaceUtils.setTypefaceByWeight(titleView, FontTypeFaceUtils.FontWeight.REGULAR_400);
        }
    }
}
