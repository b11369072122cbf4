/*
 * Holds one NetWorkErrorView as its only child and relays the three error-state calls to it, then
 * makes itself visible. Until addErrorView has been called, those calls do nothing and the
 * container's visibility is left as it was.
 */
package com.vivo.webviewsdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NetWorkErrorContainer extends FrameLayout {

    private NetWorkErrorView mInterFace;
    public NetWorkErrorContainer(Context context) {
        super(context);
    }

    public NetWorkErrorContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetWorkErrorContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addErrorView(NetWorkErrorView view) {
        mInterFace = view;
        // Existing children are removed first, so a second addErrorView replaces the earlier view
        // instead of stacking on it.
        removeAllViews();
        // The argument must also be a View; otherwise this cast throws ClassCastException after
        // mInterFace was already replaced and the children cleared.
        super.addView((View)view);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void showNetErrorStatusLayout() {
        if (mInterFace != null) {
            mInterFace.showNetErrorStatusLayout();
            show();
        }
    }

    public void showNetWorkErrorLayout() {
        if (mInterFace != null) {
            mInterFace.showNetWorkErrorLayout();
            show();
        }
    }

    public void showNoNetworkLayout() {
        if (mInterFace != null) {
            mInterFace.showNoNetworkLayout();
            show();
        }
    }
}
