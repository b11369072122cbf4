/*
 * Binds the news_header_view tree, whose root is a NewsHeaderLayout, to five typed children: an
 * icon, a clickable more-image, an inner RelativeLayout and two TextViews. inflate builds the tree
 * detached and defers to bind. bind searches the five children in nested order and constructs the
 * binding only when every lookup succeeds. The first absent child stops the search and is named in
 * a NullPointerException.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.news.widget.NewsHeaderLayout;
import com.vivo.mirafen.ui.widget.imageview.ClickableImageViewAlpha;

public final class NewsHeaderViewBinding implements ViewBinding {
    public final ImageView newsHeaderIcon;
    public final ClickableImageViewAlpha newsHeaderIvMore;
    public final RelativeLayout newsHeaderLayout;
    public final TextView newsHeaderText;
    /**
     * Private and reachable only through getRoot, unlike the public child fields. It is the same
     * view object that bind received.
     */
    private final NewsHeaderLayout rootView;
    public final TextView separateLineHeadline;

    private NewsHeaderViewBinding(NewsHeaderLayout rootView, ImageView newsHeaderIcon, ClickableImageViewAlpha newsHeaderIvMore, RelativeLayout newsHeaderLayout, TextView newsHeaderText, TextView separateLineHeadline) {
        this.rootView = rootView;
        this.newsHeaderIcon = newsHeaderIcon;
        this.newsHeaderIvMore = newsHeaderIvMore;
        this.newsHeaderLayout = newsHeaderLayout;
        this.newsHeaderText = newsHeaderText;
        this.separateLineHeadline = separateLineHeadline;
    }

    @Override // androidx.g.a_2
    public NewsHeaderLayout getRoot() {
        return this.rootView;
    }

    public static NewsHeaderViewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static NewsHeaderViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is always false, and the flag is honoured by the addView call below. It
        // needs a non-null viewGroup when true.
        View inflate = layoutInflater.inflate(R.layout.news_header_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static NewsHeaderViewBinding bind(View view) {
        String str;
        // Order: icon, more-image, header layout, header text, separator text. If news_header_text
        // alone is absent, str becomes "newsHeaderText", and separate_line_headline is never
        // searched.
        ImageView newsHeaderIcon = (ImageView) view.findViewById(R.id.news_header_icon);
        if (newsHeaderIcon != null) {
            // Cast to ClickableImageViewAlpha. A view of another type under this id throws
            // ClassCastException rather than reaching the null check.
            ClickableImageViewAlpha newsHeaderIvMore = (ClickableImageViewAlpha) view.findViewById(R.id.news_header_iv_more);
            if (newsHeaderIvMore != null) {
                RelativeLayout newsHeaderLayout = (RelativeLayout) view.findViewById(R.id.news_header_layout);
                if (newsHeaderLayout != null) {
                    TextView newsHeaderText = (TextView) view.findViewById(R.id.news_header_text);
                    if (newsHeaderText != null) {
                        TextView separateLineHeadline = (TextView) view.findViewById(R.id.separate_line_headline);
                        if (separateLineHeadline != null) {
                            // Reached only after all five lookups succeed. The root cast throws if
                            // the view is not a NewsHeaderLayout.
                            return new NewsHeaderViewBinding((NewsHeaderLayout) view, newsHeaderIcon, newsHeaderIvMore, newsHeaderLayout, newsHeaderText, separateLineHeadline);
                        }
                        str = "separateLineHeadline";
                    } else {
                        str = "newsHeaderText";
                    }
                } else {
                    str = "newsHeaderLayout";
                }
            } else {
                str = "newsHeaderIvMore";
            }
        } else {
            str = "newsHeaderIcon";
        }
        // All five failure branches converge here, each having set str to the single field name
        // that was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
