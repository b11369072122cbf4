/*
 * ViewBinding with a single ImageView root; getRoot returns it as ImageView, so callers can set
 * images on it directly.
 */
package com.vivo.mirafen.widgetcard.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BannerNewsItemBinding implements ViewBinding {
    @NonNull
    private ImageView rootView;

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }
}
