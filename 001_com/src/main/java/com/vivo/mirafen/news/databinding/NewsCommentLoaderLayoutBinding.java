/*
 * Binds the news_comment_loader_layout: a WeightFrameLayout root, exposed as both rootView and
 * root, holding two ViewStubs, one for the error state and one for the loading state. bind casts
 * the root first, then looks up view_stub_error and view_stub_loading in that order, throwing with
 * the first missing id.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.widget.WeightFrameLayout;

public final class NewsCommentLoaderLayoutBinding implements ViewBinding {
    @NonNull
    private final WeightFrameLayout rootView;

    @NonNull
    public final WeightFrameLayout root;

    /**
     * Once a stub is inflated it leaves the view tree, but this field still points to the stub
     * rather than to the inflated layout.
     */
    @NonNull
    public final ViewStub viewStubError;

    @NonNull
    public final ViewStub viewStubLoading;

    private NewsCommentLoaderLayoutBinding(@NonNull WeightFrameLayout rootView,
            @NonNull WeightFrameLayout root, @NonNull ViewStub viewStubError,
            @NonNull ViewStub viewStubLoading) {
        this.rootView = rootView;
        this.root = root;
        this.viewStubError = viewStubError;
        this.viewStubLoading = viewStubLoading;
    }

    @Override
    @NonNull
    public WeightFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsCommentLoaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsCommentLoaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to addView, so attachToParent true with a null parent fails there.
        View root = inflater.inflate(R.layout.news_comment_loader_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsCommentLoaderLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Casting before the lookups means a root of another type throws ClassCastException
            // before any missing-view check.
            WeightFrameLayout root = (WeightFrameLayout) rootView;

            id = R.id.view_stub_error;
            ViewStub viewStubError = ViewBindings.findChildViewById(rootView, id);
            if (viewStubError == null) {
                break missingId;
            }

            id = R.id.view_stub_loading;
            ViewStub viewStubLoading = ViewBindings.findChildViewById(rootView, id);
            if (viewStubLoading == null) {
                break missingId;
            }

            return new NewsCommentLoaderLayoutBinding((WeightFrameLayout) rootView, root,
                    viewStubError, viewStubLoading);
        }
        // id holds whichever stub id failed, so the message names it, for example
        // view_stub_loading when only the loading stub is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
