/*
 * Gives typed access to a layout whose FrameLayout root holds a VToolbar, a NestedScrollLayout and
 * a VRecyclerView. The inflate overloads pass the tree to bind, which looks up the three child ids
 * in order and throws with the first missing one. Otherwise it builds the binding, with root set
 * to the root view itself.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.news.R;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

public final class NewsActivityMineFollowBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final VToolbar bbkTitleNormal;

    @NonNull
    public final NestedScrollLayout nestedScroll;

    @NonNull
    public final VRecyclerView recyclerView;

    /**
     * Not looked up by id; it is the root view cast to FrameLayout, the same object getRoot
     * returns.
     */
    @NonNull
    public final FrameLayout root;

    private NewsActivityMineFollowBinding(@NonNull FrameLayout rootView,
            @NonNull VToolbar bbkTitleNormal, @NonNull NestedScrollLayout nestedScroll,
            @NonNull VRecyclerView recyclerView, @NonNull FrameLayout root) {
        this.rootView = rootView;
        this.bbkTitleNormal = bbkTitleNormal;
        this.nestedScroll = nestedScroll;
        this.recyclerView = recyclerView;
        this.root = root;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsActivityMineFollowBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is unattached and gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsActivityMineFollowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching; addView below does it by hand, so
        // attachToParent set to true requires a non-null parent.
        View root = inflater.inflate(R.layout.news_activity_mine_follow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsActivityMineFollowBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Ids are stored before each search, so a break names the failed one. For example, with
        // the toolbar present and nested_scroll absent, the exception names nested_scroll and
        // recycler_view is not searched.
        missingId: {
            id = R.id.bbk_title_normal;
            VToolbar bbkTitleNormal = ViewBindings.findChildViewById(rootView, id);
            if (bbkTitleNormal == null) {
                break missingId;
            }

            id = R.id.nested_scroll;
            NestedScrollLayout nestedScroll = ViewBindings.findChildViewById(rootView, id);
            if (nestedScroll == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            VRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast comes after all lookups, so a missing child is reported before a wrong root
            // type would throw a ClassCastException.
            FrameLayout root = (FrameLayout) rootView;

            return new NewsActivityMineFollowBinding((FrameLayout) rootView, bbkTitleNormal,
                    nestedScroll, recyclerView, root);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
