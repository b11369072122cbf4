/*
 * Turns ad JSON from the server into an AdObject with nested value types for materials, app,
 * links, monitor URLs, video, dislike reasons and mini-program data, and reports ad events for it.
 * Ad JSON should first pass through addClientParameters, which stamps checksums of the app and
 * deep-link fields into the JSON; a later adObjectfromJson call parses the stored text and
 * checkSign recomputes the hashes and compares them. While parsing, the constructor also derives a
 * detail type from adStyle and the link objects, and the analytics reports use it as a report
 * category. The monitor methods fill macros into the third-party tracking URLs and send them, and
 * two per-instance flags limit exposure and click monitoring to once unless the caller asks for
 * every event.
 */
package com.vivo.mirafen.news.advertisement;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.EncodeUtils;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.advertisement.data.AdStyleInfo;
import com.vivo.mirafen.news.utils.NewsDataManager;
import com.vivo.security.Wave;

import app.log.AppLog;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import app.http.NetworkManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor is private, so instances come only from adObjectfromJson, and
 * addClientParameters builds a throwaway instance to read its fields.
 */
public class AdObject {
    private static final String TAG = "AdObject";

    /**
     * JSON keys read from the packageJson argument of reportMonitorClicked and
     * reportMonitorExposed; each supplies the value for the matching AD_MACRO_* placeholder.
     */
    public static final String AD_CLICK_AREA = "clickarea";
    public static final String AD_CLICK_X = "x";
    public static final String AD_CLICK_Y = "y";
    public static final String AD_CLICK_REAL_X = "real_x";
    public static final String AD_CLICK_REAL_Y = "real_y";
    public static final String AD_CLICK_TOP_LEFT_X = "top_left_x";
    public static final String AD_CLICK_TOP_LEFT_Y = "top_left_y";
    public static final String AD_CLICK_BOTTOM_RIGHT_X = "bottom_right_x";
    public static final String AD_CLICK_BOTTOM_RIGHT_Y = "bottom_right_y";

    /**
     * Placeholders inside monitor URLs: TS, SERVERTS and IP are replaced in reportMonitorEvent,
     * and the remaining ones through the map handed to reportMonitorEventMethod.
     */
    public static final String AD_MACRO_TS = "__TS__";
    public static final String AD_MACRO_SERVERTS = "__SERVERTS__";
    public static final String AD_MACRO_IP = "__IP__";
    public static final String AD_MACRO_TRIGGER_ID = "__TRIGGERID__";
    public static final String AD_MACRO_CLICK_AREA = "__CLICKAREA__";
    public static final String AD_MACRO_X = "__X__";
    public static final String AD_MACRO_Y = "__Y__";
    public static final String AD_MACRO_REAL_X = "__REAL_X__";
    public static final String AD_MACRO_REAL_Y = "__REAL_Y__";
    public static final String AD_MACRO_TOP_LEFT_X = "__AD_LT_X__";
    public static final String AD_MACRO_TOP_LEFT_Y = "__AD_LT_Y__";
    public static final String AD_MACRO_BOTTOM_RIGHT_X = "__AD_RB_X__";
    public static final String AD_MACRO_BOTTOM_RIGHT_Y = "__AD_RB_Y__";

    /**
     * Values of adStyle that parseAdType and getAdType branch on; any other value gives detail
     * type -1.
     */
    public static final int AD_STYLE_LINK = 1;
    public static final int AD_STYLE_APP = 2;
    public static final int AD_STYLE_NO_LINK = 3;
    public static final int AD_STYLE_APP_NB = 4;

    public static final int AD_STYLE_APP_CUSTOM_H5 = 5;
    public static final int AD_STYLE_APP_CUSTOM_H5_NB = 6;

    public static final int AD_STYLE_INTERNAL_ADVERTISE = 7;//HiBoard内部投放广告
    public static final int AD_STYLE_HYBRID_APP = 8;
    public static final int AD_STYLE_REWARDED_VIDEO = 9;
    public static final int AD_STYLE_WECHAT_FOLLOW = 10;
    public static final int DSPID_VIVO = 1;
    public static final int DLD_STYLE_H5 = 2;
    /**
     * Shares the value 10 with AD_STYLE_WECHAT_FOLLOW, so a comparison against either constant
     * matches the same ads.
     */
    public static final int AD_STYLE_WECHAT_PLUS_FAN = 10;

    /**
     * Values of fileFlag that getADMedium maps to a medium code; the no-picture video flag is 8
     * while the vertical video flag is 10.
     */
    public static final int AD_FILE_FLAG_BIG_PIC = 1;
    public static final int AD_FILE_FLAG_SMALL_PIC = 2;
    public static final int AD_FILE_FLAG_THREE_PIC = 3;
    public static final int AD_FILE_FLAG_STATIC_PIC = 4;
    public static final int AD_FILE_FLAG_VIDEO_HORIZONTAL = 5;
    public static final int AD_FILE_FLAG_VIDEO_NOT_FULL_SCREEN = 6;
    public static final int AD_FILE_FLAG_VIDEO_FULL_SCREEN = 7;
    public static final int AD_FILE_FLAG_VIDEO_VERTICAL = 10;
    public static final int AD_FILE_FLAG_VIDEO_NO_PIC = 8;

    /**
     * Carries the same numbers as the AD_FILE_FLAG_* set one for one, so either name set matches
     * the same fileFlag value.
     */
    public static final int FILEFLAG_BIG_PIC = 1;
    public static final int FILEFLAG_SMALL_PIC = 2;
    public static final int FILEFLAG_THREE_PIC = 3;
    public static final int FILEFLAG_STATIC_PIC = 4;
    public static final int FILEFLAG_VIDEO_LANDSCAPE = 5;
    public static final int FILEFLAG_VIDEO_NO_FULL_SCREEN = 6;
    public static final int FILEFLAG_VIDEO_FULL_SCREEN = 7;
    public static final int FILEFLAG_NULL_PIC = 8;
    public static final int FILEFLAG_VIDEO_PORTRAIT = 10;

    public String adUIStyle;
    public final String positionId;
    public final int subcode;
    public final String adUuid;
    public final int adType;
    public final int index;
    public final int adStyle;
    public final int fileFlag;
    public final int priority;
    public final String targetTimes;
    public final String token;
    public final Materials materials;
    public final AppInfo appInfo;
    public JSONObject ext;
    public final String tag;
    public final String linkUrl;
    public final int webviewType;
    public final QuickLink quickLink;
    public final DeepLink deeplink;
    public final RpkApp rpkApp;
    public final AdStyleInfo adStyleInfo;
    /**
     * Set once in the constructor by parseAdType, with values -1 to 7, and read by
     * getAdType4Report and getDetailType.
     */
    private int adDetailType;

    public final int showTime;
    public final int countdown;
    public final int jumpButton;
    public final int clickRedirect;
    public final int biddingAd;
    public final String sdkPositionId;
    public final String loadParam;
    public final String packageName;
    /**
     * Filled only in the constructor in JSON array order; the deep-link and monitor-event methods
     * scan it in that order.
     */
    public final List<MonitorUrl> monitorUrls = new ArrayList<>(3);
    /**
     * Read from the "_appInfoChecksum" and "_deeplinkChecksum" keys that addClientParameters
     * writes, and compared with fresh hashes in checkSign; both are empty strings when the JSON
     * was never stamped.
     */
    private final String appInfoChecksum;
    private final String deeplinkChecksum;
    public final int dldtype;
    public final int dldStyle;
    public final String source;
    public final int dspId;
    public final String dislikeUrl;
    public final String adText;
    public final String adLogo;
    public final long postTime;
    public final String sourceAvatar;
    /**
     * Fixed at 0 for every instance; it is not read from JSON.
     */
    public final int clickType = 0; // 广告点击跳转类型

    public Video video;
    public int expoTime;
    public WXMiniProgram miniProgram;
    public final int adSdk = DSPID_VIVO;

    /**
     * These flags are kept per instance, so a newly parsed AdObject for the same ad starts with
     * both flags false and reports once again.
     */
    private boolean isAlreadyReportExposureEvent = false; //曝光事件只上报一次
    private boolean isAlreadyReportClickedEvent = false;
    public List<Dislike> dislikes = new ArrayList<>();

    /**
     * Checks the raw text for the key as a substring before calling optInt, so a key absent from
     * the text gives 0 at once. The check is loose: for packageJson {"real_x":5} and key "x", the
     * text contains "x", but optInt("x") still returns 0 because that exact key is absent.
     */
    private int optJsonObject(JSONObject jsonObject, String packageJson, String key) {
        if (packageJson.contains(key)) {
            return jsonObject.optInt(key);
        } else {
            return 0;
        }
    }

    /**
     * Reads every scalar through optString or optInt, so a missing key gives an empty string or 0
     * and does not fail; nested objects stay null when their key is absent or is not an object.
     */
    private AdObject(JSONObject jsonObject) throws JSONException {
        adUIStyle = jsonObject.optString("adUIStyle");
        positionId = jsonObject.optString("positionId");
        subcode = jsonObject.optInt("subcode");
        adUuid = jsonObject.optString("adUuid");
        adType = jsonObject.optInt("adType");
        index = jsonObject.optInt("index");
        adStyle = jsonObject.optInt("adStyle");
        fileFlag = jsonObject.optInt("fileFlag");
        priority = jsonObject.optInt("priority");
        targetTimes = jsonObject.optString("targetTimes");
        token = jsonObject.optString("token");

        JSONObject jsonObject1 = jsonObject.optJSONObject("materials");
        materials = jsonObject1 != null ? new Materials(jsonObject1) : null;
        jsonObject1 = jsonObject.optJSONObject("appInfo");
        appInfo = jsonObject1 != null ? new AppInfo(jsonObject1) : null;
        ext = jsonObject.optJSONObject("ext");
        tag = jsonObject.optString("tag");
        linkUrl = jsonObject.optString("linkUrl");
        webviewType = jsonObject.optInt("webviewType");
        jsonObject1 = jsonObject.optJSONObject("deepLink");
        deeplink = jsonObject1 != null ? new DeepLink(jsonObject1) : null;
        jsonObject1 = jsonObject.optJSONObject("quickLink");
        quickLink = jsonObject1 != null ? new QuickLink(jsonObject1) : null;
        jsonObject1 = jsonObject.optJSONObject("rpkApp");
        rpkApp = jsonObject1 != null ? new RpkApp(jsonObject1) : null;

        jsonObject1 = jsonObject.optJSONObject("style");
        adStyleInfo = jsonObject1 != null ? new AdStyleInfo(jsonObject1) : null;
        // Must run after deeplink and quickLink are assigned because parseAdType reads them;
        // called earlier, it would see null links and put every ad into its no-link branch.
        adDetailType = parseAdType();

        showTime = jsonObject.optInt("showTime");
        countdown = jsonObject.optInt("countdown");
        jumpButton = jsonObject.optInt("jumpButton");
        clickRedirect = jsonObject.optInt("clickRedirect");
        biddingAd = jsonObject.optInt("biddingAd");
        sdkPositionId = jsonObject.optString("sdkPositionId");
        loadParam = jsonObject.optString("loadParam");
        packageName = jsonObject.optString("packageName");
        // Array entries that are not JSON objects are skipped, so monitorUrls can hold fewer
        // entries than the array.
        JSONArray monitorUrlsArray = jsonObject.optJSONArray("monitorUrls");
        if (monitorUrlsArray != null) {
            for (int i = 0; i < monitorUrlsArray.length(); i++) {
                jsonObject1 = monitorUrlsArray.optJSONObject(i);
                if (jsonObject1 != null) {
                    monitorUrls.add(new MonitorUrl(jsonObject1));
                }
            }
        }
        AppLog.d(TAG, "monitorUrlsArray = " + monitorUrls);

        appInfoChecksum = jsonObject.optString("_appInfoChecksum");
        deeplinkChecksum = jsonObject.optString("_deeplinkChecksum");

        AppLog.d(TAG, "new AdObject ,positionId = " + positionId + ",subcode = " + subcode + ",adUuid = " + adUuid + ",adType = " + adType + ",index = " + index + ", adUIStyle = " + adUIStyle + ",appInfo = " + appInfo);

        dldtype = jsonObject.optInt("dldtype");
        dldStyle = jsonObject.optInt("dldStyle");
        source = jsonObject.optString("source");
        dspId = jsonObject.optInt("dspId");
        dislikeUrl = jsonObject.optString("dislikeUrl");
        adText = jsonObject.optString("adText");
        adLogo = jsonObject.optString("adLogo");
        // A missing key gives an empty string, which Long.parseLong rejects, so postTime falls
        // back to the parse time; for example "abc" also yields System.currentTimeMillis(), while
        // "1000" yields 1000.
        long timePost = 0;
        try {
            String postTimeString = jsonObject.optString("postTime");
            timePost = Long.parseLong(postTimeString);
        } catch (Exception e) {
            timePost = System.currentTimeMillis();
        }
        postTime = timePost;
        sourceAvatar = jsonObject.optString("sourceAvatar");

        // Unlike most fields, video is not final and stays null when the JSON has no video object.
        jsonObject1 = jsonObject.optJSONObject("video");
        if (jsonObject1 != null) {
            video = new Video(jsonObject1);
        }

        // Every array element becomes one Dislike, in array order.
        JSONArray dislikesArray = jsonObject.optJSONArray("dislikes");
        if (dislikesArray != null && dislikesArray.length() > 0) {
            for (int i = 0; i < dislikesArray.length(); i++) {
                jsonObject1 = dislikesArray.optJSONObject(i);
                Dislike dislike = new Dislike(jsonObject1);
                dislikes.add(dislike);
            }
        }

        jsonObject1 = jsonObject.optJSONObject("miniProgram");
        miniProgram = jsonObject1 != null ? new WXMiniProgram(jsonObject1) : null;

        // Display duration from the server; 0 when the key is absent.
        expoTime = jsonObject.optInt("expoTime");
    }

    /**
     * Image data for the ad. fileUrls is taken from the "fileUrls" array when it has elements, and
     * otherwise from the comma-separated "fileUrl" string; for example "a.jpg,b.jpg" gives two
     * entries. Because split always returns an array, fileUrls is never null.
     */
    public static class Materials {
        private Materials(JSONObject jsonObject) {
            uuid = jsonObject.optString("uuid");
            title = jsonObject.optString("title");
            dimensions = jsonObject.optString("dimensions");
            JSONArray jsonArray = jsonObject.optJSONArray("fileUrls");
            if (jsonArray != null && jsonArray.length() > 0) {
                fileUrls = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        fileUrls[i] = jsonArray.getString(i);
                    } catch (JSONException e) {
                    }
                }
            } else {
                fileUrls = jsonObject.optString("fileUrl", "").split(",");
            }
        }

        public final String uuid;
        public final String title;
        public final String dimensions;
        public final String[] fileUrls;
    }

    /**
     * App download data. It can be built from JSON, or from a Parcel when it is passed between
     * components.
     */
    public static class AppInfo implements Parcelable {
        public AppInfo(JSONObject jsonObject) {
            id = jsonObject.optLong("id");
            name = jsonObject.optString("name");
            appPackage = jsonObject.optString("appPackage");
            iconUrl = jsonObject.optString("iconUrl");
            downloadUrl = jsonObject.optString("downloadUrl");
            size = jsonObject.optLong("size");
            versionCode = jsonObject.optLong("versionCode");
            installedShow = jsonObject.optInt("installedShow");
            encryptParam = jsonObject.optString("encryptParam");
            thirdStParam = jsonObject.optString("thirdStParam");
            // Keeps the full JSON text of the object as received, including keys this class does
            // not map to fields.
            appInfoJsonStr = jsonObject.toString();
            downloadCount = jsonObject.optString("downloadCount");
            // Defaults to 0 when the key is missing or not numeric.
            score = jsonObject.optDouble("score", 0);
            promoteSlogan = jsonObject.optString("promoteSlogan");
            description = jsonObject.optString("description");
        }

        public final long id;
        public String name;
        public final String appPackage;
        public final String iconUrl;
        public final String downloadUrl;
        public final long size;
        public final long versionCode;
        public final int installedShow;
        public final String encryptParam;
        public final String thirdStParam;
        public String appInfoJsonStr;
        /**
         * UI state that is set after parsing; it is neither read from JSON nor written to the
         * Parcel.
         */
        public boolean isInstallBtnClicked = false;
        public String downloadCount;
        public double score;
        public String promoteSlogan;
        public String description;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeString(appPackage);
            dest.writeString(iconUrl);
            dest.writeString(downloadUrl);
            dest.writeLong(size);
            dest.writeLong(versionCode);
            dest.writeInt(installedShow);
            dest.writeString(encryptParam);
            dest.writeString(thirdStParam);
            dest.writeString(appInfoJsonStr);
            dest.writeString(downloadCount);

        }

        /**
         * Reads in exactly the order that writeToParcel writes; fields not read here keep their
         * Java defaults.
         */
        protected AppInfo(Parcel in) {
            id = in.readLong();
            name = in.readString();
            appPackage = in.readString();
            iconUrl = in.readString();
            downloadUrl = in.readString();
            size = in.readLong();
            versionCode = in.readLong();
            installedShow = in.readInt();
            encryptParam = in.readString();
            thirdStParam = in.readString();
            appInfoJsonStr = in.readString();
            downloadCount = in.readString();
        }

        /**
         * Android's Parcelable contract requires this static CREATOR, which unmarshals AppInfo
         * objects and arrays.
         */
        public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
            @Override
            public AppInfo createFromParcel(Parcel source) {
                return new AppInfo(source);
            }

            @Override
            public AppInfo[] newArray(int size) {
                return new AppInfo[size];
            }
        };
    }

    /**
     * A non-zero status makes parseAdType treat a hybrid-app ad as a quick app (detail type 7)
     * instead of H5 (5).
     */
    public static class QuickLink {
        private QuickLink(JSONObject jsonObject) {
            this.url = jsonObject.optString("url");
            this.status = jsonObject.optInt("status");
        }
        public final String url;
        public final int status;
    }

    public static class DeepLink {
        private DeepLink(JSONObject jsonObject) {
            this.url = jsonObject.optString("url");
            this.status = jsonObject.optInt("status");
        }
        public final String url;
        public final int status;

        /**
         * Stricter than parseAdType: parseAdType treats any non-zero status as a deep link, while
         * isValid also needs a non-empty url and a status of exactly 1, so status 2 counts as a
         * deep link there but not valid here.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(url) && status == 1;
        }
    }

    public static class RpkApp {
        private RpkApp(JSONObject jsonObject) {
            this.id = jsonObject.optLong("id");
            this.name = jsonObject.optString("name");
            this.appPackage = jsonObject.optString("appPackage");
            this.iconUrl = jsonObject.optString("iconUrl");
            this.versionCode = jsonObject.optLong("versionCode");
            this.rpkType = jsonObject.optLong("rpkType");
        }
        public final long id;
        public final String name;
        public final String appPackage;
        public final String iconUrl;
        public final long versionCode;
        public final long rpkType;
    }

    /**
     * type chooses which event sends the URL (load, show, click or deep link), and level chooses
     * whether reportMonitorEventMethod appends a signature.
     */
    public static class MonitorUrl {
        private MonitorUrl(JSONObject jsonObject) {
            type = jsonObject.optInt("type");
            level = jsonObject.optInt("level");
            url = jsonObject.optString("url");
        }

        public final int type;
        public final int level;
        public final String url;

        public static final int TYPE_LOAD = 1;
        public static final int TYPE_SHOW = 2;
        public static final int TYPE_CLICK = 3;
        public static final int TYPE_DEEP_LINK = 21;

        public static final int LEVEL_VIVO = 1;
        public static final int LEVEL_OTHER = 2;
        public static final int LEVEL_NEW_VIVO = 3;
        public static final int LEVEL_NEW_OTHER = 4;
    }

    /**
     * MD5 over a fixed prefix plus package, download URL and version code, using the platform
     * default charset. Changing the inputs or the prefix makes every checksum stored earlier fail
     * checkSign. The prefix keeps it apart from the deep-link hash.
     */
    private static String computeAppInfoChecksum(AppInfo appInfo) {
        return EncodeUtils.md5Hex(("appInfo:" + appInfo.appPackage + appInfo.downloadUrl + appInfo.versionCode).getBytes(Charset.defaultCharset()));
    }

    /**
     * Same scheme as the app checksum, built from the deep-link url and status with a different
     * prefix.
     */
    private static String computeDeeplinkChecksum(DeepLink deeplink) {
        return EncodeUtils.md5Hex(("deeplink:" + deeplink.url + deeplink.status).getBytes(Charset.defaultCharset()));
    }

    /**
     * Maps the app styles (2 and 4) to "1", the hybrid style to "4", and the link style and style
     * 10 to "3"; every other style gives an empty string.
     */
    private String getAdType() {
        String type = "";
        if (adStyle == AdObject.AD_STYLE_APP || adStyle == AdObject.AD_STYLE_APP_NB) {
            type = String.valueOf(1);
        } else if (adStyle == AdObject.AD_STYLE_HYBRID_APP) {
            type = String.valueOf(4);
        } else if (adStyle == AdObject.AD_STYLE_LINK || adStyle == AdObject.AD_STYLE_WECHAT_PLUS_FAN) {
            type = String.valueOf(3);
        }
        return type;
    }

    // 物料类型；1表示视频，2表示图片/组图
    private String getADMedium() {
        String medium = "";
        switch (fileFlag) {
            case AD_FILE_FLAG_BIG_PIC:
            case AD_FILE_FLAG_SMALL_PIC:
            case AD_FILE_FLAG_THREE_PIC:
            case AD_FILE_FLAG_STATIC_PIC:
                medium = "2";
                break;

            case AD_FILE_FLAG_VIDEO_HORIZONTAL:
            case AD_FILE_FLAG_VIDEO_NOT_FULL_SCREEN:
            case AD_FILE_FLAG_VIDEO_FULL_SCREEN:
            case AD_FILE_FLAG_VIDEO_VERTICAL:
                medium = "1";
                break;

            case AD_FILE_FLAG_VIDEO_NO_PIC:
                medium = "3";
                break;
        }
        return medium;
    }

    /**
     * Parses the JSON only to read appInfo and deeplink, then writes the checksums and a timestamp
     * back into the same object the caller passed in. It must run before that JSON is saved, so
     * that a later adObjectfromJson/checkSign round trip finds matching hashes. Any exception is
     * swallowed, so the JSON may come back with only some keys added.
     */
    public static void addClientParameters(JSONObject adObjectJson) {
        try {
            AdObject adObject = new AdObject(adObjectJson);
            if (adObject.appInfo != null) {
                adObjectJson.put("_appInfoChecksum", computeAppInfoChecksum(adObject.appInfo));
            }
            if (adObject.deeplink != null) {
                adObjectJson.put("_deeplinkChecksum", computeDeeplinkChecksum(adObject.deeplink));
            }
            // Written for whoever stores the JSON; nothing in this class reads "_timestamp".
            adObjectJson.put("_timestamp", System.currentTimeMillis());
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the text is not valid JSON or construction throws, so callers must check
     * for null before use.
     */
    public static AdObject adObjectfromJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return new AdObject(jsonObject);
        } catch (Exception e) {
            AppLog.d(TAG, "adObjectfromJson *** err," + e.getMessage());
        }
        return null;
    }

    /**
     * Returns null on any parse failure, like adObjectfromJson.
     */
    public static AppInfo appInfoFromJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return new AppInfo(jsonObject);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Recomputes each hash from the parsed fields and compares it with the stamped one. An ad with
     * appInfo whose JSON was never stamped has an empty stored checksum and fails. An ad with
     * neither appInfo nor a deep link passes.
     */
    public boolean checkSign() {
        if (appInfo != null && !TextUtils.equals(appInfoChecksum, computeAppInfoChecksum(appInfo))) {
            return false;
        }
        if (deeplink != null && !TextUtils.equals(deeplinkChecksum, computeDeeplinkChecksum(deeplink))) {
            return false;
        }
        return true;
    }

    /**
     * Null or empty input gives an empty string, so macro replacement never inserts "null".
     */
    public static String getEncodeString(String string) {
        String result = "";
        if (!TextUtils.isEmpty(string)) {
            result = EncodeUtils.urlEncode(string);
        }
        return result;
    }

    /**
     * Picks a detail type from adStyle and link status: app gives 1, or 2 with a deep link; the
     * link style and style 10 give 5, or 6 with a deep link; hybrid gives 5, or 7 with a quick
     * link; custom H5 gives 3, or 4 with a deep link. For example, style 2 with deepLink status 1
     * gives 2. Every other style gives -1.
     */
    private int parseAdType() {
        int adType = -1;
        DeepLink deepLink = deeplink;
        if (adStyle == AdObject.AD_STYLE_APP) {
            if (deepLink == null || deepLink.status == 0) {
                adType = 1; // 应用
            } else {
                adType = 2; // DP应用
            }
        } else if (adStyle == AdObject.AD_STYLE_LINK) {
            if (deepLink == null || deepLink.status == 0) {
                adType = 5; // H5
            } else {
                adType = 6;
            }
        } else if (adStyle == AdObject.AD_STYLE_HYBRID_APP) {
            if (quickLink == null || quickLink.status == 0) {
                adType = 5; // H5
            } else {
                adType = 7; // 快应用
            }
        } else if (adStyle == AdObject.AD_STYLE_WECHAT_PLUS_FAN) {
            if (deepLink == null || deepLink.status == 0) {
                adType = 5; // H5
            } else {
                adType = 6;
            }
        } else if (adStyle == AdObject.AD_STYLE_APP_CUSTOM_H5) {
            if (deepLink == null || deepLink.status == 0) {
                adType = 3; // 自定义H5
            } else {
                adType = 4;
            }
        }
        return adType;
    }

    /**
     * Folds detail types into report buckets: 1 and 3 give "1", 2, 4 and 6 give "2", and 7 gives
     * "4". All other values, including H5 (5) and -1, fall to "3".
     */
    public String getAdType4Report() {
        int adType4Report = 3;
        switch (adDetailType) {
            case 1:
            case 3:
                adType4Report = 1;
                break;

            case 2:
            case 4:
            case 6:
                adType4Report = 2;
                break;

            case 7:
                adType4Report = 4;
                break;

            default:
                adType4Report = 3;
                break;
        }
        return String.valueOf(adType4Report);
    }

    public int getDetailType() {
        return adDetailType;
    }

    /**
     * Sends the deep-link analytics event, then the deep-link monitor URL. A proActive value of
     * exactly "1" counts as success, and any other value, including null, counts as failure.
     */
    public void adsDeeplinkCliced(String result, String position, String area, String proActive, String srcCaller) {
        Map<String, String> params = new HashMap<>();
        params.put("failed_reason", result);
        params.put("position_id", positionId);
        params.put("ad_id", adUuid);
        params.put("materials", materials != null && !TextUtils.isEmpty(materials.uuid) ? materials.uuid : "");
        params.put("source_pkg", srcCaller);
        params.put("ad_area", area);
        if (!TextUtils.isEmpty(position)) {
            params.put("position", position);
        } else {
            params.put("position", "6"); //6为其他位置
        }
        params.put("call_result", proActive);
        params.put("token", token);
        VivoDataReporter.getInstance().reportEntrance(1, 0, "084|001|01|035", params);
        reportMonitorDeepLink(TextUtils.equals(proActive, "1"));
    }

    /**
     * Every call sends an event; this analytics report has no once-only guard, unlike
     * reportMonitorClicked.
     */
    public void reportClicked(String newsId, String stubPackName, String orientation, String clickedArea, String result, String failedReason, boolean fromRecommend) {
        Map<String, String> params = new HashMap<>();
        params.put("news_id", newsId);
        params.put("ad_id", adUuid);
        params.put("position_id", positionId);
        params.put("token", token);
        params.put("materials", materials != null && !TextUtils.isEmpty(materials.uuid) ? materials.uuid : "");
        params.put("source_pkg", stubPackName);
        params.put("from_recommend", fromRecommend ? "1" : "0");
        if (!TextUtils.isEmpty(orientation)) {
            params.put("position", orientation);
        } else {
            params.put("position", "6"); //6为其他位置
        }
        params.put("button", "");
        params.put("type", clickedArea);
        params.put("listpos", "");
        params.put("ad_medium", getADMedium());
        params.put("ad_type", getAdType4Report());
        params.put("service_dt", "");
        params.put("call_result", result);
        params.put("failed_reason", failedReason);
        params.put("reportpage", "3");
        AppLog.d(TAG, "reportClicked: time = " + postTime);
        AppLog.d(TAG, "reportClicked: params = " + params);
        VivoDataReporter.getInstance().reportEntrance(0, 1, "011|001|01|035", params);
        AppLog.i(TAG, "reportClicked");
    }

    /**
     * Builds the same base parameters as reportClicked without the click-only keys, and sends on
     * every call with no once-only guard.
     */
    public void reportExposed(Context context, String newsId, String stubPackName, boolean fromRecommend, String orientation) {
        Map<String, String> params = new HashMap<>();

        params.put("news_id", newsId);
        params.put("ad_id", adUuid);
        params.put("position_id", positionId);
        params.put("token", token);
        params.put("materials", materials != null && !TextUtils.isEmpty(materials.uuid) ? materials.uuid : "");
        params.put("source_pkg", stubPackName);
        params.put("from_recommend", fromRecommend ? "1" : "0");
        if (!TextUtils.isEmpty(orientation)) {
            params.put("position", orientation);
        } else {
            params.put("position", "6"); //6为其他位置
        }
        params.put("listpos", "");
        params.put("ad_medium", getADMedium());
        params.put("ad_type", getAdType4Report());
        params.put("service_dt", "");
        params.put("from_recommend", fromRecommend ? "1" : "0");

        VivoDataReporter.getInstance().reportEntrance(0, 0, "011|001|02|035", params);
        AppLog.i(TAG, "reportExposed");
    }

    /**
     * Sends a reduced parameter set: ad_medium and ad_type are included, but service_dt and the
     * click fields are not.
     */
    public void reportLoader(Context context, String newsId, String stubPackName, boolean fromRecommend, String orientation) {
        Map<String, String> params = new HashMap<>();
        params.put("news_id", newsId);
        params.put("ad_id", adUuid);
        params.put("position_id", positionId);
        params.put("token", token);
        params.put("materials", materials != null && !TextUtils.isEmpty(materials.uuid) ? materials.uuid : "");
        params.put("source_pkg", stubPackName);
        params.put("from_recommend", fromRecommend ? "1" : "0");
        if (!TextUtils.isEmpty(orientation)) {
            params.put("position", orientation);
        } else {
            params.put("position", "6"); //6为其他位置
        }
        params.put("listpos", "");
        params.put("ad_medium", getADMedium());
        params.put("ad_type", getAdType4Report());
        AppLog.d(TAG, "reportLoader: ");
        VivoDataReporter.getInstance().reportEntrance(0, 0, "011|002|143|035", params);
    }

    /**
     * Only the first deep-link monitor URL with a non-empty url is sent. Its result macro gets "0"
     * on success and "1" on failure, and it uses upload level 1. Since the map is null, no other
     * macros in that URL are replaced.
     */
    public void reportMonitorDeepLink(boolean success) {
        for (MonitorUrl monitorUrl : monitorUrls) {
            if (monitorUrl.type == MonitorUrl.TYPE_DEEP_LINK && !TextUtils.isEmpty(monitorUrl.url)) {
                String url = monitorUrl.url.replace("__DP_RESULT__", success ? "0" : "1");
                reportMonitorEventMethod(BaseModuleApplication.getApplication(), 1, null, url, monitorUrl.level);
                break;
            }
        }
    }

    /**
     * A non-zero clickType replaces the click area read from JSON. If parsing fails partway, the
     * values read before the failure are kept and the rest stay 0, and the report is still sent.
     */
    public void reportMonitorClicked(Context context, String packageJson, int clickType, int clickNum) {
        int clickArea = 0;
        int clickX = 0;
        int clickY = 0;
        int clickRX = 0;
        int clickRY = 0;
        int topLeftX = 0;
        int topLeftY = 0;
        int bottomRightX = 0;
        int bottomRightY = 0;
        if (!TextUtils.isEmpty(packageJson)) {
            try {
                JSONObject jsonObject = new JSONObject(packageJson);
                if (clickType == 0) {
                    clickArea = optJsonObject(jsonObject, packageJson, AD_CLICK_AREA);
                } else {
                    clickArea = clickType;
                }
                clickX = optJsonObject(jsonObject, packageJson, AD_CLICK_X);
                clickY = optJsonObject(jsonObject, packageJson, AD_CLICK_Y);
                clickRX = optJsonObject(jsonObject, packageJson, AD_CLICK_REAL_X);
                clickRY = optJsonObject(jsonObject, packageJson, AD_CLICK_REAL_Y);
                topLeftX = optJsonObject(jsonObject, packageJson, AD_CLICK_TOP_LEFT_X);
                topLeftY = optJsonObject(jsonObject, packageJson, AD_CLICK_TOP_LEFT_Y);
                bottomRightX = optJsonObject(jsonObject, packageJson, AD_CLICK_BOTTOM_RIGHT_X);
                bottomRightY = optJsonObject(jsonObject, packageJson, AD_CLICK_BOTTOM_RIGHT_Y);
            } catch (Exception e) {
                AppLog.w(TAG, "reportMonitorClicked package json data failed.");
            }
        }
        Map<String, String> map = new HashMap<>();
        // A fresh UUID for each call, so repeated reports of the same ad carry different trigger
        // ids.
        map.put(AD_MACRO_TRIGGER_ID, UUID.randomUUID().toString());
        map.put(AD_MACRO_CLICK_AREA, String.valueOf(clickArea));
        map.put(AD_MACRO_X, String.valueOf(clickX));
        map.put(AD_MACRO_Y, String.valueOf(clickY));
        map.put(AD_MACRO_REAL_X, String.valueOf(clickRX));
        map.put(AD_MACRO_REAL_Y, String.valueOf(clickRY));
        map.put(AD_MACRO_TOP_LEFT_X, String.valueOf(topLeftX));
        map.put(AD_MACRO_TOP_LEFT_Y, String.valueOf(topLeftY));
        map.put(AD_MACRO_BOTTOM_RIGHT_X, String.valueOf(bottomRightX));
        map.put(AD_MACRO_BOTTOM_RIGHT_Y, String.valueOf(bottomRightY));
        // clickNum 为 1 时每次都上报，否则点击事件只上报一次
        if (clickNum == 1) {
            reportMonitorEvent(context, MonitorUrl.TYPE_CLICK, 1, map);
        } else if (!isAlreadyReportClickedEvent) {
            reportMonitorEvent(context, MonitorUrl.TYPE_CLICK, 1, map);
            isAlreadyReportClickedEvent = true;
        }
    }

    /**
     * Only the bounding-box coordinates are read for exposure; the click area and point macros are
     * not filled.
     */
    public void reportMonitorExposed(Context context, String packageJson, int exposedNum) {
        int topLeftX = 0;
        int topLeftY = 0;
        int bottomRightX = 0;
        int bottomRightY = 0;
        if (!TextUtils.isEmpty(packageJson)) {
            try {
                JSONObject jsonObject = new JSONObject(packageJson);
                topLeftX = optJsonObject(jsonObject, packageJson, AD_CLICK_TOP_LEFT_X);
                topLeftY = optJsonObject(jsonObject, packageJson, AD_CLICK_TOP_LEFT_Y);
                bottomRightX = optJsonObject(jsonObject, packageJson, AD_CLICK_BOTTOM_RIGHT_X);
                bottomRightY = optJsonObject(jsonObject, packageJson, AD_CLICK_BOTTOM_RIGHT_Y);
            } catch (Exception e) {
                AppLog.w(TAG, "reportMonitorExposed package json data failed.");
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put(AD_MACRO_TRIGGER_ID, UUID.randomUUID().toString());
        map.put(AD_MACRO_TOP_LEFT_X, String.valueOf(topLeftX));
        map.put(AD_MACRO_TOP_LEFT_Y, String.valueOf(topLeftY));
        map.put(AD_MACRO_BOTTOM_RIGHT_X, String.valueOf(bottomRightX));
        map.put(AD_MACRO_BOTTOM_RIGHT_Y, String.valueOf(bottomRightY));
        // exposedNum 为 1 时每次都上报，否则曝光事件只上报一次
        if (exposedNum == 1) {
            reportMonitorEvent(context, MonitorUrl.TYPE_SHOW, 1, map);
        } else if (!isAlreadyReportExposureEvent) {
            reportMonitorEvent(context, MonitorUrl.TYPE_SHOW, 1, map);
            isAlreadyReportExposureEvent = true;
        }
    }

    /**
     * Uses upload level 2 (LEVEL_OTHER), while the click and exposure paths pass 1.
     */
    public void reportMonitorLoaded(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(AD_MACRO_TRIGGER_ID, UUID.randomUUID().toString());
        reportMonitorEvent(context, MonitorUrl.TYPE_LOAD, MonitorUrl.LEVEL_OTHER, map);
    }

    /**
     * 上报媒体监控
     *
     * @param context 当前上下文
     * @param type    监控类型:1.加载 2.曝光 3.点击
     */
    private void reportMonitorEvent(Context context, int type, int level, Map<String, String> map) {
        // Unlike the deep-link path, this goes through every monitor URL of the given type instead
        // of stopping at the first. The timestamp is read again for each URL, and both the client
        // and server timestamp macros receive that client time.
        for (MonitorUrl monitorUrl : monitorUrls) {
            if (monitorUrl.type == type && !TextUtils.isEmpty(monitorUrl.url)) {
                String url = monitorUrl.url;
                String timeStamp = getEncodeString(String.valueOf(System.currentTimeMillis()));

                // 时间戳宏替换
                if (url.contains(AD_MACRO_TS)) {
                    url = url.replace(AD_MACRO_TS, timeStamp);
                }
                if (url.contains(AD_MACRO_SERVERTS)) {
                    url = url.replace(AD_MACRO_SERVERTS, timeStamp);
                }
                if (url.contains(AD_MACRO_IP)) {
                    // The IP comes from shared preferences rather than from the device, and is
                    // URL-encoded; a missing value becomes an empty string.
                    String ip = getEncodeString(PrefsUtils.getStringPreference(
                            context, "mirafen_ip", "ip_address"));
                    url = url.replace(AD_MACRO_IP, ip);
                }
                AppLog.d(TAG, "reportMonitorEvent monitorType = " + type + " , uploadType = " + level + " , monitorUrl.level = " + monitorUrl.level);
                // With network type 0 the URL is dropped, not queued, so this event is not retried
                // later.
                if (NetworkManager.getInstance().getNetworkType() != 0) {
                    if (type == MonitorUrl.TYPE_SHOW) {
                        reportMonitorEventMethod(context, level, map, url, monitorUrl.level);
                    }
                    if (type == MonitorUrl.TYPE_CLICK) {
                        reportMonitorEventMethod(context, level, map, url, monitorUrl.level);
                    }
                }
            }
        }
    }

    /**
     * Replaces each map key literally in the URL. None of the macro keys contains another as a
     * substring (for example "__X__" is not inside "__REAL_X__"), so the HashMap's undefined
     * iteration order does not change the result.
     */
    private void reportMonitorEventMethod(Context context, int level, Map<String, String> map, String url, int monitorUrl_level) {
        if (map != null) {
            Set<String> set = map.keySet();
            for (String key : set) {
                String value = map.get(key);
                url = url.replace(key, value);
            }
        }
        AppLog.d(TAG, "reportMonitorEvent: context = " + context.getApplicationContext());

        //在桌面进程时走这里
        if (context.getApplicationContext() == null) {
            AppLog.d(TAG, "reportMonitorEvent: in launcher progress");
            NewsDataManager.getInstance().requestADReport(url, level);
        } else {
            //在资讯进程时走这里
            try {
                // vivo 级别的监控链接需附加签名参数 s
                if (monitorUrl_level == MonitorUrl.LEVEL_VIVO || monitorUrl_level == MonitorUrl.LEVEL_NEW_VIVO) {
                    url += "&s=" + Wave.getValueForGetRequest(context, url);
                }

                AppLog.d(TAG, "reportMonitorEvent: in mirafen progress ");
                MiraFenAdDataCollect.sendReqStrict(url, level);
            } catch (Exception e) {
                AppLog.e(TAG, "reportMonitorEventMethod: e = ", e);
                // When AppLog.logEnabled is true, the exception propagates to the caller of the
                // report method; otherwise it is only logged and the report is lost.
                if (AppLog.logEnabled) {
                    throw e;
                }
            }
        }
    }

    /**
     * Video metadata. previewImgUrls uses the same array-or-comma-string fallback as
     * Materials.fileUrls, so it is never null.
     */
    public static class Video {
        private Video(JSONObject jsonObject) {
            videoId = jsonObject.optString("videoId");
            duration = jsonObject.optInt("duration");
            videoUrl = jsonObject.optString("videoUrl");
            title = jsonObject.optString("title");
            width = jsonObject.optInt("width");
            height = jsonObject.optInt("height");
            JSONArray jsonArray = jsonObject.optJSONArray("previewImgUrlList");
            if (jsonArray != null && jsonArray.length() > 0) {
                previewImgUrls = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        previewImgUrls[i] = jsonArray.getString(i);
                    } catch (JSONException e) {
                    }
                }
            } else {
                previewImgUrls = jsonObject.optString("previewImgUrl", "").split(",");
            }
            size = jsonObject.optInt("size");
        }

        public final String videoId;
        public final int duration;
        public final String videoUrl;
        public final String title;
        public final int width;
        public final int height;
        public final int size;
        public final String[] previewImgUrls;
    }

    /**
     * One dislike reason; missing keys give an empty string or 0.
     */
    public static class Dislike {
        private Dislike(JSONObject jsonObject) {
            id = jsonObject.optString("id");
            name = jsonObject.optString("name");
            type = jsonObject.optInt("type");
        }

        public final String id;
        public final String name;
        public final int type;

    }

    /**
     * Mini-program data for ads that have it. The fields are mutable and default to an empty
     * string or 0, and SOURCE_MINI_PROGRAM and SOURCE_NATIVE_PAGE are the named values for
     * sourceId.
     */
    public static class WXMiniProgram {
        public static final int SOURCE_MINI_PROGRAM = 1;
        public static final int SOURCE_NATIVE_PAGE = 2;

        public WXMiniProgram(JSONObject jsonObject) {
            originId = jsonObject.optString("originId");
            path = jsonObject.optString("path");
            wechatExtData = jsonObject.optString("wechatExtData");
            wechatExtInfo = jsonObject.optString("wechatExtInfo");
            sourceId = jsonObject.optInt("sourceId");
        }

        public String originId;

        public String path;

        public String wechatExtData;

        public String wechatExtInfo;

        public int sourceId;

    }
}
