/*
 * Builds the content fragment of a news detail page and binds it, in one call, to the activity,
 * its title bar, bottom bar, web view and video area.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.ui;

import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity;
import com.vivo.mirafen.news.widget.CustomNewsWebView;

/**
 * Makes the content fragment of a news detail page.
 */
public final class DetailFragmentFactory {
    private DetailFragmentFactory() {
    }

    public static BaseDetailFragmentComponent newInstance(NewsDetailActivity activity, NewsTitleBarComponent titleBar,
                                                          NewsBottomBarComponent bottomBar, CustomNewsWebView webView,
                                                          NewsVideoComponent videoComponent) {
        BaseDetailFragmentComponent fragment = new BaseDetailFragmentComponent();
        // Binding right after construction means a caller only ever gets a fragment that already
        // holds its page parts.
        fragment.bind(activity, titleBar, bottomBar, webView, videoComponent);
        return fragment;
    }
}
