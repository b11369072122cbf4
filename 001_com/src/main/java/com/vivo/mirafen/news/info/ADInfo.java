/*
 * Turns one ad entry of server JSON into a feed item. A constructor stores the raw JSON strings
 * and calls parseAdJson. That method parses an AdObject, maps its fileFlag to a news type, and
 * fills the title, image, link and video fields of the base item. For video ads it also registers
 * a VideoInfo with VideoPlayerManager, and it builds the ReportADInfo used for reporting. The
 * later accessors all read this parsed state: the unique id, the image size and ratio, the dislike
 * report URL and the tracking parameters. When mAdNativeResponse is set, it takes priority for a
 * bidding ad's video URL and image size. The no-argument constructor skips parsing, so adObject
 * and mReportADInfo stay null until they are set.
 */
package com.vivo.mirafen.news.info;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.news.advertisement.AdObject;
import com.vivo.mirafen.news.advertisement.utils.AdDataUtils;
import com.vivo.mirafen.news.config.NewsConfigManager;
import com.vivo.mirafen.news.video.info.VideoInfo;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;

import app.log.AppLog;

import ad.bidding.NativeAdResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AD 消息数据类
 */
public class ADInfo extends NewsInfo {
    private static final String TAG = "ADInfo";
    /**
     * 广告类型：1. App下载类型
     */
    public final static int ADTYPE_APP_DOWNLOA = 1;
    /**
     * 广告类型：2. DeepLink 跳转
     */
    public final static int ADTYPE_APP_DEEPLINK = 2;
    /**
     * 广告类型：3.H5下载
     */
    public final static int ADTYPE_CUSTOM_H5_DOWNLOAD = 3;
    /**
     * 广告类型：4.H5 deeplink跳转
     */
    public final static int ADTYPE_CUSTOM_H5_DEEPLINK = 4;
    /**
     * 广告类型：5.Web跳转，打开URL类型
     */
    public final static int ADTYPE_URL = 5;
    /**
     * 广告类型：6.Web跳转
     */
    public final static int ADTYPE_URL_DEEPLINK = 6;
    /**
     * 广告类型：7.槽位跳转
     */
    public final static int ADTYPE_HYBRID_QUICKLINK = 7;

    /**
     * Null when the JSON has no ad object or AdObject parsing fails, so the accessors below check
     * it before use.
     */
    private AdObject adObject;
    /**
     * Assigned from outside this class and read by getAdVideoUrl, getAdImageDimensions and
     * getAdImageRatio.
     */
    public NativeAdResponse mAdNativeResponse;
    /**
     * Filled only by the scene constructor, with elementId; generateUniqueId falls back to it when
     * adObject is null.
     */
    private String requestId;
    /**
     * Holds the "advert" sub-object as a string ("" when absent) in the scene constructor, and the
     * whole JSON in the other constructors.
     */
    private String advertJsonStr;
    private String resourceJSONStr;
    public String configId;
    public String mAdShowScene;

    //下载进度
    public int mDownloadProgress;

    /**
     * Stays -1 until parseAdJson copies the detail type from a parsed AdObject.
     */
    public int getAdDetailType() {
        return adDetailType;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    /**
     * Zero-based; the double-column tracking sends it plus one.
     */
    public int adInsertPos;
    private int adDetailType = -1;
    //运营上报需要参数
    private ReportADInfo mReportADInfo;
    //资源位id
    public String mAdScene;

    public String getConfigId() {
        return configId;
    }

    public void setRelativePosition(int relativePosition) {
        this.relativePosition = relativePosition;
    }

    /**
     * Defaults to -1, so the tracking parameters report Rel_position 0 when it was never set.
     */
    private int relativePosition = -1;

    public int getRelativePosition() {
        return relativePosition;
    }

    /**
     * Only the scene constructor and setPosition assign it, so the other constructors leave it at
     * 0, which gives a report listpos of "1".
     */
    @Deprecated
    private int position;
    public boolean fromRecycled = false;

    /**
     * Filled only by parseAdJson. Every setter except setPosition is private, so outside code can
     * only change the position, and fromRecommend always stays "0".
     */
    public static class ReportADInfo {

        private String newsId;
        private String adId;
        private String positionId;
        private String token;
        private String position;
        private String materials;
        private String sourcePkg;
        private String listpos;
        private String adMedium;
        private String adType;
        private String adUIStyle;
        private String fromRecommend = "0";
        private String postTime;

        private ReportADInfo() {
        }

        private void setNewsId(String newsId) {
            this.newsId = newsId;
        }

        private void setAdId(String adId) {
            this.adId = adId;
        }

        private void setPositionId(String positionId) {
            this.positionId = positionId;
        }

        private void setToken(String token) {
            this.token = token;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        private void setMaterials(String materials) {
            this.materials = materials;
        }

        private void setSourcePkg(String sourcePkg) {
            this.sourcePkg = sourcePkg;
        }

        private void setListpos(String listpos) {
            this.listpos = listpos;
        }

        private void setAdMedium(String adMedium) {
            this.adMedium = adMedium;
        }

        private void setAdType(String adType) {
            this.adType = adType;
        }

        private void setPostTime(String postTime) {
            this.postTime = postTime;
        }

        public String getNewsId() {
            return newsId;
        }

        public String getAdId() {
            return adId;
        }

        public String getPositionId() {
            return positionId;
        }

        public String getToken() {
            return token;
        }

        public String getPosition() {
            return position;
        }

        public String getMaterials() {
            return materials;
        }

        public String getSourcePkg() {
            return sourcePkg;
        }

        public String getListpos() {
            return listpos;
        }

        public String getAdMedium() {
            return adMedium;
        }

        public String getAdType() {
            return adType;
        }

        public String getFromRecommend() {
            return fromRecommend;
        }

        public String getPostTime() {
            return postTime;
        }
    }

    public ADInfo() {
    }

    /**
     * Expects the ad under the "advert" key. A non-empty mAdScene is appended to the video or
     * article id, so one ad shown in several scenes gets a distinct id in each.
     */
    public ADInfo(JSONObject jsonObject, String elementId, int position, String fromSource, String mediaId, String mAdScene) {
        super(jsonObject, elementId, fromSource, mediaId);
        this.mAdScene = mAdScene;
        isAdNewsInfo = true;
        resourceJSONStr = jsonObject.toString();
        this.position = position;
        requestId = elementId;
        JSONObject advert = jsonObject.optJSONObject("advert");
        advertJsonStr = advert != null ? advert.toString() : "";
        // When "advert" is missing, parseAdJson returns at once, so the type, report info and
        // adObject stay unset.
        parseAdJson(advert, mAdScene);
    }

    // 视频广告为 "1"，其他为 "2"
    private String getAdMedium() {
        // 102 and 1021 are the news types parseAdJson gives video ads (fileFlag 5, 6, 7 and 10).
        return (getNewsType() == 102 || getNewsType() == 1021)
                ? "1" : "2";
    }

    private void parseAdJson(JSONObject adJson, String adScene) {
        if (adJson == null) return;

        JSONArray arr = adJson.optJSONArray("dislikes");
        // The dislike options are kept even if the AdObject parse below fails, so getFeedBackLists
        // still works.
        feedBackArray = arr;

        adObject = AdObject.adObjectfromJson(adJson.toString());
        if (adObject == null) {
            AppLog.d(TAG, "ADInfo: adObject null");
            return;
        }

        AppLog.d(TAG, "ADInfo: adObject = " + adObject.toString());
        // Stays -1 for a fileFlag the switch does not handle.
        int type = -1;

        // 根据 fileFlag 确定新闻类型
        switch (adObject.fileFlag) {
            case 1:
                // The ad is landscape only when its dimensions are wider than tall; for example
                // "640*330" gives 103 and "330*640" gives 1031.
                if (isLandscape(adObject)) {
                    type = 103;
                } else {
                    type = 1031;
                }
                break;

            case 2:
                // Type 104 requires both app info and the global config flag; in any other case
                // fileFlag 2 becomes 1041.
                if (adObject.appInfo != null
                        && NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig.getAdKeyElementsNeedShow()) {
                    type = 104;
                }else{
                    type = 1041;
                }
                break;

            case 3:
                type = 105;
                break;

            case 10:
                type = 1021;
                break;

            case 5:
            case 6:
            case 7:
                type = 102;
                break;

            default:
                break;
        }

        // A bidding ad overrides the type chosen by fileFlag, and isBiddingAd tests for this
        // value.
        if (adObject.biddingAd == 1) {
            type = 61;
        }

        setNewsType(type);
        setNewsOriginalType(type);
        // 外部链接
        setNewsOriginalUrl(adObject.linkUrl);
        // The link URL set above is replaced for video ads by the video URL further down.
        adDetailType = adObject.getDetailType();
        /*广告类型：视频*/
        if (null != adObject.video) {
            //视频hideUrl
            setNewsVideoHideUrl(adObject.linkUrl);
            /* 视频广告 videoInfo */
            VideoInfo videoInfo = new VideoInfo();
            if (!TextUtils.isEmpty(adScene)) {
                // For example, video id "v1" with scene "s" becomes "v1s", and this id is also
                // reused as the article number.
                videoInfo.setVideoId(adObject.video.videoId + adScene);
            } else {
                videoInfo.setVideoId(adObject.video.videoId);
            }
            // The size is multiplied by 1024, so a size of 500 is stored as 512000.
            videoInfo.setVideoSize(adObject.video.size * 1024);
            videoInfo.setLastPos(0L);
            videoInfo.setVolumnOn(false);
            videoInfo.setDefaultImageUrl(adObject.video.previewImgUrls[0]);
            videoInfo.setVideoUrl(adObject.video.videoUrl);
            videoInfo.setTitle(adObject.video.title);
            videoInfo.setAdScene(adScene);

            // The video is registered with the player manager before the item's own fields are
            // filled in from it.
            VideoPlayerManager.getInstance().addVideoInfo(videoInfo);
            AppLog.d(TAG, "   addVideoInfo: " + videoInfo);
            setVideoDur(adObject.video.duration);
            setNewsArticlrNo(videoInfo.getVideoId());
            setSource(adObject.source);
            setNewsFirstIconUrl(adObject.video.previewImgUrls[0]);
            setNewsOriginalUrl(adObject.video.videoUrl);
            setVideoUrl(videoInfo.getVideoUrl());
            setNewsTitle(adObject.video.title);
            setIsVideo(true);
        } else {
            // Without a scene, the article number and title keep the values that the base item
            // already holds.
            if (!TextUtils.isEmpty(adScene)) {
                setNewsArticlrNo(adObject.adUuid + adScene);
                if (adObject.materials != null && !TextUtils.isEmpty(adObject.materials.title)) {
                    setNewsTitle(adObject.materials.title);
                }
            }
        }

        // Up to three material images fill the first, second and third image slots in order.
        if (null != adObject.materials) {
            String[] paths = adObject.materials.fileUrls;
            if (paths.length >= 1) {
                setNewsFirstIconUrl(paths[0]);
            }
            if (paths.length >= 2) {
                setNewsSecondUrl(paths[1]);
            }
            if (paths.length >= 3) {
                setNewsThreeUrl(paths[2]);
            }
        }
        mReportADInfo = new ReportADInfo();
        mReportADInfo.setNewsId("");
        mReportADInfo.setAdId(adObject.adUuid);
        mReportADInfo.setPositionId(adObject.positionId);
        // Must run after setNewsType, because getAdMaterialsUuid4Report picks the video id or the
        // materials uuid by news type.
        mReportADInfo.setMaterials(getAdMaterialsUuid4Report());
        mReportADInfo.setToken(adObject.token);
        AppLog.d(TAG, "ADInfo: fromSource = " + fromSource);
        // The first match wins: ending "wlan" gives 7, ending "feed" gives 8, containing
        // "morenews_tab_2" gives 9, ending "_newsVideo" gives 10, ending "newsDetails" gives 6,
        // and anything else, including null, gives 4.
        if (fromSource != null && fromSource.endsWith("wlan")) {
            mReportADInfo.setPosition(String.valueOf(7));
        } else if (fromSource != null && fromSource.endsWith("feed")) {
            mReportADInfo.setPosition(String.valueOf(8));
        } else if (fromSource != null && fromSource.contains("morenews_tab_2")) {
            mReportADInfo.setPosition("9");
        } else if (fromSource != null && fromSource.endsWith("_newsVideo")) {
            mReportADInfo.setPosition(String.valueOf(10));
        } else if (fromSource != null && fromSource.endsWith("newsDetails")) {
            mReportADInfo.setPosition(String.valueOf(6));
        } else {
            mReportADInfo.setPosition(String.valueOf(4));
        }
        mReportADInfo.setSourcePkg(fromSource);
        // The report uses one-based list positions, so position 0 is reported as "1".
        mReportADInfo.setListpos(String.valueOf(position + 1));
        mReportADInfo.setAdMedium(getAdMedium());
        mReportADInfo.setAdType(adObject.getAdType4Report());
        mReportADInfo.setPostTime(String.valueOf(adObject.postTime));
    }

    @Nullable
    public HashMap<String, String> generateTrackingExtParams(int scene) {
        HashMap<String, String> newsExtPara = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("feedrefresh_num", loadTimes - 1); //feedrefresh_num从0开始计数
            jsonObject.put("Rel_position", relativePosition + 1); //news位置
            jsonObject.put("Abs_position", getPosition() + 1);  //ads位置
            jsonObject.put("scene", scene);  //触发加载的场景
            AppLog.d(TAG, "generateTrackingExtParams :" + jsonObject);
        } catch (Exception e) {
            AppLog.e(TAG, "generateTrackingExtParams", e);
        }
        newsExtPara.put("news_ext_param", jsonObject.toString());
        return newsExtPara;
    }

    @Nullable
    public HashMap<String, String> generateTrackingExtParamsForDoubleColumn(int scene) {
        // Double-column feeds report only the insert position and the scene, and no refresh count
        // or relative position.
        HashMap<String, String> newsExtPara = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Abs_position", adInsertPos + 1);  //ads位置
            jsonObject.put("scene", scene);  //触发加载的场景
            AppLog.d(TAG, "generateTrackingExtParamsForDoubleColumn :" + jsonObject);
        } catch (Exception e) {
            AppLog.e(TAG, "generateTrackingExtParamsForDoubleColumn", e);
        }
        newsExtPara.put("news_ext_param", jsonObject.toString());
        return newsExtPara;
    }

    /**
     * Here jsonInfo is the ad object itself, and mediaId is used as the scene suffix. fromSource
     * is assigned before parseAdJson so that the report position can see it.
     */
    public ADInfo(JSONObject jsonInfo, String fromSource, String mediaId) {
        super(jsonInfo);
        isAdNewsInfo = true;
        resourceJSONStr = jsonInfo.toString();
        advertJsonStr = resourceJSONStr;
        this.fromSource = fromSource;
        parseAdJson(jsonInfo, mediaId);
    }

    /**
     * Parses with no scene suffix; fromSource is only what the superclass constructor set.
     */
    public ADInfo(JSONObject jsonInfo) {
        super(jsonInfo);
        isAdNewsInfo = true;
        resourceJSONStr = jsonInfo.toString();
        advertJsonStr = resourceJSONStr;
        parseAdJson(jsonInfo, null);
    }

    /**
     * With a parsed ad this joins three fields with dashes, so positionId "p", adUuid "u" and
     * token "t" give "p-u-t".
     */
    public String generateUniqueId() {
        if (adObject != null) {
            return adObject.positionId + "-" + adObject.adUuid + "-" + adObject.token;
        }
        return requestId;
    }

    public String getAdVideoUrl() {
        // A non-empty video URL from the native bidding response takes priority over the URL
        // parsed from the JSON.
        if (mAdNativeResponse != null && !TextUtils.isEmpty(mAdNativeResponse.getVideoUrl())) {
            return mAdNativeResponse.getVideoUrl();
        }
        return getVideoUrl();
    }

    public boolean isBiddingAd() {
        return newsType == 61;
    }

    public boolean isFloatAd() {
        return newsType == 30;
    }

    /**
     * Expects dimensions in "W*H" form. "640*330" is landscape, while a single part, a non-number,
     * a zero side or a square size all return false.
     */
    public static boolean isLandscape(AdObject adObject) {
        if (adObject != null && adObject.materials != null && adObject.materials.dimensions != null) {
            String[] wh = adObject.materials.dimensions.split("\\*");
            if (wh.length != 2) {
                return false;
            }
            try {
                int width = Integer.parseInt(wh[0].trim());
                int height = Integer.parseInt(wh[1].trim());
                return width > 0 && height > 0 && width > height;
            } catch (NumberFormatException e) {
            }
        }
        return false;
    }

    public String getRequestId() {
        AppLog.d(TAG, "getRequestId: " + requestId);
        return requestId;
    }

    public void setAdvertJsonStr(String advertJsonStr) {
        this.advertJsonStr = advertJsonStr;
    }

    public String getResourceJSONStr() {
        return resourceJSONStr;
    }

    public String getAdvertJsonStr() {
        return advertJsonStr;
    }

    public AdObject getAdObject() {
        return adObject;
    }

    /** Ads served by the ad SDK (dsp of the own ad platform) are reported through it. */
    @Override
    public boolean isAdSDK() {
        return adObject != null && adObject.adSdk == AdObject.DSPID_VIVO;
    }

    @Override
    public String getFromSource() {
        AppLog.d(TAG, "getFromSource: " + fromSource);
        return fromSource;
    }

    public void setAdObject(AdObject adObject) {
        this.adObject = adObject;
    }

    @Override
    public int getPosition() {
        AppLog.d(TAG, "getPosition: " + position);
        return position;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Video types (102 and 1021) report the video id; other types report the materials uuid;
     * otherwise the result is "".
     */
    public String getAdMaterialsUuid4Report() {
        String materialsUuid = "";

        if (getNewsType() == 102 ||
                getNewsType() == 1021) {
            if (getAdObject().video != null) {
                materialsUuid = getAdObject().video.videoId;
            }
        } else {
            if (getAdObject().materials != null && !TextUtils.isEmpty(getAdObject().materials.uuid)) {
                materialsUuid = getAdObject().materials.uuid;
            }
        }
        return materialsUuid;
    }

    @Override
    public ArrayList<FeedBackInfo> getFeedBackLists() {
        if (feedBackArray != null && feedBackArray.length() > 0) {
            ArrayList<FeedBackInfo> feedBackLists = new ArrayList<>();

            try {
                int size = feedBackArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = feedBackArray.getJSONObject(i);
                    feedBackLists.add(new FeedBackInfo(jsonObject));
                }
            } catch (JSONException e) {
                AppLog.e(TAG, "parse error:", e);
            }
            return feedBackLists;
        } else {
            return new ArrayList<>();
        }
    }

    public ReportADInfo getReportADInfo() {
        return mReportADInfo;
    }

    public int[] getAdImageDimensions() {
        // A bidding ad with a native response uses that response's image size. Otherwise the size
        // comes from the materials dimensions, or from "640*330" when there are no materials.
        if (mAdNativeResponse != null && isBiddingAd()) {
            return mAdNativeResponse.getImageSize();
        }
        String widthAndHeight = "640*330";

        if (adObject != null && null != adObject.materials) {
            widthAndHeight = adObject.materials.dimensions;
        }

        return AdDataUtils.getVivoAdDimensions(widthAndHeight);
    }

    public float getAdImageRatio() {
        // Bidding ads always go through the bidding ratio helper, whether or not mAdNativeResponse
        // is set.
        if (isBiddingAd()) {
            return AdDataUtils.getBiddingAdImageRatio(mAdNativeResponse);
        }

        String widthAndHeight = "640*330";

        if (adObject != null && null != adObject.materials) {
            widthAndHeight = adObject.materials.dimensions;
        }

        return AdDataUtils.getAdRation(widthAndHeight);
    }

    /**
     * Fills the dislikeUrl template. For example, the choices id 1 "a" and id 2 "b" give "1:a,2:b"
     * for __DISLIKE__, and __TS__ becomes the current time in milliseconds. __IP__ is replaced
     * only when an IP is found. The result is "" without an ad, and the raw template when the
     * template is empty.
     */
    public String getFeedBackUrl(JSONArray dislikeArray, Context context) {
        String reportUrl = "";
        if (adObject != null) {
            reportUrl = adObject.dislikeUrl;
            AppLog.d(TAG, "onClick: ad feedback reportUrl = " + reportUrl);
            if (!TextUtils.isEmpty(reportUrl)) {
                String timestamp = String.valueOf(System.currentTimeMillis());
                StringBuilder sb = new StringBuilder();
                for (int j = 0; j < dislikeArray.length(); j++) {
                    JSONObject jsonObject = dislikeArray.optJSONObject(j);
                    if (j != 0) {
                        sb.append(",");
                    }
                    sb.append(jsonObject.optInt("id"));
                    sb.append(":");
                    sb.append(jsonObject.optString("item"));
                }
                reportUrl = reportUrl.replace("__TS__", timestamp).replace("__DISLIKE__", sb.toString());
                String ipAddress = BaseUtils.getIpAddress(context);
                if (!TextUtils.isEmpty(ipAddress)) {
                    reportUrl = reportUrl.replace("__IP__", ipAddress);
                }
            }
        }
        return reportUrl;
    }

    @Override
    public String getObjectId() {
        // Type 30 (floating layer) uses "adId-token", other ads use only the ad id, and items with
        // no report info use the superclass id.
        if (getReportADInfo() != null) {
            //浮层需要指定objectID，为adID-token
            if (newsType == 30) {
                return getReportADInfo().getAdId() + "-" + getReportADInfo().getToken();
            } else {
                return getReportADInfo().getAdId();
            }
        } else {
            return super.getObjectId();
        }
    }
}
