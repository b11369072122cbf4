/*
 * Loads the news and ad data for the ad landing page and tells NewsAdsActivity what to show.
 * setData reads the NewsInfo and ad extras from the intent. It then asks the activity to draw the
 * news, shows an error when offline, or first fetches a video address over HTTP. reSetData repeats
 * that choice for the stored news. The HTTP callback writes the video URL and size into mNewsInfo
 * and refreshes the view, or falls back to the error view on failure. mNewsInfo is shared by these
 * paths and may be null when the intent carried none.
 */
package com.vivo.hiboard.news.landingpage.newsads;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.hiboard.basemodules.net.BaseNetworkAdapter;
import com.vivo.hiboard.basemodules.net.CmSwitchManager;
import com.vivo.hiboard.basemodules.net.HttpCallback;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.basemodules.util.DeviceUtils;
import com.vivo.hiboard.basemodules.util.SettingsLauncher;
import log.Logger;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.NewsInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class NewsAdsPresenter implements NewsAdsActivityContract.Presenter {
    private static final String TAG = "NewsAdsPresenter";
    private NewsAdsActivity mActivity;
    private NewsInfo mNewsInfo;
    private ADInfo mAdInfo;
    /**
     * Read from the intent's is_need_show_install_btn extra, and false when that extra is absent.
     */
    private boolean isNeedShowInstallBtn = false;
    private String mPackageName = "com.vivo.hiboard";
    /**
     * The deeplink string from the intent extras, passed to the activity together with the ad
     * info.
     */
    private String deeplink;

    public NewsAdsPresenter(NewsAdsActivity newsAdsActivity) {
        this.mActivity = newsAdsActivity;
    }

    @Override
    public void setData(Intent intent) {
        Logger.info(TAG, "setData: intent = " + intent);
        if (intent != null) {
            Logger.info(TAG, "intent data: " + intent.getData());
            // Only an intent without a data URI is read for the NewsInfo parcel. With a URI,
            // mNewsInfo keeps its earlier value, which may be null.
            if (intent.getData() == null) {
                enterFromInternal(intent);
            }
            processADIntentData(intent);
            // The video address is fetched only for a non-null type 102 news with an empty video
            // URL. For example, type 102 with a URL, or any other type, goes straight to the
            // network check, and a null mNewsInfo still reaches refreshView.
            if (this.mNewsInfo == null || this.mNewsInfo.getNewsType() != 102 || !TextUtils.isEmpty(this.mNewsInfo.getVideoUrl())) {
                CmSwitchManager switchManager = CmSwitchManager.getInstance();
                switchManager.updateState(null);
                if (!CmSwitchManager.getInstance().isNetworkConnected()) {
                    Logger.info(TAG, "setData: no network");
                    this.mActivity.showErrorView(0, this.mNewsInfo);
                    return;
                }
                this.mActivity.refreshView(this.mNewsInfo);
                return;
            }
            requestNewsVideoInfo(this.mNewsInfo.getNewsArticlrNo());
        }
    }

    /**
     * Does nothing without extras. A missing or unparsable adInfoStr is logged and leaves mAdInfo
     * at its previous value, but processInstallLayout is still called with whatever mAdInfo and
     * deeplink hold.
     */
    private void processADIntentData(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            this.isNeedShowInstallBtn = extras.getBoolean("is_need_show_install_btn", false);
            String adInfoStr = extras.getString("adInfoStr");
            int position = extras.getInt("postion");
            String fromResource = extras.getString("fromResource");
            String packageName = extras.getString("packageName");
            String requestId = extras.getString("requestId");
            try {
                this.mAdInfo = new ADInfo(new JSONObject(adInfoStr), requestId, position, fromResource, packageName);
            } catch (Exception e) {
                Logger.info(TAG, "processADIntentData: e = " + e);
            }
            Logger.info(TAG, "enterFromInternal: adInfo = " + this.mAdInfo);
            this.deeplink = extras.getString("deeplink");
            Logger.info(TAG, "enterFromInternal: deeplink = " + this.deeplink);
            this.mActivity.processInstallLayout(this.isNeedShowInstallBtn, this.mAdInfo, this.deeplink);
        }
    }

    private void enterFromInternal(Intent intent) {
        this.mNewsInfo = (NewsInfo) intent.getParcelableExtra("single_news_info");
    }

    @Override
    public void reSetData(boolean z) {
        // Does nothing before a NewsInfo has been stored.
        if (this.mNewsInfo != null) {
            Logger.info(TAG, "reSetData: newsType: " + this.mNewsInfo.getNewsType() + " newsId: " + this.mNewsInfo.getVideoUrl() + ", isOriginalUrl = " + z);
            // This branch tests newsType 2, and it refetches when z is false even if a URL is
            // stored. The offline check below reads the connection state without calling
            // updateState first.
            if (this.mNewsInfo.getNewsType() == 2 && (TextUtils.isEmpty(this.mNewsInfo.getVideoUrl()) || !z)) {
                requestNewsVideoInfo(this.mNewsInfo.getNewsArticlrNo());
            } else if (!CmSwitchManager.getInstance().isNetworkConnected()) {
                this.mActivity.showErrorView(0, this.mNewsInfo);
            } else {
                this.mActivity.refreshView(this.mNewsInfo);
            }
        }
    }

    /**
     * Posts the article number as vid, together with the device guid, a fixed client version, the
     * device IP and the news source (empty when mNewsInfo is null). The result arrives in
     * callBack.
     */
    private void requestNewsVideoInfo(String str) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("vid", str);
        hashMap.put("guid", DeviceUtils.getGuid());
        hashMap.put("clientVer", "2.1.1");
        hashMap.put("clientIp", BaseUtils.getIpAddress(this.mActivity));
        hashMap.put("source", this.mNewsInfo != null ? this.mNewsInfo.getSource() : "");
        BaseNetworkAdapter.postFormData("https://api.example/articlecore/recommend/videoAddress.do", this.callBack, hashMap, null, 10000);
        Logger.info(TAG, "request video url==https://api.example/articlecore/recommend/videoAddress.do videoId: " + str);
    }

    /**
     * Shared by every video request. Each outcome ends in refreshView or showErrorView, except a
     * null result, which is ignored.
     */
    private HttpCallback callBack = new HttpCallback() {
        @Override
        public void onSusscess(String result, int code, Object tag) {
            Logger.info(NewsAdsPresenter.TAG, "onSuccess:" + result);
            if (result != null) {
                try {
                    JSONObject response = new JSONObject(result);
                    JSONObject data = response.getJSONObject("data");
                    // "data" is read before "success" is checked, so a response without "data"
                    // throws and is logged, then the error view is shown.
                    if (!response.getBoolean("success")) {
                        Logger.info(NewsAdsPresenter.TAG, "onSusscess: return param success is false");
                        NewsAdsPresenter.this.mActivity.showErrorView(0, NewsAdsPresenter.this.mNewsInfo);
                        return;
                    }
                    // Only the first video and its first play URL are used. An empty array throws
                    // and is logged, then the error view is shown.
                    JSONObject video = data.getJSONArray("video").getJSONObject(0);
                    if (video != null) {
                        String videoUrl = video.getJSONArray("videoPlayUrl").getString(0);
                        int size = video.getInt("size");
                        // The height and width values are discarded, but a missing key still
                        // throws and leads to the error view.
                        video.getInt("height");
                        video.getInt("width");
                        // mNewsInfo must be non-null here. A null throws and is handled by the
                        // catch.
                        NewsAdsPresenter.this.mNewsInfo.setVideoUrl(videoUrl);
                        NewsAdsPresenter.this.mNewsInfo.setVideoSize(size);
                        NewsAdsPresenter.this.mActivity.refreshView(NewsAdsPresenter.this.mNewsInfo);
                    }
                } catch (Exception e) {
                    Logger.warn(NewsAdsPresenter.TAG, "parse data error:", e);
                    NewsAdsPresenter.this.mActivity.showErrorView(0, NewsAdsPresenter.this.mNewsInfo);
                }
            }
        }

        @Override
        public void onError(String message, Object tag) {
            Logger.error(NewsAdsPresenter.TAG, "onError: " + message);
            NewsAdsPresenter.this.mActivity.showErrorView(0, NewsAdsPresenter.this.mNewsInfo);
        }
    };

    @Override
    public void startJumpToSetting() {
        // Ignored when no activity was set; otherwise the activity is handed to
        // SettingsLauncher.launchSettings.
        if (this.mActivity != null) {
            SettingsLauncher.launchSettings(this.mActivity);
        }
    }

    /**
     * Returns the value set at the declaration, since nothing here reassigns mPackageName.
     */
    public String getPackageName() {
        return this.mPackageName;
    }

    public NewsInfo getNewsInfo() {
        return this.mNewsInfo;
    }
}
