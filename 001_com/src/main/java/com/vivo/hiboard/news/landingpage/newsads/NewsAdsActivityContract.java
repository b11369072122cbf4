/*
 * Pairs the ad news page's view and presenter interfaces: the presenter loads or reloads data from
 * an intent, and the view draws the install layout, the news or an error.
 */
package com.vivo.hiboard.news.landingpage.newsads;

import android.content.Intent;

import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.NewsInfo;

public class NewsAdsActivityContract {

    public interface View {
        void processInstallLayout(boolean z, ADInfo aDInfo, String str);

        void refreshView(NewsInfo newsInfo);

        void showErrorView(int i, NewsInfo newsInfo);
    }

    public interface Presenter {
        void reSetData(boolean z);

        void setData(Intent intent);

        void startJumpToSetting();
    }
}
