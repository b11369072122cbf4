/*
 * Binds the second page of dislike reasons, one SecondPageItemViewHolder per SecondPageReason
 * inflated from second_page_item. Unlike the first page there is no placeholder row: an empty or
 * null list shows nothing.
 */
package com.vivo.content.base.communication.dislike.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.content.base.communication.R;

import java.util.List;

import model.SecondPageReason;
import util.ListUtils;

public class SecondPageAdapter extends RecyclerView.Adapter<SecondPageItemViewHolder> {
    private List<SecondPageReason> items;
    private int textColor;
    private int dividerColor;

    @Override
    @NonNull
    public SecondPageItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.second_page_item, parent, false);
        return new SecondPageItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SecondPageItemViewHolder holder, int position) {
        // A null item returns before any view is touched, so the holder keeps its previous
        // content.
        SecondPageReason item = ListUtils.get(this.items, position);
        if (item == null) {
            return;
        }

        item.getId();
        String reason = item.getReason();
        item.getAction();

        // Only the reason text decides whether the row shows; its id and action do not affect the
        // layout.
        if (reason != null) {
            holder.reasonContainer.setVisibility(View.VISIBLE);
            holder.reasonText.setText(reason);
            holder.reasonText.setTextColor(textColor);
            holder.dividerLine.setBackgroundColor(dividerColor);
            // Set on each bind so a recycled row never keeps an earlier row's listener.
            holder.reasonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            // A recycled row hidden here is shown again when the other branch resets
            // visibility.
            holder.reasonContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the real reasons, so nothing is drawn for an empty list.
        return ListUtils.size(this.items);
    }

    public interface SecondPageClickHandler {
    }
}
