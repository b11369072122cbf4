/*
 * Gives typed access to a layout whose FrameLayout root is its only bound view: bind looks up no
 * ids and stores the root in both rootView and videoAlbumRootLayout.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.news.R;

public final class NewsActivityVideoAlbumBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout videoAlbumRootLayout;

    private NewsActivityVideoAlbumBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout videoAlbumRootLayout) {
        this.rootView = rootView;
        this.videoAlbumRootLayout = videoAlbumRootLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsActivityVideoAlbumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsActivityVideoAlbumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false defers attaching to the addView below, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.news_activity_video_album, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsActivityVideoAlbumBinding bind(@NonNull View rootView) {
        // With no id lookups, nothing else here would reject null: the cast below accepts it and
        // both fields would hold null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a FrameLayout fails here with a ClassCastException.
        FrameLayout root = (FrameLayout) rootView;

        return new NewsActivityVideoAlbumBinding((FrameLayout) rootView, root);
    }
}
