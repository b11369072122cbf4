/*
 * Loads up to two ads for the search hot-event list and splices them into that list at the
 * configured positions. The constructor reads the type-3 ad config once and immediately calls
 * loadAds, which fills the request object, reports the request and sends it. On success the
 * response is converted into the videos held in hotAds, each one is reported, button colors may be
 * cleared, and insertHotAds places them. Placed ads become type-4 HotEvent entries in the events
 * list passed in by the owner, and the adapter is notified of each insertion; failures are only
 * reported.
 */
package com.quadedor.vv.search.ad;

import android.content.Context;
import android.text.TextUtils;

import com.quadedor.vv.ad.config.KxkAdConfigV2;
import com.quadedor.vv.ad.config.KxkSearchAdConfigHelper;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.model.KxkAdBurialPointDTO;
import com.quadedor.vv.ad.utils.AdSourceUtils;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.adapter.SearchRankAdapter;
import com.quadedor.vv.search.model.HotEvent;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdsInput;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdsOutput;
import com.quadedor.vv.small.sdk.vvads.VvAdsManager;

import com.quadedor.news.base.utils.ThemeColorUtils;
import utils.ListUtils;
import utils.UserAgentUtil;

import adreport.AdReporter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import api.AdUrls;
import ads.ThirdAdManager;
import extra.ExtraArgsProvider;
import log.Logger;
import security.SecurityCodeHelper;

public class KxkSdkSearchHotAdHelper {
    /**
     * Read once in the constructor, so config changes made later do not reach this helper.
     */
    private final KxkAdConfigV2 adConfig;
    private final Context context;
    private final SearchRankAdapter adapter;
    private List<HotEvent> events;
    public int position;
    /**
     * Replaced wholesale by each response that has a video list; insertHotAds reads only its first
     * two entries.
     */
    private List<OnlineVideo> hotAds = new ArrayList<>();   // 热点广告

    private final UgcSdkDoubleColumnAdsInput adsInput = new UgcSdkDoubleColumnAdsInput();

    /**
     * Static, so every helper instance shares it; each request report receives the time of the
     * last request made by any helper, zero before the first.
     */
    private static long lastRequestTime; // 最后一次请求时间

    public KxkSdkSearchHotAdHelper(int position, Context context, List<HotEvent> events, SearchRankAdapter adapter) {
        this.position = position;
        this.context = context;
        this.events = events;
        this.adsInput.ua = UserAgentUtil.getUserAgent();
        this.adapter = adapter;
        this.adConfig = KxkSearchAdConfigHelper.getInstance().getAdConfig(3);
        if (this.adConfig != null) {
            Logger.info("KxkSdkSearchHotAdHelper", "KxkSdkSearchHotAdHelper mAdConfig: " + adConfig.toString());
        }
        // Loading starts during construction, so every field above must already be set when this
        // call runs.
        loadAds();
    }

    private void reportLoadedAds(List<OnlineVideo> adsCaches, NetResponse<UgcSdkDoubleColumnAdsOutput> response) {
        if (adsCaches == null || adsCaches.isEmpty()) {
            return;
        }
        KxkAdBurialPointDTO adBurialPointDTO = null;
        int code = -1;
        if (response != null) {
            code = response.getCode();
            if (response.getData() != null) {
                adBurialPointDTO = response.getData().adBurialPointDTO;
            }
        }

        for (int i = 0; i < adsCaches.size(); i++) {
            OnlineVideo video = adsCaches.get(i);
            if (video != null) {
                AdsItem adsItem = video.ad;
                // Each non-null video gets a "1" report with position -1; the fifth argument is
                // false here, while the failure reports pass true.
                AdReporter.reportRequestResult(adsInput.hostEntrance, "1", adsInput.reqId,
                        false, false, adsItem, adBurialPointDTO, code, video.videoId, -1);
            }
        }
    }

    /**
     * 清除底部按钮背景色 rgb
     */
    private void clearBottomButtonColor(List<OnlineVideo> onlineVideos) {
        // Colors are stripped only while the icon theme is enabled.
        if (ThemeColorUtils.isIconThemeEnabled()) {
            for (OnlineVideo video : onlineVideos) {
                if (video != null) {
                    AdsItem ad = video.ad;
                    if (ad != null) {
                        AdsItem.AppInfo appInfo = ad.appInfo;
                        if (appInfo != null) {
                            appInfo.bottomButtonRgb = null;
                        }
                    }
                }
            }
        }
    }

    private void insertHotAd(OnlineVideo onlineVideo, int mHotEventPosition) {
        if (ListUtils.isEmpty(events)) {
            return;
        }

        // Indexes are 0-based and checked against the current events size, so a position past the
        // end is skipped rather than appended. A used ad is never inserted twice, even if
        // insertHotAds runs again.
        if (mHotEventPosition < events.size() && mHotEventPosition >= 0) {
            if (onlineVideo.isUsed){
                // 已插入过的广告不再插入
                return;
            } else {
                onlineVideo.isUsed = true;
                HotEvent adEvent = new HotEvent();
                adEvent.onlineVideo = onlineVideo;
                adEvent.type = 4;

                // Inserting shifts later events down by one, so the second ad's index counts the
                // first ad as already in place.
                events.add(mHotEventPosition, adEvent);
                adapter.notifyItemInserted(mHotEventPosition);
            }
        }
    }

    /**
     * 填充bidding_json字段
     */
    private void fillBiddingJson(UgcSdkDoubleColumnAdsInput mAdsInput) {
        if (mAdsInput == null) {
            return;
        }
        // The input is checked first, then the switch. The token map comes from
        // ThirdAdManager.buildTokens for the single id from getAdId, and an encoding failure
        // leaves biddingJson unset.
        if (SmallVideoManager.getInstance().getThirdAdSwitch() == 0) {
            return;
        }
        String positionId = getAdId();

        Map reporterInClickmap = ThirdAdManager.getInstance().buildTokens(positionId);

        if (reporterInClickmap != null && reporterInClickmap.containsKey("thirdToken")) {
            String token = (String) reporterInClickmap.get("thirdToken");
            try {
                mAdsInput.biddingJson = URLEncoder.encode(token, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取广告positionID
     */
    public String getPositionId() {
        // Two distinct non-empty ids are always joined with a comma, so ids A and B give "A,B".
        // One empty id yields the other, equal ids yield one, and a missing config yields null.
        if (adConfig == null) {
            return null;
        }
        if (TextUtils.isEmpty(adConfig.firstAdId)) {
            return adConfig.secondAdId;
        } else if (TextUtils.isEmpty(adConfig.secondAdId)) {
            return adConfig.firstAdId;
        } else if (TextUtils.equals(adConfig.firstAdId, adConfig.secondAdId)) {
            return adConfig.firstAdId;
        } else {
            return adConfig.firstAdId + "," + adConfig.secondAdId;
        }
    }

    /**
     * 单个获取广告id
     */
    public String getAdId() {
        if (adConfig == null) {
            return null;
        }
        // Only a null first id falls back to the second.
        return adConfig.firstAdId == null ? adConfig.secondAdId : adConfig.firstAdId;
    }

    public void loadAds() {
        if (ConfigReader.isAdDisabled()) {
            return;
        }
        KxkAdConfigV2 adConfig = this.adConfig;
        if (adConfig == null || (TextUtils.isEmpty(adConfig.firstAdId) && TextUtils.isEmpty(adConfig.secondAdId))) {
            return;
        }

        // Every field is refilled on each call, including the security code, whose failure is only
        // logged; refreshCount and loadTime are fixed at 1.
        adsInput.extScene = "search_hot_ad";
        try {
            adsInput.appstoreSecurityCode = SecurityCodeHelper.getAppstoreSecurityCode(context);
        } catch (Throwable e) {
            Logger.error(e);
        }
        adsInput.isOStatusMediaOpen = SmallVideoManager.getInstance().getOStatus();
        adsInput.oStatus = SmallVideoManager.getInstance().getOStatus();
        adsInput.quickAppPVersion = String.valueOf(SmallVideoManager.getInstance().getQuickAppPVersion());
        adsInput.quickAppPVersionName = SmallVideoManager.getInstance().getQuickAppPVersionName();

        adsInput.reqId = UUID.randomUUID().toString();
        adsInput.refreshCount = 1;
        adsInput.loadTime = 1;
        adsInput.positionId = getPositionId();
        adsInput.hostEntrance = ExtraArgsProvider.getHostEntrance();
        adsInput.isRequestAd = String.valueOf(1);
        adsInput.parameterJson = VvAdsManager.getInstance().getParameterJson();
        adsInput.fromId = AdSourceUtils.getFromId();

        fillBiddingJson(adsInput);

        // The report receives the previous request time of any helper before the shared field is
        // set to now.
        AdReporter.reportRequestStart(adsInput.hostEntrance, adsInput.reqId, adsInput.positionId, false, false, -1, lastRequestTime);
        lastRequestTime = System.currentTimeMillis();

        EasyNet.startRequest(AdUrls.DOUBLE_COLUMN_ADS, adsInput, new INetCallback<UgcSdkDoubleColumnAdsOutput>() {
            @Override
            public void onSuccess(NetResponse<UgcSdkDoubleColumnAdsOutput> response) {
                // A null response, null data, a null video list or an empty converted list is
                // reported as "2", and a network failure as "0". Burial-point data is passed once
                // the data object exists.
                if (response == null) {
                    handleLoadFailed("2", -1, null);
                    return;
                }
                if (response.getData() == null) {
                    handleLoadFailed("2", response.getCode(), null);
                    return;
                }
                List<Videos> videoListsEntity = response.getData().videoBOList;
                KxkAdBurialPointDTO adBurialPointDTO = response.getData().adBurialPointDTO;
                if (videoListsEntity == null) {
                    handleLoadFailed("2", response.getCode(), adBurialPointDTO);
                    return;
                }
                VideoRequestInfo info = new VideoRequestInfo();
                info.hostEntrance = ExtraArgsProvider.getHostEntrance();
                info.sourceType = 2;
                info.reqId = adsInput.reqId;

                // hotAds is replaced before the emptiness check, so an empty converted list also
                // drops ads kept from an earlier load.
                hotAds = VideoConverter.convert(videoListsEntity, info);

                if (ListUtils.isEmpty(hotAds)) {
                    handleLoadFailed("2", response.getCode(), adBurialPointDTO);
                    return;
                }

                reportLoadedAds(hotAds, response);

                clearBottomButtonColor(hotAds);

                insertHotAds();
            }

            @Override
            public void onFailure(NetException netException) {
                handleLoadFailed("0", netException == null ? -1 : netException.getErrorCode(), null);
            }

            // Failures only send a report with position -1; no listener or adapter is touched.
            private void handleLoadFailed(String reportType, int errorCode, KxkAdBurialPointDTO adBurialPointDTO) {
                AdReporter.reportRequestResult(adsInput.hostEntrance, reportType, adsInput.reqId,
                        false, true, null, adBurialPointDTO, errorCode, null, -1);
            }
        });
    }

    public void insertHotAds() {
        if (ListUtils.isEmpty(hotAds)) {
            return;
        }

        // The first ad goes to firstPosition - 1 and, when a second exists, the second to
        // secondPosition - 1. With firstPosition 2 and secondPosition 5 they land at indexes 1 and
        // 4, and refreshCount is set to 1 before each insertion.
        KxkAdConfigV2 adConfig = this.adConfig;
        if (adConfig == null) {
            return;
        }
        OnlineVideo firstAd = hotAds.get(0);
        firstAd.refreshCount = 1;
        insertHotAd(firstAd, adConfig.firstPosition - 1);

        if (hotAds.size() > 1) {
            OnlineVideo secondAd = hotAds.get(1);
            secondAd.refreshCount = 1;
            insertHotAd(secondAd, adConfig.secondPosition - 1);
        }
    }
}
