/*
 * Gives typed access to a back-bar layout: a LinearLayout root with two ImageViews and a TextView.
 * Both inflate overloads build the view tree and pass it to bind. bind looks up each child id in a
 * fixed order and constructs the binding only if all are found; otherwise it throws with the first
 * id it could not find.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;

public final class JalveZaAppBackLayoutBinding implements ViewBinding {
    /**
     * Same object that bind received, cast to LinearLayout, and the one getRoot returns.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView tvAppName;

    private JalveZaAppBackLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
            @NonNull ImageView ivClose, @NonNull TextView tvAppName) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivClose = ivClose;
        this.tvAppName = tvAppName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JalveZaAppBackLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JalveZaAppBackLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching, while a non-null parent still supplies
        // layout params. Attaching happens by hand below, so attachToParent set to true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.news_ad_app_back_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JalveZaAppBackLayoutBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Each id is stored before its search, so a break leaves id holding the one that failed.
        // For example, with iv_back found and iv_close absent, the message names iv_close and
        // tv_app_name is never searched.
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.tv_app_name;
            TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
            if (tvAppName == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails on this cast with a ClassCastException, not
            // with the missing-view message.
            return new JalveZaAppBackLayoutBinding((LinearLayout) rootView, ivBack, ivClose,
                    tvAppName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
