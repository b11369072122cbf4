// Stand-in for com.vivo.feed.detailpage.BaseViewPresenter of the vivo feed SDK (not served by any registry):
// a part of a detail page that owns a view; the subclass makes mRootView and puts it in the page.
package com.vivo.feed.detailpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewPresenter {
    protected final Context mContext;
    protected View mRootView;

    public BaseViewPresenter(Context context) {
        this.mContext = context;
    }

    public abstract void onCreateView(Context context);

    public void onAttachToParent(ViewGroup viewGroup) {
    }
}
