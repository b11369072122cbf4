/*
 * Holds references to four child views of one RecyclerView item row. The constructor looks each
 * view up once by resource id, so an adapter can bind data without searching the view tree again.
 */
package com.quadedor.vv.ad.feedback;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.export.R;

import utils.ViewUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class ViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final ImageView imageView;
    public final RelativeLayout containerLayout;
    @SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    public final RelativeLayout feedbackIconLayout;

    public ViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null when the inflated layout has no view with that id, and the
        // final field then stays null for the life of this holder.
        titleView = itemView.findViewById(R.id.vv_ad_kxk_sdk_tv);
        imageView = itemView.findViewById(R.id.vv_ad_kxk_sdk_img);
        containerLayout = itemView.findViewById(R.id.vv_ad_kxk_sdk_container_layout);
        feedbackIconLayout = itemView.findViewById(R.id.feedback_icon_layout);
        // Runs after all four lookups and is given the whole item view rather than any single
        // child.
        ViewUtils.adaptNightMode(itemView);
    }
}
