/*
 * Binds the news_user_collection_activity_layout tree: a FrameLayout root holding a MarkupView, a
 * CollectionNewsRecyclerView and two LinearLayouts, news_collection_layout and
 * no_collection_layout. inflate reads the layout resource and optionally attaches the result to a
 * parent. bind then resolves the four children in declaration order and builds the holder, or
 * throws naming the first child it could not find, so a holder never has a null field.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.vivo.common.MarkupView;
import com.vivo.mirafen.R;
import com.vivo.hiboard.collection.CollectionNewsRecyclerView;

public final class NewsUserCollectionActivityLayoutBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final MarkupView collectionMarkupView;

    public final CollectionNewsRecyclerView collectionRecyclerView;

    public final LinearLayout newsCollectionLayout;

    public final LinearLayout noCollectionLayout;

    private NewsUserCollectionActivityLayoutBinding(FrameLayout rootView,
            MarkupView collectionMarkupView, CollectionNewsRecyclerView collectionRecyclerView,
            LinearLayout newsCollectionLayout, LinearLayout noCollectionLayout) {
        this.rootView = rootView;
        this.collectionMarkupView = collectionMarkupView;
        this.collectionRecyclerView = collectionRecyclerView;
        this.newsCollectionLayout = newsCollectionLayout;
        this.noCollectionLayout = noCollectionLayout;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Single-argument form: no parent, so no inherited layout params, and no attachment.
     */
    public static NewsUserCollectionActivityLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsUserCollectionActivityLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Attach is false so the inflater does not add the view; parent must be non-null when
        // attachToParent is true because addView is called on it.
        View root = inflater.inflate(R.layout.news_user_collection_activity_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsUserCollectionActivityLayoutBinding bind(View rootView) {
        // Set only on the failure path; the labeled break jumps past the return to the throw.
        String missingId;
        missingId: {
            // Lookups run in order markup view, recycler view, collection layout, no-collection
            // layout; with the first and last both absent, only collectionMarkupView is reported.
            MarkupView collectionMarkupView = rootView.findViewById(R.id.collection_markup_view);
            if (collectionMarkupView == null) {
                missingId = "collectionMarkupView";
                break missingId;
            }

            // The declared type must match the class used for collection_recycler_view in the
            // layout, or this assignment throws ClassCastException.
            CollectionNewsRecyclerView collectionRecyclerView = rootView.findViewById(R.id.collection_recycler_view);
            if (collectionRecyclerView == null) {
                missingId = "collectionRecyclerView";
                break missingId;
            }

            LinearLayout newsCollectionLayout = rootView.findViewById(R.id.news_collection_layout);
            if (newsCollectionLayout == null) {
                missingId = "newsCollectionLayout";
                break missingId;
            }

            LinearLayout noCollectionLayout = rootView.findViewById(R.id.no_collection_layout);
            if (noCollectionLayout == null) {
                missingId = "noCollectionLayout";
                break missingId;
            }

            // Casting to FrameLayout fails with ClassCastException if bind is handed a root of
            // another type.
            return new NewsUserCollectionActivityLayoutBinding((FrameLayout) rootView, collectionMarkupView, collectionRecyclerView, newsCollectionLayout, noCollectionLayout);
        }
        // The message uses the field name, e.g. "Missing required view with ID:
        // noCollectionLayout".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
