/*
 * Builds the shared parameter object attached to network requests, with Gson using the field names
 * except clientUserId, which goes out as tid. create() fills app, device, network, account,
 * location, advertising-id and feature-flag fields from many helpers, and ends with the privacy
 * step that may add device ids or swap in a generated vaid. createProtocolDisable() fills only app
 * and device-model fields plus pType and tid. Static fields cache the app name and app store
 * version across calls, while each create() call draws a fresh timestamp, nonce and request UUID.
 */
package com.quadedor.vv.export.network.input;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkGlobalConfig;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.online.config.UgcConfigManager;
import com.quadedor.vv.small.SmallVideoManager;

import util.DisplayUtils;
import utils.ErrorReporter;
import utils.ResourceUtils;
import util.SimInfoUtils;
import util.adSceneCache;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import recommend.AbConfig;

import java.util.TimeZone;
import java.util.UUID;

import location.LocationHelper;
import logging.Logger;
import appcontext.AppContextHolder;
import account.AccountCache;
import app.AppHolder;

/**
 * 请求公共参数
 *
 */
@Keep
@SuppressFBWarnings({"UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD", "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD"})
public class CommonParamsInput {
    public static final String OXYGEN_FEATURES = "1,2,3,6,7,8,12,14,17,24,42,44,45,49,50"; // 氧气App功能点
    // Separator that appendNeedFunction puts between needFunction entries.
    public static final String NEED_FUNCTION_SPLIT = ",";
    public static final String NEED_FUNCTION_OXYGEN_SEARCH = "oxygenSearch"; // 融合搜索
    public static final String NEED_FUNCTION_FOLLOW_GUIDE = "followGuide"; // 大卡引导关注
    // Added to needFunction only once UgcConfigManager reports its config as ready.
    public static final String NEED_FUNCTION_AI_RATE_PRED = "needIaiRatePred";
    public static final String NEED_FUNCTION_QUESTIONNAIRE = "needQuestionnaire"; // 问卷上送

    // Used as the threshold for both longitude and latitude, so any coordinate whose absolute
    // value is below 0.01 is dropped.
    private static final double LONGITUDE_PRECISION = 0.01;
    public String androidId; // androidId
    public String av;
    public String appName;
    public String appstoreVersion; // appstore版本
    public String area;
    public String carrier;
    public String imei;
    public String imsi; // imsi
    public String density;
    public String dpi;
    public String model;
    public String mac;
    public String mccmnc;
    public String nonce; // 随机数
    public long t;
    public String resolution;
    public int net;
    public String language;
    public int from; // 固定是1
    public String openid; // 帐号ID 上报
    public String token;
    public String ppi; //像素密度
    public String oaid;
    public String vaid;
    public String timezone; // 时区
    public String longitude; // 经度
    public String latitude; // 纬度
    public String oxygenFeatures = OXYGEN_FEATURES; // 氧气App功能点
    public long firstVisitTime;
    public String manufacturer;
    public String realReqId; // 请求唯一ID
    @SerializedName("tid")
    @SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    public String clientUserId;
    public String u;
    public String needFunction;
    public long ft;
    public String networkName; // 网络服务提供商的名字
    public String targetHost; // 目标请求服务器的 Host
    @SerializedName("vApp")
    public String vApp;
    public int pType;
    @SerializedName("pName")
    public String pName;
    public String vOs;
    // Field default; neither factory reassigns it.
    public String vSdk = "7.4.1.0.1-mirafen";
    public int thirdPartRecommend;
    public String vName;

    /**
     * 创建CommonParamsInput
     */
    public static CommonParamsInput create() {
        CommonParamsInput commonParams = new CommonParamsInput();
        commonParams.vOs = DisplayUtils.getOsVersion();
        commonParams.av = String.valueOf(Build.VERSION.SDK_INT);
        commonParams.vName = DisplayUtils.getVersionName();
        commonParams.vApp = String.valueOf(DisplayUtils.getVersionCode());
        commonParams.appName = getAppName();
        commonParams.pName = ConfigReader.getPackageName();
        commonParams.model = DisplayUtils.getModel(); // 手机型号
        commonParams.resolution = DisplayUtils.getResolution(); // 手机屏幕分辨率
        commonParams.density = String.valueOf(ResourceUtils.getDensity());
        commonParams.dpi = String.valueOf(ResourceUtils.getDensityDpi());
        commonParams.net = getNetType();
        // Carrier is not looked up; every instance from create() carries the same fixed text.
        commonParams.carrier = "未知";
        commonParams.ppi = ResourceUtils.getPpi();

        commonParams.t = System.currentTimeMillis(); // 请求的时间戳(毫秒)
        commonParams.language = DisplayUtils.getLanguage();
        commonParams.appstoreVersion = getAppStoreVersion();
        // Only create() sets this; createProtocolDisable() leaves it at 0.
        commonParams.from = 1;
        // Location is read three times, here and for the two fields below, so area and the
        // separate fields can differ if the location changes between reads.
        commonParams.area = getLocation();
        commonParams.openid = getAccountOpenId();
        commonParams.token = getAccountToken();
        // Math.random() lies in [0,1), so the cast yields 0 to 99999; e.g. 0.123456 gives 12345.
        commonParams.nonce = String.valueOf((int) (Math.random() * 100000)); // 随机的数据
        commonParams.oaid = adSceneCache.getOaid();
        commonParams.vaid = adSceneCache.getVaid();
        commonParams.timezone = getTimezoneString();
        commonParams.longitude = getLongitude();
        commonParams.latitude = getLatitude();
        commonParams.manufacturer = Build.MANUFACTURER; //设备制造商
        // A new UUID on each call, so every parameter object carries its own request id.
        commonParams.realReqId = UUID.randomUUID().toString(); // 实际网络请求对应id
        commonParams.ft = SmallVideoManager.getInstance().getAdsFt();
        commonParams.firstVisitTime = ConfigReader.readLong(KxkGlobalConfig.firstVisitTime); // 首次访问时间
        commonParams.thirdPartRecommend = AbConfig.getInstance().getThirdPartRecommend(); // 客户端是否开启推荐
        commonParams.pType = getPType();
        commonParams.clientUserId = adSceneCache.getClientUserId();
        commonParams.needFunction = getNeedFunction();
        commonParams.networkName = DisplayUtils.getNetworkName();
        commonParams.targetHost = DisplayUtils.getTargetHost();
        // Must stay after the oaid and vaid assignments above, since it may overwrite vaid with a
        // generated value and adds imei, imsi, u and androidId.
        initUserPrivacyIdentifier(commonParams);
        return commonParams;
    }

    /**
     * 关闭协议时创建请求需要的参数
     */
    public static CommonParamsInput createProtocolDisable() {
        // Location, account, timestamp, nonce, network, advertising ids and needFunction stay
        // unset, so t, net and from remain 0 and those strings null; only the field initializers
        // for oxygenFeatures and vSdk still apply.
        CommonParamsInput commonParams = new CommonParamsInput();
        commonParams.vOs = DisplayUtils.getOsVersion();
        commonParams.av = String.valueOf(Build.VERSION.SDK_INT);
        commonParams.vName = DisplayUtils.getVersionName();
        commonParams.vApp = String.valueOf(DisplayUtils.getVersionCode());
        commonParams.appName = getAppName();
        commonParams.pName = ConfigReader.getPackageName();
        commonParams.model = DisplayUtils.getModel(); // 手机型号
        commonParams.appstoreVersion = getAppStoreVersion();
        commonParams.pType = getPType();
        commonParams.clientUserId = adSceneCache.getClientUserId();
        return commonParams;
    }

    /**
     * 获取当前账号 openId
     */
    private static String getAccountOpenId() {
        // The in-memory openId wins; when it is empty the persisted value under sp_account_open_id
        // is used, with an empty string as default.
        String openId = AccountCache.openId;
        if (!TextUtils.isEmpty(openId)) {
            return openId;
        }
        return AppHolder.getInstance().getPreferences().getString("sp_account_open_id", "");
    }

    /**
     * 获取帐号token
     */
    private static String getAccountToken() {
        // Gives the empty string rather than null when no token is cached.
        String token = AccountCache.token;
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        return "";
    }

    // app名字缓存
    private static String sAppName;
    // Both caches live for the process once filled; later calls return them without touching the
    // package manager.
    private static String sAppStoreVersion;

    // Constant 2 for both factories.
    private static int getPType() {
        return 2;
    }

    /**
     * 获取app的名字
     *
     * @return app的名字
     */
    private static String getAppName() {
        // The cache counts only when non-empty; a failed label lookup leaves sAppName null, so
        // null is returned and the lookup runs again on the next call.
        if (!TextUtils.isEmpty(sAppName)) {
            return sAppName;
        }
        final Context context = AppContextHolder.getContext();
        try {
            final PackageManager pm = context.getPackageManager();
            sAppName = (String) pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0));
        } catch (Exception e) {
            Logger.logException(e);
        }
        return sAppName;
    }

    /**
     * 获取手机内部appstore版本号
     *
     * @return appstore 版本号
     */
    private static String getAppStoreVersion() {
        if (!TextUtils.isEmpty(sAppStoreVersion)) {
            return sAppStoreVersion;
        }
        // Result is cached once non-empty, so later calls skip the version lookup even if that
        // package changes.
        sAppStoreVersion = String.valueOf(DisplayUtils.getAppVersionCode("com.evmerel.appstore"));
        return sAppStoreVersion;
    }

    // 获取当前位置
    private static String getLocation() {
        String longitude = getLongitude();
        String latitude = getLatitude();
        // Null only when both coordinates fall below the threshold; otherwise they are joined with
        // an underscore, e.g. 120.15 and 30.28 give 120.15_30.28.
        if (TextUtils.isEmpty(longitude) && TextUtils.isEmpty(latitude)) {
            return null;
        }
        return longitude + "_" + latitude;
    }

    /**
     * 经度，小于指定精度不返回数值
     */
    private static String getLongitude() {
        double longitude = LocationHelper.getInstance().getLongitude();
        // E.g. 0.004 gives null while -73.98 gives "-73.98".
        if (Math.abs(longitude) < LONGITUDE_PRECISION) {
            return null;
        }
        return String.valueOf(longitude);
    }

    /**
     * 纬度，小于指定精度不返回数值
     */
    private static String getLatitude() {
        double latitude = LocationHelper.getInstance().getLatitude();
        // Same threshold as longitude, e.g. a latitude of -0.009 gives null.
        if (Math.abs(latitude) < LONGITUDE_PRECISION) {
            return null;
        }
        return String.valueOf(latitude);
    }

    /**
     * 需要云控下发的类型特征
     */
    private static String getNeedFunction() {
        // Order is fixed: followGuide if enabled, oxygenSearch, needQuestionnaire,
        // needMixFirstReturn if enabled, needIaiRatePred if config is ready; e.g. with only follow
        // guide on the result is followGuide,oxygenSearch,needQuestionnaire, and it is never
        // empty.
        StringBuilder requestFunction = new StringBuilder();
        if (UgcConfigManager.getInstance().isFollowGuideEnabled()) {
            appendNeedFunction(requestFunction, NEED_FUNCTION_FOLLOW_GUIDE);
        }
        appendNeedFunction(requestFunction, NEED_FUNCTION_OXYGEN_SEARCH);
        appendNeedFunction(requestFunction, NEED_FUNCTION_QUESTIONNAIRE);
        if (UgcConfigManager.getInstance().isAdMixDocListEnabled()) {
            appendNeedFunction(requestFunction, "needMixFirstReturn");
        }
        if (UgcConfigManager.getInstance().isConfigReady()) {
            appendNeedFunction(requestFunction, NEED_FUNCTION_AI_RATE_PRED);
        }
        return requestFunction.toString();
    }

    private static void appendNeedFunction(StringBuilder stringBuilder, String function) {
        if (stringBuilder == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(function)) {
                return;
            }
            // The separator goes only between entries, so the list never starts with a comma;
            // empty names are skipped.
            if (stringBuilder.length() == 0) {
                stringBuilder.append(function);
            } else {
                stringBuilder.append(NEED_FUNCTION_SPLIT);
                stringBuilder.append(function);
            }
        } catch (Exception exception) {
            // Errors are reported rather than thrown, so building the rest of the list continues.
            ErrorReporter.report("appendNeedFunction error:" + function);
        }

    }

    /**
     * 获取网络类型
     *
     * @return 1, 13, 14, 或 -1 未知网络
     */
    private static int getNetType() {
        int net;
        Context context = AppContextHolder.getContext();
        int type = NetworkUtils.getConnectType(context);
        // Maps NetworkUtils connect types to request codes: 2 to 1, 4 to 13, 1 or 5 to 14,
        // anything else to -1.
        switch (type) {
            case 2:
                net = 1;
                break;
            case 4:
                net = 13;
                break;
            case 1:
            case 5:
                net = 14;
                break;
            default:
                net = -1;
        }
        return net;
    }

    /**
     * 获取系统的时区ID
     */
    private static String getTimezoneString() {
        // An ID such as Asia/Shanghai, read from the JVM default at call time rather than cached.
        TimeZone tz = java.util.TimeZone.getDefault();
        return tz.getID(); // 获取时区代号
    }

    // 根据隐私配置填充设备标识
    private static void initUserPrivacyIdentifier(CommonParamsInput commonParams) {
        // With hasLastImei all four device ids are sent; otherwise imei is sent only when a fake
        // vaid is required, and the other ids stay null.
        if (UgcConfigManager.getInstance().hasLastImei()) {
            commonParams.imei = DisplayUtils.getImei();
            commonParams.imsi = SimInfoUtils.getImsi(AppContextHolder.getContext());
            commonParams.u = DisplayUtils.getUdid();
            commonParams.androidId = DisplayUtils.getAndroidId();
        } else {
            if (UgcConfigManager.getInstance().isFakeVaidRequired()) {
                commonParams.imei = DisplayUtils.getImei();
            }

            // Tests the cache directly; create() copied vaid from the same source, so an empty
            // cached vaid leads to a generated one from UgcConfigManager.
            if (TextUtils.isEmpty(adSceneCache.getVaid())) {
                commonParams.vaid = UgcConfigManager.getInstance().getOrCreateFakeVaid();
            }
        }
    }
}
