/*
 * Binds the refresh tip layout's inner LinearLayout and tips text under a LinearLayout root.
 * inflate produces the tree and hands it to bind, which requires both children and throws naming
 * the first one not found.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsViewStubNewsRefreshTipBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout linearViewStub;

    public final TextView refreshTips;

    /**
     * Set only from bind after both lookups succeed, so neither field is null.
     */
    private NewsViewStubNewsRefreshTipBinding(LinearLayout rootView, LinearLayout linearViewStub,
            TextView refreshTips) {
        this.rootView = rootView;
        this.linearViewStub = linearViewStub;
        this.refreshTips = refreshTips;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static NewsViewStubNewsRefreshTipBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsViewStubNewsRefreshTipBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is given for layout parameters only; attaching is done below so it happens
        // once, and it requires a non-null parent.
        View root = inflater.inflate(R.layout.news_view_stub_news_refresh_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsViewStubNewsRefreshTipBinding bind(View view) {
        // CHECKSTYLE:OFF
        String missingId;
        // With the inner layout absent, the break fires at once and the message ends in
        // linearViewStub, without searching for the tips text.
        missingId: {
            missingId = "linearViewStub";
            LinearLayout linearViewStub = (LinearLayout) view.findViewById(R.id.linear_view_stub);
            if (linearViewStub == null) {
                break missingId;
            }

            missingId = "refreshTips";
            TextView refreshTips = (TextView) view.findViewById(R.id.refresh_tips);
            if (refreshTips == null) {
                break missingId;
            }

            // The cast of the root throws ClassCastException unless it is a LinearLayout.
            return new NewsViewStubNewsRefreshTipBinding((LinearLayout) view, linearViewStub,
                    refreshTips);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        // CHECKSTYLE:ON
    }
}
