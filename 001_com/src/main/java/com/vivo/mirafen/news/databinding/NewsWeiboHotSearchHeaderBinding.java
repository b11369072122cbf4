/*
 * Binds the hot search header layout's RatioImageView banner and refresh-time text under a
 * LinearLayout root. Both inflate overloads end in bind, which looks up the banner first and the
 * text second and throws naming the first one missing.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.widget.ratio.RatioImageView;

public final class NewsWeiboHotSearchHeaderBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final RatioImageView weiboHotSearchTopBanner;

    public final TextView weiboHotSearchTvRefreshTimeTip;

    /**
     * Only bind calls this, after both views have been found.
     */
    private NewsWeiboHotSearchHeaderBinding(LinearLayout rootView,
            RatioImageView weiboHotSearchTopBanner, TextView weiboHotSearchTvRefreshTimeTip) {
        this.rootView = rootView;
        this.weiboHotSearchTopBanner = weiboHotSearchTopBanner;
        this.weiboHotSearchTvRefreshTimeTip = weiboHotSearchTvRefreshTimeTip;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static NewsWeiboHotSearchHeaderBinding inflate(LayoutInflater inflater) {
        // Same as inflating with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    public static NewsWeiboHotSearchHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent without attaching lets the inflater apply its layout parameters; the
        // addView below does the one attachment and needs a non-null parent.
        View root = inflater.inflate(R.layout.news_weibo_hot_search_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsWeiboHotSearchHeaderBinding bind(View view) {
        // CHECKSTYLE:OFF
        String missingId;
        missingId: {
            missingId = "weiboHotSearchTopBanner";
            // Because of the cast, a view with this id of another class throws ClassCastException
            // instead of the missing-view error.
            RatioImageView weiboHotSearchTopBanner =
                    (RatioImageView) view.findViewById(R.id.weibo_hot_search_top_banner);
            if (weiboHotSearchTopBanner == null) {
                break missingId;
            }

            missingId = "weiboHotSearchTvRefreshTimeTip";
            TextView weiboHotSearchTvRefreshTimeTip =
                    (TextView) view.findViewById(R.id.weibo_hot_search_tv_refresh_time_tip);
            if (weiboHotSearchTvRefreshTimeTip == null) {
                break missingId;
            }

            // Casting the root requires it to be a LinearLayout.
            return new NewsWeiboHotSearchHeaderBinding((LinearLayout) view, weiboHotSearchTopBanner,
                    weiboHotSearchTvRefreshTimeTip);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        // CHECKSTYLE:ON
    }
}
