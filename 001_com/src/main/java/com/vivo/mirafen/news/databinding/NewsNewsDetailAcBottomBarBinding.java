/*
 * Wraps the detail screen's bottom bar layout in a binding and exposes its six child views as
 * final fields. The two inflate methods inflate the layout resource and hand the result to bind.
 * bind resolves every child by id and builds the instance through the private constructor, or
 * throws on the first id it cannot find. The fields are set once per instance, so a binding always
 * refers to one inflated tree.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.news.widget.CommentView;
import com.vivo.mirafen.news.widget.ZanView;

public final class NewsNewsDetailAcBottomBarBinding implements ViewBinding {
    public final ConstraintLayout newsBar;
    public final CommentView newsNewsDetailAcBottomBarComment;
    public final ImageView newsNewsDetailAcBottomBarIvFavorite;
    public final ImageView newsNewsDetailAcBottomBarIvShare;
    public final ZanView newsNewsDetailAcBottomBarZan;
    /**
     * Returned by getRoot. bind casts the inflated view to ConstraintLayout to fill it.
     */
    private final ConstraintLayout rootView;
    public final TextView tvComment;

    private NewsNewsDetailAcBottomBarBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, CommentView commentView, ImageView imageView, ImageView imageView2, ZanView zanView, TextView textView) {
        this.rootView = constraintLayout;
        this.newsBar = constraintLayout2;
        this.newsNewsDetailAcBottomBarComment = commentView;
        this.newsNewsDetailAcBottomBarIvFavorite = imageView;
        this.newsNewsDetailAcBottomBarIvShare = imageView2;
        this.newsNewsDetailAcBottomBarZan = zanView;
        this.tvComment = textView;
    }

    @Override // androidx.g.a_2
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Uses a null parent and no attaching, so the returned root has no container layout params
     * until someone adds it.
     */
    public static NewsNewsDetailAcBottomBarBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static NewsNewsDetailAcBottomBarBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false here. When z is true, the view is added by addView instead,
        // which throws if the parent is null.
        View inflate = layoutInflater.inflate(R.layout.news_news_detail_ac_bottom_bar, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static NewsNewsDetailAcBottomBarBinding bind(View view) {
        String str;
        // The checks are nested, so lookups stop at the first missing view. For example, with
        // news_bar and the comment view found but the favorite icon missing, the message ends in
        // "newsNewsDetailAcBottomBarIvFavorite". A null view throws at this call.
        ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.news_bar);
        if (constraintLayout != null) {
            // If the layout gives another view this id, the cast fails with ClassCastException
            // rather than the missing-view message.
            CommentView commentView = (CommentView) view.findViewById(R.id.news_news_detail_ac_bottom_bar_comment);
            if (commentView != null) {
                ImageView imageView = (ImageView) view.findViewById(R.id.news_news_detail_ac_bottom_bar_iv_favorite);
                if (imageView != null) {
                    ImageView imageView2 = (ImageView) view.findViewById(R.id.news_news_detail_ac_bottom_bar_iv_share);
                    if (imageView2 != null) {
                        ZanView zanView = (ZanView) view.findViewById(R.id.news_news_detail_ac_bottom_bar_zan);
                        if (zanView != null) {
                            TextView textView = (TextView) view.findViewById(R.id.tv_comment);
                            if (textView != null) {
                                // The root cast throws ClassCastException if the layout's top view
                                // is not a ConstraintLayout. If the root itself has the news_bar
                                // id, newsBar and rootView are the same object, because
                                // findViewById checks the view it is called on.
                                return new NewsNewsDetailAcBottomBarBinding((ConstraintLayout) view, constraintLayout, commentView, imageView, imageView2, zanView, textView);
                            }
                            str = "tvComment";
                        } else {
                            str = "newsNewsDetailAcBottomBarZan";
                        }
                    } else {
                        str = "newsNewsDetailAcBottomBarIvShare";
                    }
                } else {
                    str = "newsNewsDetailAcBottomBarIvFavorite";
                }
            } else {
                str = "newsNewsDetailAcBottomBarComment";
            }
        } else {
            str = "newsBar";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
