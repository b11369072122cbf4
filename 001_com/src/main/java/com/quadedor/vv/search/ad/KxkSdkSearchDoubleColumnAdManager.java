/*
 * Requests ads for the double-column search result list, turns each response into up to two
 * pending ad beans, each with a computed insertion index, and keeps those beans until the list
 * owner takes them. The constructor fills the request fields that stay fixed for the manager's
 * life. loadAds fills the per-request fields, sends the request and, on success, reports each ad,
 * may clear button colors and calls addUsableAds, which in turn calls computeAdInsertPos.
 * Insertion indexes come from the config's first and second positions and interval, the ads
 * already in the wrapper's data list, and the beans still pending. The owner feeds back where ads
 * were shown or removed through the position lists, updateAdPositions and removeAd, and the
 * listener is told of each success or failure.
 */
package com.quadedor.vv.search.ad;

import android.content.Context;
import android.text.TextUtils;

import com.quadedor.vv.ad.config.KxkAdConfigV2;
import app.ad.config.AdConfigManager;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.model.KxkAdBurialPointDTO;
import com.quadedor.vv.ad.utils.AdSourceUtils;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.HeaderAndFooterWrapper;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdInterface;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdsInput;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdsOutput;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnReportHelper;
import com.quadedor.vv.small.sdk.vvads.VvAdsManager;

import common.AdStyleUtils;
import common.ListUtil;
import common.StringUtil;
import utils.UserAgentUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ads.AdManager;
import api.AdUrls;
import bidding.BiddingTokenCache;
import extra.ExtraArgsProvider;
import log.Logger;
import report.AdRequestReporter;
import security.SecurityCodeHelper;

public class KxkSdkSearchDoubleColumnAdManager {
    /**
     * Endpoint for every request this manager sends; loadAds passes it to EasyNet together with
     * adsInput.
     */
    private final UrlConfig urlConfig = AdUrls.DOUBLE_COLUMN_ADS;
    private HeaderAndFooterWrapper wrapper;                         // 数据源
    private UgcSdkDoubleColumnAdInterface adListener;               // 广告结果回调
    /**
     * Pending ad beans waiting to be placed; their count feeds countAllAdsAfter, so each added
     * bean pushes later computed indexes one interval further down.
     */
    private List<UgcSearchResultBean> adBeans = new ArrayList<>();  // 可展示的广告
    /**
     * Indexes the owner records through addFirstAdPosition; computeAdInsertPos checks this list to
     * decide where a first slot ad goes.
     */
    private List<Integer> firstAdPositions = new ArrayList<>();     // 第一条广告的位置
    private List<Integer> secondAdPositions = new ArrayList<>();    // 第二条广告的位置

    /**
     * One request object reused by every loadAds call; fields set in the constructor persist,
     * while reqId, positionId and the other per-request fields are overwritten on each call.
     */
    private UgcSdkDoubleColumnAdsInput adsInput;

    /**
     * Cleared after the first response of either outcome, so the data-request report below is sent
     * once per manager.
     */
    private boolean isFirstReport = true;

    /**
     * Time of the previous request, zero until the first one; it is handed to the request report
     * before being replaced.
     */
    private long lastRequestTime;

    public KxkSdkSearchDoubleColumnAdManager(Context context, String query, UgcSdkDoubleColumnAdInterface adListener, HeaderAndFooterWrapper wrapper) {
        this.adsInput = new UgcSdkDoubleColumnAdsInput();
        this.adListener = adListener;
        this.wrapper =  wrapper;
        adsInput.ua = UserAgentUtil.getUserAgent();
        // A failure to get the security code is only logged and leaves the field unset, so
        // construction still completes.
        try {
            adsInput.appstoreSecurityCode = SecurityCodeHelper.getAppstoreSecurityCode(context);
        } catch (Throwable e) {
            Logger.error(e);
        }

        adsInput.isOStatusMediaOpen = SmallVideoManager.getInstance().getOStatus();
        adsInput.oStatus = SmallVideoManager.getInstance().getOStatus();
        adsInput.quickAppPVersion = SmallVideoManager.getInstance().getQuickAppPVersion();
        adsInput.quickAppPVersionName = SmallVideoManager.getInstance().getQuickAppPVersionName();

        // extScene and query stay fixed for this manager's life, so a different query needs a new
        // manager.
        adsInput.extScene = "search_double_column_ad";
        adsInput.query = query;
    }

    /**
     * Adds the URL-encoded third-party token found under the single id from getAdId, even when the
     * request asks for two ids; nothing is added when the third-ad switch is 0, when no token map
     * exists or when it lacks "thirdToken".
     */
    private void fillBiddingJson(UgcSdkDoubleColumnAdsInput adsInput) {
        if (SmallVideoManager.getInstance().getThirdAdSwitch() == 0) {
            return;
        }
        if (adsInput == null) {
            return;
        }

        String positionId = getAdId();

        Map reporterInClickmap = BiddingTokenCache.getInstance().getTokenMap(positionId);

        if (reporterInClickmap != null && reporterInClickmap.containsKey("thirdToken")) {
            String token = (String) reporterInClickmap.get("thirdToken");
            try {
                // If encoding throws, the stack trace is printed and biddingJson keeps whatever
                // value an earlier request left in it.
                adsInput.biddingJson = URLEncoder.encode(token, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends one "1" response report per non-null video, tagging each ad with request source 5
     * first; the code defaults to -1 and the burial-point data to null when the response or its
     * data is missing.
     */
    private void reportLoadedAds(List<OnlineVideo> adsCaches, NetResponse<UgcSdkDoubleColumnAdsOutput> response, int index) {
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
                if (adsItem != null) {
                    adsItem.adRequestSource = 5;
                }
                AdRequestReporter.reportResponse(adsInput.hostEntrance, "1", adsInput.reqId,
                        false, true, adsItem, adBurialPointDTO, code, video.videoId, index);
            }
        }
    }

    /**
     * 清除底部按钮背景色 rgb
     */
    private void clearBottomButtonColor(List<OnlineVideo> onlineVideos) {
        // The color is stripped only when the style utility asks for it; otherwise the server
        // value stays until addUsableAds overwrites it.
        if (AdStyleUtils.shouldClearButtonColor()) {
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

    // 上报媒体来源
    private String getHostEntrance() {
        return ExtraArgsProvider.getHostEntrance();
    }

    public static KxkAdConfigV2 getAdConfig() {
        return AdConfigManager.getInstance().getAdConfig(1);
    }

    /**
     * 计算广告插入位置
     */
    private void computeAdInsertPos(UgcSearchResultBean adBean, int position, int slot) {
        // Sets adInsertPos for the slot-th ad (0 or 1) of a batch requested at list position;
        // config positions are 1-based, so 1 is subtracted. With firstPosition 3, secondPosition 7
        // and adInterval 4, a batch at position 0 gets indexes 2 and 6. Without a config the bean
        // keeps its current adInsertPos.
        KxkAdConfigV2 adConfigV2 = getAdConfig();
        if (adConfigV2 == null) {
            return;
        }

        if (position == 0) { // 第一个位置 & 第二个位置
            if (slot == 0) {
                adBean.adInsertPos = adConfigV2.firstPosition - 1;
            } else if (slot == 1) {
                adBean.adInsertPos = adConfigV2.secondPosition - 1;
            }
        } else if (position == adConfigV2.firstPosition - 1) {
            // For a batch requested at the first ad's index, slot 0 takes the second configured
            // index unless that index is in firstAdPositions or the bean is already pending; then,
            // as slot 1 always does, it goes past that index by one interval per slot. With the
            // numbers above, slot 0 lands at 6 or 11 and slot 1 at 6 + 5 * 2 = 16.
            if (slot == 0) {
                // 第二个广告位置未被占用时插入该位置，否则按频次计算
                if (!(!containsFirstAdPosition(adConfigV2.secondPosition - 1)) || adBeans.contains(adBean)) {
                    adBean.adInsertPos = adConfigV2.secondPosition - 1 + (adConfigV2.adInterval + 1) * (slot + 1);
                } else {
                    adBean.adInsertPos = adConfigV2.secondPosition - 1;
                }
            } else {
                adBean.adInsertPos = adConfigV2.secondPosition - 1 + (adConfigV2.adInterval + 1) * (slot + 1);
            }
        } else {
            // Any other position moves one full interval past position for each ad already after
            // it, each pending bean, and one more. At position 10 with interval 4, one ad after it
            // and no pending beans, the index is 10 + 5 * 2 = 20. The second bean of the same
            // batch, seeing the first one pending, gets 10 + 5 * 3 = 25.
            adBean.adInsertPos = position + (adConfigV2.adInterval + 1) * (countAllAdsAfter(position) + 1);
        }
    }

    public void removeAd(UgcSearchResultBean removeData) {
        // Finds the bean through UgcSearchResultBean's equals; nothing happens if it is not
        // pending.
        adBeans.remove(removeData);
    }

    /**
     * 将大于该位置的广告插入位置前移一位
     */
    public void updateAdPositions(int position) {
        Logger.debug("DoubleColumnAds", "updateUsableAdsData:" + position);

        // Keeps pending indexes aligned when one item at position leaves the list. A bean aimed at
        // 11 moves to 10 when position 5 goes, while one at 5 or lower stays.
        for (int i = 0; i < adBeans.size(); i++) {
            UgcSearchResultBean ugcSearchResultBean = adBeans.get(i);
            if (ugcSearchResultBean != null && ugcSearchResultBean.adInsertPos > position) {
                ugcSearchResultBean.adInsertPos = ugcSearchResultBean.adInsertPos - 1;
            }
        }
    }

    // 保存两条广告展示的位置
    public void addFirstAdPosition(int position) {
        // Positions are appended without a duplicate check, so an index may be stored twice;
        // contains checks give the same answer either way.
        firstAdPositions.add(position);
    }

    public void addSecondAdPosition(int position) {
        secondAdPositions.add(position);
    }

    public boolean containsFirstAdPosition(int position) {
        return firstAdPositions.contains(position);
    }

    public boolean containsSecondAdPosition(int position) {
        return secondAdPositions.contains(position);
    }

    public int identity(int position) {
        return position;
    }

    /**
     * 获取广告positionID
     */
    public String getPositionId(boolean isLoadTwo) {
        // Chooses the id string for the request. A single set id is returned alone, equal ids
        // collapse to one, and two distinct ids are joined with a comma only when isLoadTwo is
        // set; for ids A and B this gives "A,B" or "A". Returns null without a config.
        if (getAdConfig() == null) {
            return null;
        }
        KxkAdConfigV2 adsConfig = getAdConfig();
        if (TextUtils.isEmpty(adsConfig.firstAdId)) {
            return adsConfig.secondAdId;
        } else if (TextUtils.isEmpty(adsConfig.secondAdId)) {
            return adsConfig.firstAdId;
        } else if (TextUtils.equals(adsConfig.firstAdId, adsConfig.secondAdId)) {
            return adsConfig.firstAdId;
        } else if (isLoadTwo) {
            return adsConfig.firstAdId + "," + adsConfig.secondAdId;
        } else {
            return adsConfig.firstAdId;
        }
    }

    /**
     * 单个获取广告id
     */
    public String getAdId() {
        if (getAdConfig() == null) {
            return null;
        }
        KxkAdConfigV2 adsConfig = getAdConfig();
        // Only a null first id falls back to the second; any non-null first id is returned as is.
        return adsConfig.firstAdId == null ? adsConfig.secondAdId : adsConfig.firstAdId;
    }

    /**
     * 获取最后面广告位置
     */
    public int findLastAdIndex() {
        // Scans the wrapper's data list from the end for the last entry whose video is an ad. A
        // missing wrapper, an empty list or a list with no ad returns 0, the same value as an ad
        // at index 0.
        if (wrapper == null) {
            return 0;
        }
        List<UgcSearchResultBean> dataList = (List<UgcSearchResultBean>) wrapper.getDataList();
        if (ListUtil.isEmpty(dataList)) {
            return 0;
        }

        for (int i = dataList.size() - 1; i >= 0; i--) {
            if (dataList.get(i) != null && dataList.get(i).onlineVideo != null) {
                if (dataList.get(i).onlineVideo.isAdsType()) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * 指定位置之后的广告数量
     */
    public int countAdsAfter(int position) {
        if (wrapper == null) {
            return 0;
        }
        int count = 0;
        List<UgcSearchResultBean> dataList = (List<UgcSearchResultBean>) wrapper.getDataList();
        if (ListUtil.isEmpty(dataList)) {
            return 0;
        }

        // Counts ads strictly after position, walking down from the end; a position at or past the
        // last index gives 0, and -1 counts the whole list.
        for (int i = dataList.size() - 1; i > position; i--) {
            if (dataList.get(i) != null && dataList.get(i).onlineVideo != null) {
                if (dataList.get(i).onlineVideo.isAdsType()) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * 该位置之后的广告数量加上可用广告数量
     */
    public int countAllAdsAfter(int position) {
        return countAdsAfter(position) + getUsableAdCount();
    }

    /**
     * 当前可用的广告数量
     */
    public int getUsableAdCount() {
        return adBeans.size();
    }

    public UgcSearchResultBean getFirstUsableAd() {
        // Returns null when nothing is pending; the bean stays in adBeans until removeAd takes it
        // out.
        return adBeans.size() == 0 ? null : adBeans.get(0);
    }

    public void loadAds(final int position, final int reqPosition, final int refreshCount, final int reqType, boolean isLoadTwo) {
        // These early returns leave the listener untouched, so neither onAdsSuccess nor onAdsFail
        // fires when ads are off or no id is configured.
        if (ConfigReader.isAdDisabled()) {
            return;
        }
        KxkAdConfigV2 adConfig = getAdConfig();
        if (adConfig == null || (StringUtil.isEmpty(adConfig.firstAdId) && StringUtil.isEmpty(adConfig.secondAdId))) {
            return;
        }

        // A fresh id per call ties the request report to the response reports sent from the
        // callback below.
        adsInput.reqId = UUID.randomUUID().toString();
        adsInput.refreshCount = refreshCount;
        adsInput.loadTime = refreshCount;
        adsInput.positionId = getPositionId(isLoadTwo);
        adsInput.hostEntrance = getHostEntrance();
        adsInput.isRequestAd = String.valueOf(1);
        adsInput.parameterJson = VvAdsManager.getInstance().getParameterJson();
        adsInput.fromId = AdSourceUtils.getFromId();

        fillBiddingJson(adsInput);

        // The report receives the previous request time before lastRequestTime is set to now.
        AdRequestReporter.reportRequest(adsInput.hostEntrance, adsInput.reqId, adsInput.positionId, false, true, reqPosition, lastRequestTime);
        lastRequestTime = System.currentTimeMillis();

        // Each failing path calls handleLoadFailed and then reports: a null response, null data, a
        // null video list or an empty converted list as "2", and a network failure as "0". Only a
        // non-empty converted list reaches the success steps.
        EasyNet.startRequest(urlConfig, adsInput, new INetCallback<UgcSdkDoubleColumnAdsOutput>() {
            @Override
            public void onSuccess(NetResponse<UgcSdkDoubleColumnAdsOutput> response) {
                if (response == null) {
                    handleLoadFailed();
                    AdRequestReporter.reportResponse(adsInput.hostEntrance, "2", adsInput.reqId,
                            false, true, null, null, -1, null, reqPosition);
                    return;
                }
                if (response.getData() == null) {
                    handleLoadFailed();
                    AdRequestReporter.reportResponse(adsInput.hostEntrance, "2", adsInput.reqId,
                            false, true, null, null, response.getCode(), null, reqPosition);
                    return;
                }
                List<Videos> videoListsEntity = response.getData().videoBOList;
                if (videoListsEntity == null) {
                    handleLoadFailed();
                    AdRequestReporter.reportResponse(adsInput.hostEntrance, "2", adsInput.reqId,
                            false, true, null, response.getData().adBurialPointDTO, response.getCode(), null, reqPosition);
                    return;
                }
                VideoRequestInfo info = new VideoRequestInfo();
                info.sourceType = 2;
                info.reqId = adsInput.reqId;

                List<OnlineVideo> onlineVideos = VideoConverter.convert(videoListsEntity, info);

                if (onlineVideos == null || onlineVideos.size() == 0) {
                    handleLoadFailed();
                    AdRequestReporter.reportResponse(adsInput.hostEntrance, "2", adsInput.reqId,
                            false, true, null, response.getData().adBurialPointDTO, response.getCode(), null, reqPosition);
                    return;
                }

                // Ads are reported and their colors handled before they become pending beans, so
                // adBeans already holds the new beans when onAdsSuccess runs.
                reportLoadedAds(onlineVideos, response, reqPosition);

                clearBottomButtonColor(onlineVideos);

                addUsableAds(onlineVideos, reqPosition, refreshCount);

                if (adListener != null) {
                    // reqType is passed back unchanged, so the caller can tell which request
                    // finished.
                    adListener.onAdsSuccess(reqType);
                }

                if (isFirstReport) {
                    UgcSdkDoubleColumnReportHelper.onAdsReportDataRequest(System.currentTimeMillis(), 2,
                            getHostEntrance());
                }
                isFirstReport = false;
            }

            @Override
            public void onFailure(NetException netException) {
                handleLoadFailed();
                int errorCode = -1;
                if (netException != null) {
                    errorCode = netException.getErrorCode();
                }
                AdRequestReporter.reportResponse(adsInput.hostEntrance, "0", adsInput.reqId,
                        false, true, null, null, errorCode, null, reqPosition);
            }

            private void handleLoadFailed() {
                if (adListener != null) {
                    adListener.onAdsFail();
                }

                if (isFirstReport) {
                    UgcSdkDoubleColumnReportHelper.onAdsReportDataRequest(System.currentTimeMillis(), 2,
                            getHostEntrance());
                }
                isFirstReport = false;
            }
        });
    }

    /**
     * 添加可用广告
     */
    public void addUsableAds(List<OnlineVideo> updateAds, int position, int refreshCount) {
        // Turns at most the first two converted ads into pending beans. A null entry still uses up
        // one of the two slots, and i is passed as the slot, so the first and second configured
        // positions line up with 0 and 1.
        int insertAdCount = 2;
        // 控制单次插入次数
        if (updateAds.size() <= insertAdCount) {
            insertAdCount = updateAds.size();
        }
        for (int i = 0; i < insertAdCount; i++) {
            // 循环把广告插入刷新页面缓存中
            OnlineVideo onlineVideo = updateAds.get(i);
            if (onlineVideo != null) {
                UgcSearchResultBean adBean = new UgcSearchResultBean();

                if (onlineVideo.getAd() != null) {
                    AdsItem.AppInfo appInfo = onlineVideo.getAd().appInfo;
                    if (appInfo != null) {
                        // Overwrites any earlier value, including the null set by
                        // clearBottomButtonColor, so every ad added here leaves with the same
                        // button value.
                        appInfo.bottomButtonRgb = "";
                    }
                }
                adBean.onlineVideo = onlineVideo;
                // Selects the row type: 101 for app-download ads, 100 for every other ad.
                if(AdManager.getInstance().isAppDownloadAd(onlineVideo.getAd())) { // 应用下载类型广告
                    adBean.viewType = 101;
                } else {
                    adBean.viewType = 100;
                }
                adBean.onlineVideo.refreshCount = refreshCount;
                adBean.coverUrl = onlineVideo.getCoverUrl();
                computeAdInsertPos(adBean, position, i);

                // A bean already pending, as judged by its equals, is dropped together with the
                // index just computed for it.
                if (!adBeans.contains(adBean)) {
                    adBeans.add(adBean);
                }
            }
        }
    }
}
