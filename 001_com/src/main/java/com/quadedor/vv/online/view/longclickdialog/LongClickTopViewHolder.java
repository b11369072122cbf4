/*
 * Builds the tools row at the top of the long-click menu, all in the constructor. It finds the
 * inner RecyclerView and applies night mode to it. When there are tools, it lays them out in a
 * horizontal row with a fixed gap and a LongClickBottomAdapter that passes taps to the listener.
 * With no tools, the whole item view is hidden and the list gets no adapter.
 */
package com.quadedor.vv.online.view.longclickdialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.export.R;
import com.quadedor.vv.share.ShareItem;
import com.quadedor.vv.share.base.model.ShareData;

import utils.ListUtils;
import utils.ResourceUtils;
import utils.ViewUtils;

import java.util.List;

/**
 * Holds the top (tools) group of the long-click menu as one horizontal row; an empty list hides
 * the row.
 */
public class LongClickTopViewHolder extends RecyclerView.ViewHolder {
    /** Gap between two tools, in dp. */
    private static final float TOOL_GAP_DP = 12f;

    public LongClickTopViewHolder(
            @NonNull View itemView,
            Context context,
            List<ShareItem> toolItems,
            LongClickDialogBuilder.LongClickListener listener,
            ShareData shareData) {
        super(itemView);
        RecyclerView recyclerView = itemView.findViewById(R.id.item_recycler_view);
        // Night mode is applied before the empty check, so the list gets it even when the row ends
        // up hidden.
        ViewUtils.adaptNightMode(recyclerView);
        if (ListUtils.isEmpty(toolItems)) {
            // The return here skips the layout manager, decoration and adapter setup below.
            itemView.setVisibility(View.GONE);
            return;
        }
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // dp2px turns the 12 dp gap into pixels for the screen; at a density of 3 that is 36 px.
        recyclerView.addItemDecoration(new LongClickToolsItemDecoration(false, ResourceUtils.dp2px(TOOL_GAP_DP)));
        recyclerView.setAdapter(new LongClickBottomAdapter(context, toolItems, null, listener));
    }
}
