package com.vivo.mirafen.news.landingpage.newsdetail.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity;
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivityPresenter;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.widget.CustomNewsWebView;

/**
 * A part of the news detail page that owns a view (title bar, bottom bar, video area, error and
 * loading layers). Its view is made by onCreateView the first time mRootView is read, and put in
 * the page by onAttachToParent. The news shown and the presenter are always read from the page,
 * so a part never holds a stale news item.
 */
public abstract class BaseDetailUIComponent implements DetailActivityLifecycleImpl {
    public final Context mContext;
    public final NewsDetailActivity mActivity;
    /** The page's web view; BaseNewsDetailActivity.setComponentsWebView hands it to every part. */
    public CustomNewsWebView mWebView;
    private View mRootView;

    public BaseDetailUIComponent(Context context) {
        this.mContext = context;
        this.mActivity = (NewsDetailActivity) context;
    }

    /**
     * Makes the view of this part. It runs on the first read of mRootView, after the subclass is
     * fully built.
     */
    public abstract View onCreateView(Context context);

    /**
     * Adds the view of this part to the page. Parts that take the place of a placeholder or use a
     * view of the page override this.
     */
    public void onAttachToParent(ViewGroup parent) {
        View root = getMRootView();
        if (root != null && root.getParent() == null) {
            parent.addView(root);
        }
    }

    /** Called when the detail font size changes; newScale is the text scale to apply. */
    public void onTextScaleChange(float newScale) {
    }

    public View getMRootView() {
        if (mRootView == null) {
            mRootView = onCreateView(mContext);
        }
        return mRootView;
    }

    public void setMRootView(View rootView) {
        this.mRootView = rootView;
    }

    public NewsInfo getMCurrentNewsInfo() {
        return mActivity.mCurrentNewsInfo;
    }

    public NewsDetailActivityPresenter getMPresenter() {
        return mActivity.mPresenter;
    }
}
