/*
 * Callback contract for find-tab news loads that adds success and failure notifications, each
 * carrying a type and a token.
 */
package com.vivo.mirafen.news.mainviewnews;

import com.vivo.mirafen.news.info.NewsInfo;

import java.util.ArrayList;
import com.vivo.hiboard.news.mainviewnews.NewsDataRefreshListener;

public interface FindTabNewsDataRefreshListener extends NewsDataRefreshListener {
    void onNewsUpdateSuccess(ArrayList<NewsInfo> newsInfos, int type, String token);
    void onNewsRefreshFail(int reason, int type, String token);
}
