/*
 * Outer list of the long-press panel, with one row per ItemGroup and the group's type as the view
 * type. Each holder receives its items when it is created, not when it is bound.
 * onCreateViewHolder merges the items of all type-0 groups for the top tools holder and of all
 * type-1 groups for the bottom share holder. onBindViewHolder does nothing.
 */
package com.quadedor.vv.online.view.longclickdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.export.R;
import com.quadedor.vv.share.ShareItem;
import com.quadedor.vv.share.base.model.ShareData;

import utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class LongClickMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Passed to the bottom holder as its second list, from where it reaches the speed row
     * delegate.
     */
    public List<ShareItem> speedItems;
    private final List<LongClickDialogBuilder.ItemGroup> groups;
    private final Context context;
    private final LongClickDialogBuilder.LongClickListener listener;
    private final ShareData shareData;


    public LongClickMainAdapter(
            Context context,
            List<LongClickDialogBuilder.ItemGroup> groups,
            LongClickDialogBuilder.LongClickListener listener,
            ShareData shareData,
            List<ShareItem> speedItems) {
        this.context = context;
        this.groups = groups;
        this.speedItems = speedItems;
        this.listener = listener;
        this.shareData = shareData;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(groups) ? 0 : groups.size();
    }


    /**
     * Returns the group's type (0, 1 or 2 in the groups built by the popup and the sheet). It
     * returns -1 only for an empty list, where the count is 0, so no position is ever asked for.
     */
    public int getItemViewType(int position) {
        if (ListUtils.isEmpty(groups)) {
            return -1;
        }
        return groups.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Groups of type 0 and 1 must carry non-null lists, since addAll is called on them; type 2
        // groups are skipped. With the rows [top, divider, bottom], the top holder gets the top
        // list and the bottom holder gets the bottom list.
        List<ShareItem> flatTopItems = new ArrayList<>();
        List<ShareItem> flatBottomItems = new ArrayList<>();
        for (LongClickDialogBuilder.ItemGroup group : groups) {
            if (group.type == 0) {
                flatTopItems.addAll(group.items);
            } else if (group.type == 1) {
                flatBottomItems.addAll(group.items);
            }
        }

        if (viewType == 0) {
            View view =
                    LayoutInflater.from(context)
                            .inflate(R.layout.layout_long_click_tools, parent, false);
            return new LongClickTopViewHolder(view, context, flatTopItems, listener, shareData);
        } else if (viewType == 2) {
            View view =
                    LayoutInflater.from(context)
                            .inflate(R.layout.kxk_sdk_layout_long_click_divider, parent, false);
            return new LongClickDividerViewHolder(view);
        } else {
            // Any other type, including 1, becomes the bottom share row.
            View view =
                    LayoutInflater.from(context)
                            .inflate(R.layout.layout_long_click_share, parent, false);
            return new LongClickBottomViewHolder(
                    view, context, flatBottomItems, speedItems, listener);
        }
    }

    /**
     * Empty because each holder fills its content in its constructor; changed data needs new
     * holders, since a rebind changes nothing.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {}
}
