/*
 * Binds a layout with a NewsExposableConstraintLayout root holding a RecyclerView and three
 * SmartTextView labels. inflate builds the tree and passes it to bind, which finds the four
 * children by id, in order. It returns a holder whose public final fields let callers reach them
 * without further searching; the first absent child makes bind throw with its resource name.
 */
package com.vivo.hiboard.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.hiboard.news.R;
import com.vivo.hiboard.news.expose.NewsExposableConstraintLayout;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsFeedPrefChooseItemBinding implements ViewBinding {
    @NonNull
    private final NewsExposableConstraintLayout rootView;

    /**
     * Bound as a bare RecyclerView; nothing here sets its adapter.
     */
    @NonNull
    public final RecyclerView prefRecycler;

    @NonNull
    public final SmartTextView tvPrefChosen;

    @NonNull
    public final SmartTextView tvPrefIgnore;

    @NonNull
    public final SmartTextView tvPrefMore;

    /**
     * Private; bind supplies every argument after its null checks, so none of the fields can be
     * null.
     */
    private NewsFeedPrefChooseItemBinding(@NonNull
    NewsExposableConstraintLayout rootView, @NonNull
    RecyclerView prefRecycler, @NonNull
    SmartTextView tvPrefChosen, @NonNull
    SmartTextView tvPrefIgnore, @NonNull
    SmartTextView tvPrefMore) {
        this.rootView = rootView;
        this.prefRecycler = prefRecycler;
        this.tvPrefChosen = tvPrefChosen;
        this.tvPrefIgnore = tvPrefIgnore;
        this.tvPrefMore = tvPrefMore;
    }

    @Override
    @NonNull
    public NewsExposableConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsFeedPrefChooseItemBinding inflate(@NonNull
    LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsFeedPrefChooseItemBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup parent, boolean attachToParent) {
        // Detached inflation returns the layout root; parent only supplies layout params and must
        // be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.news_feed_pref_choose_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsFeedPrefChooseItemBinding bind(@NonNull
    View rootView) {
        // Looks up each required child; the first missing one breaks out with its id set.
        int id;
        missingId: {
            id = R.id.pref_recycler;
            RecyclerView prefRecycler = ViewBindings.findChildViewById(rootView, id);
            if (prefRecycler == null) {
                break missingId;
            }

            // Order matters for the error: if tv_pref_chosen and tv_pref_more are both absent, the
            // message names tv_pref_chosen because its check breaks first.
            id = R.id.tv_pref_chosen;
            SmartTextView tvPrefChosen = ViewBindings.findChildViewById(rootView, id);
            if (tvPrefChosen == null) {
                break missingId;
            }

            id = R.id.tv_pref_ignore;
            SmartTextView tvPrefIgnore = ViewBindings.findChildViewById(rootView, id);
            if (tvPrefIgnore == null) {
                break missingId;
            }

            id = R.id.tv_pref_more;
            SmartTextView tvPrefMore = ViewBindings.findChildViewById(rootView, id);
            if (tvPrefMore == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is another view type.
            return new NewsFeedPrefChooseItemBinding((NewsExposableConstraintLayout) rootView,
                    prefRecycler, tvPrefChosen, tvPrefIgnore, tvPrefMore);
        }
        // Reached only through a break, so id always holds the failing lookup's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
