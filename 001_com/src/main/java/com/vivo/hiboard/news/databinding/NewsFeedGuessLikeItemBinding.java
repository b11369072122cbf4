/*
 * Binds a layout rooted in a NewsExposableConstraintLayout: an icon, a more frame, a RecyclerView,
 * a refresh label, three tab labels, a tab view and left and right dividers. inflate builds the
 * tree and passes it to bind, which resolves all ten children by id in field order before creating
 * the holder. If any lookup returns null, nothing is built and a NullPointerException names that
 * id. Fields are final and set once, so a holder always reflects the tree it was bound to.
 */
package com.vivo.hiboard.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.hiboard.news.R;
import com.vivo.hiboard.news.expose.NewsExposableConstraintLayout;

public final class NewsFeedGuessLikeItemBinding implements ViewBinding {
    @NonNull
    private final NewsExposableConstraintLayout rootView;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final FrameLayout layoutMore;

    /**
     * Only the widget is bound; nothing here sets an adapter, so the caller supplies one.
     */
    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final TextView tvRefresh;

    @NonNull
    public final TextView tvTab1;

    @NonNull
    public final TextView tvTab2;

    @NonNull
    public final TextView tvTab3;

    /**
     * Typed as a plain View, so callers get no widget-specific methods without a cast.
     */
    @NonNull
    public final View viewTab;

    @NonNull
    public final View viewTabDividerLeft;

    @NonNull
    public final View viewTabDividerRight;

    /**
     * Takes the root followed by the ten children, in the same order bind looks them up.
     */
    private NewsFeedGuessLikeItemBinding(@NonNull
    NewsExposableConstraintLayout rootView, @NonNull
    ImageView ivIcon, @NonNull
    FrameLayout layoutMore, @NonNull
    RecyclerView recycler, @NonNull
    TextView tvRefresh, @NonNull
    TextView tvTab1, @NonNull
    TextView tvTab2, @NonNull
    TextView tvTab3, @NonNull
    View viewTab, @NonNull
    View viewTabDividerLeft, @NonNull
    View viewTabDividerRight) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.layoutMore = layoutMore;
        this.recycler = recycler;
        this.tvRefresh = tvRefresh;
        this.tvTab1 = tvTab1;
        this.tvTab2 = tvTab2;
        this.tvTab3 = tvTab3;
        this.viewTab = viewTab;
        this.viewTabDividerLeft = viewTabDividerLeft;
        this.viewTabDividerRight = viewTabDividerRight;
    }

    @Override
    @NonNull
    public NewsExposableConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsFeedGuessLikeItemBinding inflate(@NonNull
    LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsFeedGuessLikeItemBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned View is the layout root; a non-null parent gives
        // it layout params, and attaching requires a non-null parent.
        View root = inflater.inflate(R.layout.news_feed_guess_like_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsFeedGuessLikeItemBinding bind(@NonNull
    View rootView) {
        // Looks up each required child; the first missing one breaks out with its id set.
        int id;
        missingId: {
            // If the tree has iv_icon and layout_more but no recycler, the third check breaks out
            // with id equal to R.id.recycler and the later lookups never run.
            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.layout_more;
            FrameLayout layoutMore = ViewBindings.findChildViewById(rootView, id);
            if (layoutMore == null) {
                break missingId;
            }

            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.tv_refresh;
            TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
            if (tvRefresh == null) {
                break missingId;
            }

            id = R.id.tv_tab_1;
            TextView tvTab1 = ViewBindings.findChildViewById(rootView, id);
            if (tvTab1 == null) {
                break missingId;
            }

            id = R.id.tv_tab_2;
            TextView tvTab2 = ViewBindings.findChildViewById(rootView, id);
            if (tvTab2 == null) {
                break missingId;
            }

            id = R.id.tv_tab_3;
            TextView tvTab3 = ViewBindings.findChildViewById(rootView, id);
            if (tvTab3 == null) {
                break missingId;
            }

            // view_tab and both dividers are searched as generic Views, so a view of any type with
            // these ids passes the check.
            id = R.id.view_tab;
            View viewTab = ViewBindings.findChildViewById(rootView, id);
            if (viewTab == null) {
                break missingId;
            }

            id = R.id.view_tab_divider_left;
            View viewTabDividerLeft = ViewBindings.findChildViewById(rootView, id);
            if (viewTabDividerLeft == null) {
                break missingId;
            }

            id = R.id.view_tab_divider_right;
            View viewTabDividerRight = ViewBindings.findChildViewById(rootView, id);
            if (viewTabDividerRight == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a
            // NewsExposableConstraintLayout, even after every child was found.
            return new NewsFeedGuessLikeItemBinding((NewsExposableConstraintLayout) rootView, ivIcon,
                    layoutMore, recycler, tvRefresh, tvTab1, tvTab2, tvTab3, viewTab,
                    viewTabDividerLeft, viewTabDividerRight);
        }
        // getResourceName turns the int id back into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
