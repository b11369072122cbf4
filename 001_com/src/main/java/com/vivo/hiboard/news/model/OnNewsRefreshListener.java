/*
 * Reports a news load result: a NewsInfo list on success, or an int error code on failure.
 */
package com.vivo.hiboard.news.model;

import com.vivo.mirafen.news.info.NewsInfo;

import java.util.ArrayList;

/**
 * Common news loader listener.
 */
public interface OnNewsRefreshListener {

    void onNewsRefreshSuccess(ArrayList<NewsInfo> newsList);

    void onNewsRefreshFail(int errorCode);
}
