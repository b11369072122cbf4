/*
 * Binds a FrameLayout container holding an ad parent frame, a refresh tip label and two ViewStubs
 * for loading views. inflate hands the new tree to bind, which checks four children by id and
 * reuses the root as rootLayout, so rootLayout and getRoot are the same FrameLayout.
 */
package com.vivo.hiboard.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.hiboard.news.R;

public final class NewsFeedAdsNativeContainerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout adParentView;

    @NonNull
    public final TextView refreshTips;

    @NonNull
    public final FrameLayout rootLayout;

    /**
     * A ViewStub removes itself from its parent once inflated, so after that this reference no
     * longer points into the tree.
     */
    @NonNull
    public final ViewStub viewStubTopLoading;

    @NonNull
    public final ViewStub viewStubTopPreferenceLoading;

    private NewsFeedAdsNativeContainerBinding(@NonNull
    FrameLayout rootView, @NonNull
    FrameLayout adParentView, @NonNull
    TextView refreshTips, @NonNull
    FrameLayout rootLayout, @NonNull
    ViewStub viewStubTopLoading, @NonNull
    ViewStub viewStubTopPreferenceLoading) {
        this.rootView = rootView;
        this.adParentView = adParentView;
        this.refreshTips = refreshTips;
        this.rootLayout = rootLayout;
        this.viewStubTopLoading = viewStubTopLoading;
        this.viewStubTopPreferenceLoading = viewStubTopPreferenceLoading;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsFeedAdsNativeContainerBinding inflate(@NonNull
    LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsFeedAdsNativeContainerBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup parent, boolean attachToParent) {
        // Inflated detached so root is returned; parent only supplies layout params, and must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.news_feed_ads_native_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsFeedAdsNativeContainerBinding bind(@NonNull
    View rootView) {
        // Looks up each required child; the first missing one breaks out with its id set.
        int id;
        missingId: {
            id = R.id.ad_parent_view;
            FrameLayout adParentView = ViewBindings.findChildViewById(rootView, id);
            if (adParentView == null) {
                break missingId;
            }

            id = R.id.refresh_tips;
            TextView refreshTips = ViewBindings.findChildViewById(rootView, id);
            if (refreshTips == null) {
                break missingId;
            }

            // The root fills rootLayout with no id lookup; this cast throws ClassCastException
            // before the stub lookups if the root is not a FrameLayout.
            FrameLayout rootLayout = (FrameLayout) rootView;

            // bind expects both stubs still in the tree: on a tree where a stub was already
            // inflated this lookup fails unless some view below the root still carries this id.
            id = R.id.view_stub_top_loading;
            ViewStub viewStubTopLoading = ViewBindings.findChildViewById(rootView, id);
            if (viewStubTopLoading == null) {
                break missingId;
            }

            id = R.id.view_stub_top_preference_loading;
            ViewStub viewStubTopPreferenceLoading = ViewBindings.findChildViewById(rootView, id);
            if (viewStubTopPreferenceLoading == null) {
                break missingId;
            }

            return new NewsFeedAdsNativeContainerBinding((FrameLayout) rootView, adParentView,
                    refreshTips, rootLayout, viewStubTopLoading, viewStubTopPreferenceLoading);
        }
        // id holds the last id assigned before the failing check, so the message names exactly the
        // absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
