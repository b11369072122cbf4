/*
 * Wraps an existing video ViewGroup as the presenter's root, so onCreateView inflates nothing.
 * onAttachToParent adds it full width with wrapped height, but only when the parent is a
 * RelativeLayout, and otherwise does nothing.
 */
package com.vivo.hiboard.news.landingpage;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.feed.detailpage.BaseViewPresenter;

public class NewsVideoPresenter extends BaseViewPresenter {

    public NewsVideoPresenter(Context context, ViewGroup viewGroup) {
        super(context);
        this.mRootView = viewGroup;
    }

    @Override
    public void onCreateView(Context context) {

    }

    @Override
    public void onAttachToParent(ViewGroup viewGroup) {
        if (viewGroup instanceof RelativeLayout) {
            viewGroup.addView(this.mRootView, new RelativeLayout.LayoutParams(-1, -2));
        }
    }
}
