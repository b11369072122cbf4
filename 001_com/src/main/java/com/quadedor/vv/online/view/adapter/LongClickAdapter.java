/*
 * Shows share items in a RecyclerView as icon-and-title cells, using a layout resource chosen by
 * the caller. Each holder sets its horizontal margins once, when it is created. The margins depend
 * on the item count at that moment and, for four or more items, on whether the window is narrower
 * than the narrow-screen threshold. Binding fills the icon, title and optional text color from the
 * item at that position.
 */
package com.quadedor.vv.online.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.share.ShareItem;

import utils.ViewUtils;
import utils.ResourceUtils;
import font.FontManager;

import java.util.List;

public class LongClickAdapter extends RecyclerView.Adapter<LongClickAdapter.LongClickHolder> {
    private Context context;
    private List<ShareItem> items;
    private int layoutRes;

    public LongClickAdapter(Context context, List<ShareItem> items, int layoutRes) {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
    }

    private ShareItem getItemAt(int position) {
        // Out-of-range positions and a null list give null, and bind then leaves the cell
        // unchanged.
        if (items != null && position < items.size() && position >= 0) {
            return items.get(position);
        }
        return null;
    }

    // true when the current window is narrower than the narrow-screen threshold
    private boolean isNarrowScreen() {
        // When the check is not needed, the screen is never treated as narrow, so four or more
        // items get the wider margins.
        if (WindowUtils.needCheckNarrowScreen()) {
            float baseNarrowScreenWidth = WindowUtils.getBaseNarrowScreenWidth();
            float width = WindowUtils.getScreenWidth();
            return width < baseNarrowScreenWidth;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull LongClickHolder holder, int position) {
        holder.bind(getItemAt(position));
    }


    public class LongClickHolder extends RecyclerView.ViewHolder {
        private ShareItem item;
        private TextView itemText;
        private ImageView itemImage;
        private RelativeLayout container;

        public LongClickHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.ItemImage);
            itemText = itemView.findViewById(R.id.ItemText);
            container = itemView.findViewById(R.id.container);
            itemText.setTypeface(FontManager.getTypeface());
            ViewUtils.setupImageView(itemImage);
            updateMargins();
        }


        // spreads the items depending on how many there are and on the screen width
        private void updateMargins() {
            // Margins are computed once per holder. If the list size changes later, holders that
            // already exist keep the margins for the old count.
            int count = getItemCount();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            // For example, four items get 7dp on each side on a narrow screen and 14.5dp
            // otherwise. Fewer items get wider spacing: 23dp for three and 34.5dp for two. With
            // one item, or none, the margins from the layout are left as they are.
            if (count == 4) {
                if(isNarrowScreen()){
                    params.setMargins(ResourceUtils.dp2px(7), 0, ResourceUtils.dp2px(7), 0);
                }else {
                    params.setMargins(ResourceUtils.dp2px(14.5f), 0, ResourceUtils.dp2px(14.5f), 0);
                }
            } else if (count == 3) {
                params.setMargins(ResourceUtils.dp2px(23), 0, ResourceUtils.dp2px(23), 0);
            } else if (count == 2) {
                params.setMargins(ResourceUtils.dp2px(34.5f), 0, ResourceUtils.dp2px(34.5f), 0);
            } else if (count >= 5) {
                if (isNarrowScreen()) {
                    params.setMargins(ResourceUtils.dp2px(7), 0, ResourceUtils.dp2px(7), 0);
                } else {
                    params.setMargins(ResourceUtils.dp2px(10f), 0, ResourceUtils.dp2px(10f), ResourceUtils.dp2px(29));
                }
            }
            container.setLayoutParams(params);
        }

        public void bind(ShareItem item) {
            // Invalid items are skipped without clearing the cell, so a recycled holder keeps the
            // content it showed before.
            if (item != null && item.isValid()) {
                this.item = item;
                itemImage.setImageResource(item.iconRes);
                itemText.setText(item.title);
                int color = item.textColorRes;
                // Only a positive resource id changes the color, so items with 0 keep the layout's
                // default text color.
                if (color > 0) {
                    itemText.setTextColor(ResourceUtils.getColor(color));
                }
            }
        }
    }

    @NonNull
    @Override
    public LongClickHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The caller's layout must contain the views ItemImage, ItemText and container, and
        // container must sit inside a RelativeLayout for the margin cast to work.
        View rootView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        return new LongClickHolder(rootView);
    }
}
