/*
 * Declares signatures only, split into a View side and a Presenter side for a news detail screen.
 * The view handles status bar visibility, screen toggling, an error view and holding or closing a
 * patch native ad view. The presenter loads from an Intent, reports the news position and handles
 * downloads, settings jumps, recommendation clicks, caller checks and domain checks.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.listener;

import android.app.Activity;
import android.content.Intent;

import com.vivo.mirafen.news.advertisement.patchad.view.NewsPatchNativeView;
import com.vivo.mirafen.news.info.NewsInfo;

public class NewsDetailActivityContract {
    public static interface View {
        void setStatusBarAppear(boolean appear);

        void closePatchNativeAdView();

        void toggleScreen();

        void showErrorView(int errorCode, NewsInfo newsInfo);

        void savePatchNativeView(NewsPatchNativeView nativeView);
    }


    public static interface Presenter {
        void reSetData(boolean isOnTop, boolean isDeny);

        void setData(Intent intent);

        int getNewsPosition();

        void downloadPic(String message);

        void startJumpToSetting();

        void onVideoRecommendClicked(String articleId, String articleTitle, String cate, String from, int position);

        boolean isFromInsideAppCall(Activity activity);

        boolean isFromInsideApp(Activity activity);

        boolean checkDomain(String url);
    }
}
