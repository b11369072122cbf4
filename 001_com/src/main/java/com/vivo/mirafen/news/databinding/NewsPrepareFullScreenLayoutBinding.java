/*
 * Inflates or wraps the prepare full-screen layout and exposes three things as final fields: its
 * Lottie animation view, the prepare image, and a nested binding for the included full-screen
 * network error layout. Callers either use an inflate overload, which inflates the layout and then
 * delegates to bind, or call bind directly on a root that is already inflated. bind resolves every
 * required child by id before it constructs the binding, so a constructed instance never holds a
 * null view.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.mirafen.R;
import com.vivo.mirafen.news.widget.WeightLinearLayout;

public final class NewsPrepareFullScreenLayoutBinding implements ViewBinding {
    /**
     * Root of the layout; bind casts the supplied view to WeightLinearLayout, so a root of any
     * other type fails with ClassCastException.
     */
    private final WeightLinearLayout rootView;

    public final LottieAnimationView animationView1;

    public final ImageView imagePrepare;

    /**
     * Holds a binding rather than a raw view: bind wraps the included layout's root in its own
     * binding, and its children are reached through that binding.
     */
    public final NewsNetworkErrorLayoutFullscreenBinding networkErrorLayoutFullscreen;

    private NewsPrepareFullScreenLayoutBinding(WeightLinearLayout rootView,
            LottieAnimationView animationView1, ImageView imagePrepare,
            NewsNetworkErrorLayoutFullscreenBinding networkErrorLayoutFullscreen) {
        this.rootView = rootView;
        this.animationView1 = animationView1;
        this.imagePrepare = imagePrepare;
        this.networkErrorLayoutFullscreen = networkErrorLayoutFullscreen;
    }

    @Override
    public WeightLinearLayout getRoot() {
        return rootView;
    }

    public static NewsPrepareFullScreenLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsPrepareFullScreenLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater use the parent to build layout params while
        // leaving attachment to the explicit addView below.
        View root = inflater.inflate(R.layout.news_prepare_full_screen_layout, parent, false);
        // When attachToParent is true the parent must be non-null, otherwise addView throws
        // NullPointerException; the one-argument overload always passes null and false, so it
        // never attaches.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsPrepareFullScreenLayoutBinding bind(View rootView) {
        String missingId;
        // Each lookup that finds nothing records the field name and breaks out of this labeled
        // block, so leaving the block without returning means one view was missing.
        missingId: {
            LottieAnimationView animationView1 = (LottieAnimationView) rootView.findViewById(R.id.animation_view1);
            if (animationView1 == null) {
                missingId = "animationView1";
                break missingId;
            }

            ImageView imagePrepare = (ImageView) rootView.findViewById(R.id.image_prepare);
            if (imagePrepare == null) {
                missingId = "imagePrepare";
                break missingId;
            }

            View networkErrorLayoutFullscreen = rootView.findViewById(R.id.network_error_layout_fullscreen);
            if (networkErrorLayoutFullscreen == null) {
                missingId = "networkErrorLayoutFullscreen";
                break missingId;
            }
            // Any exception thrown by the nested bind propagates unchanged out of this method.
            NewsNetworkErrorLayoutFullscreenBinding binding_networkErrorLayoutFullscreen = NewsNetworkErrorLayoutFullscreenBinding.bind(networkErrorLayoutFullscreen);

            return new NewsPrepareFullScreenLayoutBinding((WeightLinearLayout) rootView, animationView1, imagePrepare, binding_networkErrorLayoutFullscreen
                    );
        }
        // Only the first missing view is reported: a layout without image_prepare yields "Missing
        // required view with ID: imagePrepare" even if network_error_layout_fullscreen is also
        // absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
