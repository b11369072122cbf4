/*
 * Collects the common request parameters: create() gathers device, app, account, network and
 * feature values from utility classes into the public fields of a new instance. The time, nonce
 * and request id are computed fresh on every call, while the app name and the merged feature list
 * are cached in static fields after their first successful lookup. The needFunction value is
 * assembled from strategy and environment checks through appendNeedFunction, and the privacy
 * identifiers are adjusted last, after the VAID has been set.
 */
package com.quadedor.news.bundle.net.input;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.utils.DeviceIdUtils;
import com.quadedor.news.base.utils.DeviceInfoUtils;
import com.quadedor.news.base.utils.KNNetworkUtils;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.SpUtils;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.dplinks.NewsSupportManager;

import app.avif.AvifLocalUtils;
import app.host.HostConfigHolder;
import app.log4.AppContextHolder;
import app.log4.LogUtil2;
import user.AccountManager2;
import app.user.LoginKeys;
import news.survey.SurveyShowRecorder;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 通用的网络请求参数
 */
@Keep
public class CommonParamsInput {
    /**
     * Flag strings that getNeedFunction can add to needFunction, joined by NEED_FUNCTION_SPLIT.
     */
    public static final String DOUBLE_COLUMN_SIMPLE_SIGN = "simpleSign";
    public static final String DOUBLE_COLUMN_AVIF_FLAG = "doubleAvif";
    public static final String DOUBLE_COLUMN_DYNAMIC_COVER =  "dynamicCover";
    public static final String NEED_FUNCTION_QUESTIONNAIRE = "needQuestionnaire";
    public static final String NEED_FUNCTION_SPLIT = ",";
    // 系统版本
    public String vOs;
    // 系统sdk版本,数字
    public String av;
    // versionName
    public String vName;
    // versionCode
    public String vApp;
    // 应用名称
    public String appName;
    // packageName
    public String pName;
    // 机型
    public String model;
    // 屏幕分辨率
    public String resolution;
    // 屏幕像素密度
    public String density;
    // 每英寸点数
    public String dpi;
    // 网络类型
    public int net;
    // 运营商
    public String carrier;
    // 每英寸像素
    public String ppi;
    // 时间
    public long t;
    // 语言
    public String language;
    // 参数的来源
    public int from;
    // 账号openid
    public String openid;
    // 账号token
    public String token;
    // 随机数
    public String nonce;
    // OAID
    public String oaid;
    // VAID
    public String vaid;
    // IMEI
    public String imei;

    // 设备时区
    public String timezone;

    //一次请求的唯一标识
    public String realReqId;
    public String manufacturer;

    // 客户端的类型
    public int pType;

    // 设备标识
    @SerializedName("tid")
    public String clientUserId;

    // 支持的功能列表
    public String oxygenFeatures = OXYGEN_FEATURES;

    // 网络名称
    public String networkName;

    /**
     * 需要单独处理的请求标记，通过","隔开
     * 由 {@link #getNeedFunction()} 方法生成
     */
    public String needFunction;

    // SDK版本
    public String vSdk = "7.4.10.0";

    /**
     * 向builder追加功能标记，以","分隔
     */
    private static void appendNeedFunction(StringBuilder functionBuilder, String function) {
        // A null builder or an empty function leaves the builder untouched; only items after the
        // first get the comma, so appending a then b yields "a,b" with no leading separator.
        if (functionBuilder == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(function)) {
                return;
            }

            if (functionBuilder.length() == 0) {
                functionBuilder.append(function);
            } else {
                functionBuilder.append(NEED_FUNCTION_SPLIT).append(function);
            }
        } catch (Exception e) {
            LogUtil2.debug("appendNeedFunction", "appendNeedFunction error:" + function);
        }
    }

    /**
     * Each call returns a new, fully populated instance; t, nonce and realReqId differ on every
     * call, and nonce is an integer from 0 to 99999 because Math.random() is always below 1.
     */
    public static CommonParamsInput create() {
        CommonParamsInput input = new CommonParamsInput();
        // 系统版本
        input.vOs = DeviceInfoUtils.getOsVersion();
        // Build.VERSION.SDK_INT
        input.av = String.valueOf(android.os.Build.VERSION.SDK_INT);
        // versionName
        input.vName = DeviceInfoUtils.getVersionName();
        // versionCode
        input.vApp = String.valueOf(DeviceInfoUtils.getVersionCode());
        // 应用名称
        input.appName = getAppName();
        // packageName
        input.pName = DeviceInfoUtils.getPackageName();
        // 机型
        input.model = DeviceInfoUtils.getProductName();
        // 屏幕分辨率
        input.resolution = DeviceInfoUtils.getScreenResolution();
        // 屏幕像素密度
        input.density = String.valueOf(ResourceUtils.getDensity());
        // 每英寸点数
        input.dpi = String.valueOf(ResourceUtils.getDensityDpi());
        // 网络类型
        input.net = getNetType();
        // 运营商固定为未知
        input.carrier = OPERATOR_UNKNOWN;
        // 每英寸像素
        input.ppi = ResourceUtils.getDiagonalDpi();
        // 时间
        input.t = System.currentTimeMillis();
        // 语言
        input.language = DeviceInfoUtils.getLocale();
        // 参数的来源
        input.from = 1;
        // 账号openid
        input.openid = getAccountOpenId();
        // 账号token
        input.token = getAccountToken();
        // 随机数
        input.nonce = String.valueOf((int) (Math.random() * 100000));
        // OAID
        input.oaid = DeviceIdUtils.getOaid();
        // VAID
        input.vaid = DeviceIdUtils.getDeviceId();
        input.timezone = getTimezoneString();
        input.manufacturer = Build.MANUFACTURER;
        // 唯一标识
        input.realReqId = UUID.randomUUID().toString();
        // 获取 ptype
        input.pType = getPType();
        // 设备标识
        input.clientUserId = DeviceIdUtils.getPersistentId();
        // oxygen feature
        input.oxygenFeatures = getOxygenFeatures();
        // need function
        input.needFunction = getNeedFunction();
        // 网络名称
        input.networkName = getNetworkName();
        // 用户隐私标识
        initUserPrivacyIdentifier(input);

        return input;
    }
    // 用户隐私标识
    private static void initUserPrivacyIdentifier(CommonParamsInput input) {
        // VAID为空时补充其他标识
        if (TextUtils.isEmpty(DeviceIdUtils.getDeviceId())) {
            // Reached only when the device id is empty. The IMEI is read only below API level 29
            // (Q), and on any version vaid is then replaced by the fake VAID, overwriting the
            // value create() stored earlier, so this step must stay after the VAID assignment.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // IMEI
                input.imei = DeviceInfoUtils.getDeviceId();
            }
            // VAID
            input.vaid = DeviceIdUtils.getFakeVaid();
        }

    }

    /**
     * Picks the in-memory id from AccountManager2 or LoginKeys according to isKnAnrAccountInit(),
     * and falls back to the saved preference, with an empty default, when that id is empty.
     */
    private static String getAccountOpenId() {
        String openId =
                StrategyConfigManager.getInstance().isKnAnrAccountInit()
                        ? AccountManager2.openId
                        : LoginKeys.userIdKey;
        return !TextUtils.isEmpty(openId)
                ? openId
                : SpUtils.getString2("sp_account_open_id", "");
    }

    /**
     * Same selection and fallback as getAccountOpenId, applied to the token and its own preference
     * key.
     */
    private static String getAccountToken() {
        String token =
                StrategyConfigManager.getInstance().isKnAnrAccountInit()
                        ? AccountManager2.authToken
                        : LoginKeys.tokenKey;
        return !TextUtils.isEmpty(token)
                ? token
                : SpUtils.getString2("sp_account_token", "");
    }

    /**
     * Returns the cached label once one has been found; if the lookup throws, the cache stays
     * unset, that unset value is returned and the next call tries again.
     */
    private static String getAppName() {
        if (!TextUtils.isEmpty(sAppName)) {
            return sAppName;
        }
        Context context = AppContextHolder.getAppContext();
        try {
            PackageManager packageManager = context.getPackageManager();
            sAppName = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0));
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
        return sAppName;

    }

    /**
     * Shared by all calls to getAppName and filled only by a successful lookup.
     */
    private static String sAppName;

    /**
     * 将连接类型映射为请求参数中的网络类型值
     */
    private static int getNetType() {
        int networkType = KNNetworkUtils.getConnectType(AppContextHolder.getAppContext());
        // Maps the connection type to the request value: 1 or 5 gives 14, 2 gives 1, 4 gives 13,
        // and any other type, including 3, gives -1.
        switch (networkType) {
            case 1:
            case 5:
                return 14;
            case 2:
                return 1;
            case 4:
                return 13;
            default:
                return -1;
        }
    }

    /**
     * 网络服务提供商的名字
     */
    private static String getNetworkName() {
        // Returns an empty string when the telephony service is unavailable, otherwise the
        // operator name reported by TelephonyManager.
        TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager == null ? "" : telephonyManager.getNetworkOperatorName();
    }

    /**
     * 拼接needFunction参数
     */
    private static String getNeedFunction() {
        // Flags are appended in a fixed order: dynamicCover, doubleAvif, needQuestionnaire,
        // simpleSign. With only the AVIF and questionnaire conditions met the result is
        // "doubleAvif,needQuestionnaire"; with none met it is an empty string.
        StringBuilder functionBuilder = new StringBuilder();
        // 动态封面
        if (StrategyConfigManager.getInstance().getDynamicFirstCategory() != 0
                && StrategyConfigManager.getInstance().getDynamicCoverSwitch() != 0
                && !HostConfigHolder.getHostConfig().isNoPictureMode()) {
            // Requires both strategy values to be nonzero and the host not to be in no-picture
            // mode.
            appendNeedFunction(functionBuilder, DOUBLE_COLUMN_DYNAMIC_COVER);
        }
        // Android 13 以上处理avif图的功能
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && AvifLocalUtils.isLocalAvifReady()) {
            // Needs API level 33 (TIRAMISU) or higher and local AVIF support reporting ready.
            appendNeedFunction(functionBuilder, DOUBLE_COLUMN_AVIF_FLAG);
        }
        // 问卷调查
        if (!SurveyShowRecorder.getInstance().isShownRecently()) {
            // Added while the survey has not been shown recently.
            appendNeedFunction(functionBuilder, NEED_FUNCTION_QUESTIONNAIRE);
        }

        // simpleSign开关
        if (StrategyConfigManager.getInstance().isKxkSimpleSign()) {
            appendNeedFunction(functionBuilder, DOUBLE_COLUMN_SIMPLE_SIGN);
        }
        return functionBuilder.toString();
    }

    /**
     * 客户端类型
     */
    private static int getPType() {
        return 2;
    }

    /**
     * 默认支持的功能
     */
    public static final String OXYGEN_FEATURES = "1,2,3,6,7,8,15,21,24,36,46,52,55";

    /**
     * 缓存的功能列表
     */
    private static String sOxygenFeatures;

    /**
     * Computes the feature list once and caches it: values from NewsSupportManager come first,
     * followed by any default values not already present. An empty support value, or one that
     * splits into no elements, yields the defaults unchanged.
     */
    public static String getOxygenFeatures() {
        try {
            if (StringUtils2.isEmpty(sOxygenFeatures)) {
                String supportMeta =
                        NewsSupportManager.getInstance().getSupportMeta();
                if (!StringUtils2.isEmpty(supportMeta)) {
                    // String.split drops trailing empty strings, so a value made only of commas
                    // gives zero elements and reaches the default branch below.
                    String[] sdkOxygenFeatures = supportMeta.split(",");
                    String[] hostOxygenFeatures = OXYGEN_FEATURES.split(",");
                    if (sdkOxygenFeatures.length > 0) {
                        // LinkedHashSet keeps insertion order and drops duplicates: support value
                        // "2,99" gives "2,99,1,3,6,7,8,15,21,24,36,46,52,55", with the default 2
                        // not repeated.
                        Set<String> mergeFeatures = new LinkedHashSet<>();
                        mergeFeatures.addAll(Arrays.asList(sdkOxygenFeatures));
                        mergeFeatures.addAll(Arrays.asList(hostOxygenFeatures));
                        sOxygenFeatures = String.join(",", mergeFeatures);
                    } else {
                        sOxygenFeatures = OXYGEN_FEATURES;
                    }
                } else {
                    sOxygenFeatures = OXYGEN_FEATURES;
                }
            }
            LogUtil2.debug("getOxygenFeatures", sOxygenFeatures);
        } catch (Throwable e) {
            // If anything throws before the cache is filled, the cached value is returned as it
            // stands, possibly unset, and a later call retries.
            LogUtil2.debug("getOxygenFeatures", "error" + sOxygenFeatures);
            LogUtil2.warnThrowable(e);
            LogUtil2.debug("getOxygenFeatures", sOxygenFeatures);
        }
        return sOxygenFeatures;
    }

    /**
     * Returns the ID of the default time zone, for example "Asia/Shanghai", not an offset.
     */
    private static String getTimezoneString() {
        return TimeZone.getDefault().getID();

    }

    public static final String OPERATOR_UNKNOWN = "未知";
}
