/*
 * Callback for news loads: refresh success or failure with an error code and refresh type, and
 * updates with a count.
 */
package com.vivo.hiboard.news.mainviewnews;

import com.vivo.mirafen.news.info.NewsInfo;

import java.util.ArrayList;

public interface NewsDataRefreshListener {
    void onNewsRefreshSuccess(ArrayList<NewsInfo> data, int errorCode, int refreshType);

    void onNewsRefreshFail(int errorCode, int refreshType);

    void onNewsUpdateSuccess(ArrayList<NewsInfo> data, int count);
}
