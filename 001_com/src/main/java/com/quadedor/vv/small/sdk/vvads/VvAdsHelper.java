/*
 * Decides where ads may be requested in a scrolling video list, sends the ad request, and turns a
 * valid response into an ad video delivered through a callback. setAdsInput must be called first,
 * because requestAds and setRefreshCount do nothing while adsInput is null. requestAds updates
 * counters and positions that isValidRequestPosition reads next time: adRequestCount,
 * lastRequestPosition and, on failure, failedLoadCount. The response is handled on the main
 * thread, and every rejected stage counts a failure and calls onLoadFailed. reset clears all
 * per-feed state; the static helpers use no instance state.
 */
package com.quadedor.vv.small.sdk.vvads;

import android.text.TextUtils;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.model.KxkAdBurialPointDTO;
import app.ad.config.AdConfigManager;
import com.quadedor.vv.ad.utils.AdSourceUtils;
import com.quadedor.vv.baselibrary.config.AppConfig2;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkAdConfig;
import com.quadedor.vv.baselibrary.config.KxkGrayConfig;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.model.Cover;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.net.input.AdsInput;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.detail.detailpage.view.MuteModelManager;
import com.quadedor.vv.small.manager.WeatherChannelChecker;
import com.quadedor.vv.small.SmallVideoSettings;

import app.util.AppUtils2;
import utils.StringUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import logging.Logger;
import adbidding.RequestReporter;
import appcontext.AppContextHolder;

/**
 * Each instance keeps its own request counters, accepted request positions and last loaded ad
 * video for the scene string it is built with.
 */
@SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
public class VvAdsHelper {
    private int videoCount;


    /**
     * onAdsSuccess is the only method an implementation must supply. getSessionId is read once per
     * accepted response to fill mixSessionId, and onLoadFailed is called by every failure path
     * through handleLoadFailed.
     */
    public interface AdsCallback {

        void onAdsSuccess(OnlineVideo onlineVideo);

        default void onLoadFailed() {

        }

        default void onAdsItemReady(OnlineVideo onlineVideo, AdsItem adsItem) {

        }

        default String getSessionId() {
            return "";
        }
    }

    /**
     * Passed to AdManager.fillAdsInput on every request.
     */
    private final String scene;

    /**
     * Incremented on every failed response, including an ad dropped because its app is installed.
     * isValidRequestPosition adds it to the computed position when local preload is enabled. reset
     * sets it back to zero.
     */
    public int failedLoadCount;//本地记录加载失败的次数，用于前置加载广告 刷新广告的位置

    /**
     * Request positions already accepted by isValidRequestPosition. The contains checks stop the
     * same requestPosition from passing the first two branches twice. reset replaces the list with
     * an empty one.
     */
    private ArrayList<Integer> insertedPositions = new ArrayList<>();

    /**
     * Counted in requestAds before the network call, so failed requests still count toward the
     * two-request limit under the new ad config.
     */
    private int adRequestCount;

    /**
     * One request body shared by all calls: requestAds overwrites its fields each time, so any
     * field a call does not set keeps its value from the previous request.
     */
    private AdsInput adsInput;

    private static final List<Integer> adTypes = new ArrayList<>();

    /**
     * Raised from outside through incrementShownAdCount and added to requestPosition when
     * computing the feed position.
     */
    private int shownAdCount;

    /**
     * Set just before each network call. The callbacks read this field when they report, so they
     * use the id of the most recently started request.
     */
    private String lastReqId;

    /**
     * requestAds passes this to the start report before updating it, so each start report carries
     * the previous request's time, which is 0 for the first request.
     */
    public long lastRequestTime;

    static {
        adTypes.add(628);
        adTypes.add(630);
        adTypes.add(632);
    }

    /**
     * Assigned only after a response passes every check, just before onAdsSuccess; cleared by
     * clearCurrentVideo and reset.
     */
    private OnlineVideo currentVideo;

    /**
     * adType is only logged; scene is kept for filling the request.
     */
    public VvAdsHelper(int adType, String scene) {
        Logger.d("VvAdsManager", adType + "");
        this.scene = scene;
    }

    /**
     * 是否已安装app
     *
     * @param adsItem 广告信息
     * @return 是否已安装
     */
    public static boolean isInstalledApp(AdsItem adsItem) {
        if (adsItem == null) {
            return false;
        }
        AdsItem.AppInfo webAppInfo = adsItem.appInfo;
        if (webAppInfo == null) {
            return false;
        }
        // A nonzero installedShow skips the installed check and returns false. requestAds treats a
        // true result as a failure and drops the ad.
        int installedShow = webAppInfo.installedShow;
        if (installedShow != 0) {
            return false;
        }
        String packageName = webAppInfo.appPackage;
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        return AppUtils2.isAppInstalled(AppContextHolder.getContext(), packageName);
    }

    /**
     * 判断是否是新广告配置
     */
    public static boolean isSupportNewAdConfig(int eventType, OnlineVideo localPreLoadVideo, OnlineVideo weatherCityPreLoadVideo) {
        boolean isSupport = AppConfig2.isNewAdConfig(eventType);
        if (!isSupport) {
            Logger.d("VvAdsManager", "isSupportNewAdConfig is not newConfig!");
            return false;
        }

        // Returns false only when both preload videos exist and both have isPreLoad set. Example:
        // two non-null videos with one not preloaded gives true.
        if (localPreLoadVideo == null || weatherCityPreLoadVideo == null) {
            return true;
        }

        if (!localPreLoadVideo.isPreLoad || !weatherCityPreLoadVideo.isPreLoad) {
            return true;
        }

        return false;
    }

    /**
     * Example: listSize 10, newPosition 3, adPosition 5 gives true. adPosition 11 is past the list
     * end and gives false, and adPosition 3 is not after newPosition and gives false. An empty
     * list is always false.
     */
    public static boolean isValidInsertPosition(int listSize, int newPosition, int adPosition) {
        boolean valid = false;
        if (listSize == 0) {
            return false;
        }

        if (listSize >= adPosition && adPosition > newPosition) {
            valid = true;
        }

        Logger.format("VvAdsManager",
                "isValidAdsInsertPosition -> valid : %s, listSize : %s, newPosition : %s, lastInsertPosition : %s",
                valid, listSize, newPosition, adPosition);
        return valid;
    }

    /**
     * Sends the ad item to SmallVideoManager as JSON; it returns without sending when the video or
     * its ad is null.
     */
    private void notifyAdsInfo(OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return;
        }
        AdsItem adsItem = onlineVideo.ad;
        if (adsItem == null) {
            return;
        }
        String json = JsonUtils.encode(adsItem);
        SmallVideoManager.getInstance().notifyAdsInfoReceived(json);
    }

    /**
     * from and hostEntrance are used as the eventType and scene of the config lookup. When the
     * switch is 0, it returns before reporting and leaves biddingJson as it is. Bidding is
     * reported as present only when the JSON exists and is longer than 10 characters.
     */
    private void applyBidding(int from, String hostEntrance) {
        String positionId = getPositionIds(from, hostEntrance);
        int biddingMode = SmallVideoManager.getInstance().getThirdAdSwitch();
        if (biddingMode == 0) {
            // 竞价开关没有打开，不进行竞价
            return;
        }

        if (adsInput != null && !TextUtils.isEmpty(positionId)) {
            adsInput.biddingJson = AdManager.getBiddingJson(positionId);
        }

        boolean hasBidding = adsInput != null &&
                !TextUtils.isEmpty(adsInput.biddingJson) && adsInput.biddingJson.length() > 10;

        RequestReporter.reportBidding(hasBidding);
    }

    /**
     * 设置刷新次数
     *
     * @param refreshCount 刷新次数
     */
    public void setRefreshCount(int refreshCount) {
        if (adsInput == null) {
            return;
        }
        // A count of 0 is stored as 1; any other value, including a negative one, is stored
        // unchanged.
        adsInput.refreshCount = refreshCount == 0 ? 1 : refreshCount;
    }

    public void incrementShownAdCount() {
        shownAdCount++;
    }

    public void clearCurrentVideo() {
        currentVideo = null;
    }

    /**
     * 获取当前广告请求的次数
     */
    public int getAdRequestCount(String scene) {

        // Adding one here means this scene reaches the limit of two in isValidRequestPosition
        // after a single real request.
        if ("mirafen_double_ad_jump".equals(scene)) {
            return adRequestCount + 1;
        }

        return adRequestCount;
    }

    /**
     * 获取展示广告次数
     */
    public int getShownAdCount() {
        return shownAdCount;
    }

    /**
     * 获取广告实验中，第一个广告的位置
     */
    public int getFirstAdPosition(int eventType, String scene) {
        // This getter and the ones below look up the config for eventType and scene, and return 0,
        // or an empty string, when there is none.
        KxkAdConfig kxkAdConfig = adconfig.AdConfigProvider.getAdConfig(eventType, scene);
        if (kxkAdConfig != null) {
            return kxkAdConfig.firstAdPosition;
        }
        return 0;
    }

    /**
     * 获取广告实验中，第一个刷新广告的位置
     */
    public int getFirstRefreshLocation(int eventType, String scene) {

        KxkAdConfig kxkAdConfig = adconfig.AdConfigProvider.getAdConfig(eventType, scene);
        if (kxkAdConfig != null) {

            // Fixing this at 1 for the mirafen_double_ad_jump scene makes firstRefresh 0 in
            // isValidRequestPosition.
            if ("mirafen_double_ad_jump".equals(scene)) {
                return 1;
            }
            return kxkAdConfig.firstRefreshAdLoc;
        }
        return 0;
    }

    /**
     * 获取刷新广告偏移量
     */
    public int getRefreshOffset(int position, int eventType, String scene) {
        KxkAdConfig kxkAdConfig = adconfig.AdConfigProvider.getAdConfig(eventType, scene);
        if (kxkAdConfig != null) {
            // isValidRequestPosition passes firstRefresh here. Example: position 4 with
            // firstRefreshAdRePos 2 gives 4 - 2 + 1 = 3.
            return position - kxkAdConfig.firstRefreshAdRePos + 1;
        }
        return 0;
    }

    /**
     * 获取 刷新广告频率
     */
    public int getFrequency(int eventType, String scene) {
        KxkAdConfig kxkAdConfig = adconfig.AdConfigProvider.getAdConfig(eventType, scene);
        if (kxkAdConfig != null) {
            return kxkAdConfig.frequency;
        }
        return 0;
    }

    /** The number of videos the page holds now (set before each ad request). */
    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public AdsInput getAdsInput() {
        return adsInput;
    }

    public int getNormalRefreshOffset(int eventType, String scene) {
        KxkAdConfig kxkAdConfig = adconfig.AdConfigProvider.getAdConfig(eventType, scene);
        if (kxkAdConfig != null) {
            // Example: frequency 5 and normalRefreshAdRePos 2 give 3.
            return kxkAdConfig.frequency - kxkAdConfig.normalRefreshAdRePos;
        }
        return 0;
    }

    /**
     * 获取最近加载成功的广告视频
     */
    public OnlineVideo getCurrentVideo() {
        return currentVideo;
    }

    /**
     * 获取广告位 id
     */
    public String getPositionIds(int eventType, String scene) {
        // The same id string is used for the bidding lookup and for adsInput.positionId.
        KxkAdConfig kxkAdConfig = adconfig.AdConfigProvider.getAdConfig(eventType, scene);
        if (kxkAdConfig != null) {
            return kxkAdConfig.positionIds;
        }
        return "";
    }

    public int getRefreshCount() {
        if (adsInput == null) {
            return 0;
        }
        return adsInput.refreshCount;
    }

    /**
     * Set by requestAds. It is -1 after reset, so a position of 0 or above never matches it.
     */
    private  int lastRequestPosition = -1;

    /**
     * Maps the request to a feed position and accepts it under one of three spacing rules, then
     * also requires requestPosition == videoPosition and listSize > maxPosition. Example: step 5,
     * firstRefresh 2, nothing shown, firstAdPos 0, requestPosition 7, lastInsertPosition 0,
     * offsets 0: position 7 passes the second rule because 7 - 0 - 0 - 2 = 5 and 5 % 5 == 0.
     */
    public  boolean isValidRequestPosition(int listSize, int lastInsertPosition, int requestPosition,
                                                  int videoPosition, int maxPosition, int eventType, int firstAdPos,String scene){

        // 同一位置不重复请求广告
        if(ConfigReader.getGrayValueOrDefault(KxkGrayConfig.KxkImmersiveCheckAdRequestPos,1) == 1 && lastRequestPosition == requestPosition){
            return false;
        }

        // Under the new ad config, at most two requests are allowed. The mirafen_double_ad_jump
        // scene counts one extra, so it gets only one.
        if (AppConfig2.isNewAdConfig(eventType)) {
            int totalRequestCount = getAdRequestCount(scene);
            if (totalRequestCount >= 2) {
                Logger.warn("VvAdsManager", "isValidAdsRequestPosition isSupportNewAdConfig out of MAX_LOCAL_NORMAL_AD_NUM!");
                return false;
            }
        }

        ArrayList<Integer> positions = insertedPositions;
        if (positions == null) {
            positions = new ArrayList<>();
        }

        // A missing config or a frequency of 0 rejects every position, and nothing is recorded.
        int step = getFrequency(eventType, scene);
        if (step == 0) {
            return false;
        }
        //当前已展示广告总数
        int totalNum = getShownAdCount();
        //第一个刷新广告的位置 定义为 0
        int firstRefresh = getFirstRefreshLocation(eventType, scene) - 1;
        //视频对象位置
        int position = requestPosition + totalNum - firstAdPos;

        //如果开启了本地预加载策略，则用加载失败的次数进行弥补
        if (AdConfigManager.getInstance().isLocalPreloadEnabled() && position - firstRefresh != 0) {
            // Compensation is skipped when position equals firstRefresh. Example: position 2 with
            // firstRefresh 2 is left unchanged.
            position += failedLoadCount;
        }

        //请求位置与当前视频位置一致
        boolean isUpSlide = requestPosition == videoPosition;

        int firstRefreshAdRePos, normalRefreshAdRePos;
        //是否天气频道
        boolean isWeatherChannel = WeatherChannelChecker.isWeatherChannel(scene);

        //如果开启了实验，则取实验配置
        if (com.quadedor.vv.ad.config.AdExperimentConfig.getInstance().isExperimentEnabled(null)) {
            // Under the experiment, both offsets come from the config, with firstRefresh passed as
            // the position.
            firstRefreshAdRePos = getRefreshOffset(firstRefresh, eventType, scene);
            normalRefreshAdRePos = getNormalRefreshOffset(eventType, scene);
        } else {
            //如果在天气频道且没有实验的情况下，取云控配置
            if (isWeatherChannel) {
                // The weather channel looks up its config with eventType 0, whatever eventType was
                // passed in.
                KxkAdConfig kxkAdConfig = adconfig.AdConfigProvider.getAdConfig(0, scene);
                if (kxkAdConfig != null) {
                    firstRefreshAdRePos = kxkAdConfig.firstRefreshAdRePos;
                    normalRefreshAdRePos = kxkAdConfig.normalRefreshAdRePos;
                } else {
                    normalRefreshAdRePos = 0;
                    firstRefreshAdRePos = 0;
                }
            } else {
                //如果没有开启实验 且没有在天气 频道下，则取配置进行前置加载偏移量计算
                firstRefreshAdRePos = SmallVideoManager.getInstance().getFirstRefreshAdRePos();

                normalRefreshAdRePos = SmallVideoManager.getInstance().getNormalRefreshAdRePos();
            }
        }

        //第一次更新广告前置加载偏移量。
        firstRefreshAdRePos = firstRefresh > 1 && firstRefreshAdRePos <= firstRefresh ||
                (firstRefresh < 0 && firstRefreshAdRePos < step) ? firstRefreshAdRePos - 1 : 0;

        //后续前置加载次数偏移量
        normalRefreshAdRePos = normalRefreshAdRePos < 0 || normalRefreshAdRePos >= step ? 0 : normalRefreshAdRePos;

        boolean validPosition;
        //1、firstRefreshAdRePos>0  判断前置加载是否开启 .
        //2、当前位置position与最后一次广告的位置 lastInsertPosition 的差值等于前置加载偏移量
        //3、当前请求位置 未添加
        if (firstRefreshAdRePos > 0 && (position - lastInsertPosition == firstRefreshAdRePos)
                && !positions.contains(requestPosition)) {
            //前置加载开启
            validPosition = true;
        } else if (!positions.contains(requestPosition) && position - lastInsertPosition > 0 &&
                (position - lastInsertPosition - normalRefreshAdRePos - Math.max(firstRefresh, 0)) >= 0 &&
                (position - lastInsertPosition - normalRefreshAdRePos - Math.max(firstRefresh, 0)) % step == 0) {

            // The second rule: the distance past lastInsertPosition, minus the normal offset and
            // firstRefresh floored at 0, must be a non-negative multiple of step.
            validPosition = true;

        } else if (firstRefreshAdRePos <= 0 &&  position - lastInsertPosition == 0) {

            // The third rule applies only when the first-refresh offset is off and position equals
            // lastInsertPosition exactly.
            validPosition = true;

        } else {
            validPosition = false;
        }

        //判断是否有效
        if (validPosition) {
            // The position is recorded even if the up-slide or list-size checks below then fail,
            // so the first two rules will not accept it again until reset.
            positions.add(requestPosition);
            //更新插入位置
            insertedPositions = positions;
        }

        // The list must already extend past maxPosition.
        boolean overInsertPosition = listSize > maxPosition;

        boolean valid = validPosition && isUpSlide && overInsertPosition;

        Logger.format("VvAdsManager",
                "isValidAdsRequestPosition -> valid : %s, position : %s, newPosition : %s, isUpSlide : %s, validPosition : %s, overInsertPosition : %s,dislikecnt:%s",
                valid, requestPosition, videoPosition, isUpSlide, validPosition, overInsertPosition, totalNum);

        return valid;
    }



    /**
     * Same check with lastInsertPosition fixed at 0.
     */
    public boolean isValidRequestPositionSimple(int listSize, int requestPosition,
                                                int videoPosition, int maxPosition, int eventType, int firstAdPos,String scene) {
        return isValidRequestPosition(listSize, 0, requestPosition, videoPosition,
                maxPosition, eventType, firstAdPos,scene);
    }



    /**
     * Fills the shared adsInput, counts the request, reports its start and posts it to
     * DEFAULT_ADS. The caller is expected to have checked the position with isValidRequestPosition
     * first.
     */
    public void requestAds(final AdsCallback callBack, final int from, String query, final String hostEntrance, String src,
                           VideoListInput videoInput, final int requestPosition) {

        if (adsInput == null) {
            return;
        }

        // Recording the position lets the gray-controlled check in isValidRequestPosition reject a
        // second request at the same position.
        lastRequestPosition = requestPosition;

        // 补充额外需要上报的参数
        if (videoInput != null) {
            adsInput.recType = videoInput.recType;
            adsInput.browserRequestString = videoInput.browserRequestString;
            adsInput.partnerSource = videoInput.partnerSource;
            adsInput.ugcReferral = videoInput.ugcReferral;
            // loadTime takes the video list's refreshCount.
            adsInput.loadTime = videoInput.refreshCount;
        }

        AdManager.fillAdsInput(adsInput, scene);

        // isFromUploader is 1 only when from is 1.
        adsInput.isFromUploader = from == 1 ? 1 : 0;
        adsInput.hostEntrance = hostEntrance;

        //特殊参数
        adsInput.oStatus = SmallVideoManager.getInstance().getOStatus();
        adsInput.quickAppPVersion = String.valueOf(SmallVideoManager.getInstance().getQuickAppPVersion());
        adsInput.quickAppPVersionName = SmallVideoManager.getInstance().getQuickAppPVersionName();
        adsInput.fromId = AdSourceUtils.getFromId();
        // A fresh random id for each request, also kept in lastReqId for the result reports.
        adsInput.reqId = UUID.randomUUID().toString();

        // An empty query leaves query and extScene with whatever the previous request set.
        if (!StringUtils2.isEmpty(query)) {
            adsInput.query = query;
            adsInput.extScene = "search_immersive_ad";
        }

        adsInput.parameterJson = SmallVideoSettings.getInstance().getParameterJson();

        //静音模式下未开启竞价广告时，不进行竞价
        if (MuteModelManager.getInstance().isMuteAllowed(hostEntrance)
                && !MuteModelManager.getInstance().isMuteBiddingAdEnabled()) {
            adsInput.biddingJson = null;
        } else {
            applyBidding(from, hostEntrance);
        }

        adsInput.positionId = getPositionIds(from, hostEntrance);

        adsInput.positionId = getPositionIds(from, hostEntrance);
        adsInput.isRequestAd = String.valueOf(1);
        // Counted before the network call, so failures count toward the limit.
        adRequestCount++;

        adreport.AdReporter.reportRequestStart(hostEntrance, adsInput.reqId, adsInput.positionId, false, false, requestPosition, lastRequestTime);

        lastReqId = adsInput.reqId;
        lastRequestTime = System.currentTimeMillis();
        EasyNet.startRequest(urlConfig, adsInput, new INetCallback<Videos>() {
            @Override
            public void onFailure(NetException e) {
                Logger.error("VvAdsManager", e.getErrorMsg());
                handleLoadFailed();

                adreport.AdReporter.reportRequestResult(hostEntrance, "0", lastReqId, false, false, null, null, e.getErrorCode(), null, requestPosition);

                com.quadedor.vv.small.manager.LoadingManager.getInstance().release();
                com.quadedor.vv.small.manager.LoadingManager.getInstance().setAdRequesting(false);
            }

            @Override
            public void onSuccess(NetResponse<Videos> response) {
                Logger.d("VvAdsManager", "loadAdsData onSuccess");
                // Response handling runs on the main handler, 200 ms later when the delay switch
                // is on.
                int delayTime = reporting.AdDelaySwitch.isEnabled() ? 200 : 0;
                ThreadUtils2.getMainHandler().postDelayed(() -> {
                    // Each early exit below reports result "2", counts a failure and releases
                    // loading.
                    if (null == response) {

                        adreport.AdReporter.reportRequestResult(hostEntrance, "2", lastReqId, false, false, null, null, -1, null, requestPosition);
                        handleLoadFailed();
                        Logger.d("VvAdsManager", "loadAdsData null == response");
                        com.quadedor.vv.small.manager.LoadingManager.getInstance().release();
                        com.quadedor.vv.small.manager.LoadingManager.getInstance().setAdRequesting(false);
                        return;
                    }
                    Videos videos = response.getData();

                    KxkAdBurialPointDTO burialPointDTO = null;
                    if (null != videos) {
                        burialPointDTO = videos.adBurialPointDTO;
                    }

                    if (null == videos) {
                        handleLoadFailed();

                        adreport.AdReporter.reportRequestResult(hostEntrance, "2", lastReqId, false, false, null, burialPointDTO, response.getCode(), null, requestPosition);

                        Logger.d("VvAdsManager", "loadAdsData null == videos");
                        com.quadedor.vv.small.manager.LoadingManager.getInstance().release();
                        com.quadedor.vv.small.manager.LoadingManager.getInstance().setAdRequesting(false);
                        return;
                    }

                    AdsItem item = videos.videoAdInfo;

                    VideoRequestInfo adRequestInfo = new VideoRequestInfo();
                    adRequestInfo.requestType = 2;
                    adRequestInfo.isAdRequest = true;

                    // An image-set ad needs both the response type and the ad info to pass their
                    // checks. Its duration is the configured play time times 1000, so a setting of
                    // 5 gives 5000.
                    boolean isImageAd = AdManager.getInstance().isImageSetType(videos.type)
                            && AdManager.getInstance().isImageSetAd(videos.videoAdInfo);

                    if (isImageAd) {

                        if (null != videos.basic) {
                            videos.basic.duration = SmallVideoManager.getInstance().getImageAdPlayTime() * 1000;
                        }
                        //设置图集是否根据远程控制开关决定播放具体音乐 or 无声音乐
                        if (SmallVideoManager.getInstance().getImageAdMusicSwitch() == 1) {
                            if (null != item) {

                                item.imageSetAdMusicOff = false;
                            }
                        } else {
                            if (null != item) {

                                item.imageSetAdMusicOff = true;
                            }
                        }
                    }

                    // Converted as request type 2 and marked as an ad request; a null result is a
                    // failure.
                    OnlineVideo onlineVideo = VideoConverter.convert(videos, adRequestInfo);

                    if (onlineVideo == null) {
                        handleLoadFailed();

                        adreport.AdReporter.reportRequestResult(hostEntrance, "2", lastReqId, false, false, null, burialPointDTO, response.getCode(), null, requestPosition);

                        Logger.d("VvAdsManager", "loadAdsData null == onlineVideo");
                        com.quadedor.vv.small.manager.LoadingManager.getInstance().release();
                        com.quadedor.vv.small.manager.LoadingManager.getInstance().setAdRequesting(false);
                        return;
                    }

                    onlineVideo.positionInData = -1;
                    onlineVideo.pageFrom = from;

                    AdsItem adsItem = onlineVideo.ad;

                    if (adsItem == null) {
                        handleLoadFailed();

                        adreport.AdReporter.reportRequestResult(hostEntrance, "2", lastReqId, false, false, null, burialPointDTO, response.getCode(), onlineVideo.videoId, requestPosition);

                        Logger.d("VvAdsManager", "loadAdsData null == item");
                        com.quadedor.vv.small.manager.LoadingManager.getInstance().release();
                        com.quadedor.vv.small.manager.LoadingManager.getInstance().setAdRequesting(false);
                        return;
                    }

                    // Success is reported here, before the installed-app check, so an ad dropped
                    // below has still been reported as "1" and sent through notifyAdsInfo.
                    adreport.AdReporter.reportRequestResult(hostEntrance, "1", lastReqId, false, false, adsItem, burialPointDTO, response.getCode(), onlineVideo.videoId, requestPosition);

                    // A single cover is built from the preview image and stored both as a list and
                    // as its JSON string.
                    if (adsItem.video != null) {
                        String imageUrl = adsItem.video.previewImgUrl;
                        Cover cover = new Cover();
                        cover.url = imageUrl;
                        List<Cover> covers = new ArrayList<>();
                        covers.add(cover);

                        onlineVideo.frameCovers = covers;
                        onlineVideo.coversStr = JsonUtils.encode(covers);
                    }
                    onlineVideo.hostEntrance = hostEntrance;
                    adsItem.adRequestSource = 1;

                    onlineVideo.src = src;

                    onlineVideo.mixSessionId = callBack != null ? callBack.getSessionId() : "";

                    notifyAdsInfo(onlineVideo);

                    // 是否来自混排播放页
                    onlineVideo.isMixPlay = from == 111;

                    // An ad whose app is already installed is dropped as a failure, without a
                    // further result report.
                    if (isInstalledApp(adsItem)) {
                        handleLoadFailed();
                        Logger.d("VvAdsManager", "loadAdsData installed");
                        com.quadedor.vv.small.manager.LoadingManager.getInstance().release();
                        com.quadedor.vv.small.manager.LoadingManager.getInstance().setAdRequesting(false);
                        return;
                    }


                    // currentVideo is set before the callback, so getCurrentVideo already returns
                    // this video inside onAdsSuccess.
                    currentVideo = onlineVideo;
                    if (callBack != null) {
                        callBack.onAdsSuccess(onlineVideo);
                    }

                }, delayTime);
            }

            // Shared by every failure path, so failedLoadCount grows once per failed response.
            private void handleLoadFailed() {
                failedLoadCount++;
                if (callBack != null) {
                    callBack.onLoadFailed();
                }
            }
        });
    }

    /**
     * Restores the state of a new feed. refreshCount goes back to 1, the same value
     * setRefreshCount stores for 0.
     */
    public void reset() {
        adRequestCount = 0;
        failedLoadCount = 0;
        if (adsInput != null) {
            adsInput.refreshCount = 1;
        }
        insertedPositions = new ArrayList<>();
        currentVideo = null;
        shownAdCount = 0;
        lastRequestPosition  = -1;
    }

    /**
     * The endpoint every requestAds call posts to.
     */
    private UrlConfig urlConfig = api.AdUrls.DEFAULT_ADS;

    /**
     * The object is kept by reference and changed in place by each request, so the caller sees
     * those changes.
     */
    public void setAdsInput(AdsInput adsInput) {
        this.adsInput = adsInput;
    }
}
