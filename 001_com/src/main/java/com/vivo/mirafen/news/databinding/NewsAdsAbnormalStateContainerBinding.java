/*
 * Binds the news_ads_abnormal_state_container resource, which is inflated straight into a parent
 * the caller gives, so that parent becomes the binding's root. The layout holds a refresh tips
 * text and three ViewStubs, which callers can inflate later for the read tips, top loading and top
 * preference loading states.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsAdsAbnormalStateContainerBinding implements ViewBinding {
    public final TextView refreshTips;
    private final View rootView;
    public final ViewStub viewStubReadTips;
    public final ViewStub viewStubTopLoading;
    public final ViewStub viewStubTopPreferenceLoading;

    private NewsAdsAbnormalStateContainerBinding(View view, TextView textView, ViewStub viewStub, ViewStub viewStub2, ViewStub viewStub3) {
        this.rootView = view;
        this.refreshTips = textView;
        this.viewStubReadTips = viewStub;
        this.viewStubTopLoading = viewStub2;
        this.viewStubTopPreferenceLoading = viewStub3;
    }

    @Override // androidx.g.a_2
    public View getRoot() {
        return this.rootView;
    }

    /**
     * The two-argument inflate attaches to a non-null root, so the layout's children end up inside
     * viewGroup and bind searches the whole parent. A null parent is rejected up front with a
     * NullPointerException whose message is parent.
     */
    public static NewsAdsAbnormalStateContainerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        if (viewGroup != null) {
            layoutInflater.inflate(R.layout.news_ads_abnormal_state_container, viewGroup);
            return bind(viewGroup);
        }
        throw new NullPointerException("parent");
    }

    /**
     * No cast is made on the root here, unlike the item bindings, so any View is accepted. Lookups
     * stop at the first missing id. If refresh_tips is present but view_stub_read_tips is not, the
     * message names viewStubReadTips and the last two stubs are never checked.
     */
    public static NewsAdsAbnormalStateContainerBinding bind(View view) {
        String str;
        TextView textView = (TextView) view.findViewById(R.id.refresh_tips);
        if (textView != null) {
            ViewStub viewStub = (ViewStub) view.findViewById(R.id.view_stub_read_tips);
            if (viewStub != null) {
                ViewStub viewStub2 = (ViewStub) view.findViewById(R.id.view_stub_top_loading);
                if (viewStub2 != null) {
                    ViewStub viewStub3 = (ViewStub) view.findViewById(R.id.view_stub_top_preference_loading);
                    if (viewStub3 != null) {
                        return new NewsAdsAbnormalStateContainerBinding(view, textView, viewStub, viewStub2, viewStub3);
                    }
                    str = "viewStubTopPreferenceLoading";
                } else {
                    str = "viewStubTopLoading";
                }
            } else {
                str = "viewStubReadTips";
            }
        } else {
            str = "refreshTips";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
