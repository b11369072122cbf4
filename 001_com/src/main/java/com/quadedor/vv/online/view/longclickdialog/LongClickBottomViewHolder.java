/*
 * Holds the lower section of the long-press panel: a nested vertical list that shows share items
 * through LongClickBottomAdapter. All setup happens in the constructor. An empty share list hides
 * the whole row and attaches no adapter. Otherwise the nested list gets a vertical layout that
 * does not scroll by itself, and receives the share items, the speed items and the listener.
 */
package com.quadedor.vv.online.view.longclickdialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.export.R;
import com.quadedor.vv.share.ShareItem;

import utils.ViewUtils;
import utils.ListUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

@SuppressFBWarnings(value = "SIC_INNER_SHOULD_BE_STATIC_ANON")
public class LongClickBottomViewHolder extends RecyclerView.ViewHolder {

    private Context context;

    private RecyclerView recyclerView;
    private LongClickDialogBuilder.LongClickListener listener;

    public LongClickBottomViewHolder(
            @NonNull View itemView,
            Context context,
            List<ShareItem> shareItems,
            List<ShareItem> shareItemsAdShare,
            LongClickDialogBuilder.LongClickListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        recyclerView = itemView.findViewById(R.id.item_recycler_view);
        ViewUtils.adaptNightMode(recyclerView);
        // An empty list hides the row with GONE so it takes no space; the nested list is then left
        // with no layout manager and no adapter.
        if (ListUtils.isEmpty(shareItems)) {
            itemView.setVisibility(View.GONE);
        } else {
            LongClickBottomAdapter adapter =
                    new LongClickBottomAdapter(
                            this.context, shareItems, shareItemsAdShare, this.listener);
            // Vertical scrolling is switched off in the layout manager, so this nested list never
            // scrolls on its own inside the panel's outer list.
            LinearLayoutManager layoutManager =
                    new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
            // Made non-focusable so the nested list cannot take focus.
            recyclerView.setFocusable(false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }
}
