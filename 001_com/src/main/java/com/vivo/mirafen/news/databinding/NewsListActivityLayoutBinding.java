/*
 * Binds the news list screen layout: a FrameLayout root whose text views, RefreshLinearLayout,
 * custom recycler view, ClickableImageView, LinearLayout and ProgressBar are found by id, plus an
 * included sub-layout wrapped in its own NewsSuccessConnectWifiLayoutBinding. inflate produces the
 * tree and calls bind. bind checks each view in declaration order and builds the nested binding
 * last, so the object exists only when every lookup succeeded. A missing outer view raises a
 * NullPointerException carrying the field name.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.news.hiboardnews.MirafenNewsRecyclerView;
import com.vivo.mirafen.news.hiboardnews.RefreshLinearLayout;
import com.vivo.mirafen.ui.widget.imageview.ClickableImageView;

public final class NewsListActivityLayoutBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final TextView emptyText;

    public final FrameLayout mirafenNewsLayout;

    public final RefreshLinearLayout newsContentLinearLayout;

    public final MirafenNewsRecyclerView newsLayout;

    public final ClickableImageView newsRefresh;

    public final LinearLayout newsRefreshLayout;

    public final ProgressBar newsRefreshProgressbar;

    public final TextView newsRefreshTipTv;

    /**
     * A nested binding rather than a View: the included sub-layout's children are reached through
     * this object, whose root is the view found under success_connected_wifi.
     */
    public final NewsSuccessConnectWifiLayoutBinding successConnectedWifi;

    /**
     * Private; bind is the only caller and passes non-null views plus a nested binding built from
     * a non-null view.
     */
    private NewsListActivityLayoutBinding(FrameLayout rootView,
                                          TextView emptyText,
                                          FrameLayout mirafenNewsLayout,
                                          RefreshLinearLayout newsContentLinearLayout,
                                          MirafenNewsRecyclerView newsLayout,
                                          ClickableImageView newsRefresh,
                                          LinearLayout newsRefreshLayout,
                                          ProgressBar newsRefreshProgressbar,
                                          TextView newsRefreshTipTv,
                                          NewsSuccessConnectWifiLayoutBinding successConnectedWifi) {
        this.rootView = rootView;
        this.emptyText = emptyText;
        this.mirafenNewsLayout = mirafenNewsLayout;
        this.newsContentLinearLayout = newsContentLinearLayout;
        this.newsLayout = newsLayout;
        this.newsRefresh = newsRefresh;
        this.newsRefreshLayout = newsRefreshLayout;
        this.newsRefreshProgressbar = newsRefreshProgressbar;
        this.newsRefreshTipTv = newsRefreshTipTv;
        this.successConnectedWifi = successConnectedWifi;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static NewsListActivityLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsListActivityLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                        boolean attachToParent) {
        // The parent only supplies layout params to the inflater. addView attaches the root
        // afterwards and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.news_list_activity_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsListActivityLayoutBinding bind(View rootView) {
        // Every child view is required; the field name of the first missing one is reported.
        String missingView;
        // missingView always names the lookup in progress, so a break reports that field. Example:
        // if news_refresh_tip_tv is absent, the message ends in newsRefreshTipTv.
        missingId: {
            missingView = "emptyText";
            TextView emptyText = rootView.findViewById(R.id.empty_text);
            if (emptyText == null) {
                break missingId;
            }

            missingView = "mirafenNewsLayout";
            FrameLayout mirafenNewsLayout = rootView.findViewById(R.id.mirafen_news_layout);
            if (mirafenNewsLayout == null) {
                break missingId;
            }

            missingView = "newsContentLinearLayout";
            RefreshLinearLayout newsContentLinearLayout = rootView.findViewById(R.id.news_content_linear_layout);
            if (newsContentLinearLayout == null) {
                break missingId;
            }

            missingView = "newsLayout";
            MirafenNewsRecyclerView newsLayout = rootView.findViewById(R.id.news_layout);
            if (newsLayout == null) {
                break missingId;
            }

            missingView = "newsRefresh";
            ClickableImageView newsRefresh = rootView.findViewById(R.id.news_refresh);
            if (newsRefresh == null) {
                break missingId;
            }

            missingView = "newsRefreshLayout";
            LinearLayout newsRefreshLayout = rootView.findViewById(R.id.news_refresh_layout);
            if (newsRefreshLayout == null) {
                break missingId;
            }

            missingView = "newsRefreshProgressbar";
            ProgressBar newsRefreshProgressbar = rootView.findViewById(R.id.news_refresh_progressbar);
            if (newsRefreshProgressbar == null) {
                break missingId;
            }

            missingView = "newsRefreshTipTv";
            TextView newsRefreshTipTv = rootView.findViewById(R.id.news_refresh_tip_tv);
            if (newsRefreshTipTv == null) {
                break missingId;
            }

            missingView = "successConnectedWifi";
            // The include's root is fetched as a plain View because only its presence is checked
            // here; its own children are checked by the nested bind.
            View successConnectedWifi = rootView.findViewById(R.id.success_connected_wifi);
            if (successConnectedWifi == null) {
                break missingId;
            }
            // Runs only after every outer lookup succeeded, so a missing outer view is reported
            // before anything inside the include. Any exception thrown by the nested bind
            // propagates unchanged out of this method.
            NewsSuccessConnectWifiLayoutBinding binding = NewsSuccessConnectWifiLayoutBinding.bind(successConnectedWifi);

            // The cast requires a FrameLayout root; otherwise ClassCastException is thrown after
            // all lookups and the nested bind have already run.
            return new NewsListActivityLayoutBinding((FrameLayout) rootView, emptyText,
                    mirafenNewsLayout, newsContentLinearLayout, newsLayout, newsRefresh,
                    newsRefreshLayout, newsRefreshProgressbar, newsRefreshTipTv, binding);
        }
        // Reached only through a break; a successful bind returns before this line.
        throw new NullPointerException("Missing required view with ID: ".concat(missingView));
    }
}
