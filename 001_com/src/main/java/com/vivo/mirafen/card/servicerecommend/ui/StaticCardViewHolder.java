/*
 * Plain RecyclerView holder that only wraps the given item view and adds no fields.
 */
package com.vivo.mirafen.card.servicerecommend.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class StaticCardViewHolder extends RecyclerView.ViewHolder {
    public StaticCardViewHolder(View itemView) {
        super(itemView);
    }
}
