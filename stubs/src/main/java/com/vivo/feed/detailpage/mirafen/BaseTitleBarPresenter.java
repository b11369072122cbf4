// Stand-in for com.vivo.feed.detailpage.mirafen.BaseTitleBarPresenter of the vivo feed SDK (not served by any registry):
// the title bar part of a detail page; the subclass makes and finds the views, and the page sends back/search taps to the hooks.
package com.vivo.feed.detailpage.mirafen;

import android.content.Context;
import android.view.View;

import com.vivo.feed.detailpage.BaseViewPresenter;

public abstract class BaseTitleBarPresenter extends BaseViewPresenter {
    protected final Callback mCallback;

    public BaseTitleBarPresenter(Context context, Callback callback) {
        super(context);
        this.mCallback = callback;
    }

    public void onBackClick(View view) {
    }

    protected void onSearchClick(View view) {
    }

    /** Given by the page that owns the title bar. */
    public interface Callback {
    }
}
