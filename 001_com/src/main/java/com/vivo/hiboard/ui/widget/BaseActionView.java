package com.vivo.hiboard.ui.widget;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A bar view owned by an activity: subclasses build the view in onCreateView, and
 * attachToWindow lays it over the top of the activity's window.
 */
public abstract class BaseActionView {
    protected final Activity mActivity;
    public View mView;

    public BaseActionView(Activity activity) {
        mActivity = activity;
    }

    /**
     * Builds the view once; later calls keep the first one.
     */
    protected void createView() {
        if (mView != null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mActivity.getWindow().getDecorView();
        mView = onCreateView(LayoutInflater.from(mActivity), parent);
        onViewCreated(mView);
    }

    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup parent);

    protected void onViewCreated(View view) {
    }

    /**
     * Adds the bar at the top of the window. With intoStatusBar the bar's background runs under
     * the status bar and its content is padded below it; otherwise the whole bar starts below
     * the status bar.
     */
    public void attachToWindow(boolean intoStatusBar) {
        createView();
        if (mView == null || mView.getParent() != null) {
            return;
        }
        int statusBarHeight = getStatusBarHeight();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        if (intoStatusBar) {
            mView.setPadding(mView.getPaddingLeft(), mView.getPaddingTop() + statusBarHeight,
                    mView.getPaddingRight(), mView.getPaddingBottom());
        } else {
            lp.topMargin = statusBarHeight;
        }
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mView, lp);
    }

    private int getStatusBarHeight() {
        Resources res = mActivity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
