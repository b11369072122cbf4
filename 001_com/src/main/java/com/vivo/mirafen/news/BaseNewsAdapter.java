/*
 * ListAdapter base for news lists whose item changes are worked out by NewsDiffCallback. It keeps
 * the same load-more footer state as BaseMainNewsAdapter: three flags and a retry counter.
 * isMatchLoadMoreNews allows a load only when the footer is shown, the no-more view is hidden and
 * no load is running. isReachMaxTryTimes reports three counted tries, and resetLoadMoreStatus
 * clears all but the loading flag. Subclasses supply the data, the RecyclerView and the
 * single-item refresh.
 */
package com.vivo.mirafen.news;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.news.info.NewsInfo;

import app.log.AppLog;

import java.util.ArrayList;

public abstract class BaseNewsAdapter extends ListAdapter<NewsInfo,RecyclerView.ViewHolder> implements NewsListPositionInterface {
    private static final String TAG = "BaseNewsAdapter";

    /*是否隐藏尾部*/
    protected boolean mHideFooter;
    /*是否显示"已阅读全部"的布局*/
    protected boolean isFooterNoMoreViewShowing;
    /*是否正在上拉更多中*/
    protected boolean isPullMoreLoading;
    /*尝试"上拉加载"的次数*/
    protected int mTryPullUpLoadingTimes;

    protected BaseNewsAdapter(){
        // NewsDiffCallback decides which NewsInfo items changed when a new list is submitted to
        // the ListAdapter.
        super(new NewsDiffCallback());
    }

    /**
     * 设置条目左右边距
     */
    protected void setItemViewMargin(View view, int leftMargin, int rightMargin) {
        // Changes the existing layout params in place without calling setLayoutParams; the cast
        // requires the view's params to be MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.leftMargin = leftMargin;
        params.rightMargin = rightMargin;
    }

    /**
     * 是否需要加载更多
     */
    public boolean isMatchLoadMoreNews() {
        AppLog.debugLegacy(TAG, "mHideFooter = " + mHideFooter + ", isFooterNoMoreViewShowing = " + isFooterNoMoreViewShowing
                + ", isPullMoreLoading = " + isPullMoreLoading);
        // Example: with the footer hidden, this returns false whatever the other two flags are.
        return !mHideFooter && !isFooterNoMoreViewShowing && !isPullMoreLoading;
    }

    /**
     * 是否已达到尝试拉取更多的最大次数
     */
    protected boolean isReachMaxTryTimes() {
        AppLog.debugLegacy(TAG, "isReachMaxTryTimes: " + mTryPullUpLoadingTimes);
        // True only when the count equals 3; the counter is raised only by subclasses.
        return mTryPullUpLoadingTimes == 3;
    }

    /**
     * 重置加载更多的状态
     */
    public void resetLoadMoreStatus() {
        AppLog.debugLegacy(TAG, "resetLoadMoreStatus");
        // isPullMoreLoading is left unchanged here; setPullMoreLoading controls it separately.
        isFooterNoMoreViewShowing = false;
        mHideFooter = false;
        mTryPullUpLoadingTimes = 0;
    }

    /**
     * 设置是否隐藏尾部
     */
    public void setHideFooter(boolean hideFooter) {
        mHideFooter = hideFooter;
    }

    /**
     * set first item Position
     */
    public abstract void setFirstVisiblePosition(int position);

    /**
     * 获取recyclerView
     */
    public abstract RecyclerView getRecyclerView();

    /**
     * 获取newsInfo
     */
    public abstract NewsInfo getNewsInfo(int position);

    public void setPullMoreLoading(boolean pullMoreLoading) {
        isPullMoreLoading = pullMoreLoading;
    }

    public abstract ArrayList<NewsInfo> getData();

    /**
     * 刷新单个条目
     */
    public abstract void notifyRecyclerItemChange(int position);
}
