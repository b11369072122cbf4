package com.vivo.mirafen.news.mainviewnews.channel.find;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.advertisement.AdUtils;
import com.vivo.mirafen.news.model.AccountManager;

import app.environment.AppContextHolder;
import app.environment.EnvironmentInfo;
import app.log.AppLog;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.UUID;

public class FindUtils {

    /**
     * MMKV key under which the generated client user id is persisted.
     */
    private static final String VAID_KEY = "vaid_key";
    /**
     * In-memory copy filled on the first getClientUserId call.
     */
    private static String sClientUserId;
    /**
     * Fallback returned by getPpi when the display metrics cannot be read.
     */
    private static final String DEFAULT_PPI = "334";

    public static final int CONNECTION_TYPE_NULL = 0;
    public static final int CONNECTION_TYPE_MOBILE = 1;
    public static final int CONNECTION_TYPE_WIFI = 2;
    public static final int CONNECTION_TYPE_BLUETOOTH = 3;
    public static final int CONNECTION_TYPE_ETHERNET = 4;
    public static final int CONNECTION_TYPE_MOBILE_DUN = 5;

    /**
     * Resolved when the class loads, so the application context must be available before FindUtils
     * is first used. It is sent as the "carrier" parameter.
     */
    public static final String OPERATOR_UNKNOWN = BaseUtils.getStringById(AppContextProvider.getContext(), R.string.unknown_no_translate);
    public static final String ADS_TAG = "DoubleColumnAds";
    public static final String OXYGEN_FEATURES = "1,2,3,6,7,8,15,21,24,36,42,45";
    /**
     * Values: 10,000; 100,000,000; 10,000,000; 100,000,000,000; 999,900,000,000. formatCount uses
     * TEN_THOUSAND and HUNDRED_MILLION.
     */
    public static final int TEN_THOUSAND = 10 * 1000;
    public static final int HUNDRED_MILLION = 10 * 1000 * 10 * 1000;
    public static final int TEN_MILLION = 1000 * 10 * 1000;
    public static final long TRILLION = 100000000000L;
    public static final long MAX_COUNT = 999900000000L;
    /**
     * Lazily built by addUgcDoubleCommonParams and reused for every later request in the process.
     */
    private static HashMap<String, String> ugcCommonParams;


    /**
     * Unlike TextUtils.isEmpty, a string made only of whitespace counts as empty here.
     */
    public static boolean isNullOrEmpty(String str) {
        if (str == null) {
            return true;
        }

        if (str.trim().equals("")) {
            return true;
        }

        return false;
    }

    public static boolean isEmpty(Collection data) {
        return data == null || data.size() <= 0;
    }

    /**
     * The id is read from MMKV first. Only if it is absent or empty is a new UUID generated and
     * stored, so the same id survives restarts until the store is cleared.
     */
    public static String getClientUserId() {
        if (TextUtils.isEmpty(sClientUserId)) {
            String value = FindMMkvManager.getInstance().getMMkvStringValue(VAID_KEY, "");
            if (value == null || TextUtils.equals(value, "")) {
                value = UUID.randomUUID().toString();
                FindMMkvManager.getInstance().putMMkvStringValue(VAID_KEY, value);
            }
            sClientUserId = value;
        }
        return sClientUserId;
    }

    /**
     * 网络类型
     *
     * @return getConnectionType() As int:
     *         0,null; 1,MOBILE; 2,WIFI; 3,BLUETOOTH; 4,ETHERNET; 5,MOBILE_DUN.
     */
    private static int getConnectionType(Context context) {
        // Maps the Android ConnectivityManager type ints 1, 0, 7, 9 and 4 (wifi, mobile,
        // bluetooth, ethernet, mobile DUN) to this class's codes. Any other type, a missing
        // service, no active network or a thrown error yields CONNECTION_TYPE_NULL.
        int connectionType = CONNECTION_TYPE_NULL;
        ConnectivityManager connectivityManager = null;
        NetworkInfo activeNetInfo = null;
        try {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null) {
                    // Only a CONNECTED state counts; connecting or suspended networks fall through
                    // to CONNECTION_TYPE_NULL.
                    if (activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
                        int type = activeNetInfo.getType();
                        if (type == 1) {
                            connectionType = CONNECTION_TYPE_WIFI;
                        } else if (type == 0) {
                            connectionType = CONNECTION_TYPE_MOBILE;
                        } else if (type == 7) {
                            connectionType = CONNECTION_TYPE_BLUETOOTH;
                        } else if (type == 9) {
                            connectionType = CONNECTION_TYPE_ETHERNET;
                        } else if (type == 4) {
                            connectionType = CONNECTION_TYPE_MOBILE_DUN;
                        } else {
                            connectionType = CONNECTION_TYPE_NULL;
                        }
                    } else {
                        connectionType = CONNECTION_TYPE_NULL;
                    }
                } else {
                    connectionType = CONNECTION_TYPE_NULL;
                }
            } else {
                connectionType = CONNECTION_TYPE_NULL;
            }
        } catch (Throwable t) {
            AppLog.error("getConnectionType", "getConnectionType error:" + t.getMessage());
        }
        return connectionType;
    }

    private static String getPpi(Context context) {
        String ppi = DEFAULT_PPI;
        try {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float screenWidth = displayMetrics.xdpi;
            float screenHeight = displayMetrics.ydpi;
            // Takes the hypotenuse of the horizontal and vertical dpi values. For example, xdpi =
            // ydpi = 400 gives sqrt(320,000) ≈ 565.69, which rounds to "566".
            long resultImei = Math.round(Math.sqrt((screenWidth * screenWidth)
                    + (screenHeight * screenHeight)));
            ppi = String.valueOf(resultImei);
        } catch (Throwable t) {
            AppLog.error("getPpi", "getPpi error:" + t.getMessage());
        }
        return ppi;
    }

    /**
     * Turns the connection code into the value sent as "net": mobile and mobile DUN give 14, wifi
     * gives 1, ethernet gives 13, and bluetooth or no connection give -1.
     */
    private static int getNetType(Context context) {
        int netType = -1;
        int connectionType = getConnectionType(context);
        switch (connectionType) {
            case CONNECTION_TYPE_BLUETOOTH:
                netType = -1;
                break;
            case CONNECTION_TYPE_MOBILE:
                netType = 14;
                break;
            case CONNECTION_TYPE_MOBILE_DUN:
                netType = 14;
                break;
            case CONNECTION_TYPE_WIFI:
                netType = 1;
                break;
            case CONNECTION_TYPE_NULL:
                netType = -1;
                break;
            case CONNECTION_TYPE_ETHERNET:
                netType = 13;
                break;
            default:
                break;
        }
        return netType;
    }

    /**
     * Returns densityDpi as a float, or 0 if the metrics cannot be read.
     */
    private static float getDpi(Context context) {
        float dpi = 0;
        try {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            dpi = displayMetrics.densityDpi;
        } catch (Throwable t) {
            AppLog.error("getDpi", "getDpi error:" + t.getMessage());
        }
        return dpi;
    }

    /**
     * Returns the display density scale, or 0 if reading fails.
     */
    private static float getDensity(Context context) {
        float density = 0;
        try {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            density = displayMetrics.density;
        } catch (Throwable t) {
            AppLog.error("getDpi", "getDpi error:" + t.getMessage());
        }
        return density;
    }

    /**
     * Counts below 10,000 (including negatives) are returned as plain digits, and counts of
     * 100,000,000 or more are capped at "9999.9". Anything in between is divided by 10,000 and
     * given exactly one decimal, rounded half up. For example, 12,345 gives 1.2345, which formats
     * as "1.2"; 99,999,600 rounds to "10000.0" and is pulled back to "9999.9". The number is then
     * placed into the ten-thousand string resource, in English or the default language.
     */
    public static String formatCount(long count, boolean isEnglish) {
        if (count < TEN_THOUSAND) {
            return String.valueOf(count);
        }
        String counts = "";
        if (count >= HUNDRED_MILLION) {
            int text = isEnglish ? R.string.news_find_video_format_count_in_ten_thousand_en : R.string.news_find_video_format_count_in_ten_thousand;
            counts = AppContextProvider.getContext().getString(text, "9999.9");
            return counts;
        }
        // DecimalFormat uses the default locale. If that locale writes a comma decimal separator,
        // parseDouble below throws, the error is logged, and the formatted text is used unchanged.
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(1);
        df.setMinimumFractionDigits(1);
        df.setGroupingUsed(false);
        df.setRoundingMode(RoundingMode.HALF_UP);
        counts = df.format(count / 10000f);
        try {
            double countd = Double.parseDouble(counts);
            if (countd >= 10000) {
                counts = "9999.9";
            }
        } catch (Exception e) {
            AppLog.error("FindUtils", "parse error");
        }
        int text = isEnglish ? R.string.news_find_video_format_count_in_ten_thousand_en : R.string.news_find_video_format_count_in_ten_thousand;
        counts = AppContextProvider.getContext().getString(text, counts);
        return counts;
    }

    public static void addUgcDoubleCommonParams(HashMap<String, String> params) {
        // A null map is ignored and nothing is built or added.
        if (null == params) {
            return;
        }
        // Static values are built once per process; t, nonce, realReqId, net, openid and token
        // are set again on every request below.
        if (null == ugcCommonParams) {
            // Device values such as language, version, dpi, density and ppi are captured only at
            // this point. Changes made later while the process runs do not reach requests.
            ugcCommonParams = new HashMap<>();
            ugcCommonParams.put("timezone", TimeZone.getDefault().getID());
            Context context = AppContextProvider.getContext();
            ugcCommonParams.put("vName", BaseUtils.getMiraFenVersionName(context));
            ugcCommonParams.put("language", AdUtils.getLanguage(context));
            ugcCommonParams.put("resolution", EnvironmentInfo.getScreenSize(AppContextHolder.getAppContext()));
            ugcCommonParams.put("manufacturer", Build.MANUFACTURER);
            ugcCommonParams.put("realReqId", UUID.randomUUID().toString());
            ugcCommonParams.put("pName", "com.vivo.mirafen");
            ugcCommonParams.put("from", "1");
            ugcCommonParams.put("dpi", String.valueOf(getDpi(context)));
            ugcCommonParams.put("net", String.valueOf(getNetType(context)));
            ugcCommonParams.put("density", String.valueOf(getDensity(context)));
            ugcCommonParams.put("appName", BaseUtils.getAppLabel(AppContextProvider.getContext(), "com.vivo.mirafen"));
            ugcCommonParams.put("openid", AccountManager.getInstance().getOpenId());
            ugcCommonParams.put("ppi", getPpi(context));
            // Random integer from 0 to 99,999.
            ugcCommonParams.put("nonce", String.valueOf((int) (Math.random() * 100000)));

            ugcCommonParams.put("oxygenFeatures", OXYGEN_FEATURES);
            ugcCommonParams.put("token", AccountManager.getInstance().getvivoToken());
            ugcCommonParams.put("carrier", OPERATOR_UNKNOWN);
            ugcCommonParams.put("pType", FindConstants.KXK_SDK);
            ugcCommonParams.put("t", String.valueOf(System.currentTimeMillis()));
            ugcCommonParams.put("vOs", String.valueOf(Build.VERSION.RELEASE));
            ugcCommonParams.put("vApp", String.valueOf(BaseUtils.getMiraFenVersionCode(context)));
            ugcCommonParams.put("thirdPartRecommend", "0");
            ugcCommonParams.put("vSdk", "3.8.0.0");//sdk版本号
        }
        // The copy must come first so that the per-request puts below overwrite the cached values.
        // The caller's own entries with the same keys are replaced as well.
        params.putAll(ugcCommonParams);
        // A fresh UUID per request, separate from the request ids kept by FindAlgDataManager.
        params.put("realReqId", UUID.randomUUID().toString());
        // Recomputed so that a network change after the cache was built is reflected in "net".
        params.put("net", String.valueOf(getNetType(AppContextProvider.getContext())));
        params.put("openid", AccountManager.getInstance().getOpenId());
        params.put("nonce", String.valueOf((int) (Math.random() * 100000)));
        params.put("token", AccountManager.getInstance().getvivoToken());
        params.put("t", String.valueOf(System.currentTimeMillis()));
    }
}
