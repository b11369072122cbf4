// Stand-in for com.vivo.feed.detailpage.mirafen.BaseBottomBarPresenter of the vivo feed SDK (not served by any registry):
// the bottom bar part of a detail page; the subclass makes and finds the views, and taps on them go to the hooks.
package com.vivo.feed.detailpage.mirafen;

import android.content.Context;
import android.view.View;

import com.vivo.feed.detailpage.BaseViewPresenter;

public abstract class BaseBottomBarPresenter extends BaseViewPresenter {

    public BaseBottomBarPresenter(Context context) {
        super(context);
    }

    protected void onCollectClick(View view) {
    }

    protected void onCommentIconClick(View view) {
    }

    protected void onCommentInputClick(View view) {
    }

    protected void onLikeClick(View view) {
    }

    protected void onShareClick(View view) {
    }
}
