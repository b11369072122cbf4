/*
 * Binds a list of button descriptions to RecyclerView rows and tracks which row is selected. Each
 * bind sets the row's width cap, colors, background, VIP icon, fixed size and click handler,
 * choosing values by the selected index and by vertical or horizontal mode. A click moves the
 * selection, unless the index is the untracked value -2, and then forwards to the listener at the
 * same position, so the listener array has to line up with the item list. Changing the selection
 * rebinds only the previous row and the new one.
 */
package com.vivo.video.vp.statebtn;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.video.vp.base.R;
import com.vivo.video.vp.base.VpFontTypeFaceUtils;

import java.util.List;

import ui.common.DimensionUtils;
import ui.common.RoundCornerUtils;
import ui.common.ThrottledClickListener;
import ui.common.ViewClickHelper;

public class VpStateBtnAdapter extends RecyclerView.Adapter<VpStateBtnAdapter.ViewHolder> {

    private Context context;
    private boolean vertical;
    private List<StateBtnItem> items;
    private int selectedIndex;
    /**
     * Indexed by adapter position without a bounds check, so it must be at least as long as items.
     */
    private ThrottledClickListener[] listeners;

    public VpStateBtnAdapter(Context context, boolean vertical, List<StateBtnItem> items, int selectedIndex,
                             ThrottledClickListener[] listeners) {
        this.context = context;
        this.vertical = vertical;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.listeners = listeners;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        StateBtnItem item = items.get(position);
        String text = item.text;
        Integer activeColor = item.activeColor;
        Integer inactiveColor = item.inactiveColor;
        Boolean vip = item.vip;
        // A null VIP flag is treated as false.
        if (vip == null) {
            vip = false;
        }
        Integer iconResId = item.iconResId;

        // VIP rows get fewer ems than plain rows: 10 instead of 12 when vertical, 3 instead of 4
        // when horizontal.
        if (vertical) {
            if (vip) {
                viewHolder.text.setMaxEms(10);
            } else {
                viewHolder.text.setMaxEms(12);
            }
        } else {
            if (vip) {
                viewHolder.text.setMaxEms(3);
            } else {
                viewHolder.text.setMaxEms(4);
            }
        }

        viewHolder.text.setText(text);

        // The selected row uses the active background and activeColor, falling back to translucent
        // black; every other row uses the default background and inactiveColor, falling back to
        // translucent white.
        if (selectedIndex == position) {
            if (activeColor != null) {
                viewHolder.text.setTextColor(activeColor);
            } else {
                viewHolder.text.setTextColor(Color.parseColor("#E5000000"));
            }
            viewHolder.root.setBackgroundResource(R.drawable.common_vp_state_btn_active_bg);
        } else {
            if (inactiveColor != null) {
                viewHolder.text.setTextColor(inactiveColor);
            } else {
                viewHolder.text.setTextColor(Color.parseColor("#99FFFFFF"));
            }
            viewHolder.root.setBackgroundResource(R.drawable.common_vp_state_btn_default_bg);
        }

        // The icon is shown on every VIP row; the built-in VIP icon is applied only in vertical
        // mode when no iconResId is given.
        if (vip) {
            if (iconResId != null) {
                viewHolder.icon.setImageResource(iconResId);
            } else {
                if (vertical) {
                    viewHolder.icon.setImageResource(R.drawable.common_vp_state_btn_vip_icon);
                }
            }
            viewHolder.icon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams params;
        if (vertical) {
            params = new RelativeLayout.LayoutParams(
                    DimensionUtils.dp2px(context, 208F),
                    DimensionUtils.dp2px(context, 46F));
        } else {
            params = new RelativeLayout.LayoutParams(
                    DimensionUtils.dp2px(context, 89.33F),
                    DimensionUtils.dp2px(context, 46F));
        }
        // Fixed row size: 208 x 46 dp when vertical and 89.33 x 46 dp when horizontal, converted
        // to pixels on every bind.
        viewHolder.root.setLayoutParams(params);
        VpFontTypeFaceUtils.applyFontWeight(context, viewHolder.text, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        RoundCornerUtils.postRoundOutline(viewHolder.root, 100);

        // The listener captures the position passed to this bind and is replaced each time the row
        // is bound again.
        ViewClickHelper.bindClick(viewHolder.root, viewHolder.root, new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // an index of -2 means the selection is not tracked
                if (selectedIndex != -2) {
                    // Refreshes the old and new rows through notifyItemChanged.
                    setSelectedIndex(position);
                }

                if (listeners[position] != null) {
                    // Runs after the selection change, so the caller's listener already sees the
                    // new getSelectedIndex().
                    listeners[position].onThrottledClick(view);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.common_vp_state_btn_item_layout,
                viewGroup, false);
        return new ViewHolder(v);
    }

    public void setSelectedIndex(int index) {
        int lastActiveIndex = selectedIndex;
        selectedIndex = index;
        // Only the two affected rows rebind, swapping their colors and backgrounds; selecting the
        // row that is already selected refreshes it twice.
        notifyItemChanged(lastActiveIndex);
        notifyItemChanged(selectedIndex);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout root;
        private TextView text;
        private ImageView icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The three child views are looked up once per holder so that later binds can reuse
            // them.
            root = itemView.findViewById(R.id.vp_state_btn_item_root);
            text = itemView.findViewById(R.id.vp_state_btn_item_tv);
            icon = itemView.findViewById(R.id.vp_state_btn_item_iv);
        }

    }

}
