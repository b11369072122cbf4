/*
 * Binds one row of a panel layout: an icon and a name label under a clickable root. Either inflate
 * overload creates the layout detached and hands the root to bind, which finds both children by id
 * and builds the holder. Callers then read icon, name and getRoot directly instead of searching
 * the view tree again.
 */
package com.vivo.hiboard.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.hiboard.news.R;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableRelatvieLayoutAlpha;

public final class NewsDetailMorePannelSystemAppItemLayoutBinding implements ViewBinding {
    @NonNull
    private final ClickableRelatvieLayoutAlpha rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView name;

    /**
     * Private, so every instance comes through bind, which has already checked that each view
     * exists.
     */
    private NewsDetailMorePannelSystemAppItemLayoutBinding(@NonNull
    ClickableRelatvieLayoutAlpha rootView, @NonNull
    ImageView icon, @NonNull
    TextView name) {
        this.rootView = rootView;
        this.icon = icon;
        this.name = name;
    }

    @Override
    @NonNull
    public ClickableRelatvieLayoutAlpha getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsDetailMorePannelSystemAppItemLayoutBinding inflate(@NonNull
    LayoutInflater inflater) {
        // Passing no parent means the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsDetailMorePannelSystemAppItemLayoutBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching, so parent only supplies layout params and
        // root remains the returned view; attachToParent true with a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.news_detail_more_pannel_system_app_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsDetailMorePannelSystemAppItemLayoutBinding bind(@NonNull
    View rootView) {
        // Looks up each required child; the first missing one breaks out with its id set.
        int id;
        missingId: {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a
            // ClickableRelatvieLayoutAlpha.
            return new NewsDetailMorePannelSystemAppItemLayoutBinding((ClickableRelatvieLayoutAlpha) rootView, icon, name);
        }
        // If both icon and name are absent, id still holds R.id.icon, so the message names the
        // first absent view in lookup order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
