/*
 * Adapter that lists playback speed choices as text rows, highlights the selected entry and
 * reports a tapped row's position to an ItemIndexListener. onCreateViewHolder inflates each row
 * with the context given to the constructor. onBindViewHolder formats the label, picks its colour
 * and attaches the tap handler that calls dispatchItemClick.
 */
package com.quadedor.vv.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.export.R;

import utils.ResourceUtils;

import java.util.List;

import speed.SpeedItem;
import utils.ViewUtils;


public class SmallSpeedDialogAdapter extends RecyclerView.Adapter<SmallSpeedDialogAdapter.ShortSpeedViewHolder>{
    private Context context;
    private List<SpeedItem> speedItems;
    /**
     * Must be set with setItemClickListener before any row is tapped, because dispatchItemClick
     * calls it without a null check.
     */
    private ShareDialogBuilder.ItemIndexListener itemClickListener;

    public SmallSpeedDialogAdapter(@NonNull Context context, List<SpeedItem> speedItems) {
        this.context = context;
        this.speedItems = speedItems;
    }

    private void dispatchItemClick(int position, View view) {
        itemClickListener.onItemClick(position);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list.
        return speedItems == null ? 0 : speedItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ShortSpeedViewHolder holder, int position) {
        float speed = speedItems.get(position).getSpeed();
        // A speed equal to 1 uses the default suffix. Float concatenation gives labels such as 1.0
        // followed by the default suffix, or 1.5 followed by the normal suffix.
        String speedSuffix = ResourceUtils.getString(speed == 1 ? R.string.vv_share_double_speed_default_suffix : R.string.vv_share_double_speed_suffix);
        holder.speedText.setText(speed + speedSuffix);
        // The selected item is shown in the library blue colour. Unselected items use the night
        // colour or black, depending on the current mode.
        if (speedItems.get(position).isSelected()) {
            holder.speedText.setTextColor(ResourceUtils.getColor(R.color.kxk_sdk_lib_blue_color));
        } else {
            // Unselected items take their colour from the current theme, with separate night
            // and day resources.
            holder.speedText.setTextColor(ResourceUtils.getColor(ViewUtils.isNightMode()
                    ? R.color.kxk_sdk_share_speed_item_text_color_night : R.color.kxk_sdk_lib_black));
        }
        // The handler is replaced on every bind and reports the position the row had at bind time.
        holder.speedText.setOnClickListener(view -> {
            dispatchItemClick(position, view);
        });
    }

    @Override
    @NonNull
    public ShortSpeedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ShortSpeedViewHolder(inflater.inflate(R.layout.vv_share_short_play_speed_item, parent, false));
    }

    public void setItemClickListener (ShareDialogBuilder.ItemIndexListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holds only the speed label. The adapter sets its text, colour and click handler.
     */
    public class ShortSpeedViewHolder extends RecyclerView.ViewHolder {
        private TextView speedText;

        public ShortSpeedViewHolder(View itemView) {
            super(itemView);
            speedText = itemView.findViewById(R.id.tv_content);
        }
    }
}
