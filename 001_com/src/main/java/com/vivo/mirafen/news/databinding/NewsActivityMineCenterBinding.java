/*
 * Gives typed access to a screen layout with a RelativeLayout root containing a VToolbar, two
 * nested scroll containers, a ConstraintLayout header and many LinearLayout, TextView and
 * ImageView children. Both inflate overloads feed bind, which performs 27 id lookups in the same
 * alphabetical order as the fields and stops at the first miss, throwing with that id's name. Only
 * if all succeed does it call the private constructor, which stores each view in a public final
 * field. The root field is not looked up but is the root view itself.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.news.R;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

public final class NewsActivityMineCenterBinding implements ViewBinding {
    /**
     * Same instance as the public root field; getRoot returns this one.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView arrowImage1;

    @NonNull
    public final ImageView arrowImage2;

    @NonNull
    public final VToolbar bbkTitleNormal;

    @NonNull
    public final LinearLayout collect;

    @NonNull
    public final LinearLayout comment;

    @NonNull
    public final LinearLayout contentView;

    @NonNull
    public final LinearLayout follow;

    @NonNull
    public final ConstraintLayout header;

    @NonNull
    public final ImageView headerImg;

    @NonNull
    public final LinearLayout history;

    @NonNull
    public final LinearLayout like;

    @NonNull
    public final TextView mineFollow;

    @NonNull
    public final NestedScrollLayout nestedScrollLayout;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final TextView readHistory;

    /**
     * Not tied to an id: bind fills it with the root view cast to RelativeLayout, so root and
     * getRoot() refer to the same object.
     */
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final LinearLayout share;

    @NonNull
    public final TextView tvCollect;

    @NonNull
    public final TextView tvComment;

    @NonNull
    public final TextView tvFollowNum;

    @NonNull
    public final TextView tvHistory;

    @NonNull
    public final TextView tvLike;

    @NonNull
    public final TextView tvShare;

    @NonNull
    public final LinearLayout userAccountLayout;

    @NonNull
    public final ImageView userIcon;

    @NonNull
    public final TextView userName;

    @NonNull
    public final TextView userSign;

    @NonNull
    public final LinearLayout vpReadHistory;

    /**
     * Many parameters share a type (TextView, LinearLayout, ImageView), so the compiler cannot
     * catch two of them swapped. The call in bind must keep exactly this order.
     */
    private NewsActivityMineCenterBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView arrowImage1, @NonNull ImageView arrowImage2,
            @NonNull VToolbar bbkTitleNormal, @NonNull LinearLayout collect,
            @NonNull LinearLayout comment, @NonNull LinearLayout contentView,
            @NonNull LinearLayout follow, @NonNull ConstraintLayout header,
            @NonNull ImageView headerImg, @NonNull LinearLayout history,
            @NonNull LinearLayout like, @NonNull TextView mineFollow,
            @NonNull NestedScrollLayout nestedScrollLayout, @NonNull NestedScrollView nestedScrollView,
            @NonNull TextView readHistory, @NonNull RelativeLayout root, @NonNull LinearLayout share,
            @NonNull TextView tvCollect, @NonNull TextView tvComment, @NonNull TextView tvFollowNum,
            @NonNull TextView tvHistory, @NonNull TextView tvLike, @NonNull TextView tvShare,
            @NonNull LinearLayout userAccountLayout, @NonNull ImageView userIcon,
            @NonNull TextView userName, @NonNull TextView userSign, @NonNull LinearLayout vpReadHistory) {
        this.rootView = rootView;
        this.arrowImage1 = arrowImage1;
        this.arrowImage2 = arrowImage2;
        this.bbkTitleNormal = bbkTitleNormal;
        this.collect = collect;
        this.comment = comment;
        this.contentView = contentView;
        this.follow = follow;
        this.header = header;
        this.headerImg = headerImg;
        this.history = history;
        this.like = like;
        this.mineFollow = mineFollow;
        this.nestedScrollLayout = nestedScrollLayout;
        this.nestedScrollView = nestedScrollView;
        this.readHistory = readHistory;
        this.root = root;
        this.share = share;
        this.tvCollect = tvCollect;
        this.tvComment = tvComment;
        this.tvFollowNum = tvFollowNum;
        this.tvHistory = tvHistory;
        this.tvLike = tvLike;
        this.tvShare = tvShare;
        this.userAccountLayout = userAccountLayout;
        this.userIcon = userIcon;
        this.userName = userName;
        this.userSign = userSign;
        this.vpReadHistory = vpReadHistory;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsActivityMineCenterBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is unattached and gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsActivityMineCenterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching, while a non-null parent still supplies
        // layout params. addView below then attaches by hand, so attachToParent set to true
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.news_activity_mine_center, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsActivityMineCenterBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Each step stores its id before searching, so a break leaves id naming the view that
        // failed. Lookups run in field order, so if both header and user_icon are absent, only
        // header is reported and nothing after it is searched.
        missingId: {
            id = R.id.arrow_image1;
            ImageView arrowImage1 = ViewBindings.findChildViewById(rootView, id);
            if (arrowImage1 == null) {
                break missingId;
            }

            id = R.id.arrow_image2;
            ImageView arrowImage2 = ViewBindings.findChildViewById(rootView, id);
            if (arrowImage2 == null) {
                break missingId;
            }

            id = R.id.bbk_title_normal;
            // findChildViewById returns whatever type the variable declares, so a view with this
            // id that is not a VToolbar fails here with a ClassCastException, not with the
            // missing-view message. The same holds for every lookup in this method.
            VToolbar bbkTitleNormal = ViewBindings.findChildViewById(rootView, id);
            if (bbkTitleNormal == null) {
                break missingId;
            }

            id = R.id.collect;
            LinearLayout collect = ViewBindings.findChildViewById(rootView, id);
            if (collect == null) {
                break missingId;
            }

            id = R.id.comment;
            LinearLayout comment = ViewBindings.findChildViewById(rootView, id);
            if (comment == null) {
                break missingId;
            }

            id = R.id.content_view;
            LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.follow;
            LinearLayout follow = ViewBindings.findChildViewById(rootView, id);
            if (follow == null) {
                break missingId;
            }

            id = R.id.header;
            ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.header_img;
            ImageView headerImg = ViewBindings.findChildViewById(rootView, id);
            if (headerImg == null) {
                break missingId;
            }

            id = R.id.history;
            LinearLayout history = ViewBindings.findChildViewById(rootView, id);
            if (history == null) {
                break missingId;
            }

            id = R.id.like;
            LinearLayout like = ViewBindings.findChildViewById(rootView, id);
            if (like == null) {
                break missingId;
            }

            id = R.id.mine_follow;
            TextView mineFollow = ViewBindings.findChildViewById(rootView, id);
            if (mineFollow == null) {
                break missingId;
            }

            // nested_scroll_layout and nested_scroll_view are separate ids bound to separate
            // types, and both must be present for bind to succeed.
            id = R.id.nested_scroll_layout;
            NestedScrollLayout nestedScrollLayout = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollLayout == null) {
                break missingId;
            }

            id = R.id.nested_scroll_view;
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.read_history;
            TextView readHistory = ViewBindings.findChildViewById(rootView, id);
            if (readHistory == null) {
                break missingId;
            }

            // Placed by field order between read_history and share. A root that is not a
            // RelativeLayout throws a ClassCastException here, before the remaining lookups run.
            RelativeLayout root = (RelativeLayout) rootView;

            id = R.id.share;
            LinearLayout share = ViewBindings.findChildViewById(rootView, id);
            if (share == null) {
                break missingId;
            }

            // R.id.tvCollect keeps its camelCase spelling while neighbours such as
            // R.id.tv_follow_num are snake_case, yet both map to camelCase fields. An id renamed
            // in the layout must be matched by the exact R.id name here.
            id = R.id.tvCollect;
            TextView tvCollect = ViewBindings.findChildViewById(rootView, id);
            if (tvCollect == null) {
                break missingId;
            }

            id = R.id.tvComment;
            TextView tvComment = ViewBindings.findChildViewById(rootView, id);
            if (tvComment == null) {
                break missingId;
            }

            id = R.id.tv_follow_num;
            TextView tvFollowNum = ViewBindings.findChildViewById(rootView, id);
            if (tvFollowNum == null) {
                break missingId;
            }

            id = R.id.tvHistory;
            TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
            if (tvHistory == null) {
                break missingId;
            }

            id = R.id.tvLike;
            TextView tvLike = ViewBindings.findChildViewById(rootView, id);
            if (tvLike == null) {
                break missingId;
            }

            id = R.id.tvShare;
            TextView tvShare = ViewBindings.findChildViewById(rootView, id);
            if (tvShare == null) {
                break missingId;
            }

            id = R.id.user_account_layout;
            LinearLayout userAccountLayout = ViewBindings.findChildViewById(rootView, id);
            if (userAccountLayout == null) {
                break missingId;
            }

            id = R.id.user_icon;
            ImageView userIcon = ViewBindings.findChildViewById(rootView, id);
            if (userIcon == null) {
                break missingId;
            }

            id = R.id.user_name;
            TextView userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }

            id = R.id.user_sign;
            TextView userSign = ViewBindings.findChildViewById(rootView, id);
            if (userSign == null) {
                break missingId;
            }

            // The last lookup; reaching the return below means all 27 ids resolved.
            id = R.id.vp_read_history;
            LinearLayout vpReadHistory = ViewBindings.findChildViewById(rootView, id);
            if (vpReadHistory == null) {
                break missingId;
            }

            // The arguments follow the constructor's parameter order one to one, and root and the
            // first argument are the same RelativeLayout.
            return new NewsActivityMineCenterBinding((RelativeLayout) rootView, arrowImage1,
                    arrowImage2, bbkTitleNormal, collect, comment, contentView, follow, header,
                    headerImg, history, like, mineFollow, nestedScrollLayout, nestedScrollView,
                    readHistory, root, share, tvCollect, tvComment, tvFollowNum, tvHistory, tvLike,
                    tvShare, userAccountLayout, userIcon, userName, userSign, vpReadHistory);
        }
        // Only reached after a break; getResourceName turns the stored id into its
        // package-qualified name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Every missing view raises the same NullPointerException type, so a caller can tell which
        // id failed only from the message text.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
