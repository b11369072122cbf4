/*
 * Binds the three child views of the simple_player_view layout to typed fields: a capture frame,
 * an aspect-ratio content frame and an overlay frame. Inflation goes straight into a required
 * parent, and that parent itself becomes the binding's root. bind then looks up each child id
 * under that root and throws on the first one missing.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.playersdk.ui.AspectRatioFrameLayout;

public final class SimplePlayerViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final FrameLayout captureLayout;

    @NonNull
    public final AspectRatioFrameLayout playerContentFrame;

    @NonNull
    public final FrameLayout playerOverlay;

    private SimplePlayerViewBinding(@NonNull View rootView, @NonNull FrameLayout captureLayout,
                                    @NonNull AspectRatioFrameLayout playerContentFrame,
                                    @NonNull FrameLayout playerOverlay) {
        this.rootView = rootView;
        this.captureLayout = captureLayout;
        this.playerContentFrame = playerContentFrame;
        this.playerOverlay = playerOverlay;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SimplePlayerViewBinding inflate(@NonNull LayoutInflater inflater,
                                                  @NonNull ViewGroup parent) {
        // The annotation is not enforced at run time, so this check makes a null parent fail at
        // once with the message parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Inflates and attaches in one step; the returned view is ignored because bind runs on
        // parent, which then serves as the root.
        inflater.inflate(R.layout.simple_player_view, parent);
        return bind(parent);
    }

    @NonNull
    public static SimplePlayerViewBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first child view that is missing.
        int id;
        missingId: {
            id = R.id.capture_layout;
            FrameLayout captureLayout = ViewBindings.findChildViewById(rootView, id);
            if (captureLayout == null) {
                break missingId;
            }

            id = R.id.player_content_frame;
            AspectRatioFrameLayout playerContentFrame = ViewBindings.findChildViewById(rootView, id);
            if (playerContentFrame == null) {
                break missingId;
            }

            id = R.id.player_overlay;
            FrameLayout playerOverlay = ViewBindings.findChildViewById(rootView, id);
            if (playerOverlay == null) {
                break missingId;
            }

            // The root is kept as a plain View with no cast, so any container type can be the
            // parent.
            return new SimplePlayerViewBinding(rootView, captureLayout, playerContentFrame,
                    playerOverlay);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
