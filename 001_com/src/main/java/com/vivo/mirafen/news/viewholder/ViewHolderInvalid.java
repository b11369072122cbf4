/*
 * Placeholder holder that only wraps the given item view, with no fields or binding of its own.
 */
package com.vivo.mirafen.news.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 占位ViewHolder
 */
public class ViewHolderInvalid extends RecyclerView.ViewHolder {
    public ViewHolderInvalid(@NonNull View itemView) {
        super(itemView);
    }
}
