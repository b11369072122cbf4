/*
 * Base news model that holds one refresh listener; its requestNews loads nothing and returns 0
 * unless a subclass overrides it.
 */
package com.vivo.hiboard.news.model;

public class CommonNewsModel {
    public static final String TAG = "CommonNewsModel";
    private OnNewsRefreshListener mListener = null;

    /**
     * 设置新闻刷新监听器
     *
     * @param listener OnNewsRefreshListener
     */
    public void setNewsRefreshListener(OnNewsRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 刷新新闻，默认实现直接返回0
     */
    public int requestNews(int subMode) {
        return 0;
    }
}
