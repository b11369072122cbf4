/*
 * Plain holder for the divider row (view type 2) between the top and bottom groups; it keeps no
 * state and needs no binding.
 */
package com.quadedor.vv.online.view.longclickdialog;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings(value = "SIC_INNER_SHOULD_BE_STATIC_ANON")
public class LongClickDividerViewHolder extends RecyclerView.ViewHolder {

    public LongClickDividerViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
