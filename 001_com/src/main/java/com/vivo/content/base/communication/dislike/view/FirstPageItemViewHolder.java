/*
 * Holds one first-page row's views, looked up by id once when the holder is built from
 * first_page_item, so FirstPageAdapter's binding writes to these public fields without searching
 * again.
 */
package com.vivo.content.base.communication.dislike.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.content.base.communication.R;

public class FirstPageItemViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout reasonContainer;
    public ImageView reasonIcon;
    public TextView categoryText;
    public TextView descriptionText;
    public ImageView rightIcon;
    public View dividerLine;

    /**
     * findViewById gives null for an id missing from the inflated layout, so each field depends on
     * first_page_item containing that id.
     */
    public FirstPageItemViewHolder(View v) {
        super(v);
        this.reasonContainer = v.findViewById(R.id.first_reason_container);
        this.reasonIcon = v.findViewById(R.id.reasons_icon);
        this.categoryText = v.findViewById(R.id.dislike_reason_category);
        this.descriptionText = v.findViewById(R.id.description);
        this.dividerLine = v.findViewById(R.id.divider_line);
        this.rightIcon = v.findViewById(R.id.right_icon);
    }
}
