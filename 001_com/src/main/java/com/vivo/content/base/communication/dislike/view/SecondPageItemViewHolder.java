/*
 * Holds the container, text and divider views of one second-page row, found by id once when the
 * holder is built, so SecondPageAdapter's binding writes straight to them.
 */
package com.vivo.content.base.communication.dislike.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.content.base.communication.R;

public class SecondPageItemViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout reasonContainer;
    public TextView reasonText;
    public View dividerLine;

    public SecondPageItemViewHolder(View v) {
        super(v);
        this.reasonContainer = v.findViewById(R.id.second_reason_container);
        this.reasonText = v.findViewById(R.id.dislike_reason_second);
        this.dividerLine = v.findViewById(R.id.divider_line);
    }
}
