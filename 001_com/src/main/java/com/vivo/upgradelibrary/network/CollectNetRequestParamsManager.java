/*
 * Builds the query-parameter maps for the upgrade library's requests: system-update checks,
 * app-update checks, APK downloads and buried-data reports. A public collectParams overload stores
 * the origin code and dispatches to a per-type builder. Each builder runs handleInputParams to fix
 * the application context and fill the package inputs, takes a copy of its cached base map (device
 * model, Android version, identifiers from getSharedProperties), then adds per-call fields such as
 * SIM data, locale, origin, elapsed time and network type. The context, the package inputs, the
 * origin code and both base-map caches are static and shared by every call. Inputs changed after a
 * base map is first built do not reach that cached map.
 */
package com.vivo.upgradelibrary.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.upgradelibrary.UpgradeModleConfig;
import com.vivo.upgradelibrary.UpgradeModleConfig.PreferencesProperity;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.sharedpreferences.ModifySharedPreferencesImpl;
import com.vivo.upgradelibrary.sharedpreferences.ModifySharedPreferencesManager;
import com.vivo.upgradelibrary.utils.ApkSignatureUtils;
import com.vivo.upgradelibrary.utils.Device;
import com.vivo.upgradelibrary.utils.FileHelperUtils;
import com.vivo.upgradelibrary.utils.Md5Utils;
import com.vivo.upgradelibrary.utils.NetWorkHelperUtils;
import com.vivo.upgradelibrary.utils.SystemUpdateParamsUtils;
import com.vivo.upgradelibrary.utils.SystemUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 规划功能：收集网络请求参数，输入参数相关信息，网络参数组装。
 * 功能：
 * 1.获取，保存网络请求参数
 * 2.合并CommonParams
 * 3.请求信息输入的类
 *
 */
public class CollectNetRequestParamsManager {

    public static final String TAG = "CollectNetRequestParams";

    //“系统升级”请求从接入方传进来的参数
    public static int sVersionCode = -1; // 接入方版本号
    public static String sVersionName = null; // 接入方版本名称
    public static String sPkgName = null; // 应用包

    /**
     * Path of the installed APK; getApkMd5 and the signature lookup use it and fall back to
     * ERROR_MD5 when it is empty.
     */
    public static String sPkgSrcDir = null; //appSrcDir is the full path to the base APK for this application.

    /**
     * Application context, assigned once by handleInputParams from the first non-null context
     * passed in and kept for later calls.
     */
    private static Context sContext = null;

    //系统升级 请求来源编码类型
    public static final int ORIGIN_CODE_SYSTEM_QUERY = 0;      //系统升级更新检查
    public static final int ORIGIN_CODE_QUERY = 1;      //应用更新检查
    public static final int ORIGIN_CODE_DOWNLOAD = 2;   //下载应用
    public static final int ORIGIN_CODE_RECEIVE_UPDATE = 10; //接收到更新提示
    public static final int ORIGIN_CODE_SURE_UPDATE = 11;   //确定更新
    public static final int ORIGIN_CODE_CANCEL_UPDATE = 12; //取消更新
    public static final int ORIGIN_CODE_DOWNLOAD_SUCCESS = 13; //应用下载完成
    public static final int ORIGIN_CODE_UPDATE_SUCCESS = 14; // 更新成功


    /**
     * Placeholder returned in place of an MD5 when no APK path is known, both for the APK hash and
     * for the signature hash.
     */
    public static final String ERROR_MD5 = "000000";

    //request共用的map（静态不会收集的参数）
    private static Map sBaseParams = null;
    /**
     * Both caches stay null until the first base map of their kind is built; they are stored as
     * copies and handed out as copies, so request-specific fields added by callers never leak back
     * into them.
     */
    private static Map sSystemUpdateBaseParams = null;

    /**
     * What a request is for; each kind collects its own parameter set.
     */
    public enum RequestType {
        QuerySystemUpdateServer, // 系统升级检查
        QueryAppUpdateServer,    // 应用更新检查
        DownloadApk,             // 下载应用
        BuriedData               // 埋点上报
    }

    private CollectNetRequestParamsManager() {
    }

    /**
     * True only when all four inputs are present and versionCode is positive; any gap makes
     * handleInputParams ask the PackageManager to fill it.
     */
    private static boolean check() {
        return sVersionCode > 0
                && !TextUtils.isEmpty(sVersionName)
                && !TextUtils.isEmpty(sPkgName)
                && !TextUtils.isEmpty(sPkgSrcDir);
    }

    /**
     * Buried-data parameters: the app base map plus target version, manual flag and level. Only
     * the full collectParams overload reaches this path, because the two-argument overload returns
     * null for BuriedData.
     */
    private static Map collectNetBuriedParams(Context context, int targetVerCode, boolean manual, int level) {

        handleInputParams(context);

        Map params = null;
        // The empty map is filled only when no app base map is cached yet; otherwise
        // getBaseAppUpdateParams ignores it and returns a copy of the cache.
        Map tmpParams = getMap();
        params = getBuriedParams(tmpParams, targetVerCode, manual, level);
        return params;
    }

    /**
     * 下载应用时的网络公共参数
     *
     * @param context 上下文
     * @return
     */
    private static Map collectNetDownloadParams(Context context) {

        handleInputParams(context);

        Map params = null;
        Map tmpParams = getMap();
        params = getAppDownloadParams_Version_2(tmpParams);
        return params;
    }


    /**
     * * 查询应用更新时的网络公共参数
     *
     * @param context     上下文
     * @param supPatch    是否支持增量更新
     * @param isSilentReq 是否自动(wifi环境下)查询
     * @return
     */
    private static Map collectNetRequestParams(Context context, boolean supPatch, boolean isSilentReq) {

        handleInputParams(context);

        Map params = null;
        Map tmpParams = getMap();
        params = getAppUpdateParams_Version_2(tmpParams, supPatch, isSilentReq);
        return params;
    }

    /**
     * @param requestType 请求参数种类 ： 查询应用更新时的网络公共参数 QueryAppUpdateServer
     *                    下载应用时的网络公共参数 DownloadApk
     *                    查询系统升级时的网络公共参数 QuerySystemUpdateServer
     * @param context     上下文
     * @return
     */
    public static Map collectParams(RequestType requestType, Context context) {
        // Picks the origin code matching the request type; for example, QueryAppUpdateServer
        // becomes originCode 1 with supPatch and auto-request false, and the call then reaches the
        // seven-argument overload with targetVerCode and level both -1.
        switch (requestType) {
            case QuerySystemUpdateServer:
                return collectParams(requestType, context, CollectNetRequestParamsManager.ORIGIN_CODE_SYSTEM_QUERY, false, false);
            case QueryAppUpdateServer:
                return collectParams(requestType, context, CollectNetRequestParamsManager.ORIGIN_CODE_QUERY, false, false);
            case DownloadApk:
                return collectParams(requestType, context, CollectNetRequestParamsManager.ORIGIN_CODE_DOWNLOAD, false, false);
            case BuriedData:
                // Buried data needs a target version and level, so this shortcut yields null
                // instead of a map.
                return null;
            default:
                return null;
        }
    }

    /**
     * @param requestType    请求参数种类 ： 查询应用更新时的网络公共参数 QueryAppUpdateServer
     *                       下载应用时的网络公共参数 DownloadApk
     *                       查询系统升级时的网络公共参数 QuerySystemUpdateServer
     * @param context        上下文
     * @param originCode     请求参数的来源
     * @param targetVerCode  应用版本号
     * @param isSilentUpdate 是否自动(wifi环境下)查询
     * @param level          应用状态
     * @return
     */
    public static Map collectParams(RequestType requestType,
                                    Context context, int originCode, int targetVerCode,
                                    boolean isSilentUpdate, int level) {
        // Same as the full overload with supPatch fixed to false.
        return collectParams(requestType,
                context, originCode, targetVerCode, false, isSilentUpdate, level);
    }

    /**
     * @param requestType    请求参数种类 ： 查询应用更新时的网络公共参数 QueryAppUpdateServer
     *                       下载应用时的网络公共参数 DownloadApk
     *                       查询系统升级时的网络公共参数 QuerySystemUpdateServer
     * @param context        上下文
     * @param originCode     请求参数的来源
     * @param targetVerCode  应用版本号
     * @param supPatch       是否支持增量更新
     * @param silentUpdate   是否自动(wifi环境下)查询
     * @param level          应用状态
     * @return
     */
    public static Map collectParams(RequestType requestType, Context context,
                                    int originCode, int targetVerCode,
                                    boolean supPatch, boolean silentUpdate, int level) {
        Map result = null;
        // 用来跟踪是哪里发起的请求
        sCurrentOriginCode = originCode;
        // sCurrentOriginCode is assigned just above, before dispatch, because every builder reads
        // it from the static field rather than taking it as a parameter.
        switch (requestType) {
            case DownloadApk:
                result = collectNetDownloadParams(context);
                break;
            case QueryAppUpdateServer:
                result = collectNetRequestParams(context, supPatch, silentUpdate);
                break;
            case BuriedData:
                result = collectNetBuriedParams(
                        context, targetVerCode, silentUpdate, level);
                break;
            case QuerySystemUpdateServer:
                result = collectSystemUpdateRequestParams(context);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * @param requestType 请求参数种类 ： 查询应用更新时的网络公共参数 QueryAppUpdateServer
     *                    下载应用时的网络公共参数 DownloadApk
     *                    查询系统升级时的网络公共参数 QuerySystemUpdateServer
     * @param supPatch    是否支持增量更新
     * @param isAutoReq   是否自动(wifi环境下)查询
     * @param originCode  请求参数的来源
     * @return
     */
    public static Map collectParams(RequestType requestType,
                                    Context context, int originCode, boolean supPatch, boolean isAutoReq) {
        // Fills targetVerCode and level with -1; only the buried-data builder reads them.
        return collectParams(requestType,
                context, originCode, -1, supPatch, isAutoReq, -1);
    }

    /**
     * System-update parameters use their own base cache and key set (SYSTEM_REQ_PARAM_V1_0),
     * separate from the app-update maps.
     */
    private static Map collectSystemUpdateRequestParams(Context context) {

        handleInputParams(context);
        Map params = null;
        Map tmpParams = getMap();
        params = getSystemUpdateParams_Version_1(tmpParams);
        return params;
    }

    private static void convertNullToString(Map params) {

        if (params != null) {
            Iterator it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String value = (String) entry.getValue();
                if (TextUtils.isEmpty(value)) {
                    entry.setValue("null");
                }
            }
        }
    }

    /**
     * Hashes the APK file at sPkgSrcDir; with no path, the ERROR_MD5 placeholder is returned
     * without touching the file system.
     */
    private static String getApkMd5() {
        String apkMd5 = ERROR_MD5;

        String appSrcDir = sPkgSrcDir;
        if (!TextUtils.isEmpty(appSrcDir)) {
            apkMd5 = Md5Utils.calculateMdFive(appSrcDir);
        }

        return apkMd5;
    }

    /**
     * Download parameters are the app base map plus origin, language, country, elapsed time and
     * network type; no SIM or package-name fields are added.
     */
    private static Map getAppDownloadParams_Version_2(Map params) {
        Map tmpParams = null;

        NetRequestParams.REQ_PARAM_V2_0 reqParams = new NetRequestParams.REQ_PARAM_V2_0();

        tmpParams = getBaseAppUpdateParams(params, reqParams);

        //origin
        tmpParams.put(reqParams.REQ_PARAM_V2_0_ORIGIN_CODE, Integer.toString(sCurrentOriginCode));

        //locale //language:zh,en,ko
        tmpParams.put(reqParams.REQ_PARAM_V2_0_LOCALE, Locale.getDefault().getLanguage());
        //country
        tmpParams.put(reqParams.REQ_PARAM_V2_0_COUNTRY, Locale.getDefault().getCountry());

        // Adds the per-call elapsed time and network type last, so these values are always fresh
        // and never stored in the cache.
        tmpParams = getLastCommonChangeableParams(tmpParams, reqParams);

        return tmpParams;
    }

    /**
     * @param params   网络参数
     * @param supPatch 是否支持增量更新
     * @return
     */
    private static Map getAppUpdateParams_Version_2(
            Map params, boolean supPatch, boolean isSilentReq) {

        Map tmpParams = null;

        NetRequestParams.REQ_PARAM_V2_0 reqParams = new NetRequestParams.REQ_PARAM_V2_0();

        UpgradeModleConfig upgradeModleConfig = UpgradeModleConfig.getInstance();
        UpgradeModleConfig.PreferencesProperity preProperity = upgradeModleConfig.PREFERENCES_PROPERITIES;

        // The app's own MD5 is computed on every query through getSharedProperties rather than
        // kept in the base map, so a replaced APK is hashed again.
        Map appProperity = new HashMap();
        appProperity.put(preProperity.APP_SELF_MD5, null);
        getSharedProperties(appProperity);

        tmpParams = getBaseAppUpdateParams(params, reqParams);

        // When Device.getNetState reports false, Device.getNetInfo is called before the SIM fields
        // below are read.
        if (!Device.getNetState(sContext)){
            Device.getNetInfo(sContext);
        }

        //sTime1
        tmpParams.put(reqParams.REQ_PARAM_V2_0_SIM1_TIME, Long.toString(Device.getSimTime1(sContext)));
        //sId1
        tmpParams.put(reqParams.REQ_PARAM_V2_0_SIM1_NAME, Device.getSimId1(sContext));
        //sTime2
        tmpParams.put(reqParams.REQ_PARAM_V2_0_SIM2_TIME, Long.toString(Device.getSimTime2(sContext)));
        //sId2
        tmpParams.put(reqParams.REQ_PARAM_V2_0_SIM2_NAME, Device.getSimId2(sContext));

        //多卡状态
        tmpParams.put(reqParams.REQ_PARAM_V2_0_MAIN_SIM, Integer.toString(Device.getSimMode(sContext)));
        //包名
        tmpParams.put(reqParams.REQ_PARAM_V2_0_PACKAGE_NAME, sPkgName);
        //origin
        tmpParams.put(reqParams.REQ_PARAM_V2_0_ORIGIN_CODE, Integer.toString(sCurrentOriginCode));
        //supPatch
        tmpParams.put(reqParams.REQ_PARAM_V2_0_PATCH_UPGRADE, supPatch
                ? "1" : "0");
        //本地应用md5
        tmpParams.put(reqParams.REQ_PARAM_V2_0_APP_MD5, appProperity.get(preProperity.APP_SELF_MD5));
        //isSilentReq
        tmpParams.put(reqParams.REQ_PARAM_V2_0_CHECK_MANUAL, isSilentReq
                ? "1" : "0");

        //locale //language:zh,en,ko
        tmpParams.put(reqParams.REQ_PARAM_V2_0_LOCALE, Locale.getDefault().getLanguage());
        //country // 如：CN、TW
        tmpParams.put(reqParams.REQ_PARAM_V2_0_COUNTRY, Locale.getDefault().getCountry());

        // Shared tail: elapsed time and network type are added here, after the request-specific
        // fields.
        tmpParams = getLastCommonChangeableParams(tmpParams, reqParams);

        return tmpParams;
    }

    //返回应用升级时公共字段
    private static Map getBaseAppUpdateParams(
            Map params, NetRequestParams.REQ_PARAM_V2_0 reqParams) {

        // Returns a copy of the cached base map when one exists; the body below runs only on the
        // first call or after the cache is cleared.
        Map tmpParams = getBaseParamsMap();

        if (tmpParams == null) {
            // On first build the caller's map itself is filled; saveBaseParamsMap then stores a
            // copy, so the fields the caller adds afterwards stay out of the cache.
            tmpParams = ((params == null) ? getMap() : params);
            UpgradeModleConfig upgradeManager = UpgradeModleConfig.getInstance();
            UpgradeModleConfig.PreferencesProperity preProperity =
                    upgradeManager.PREFERENCES_PROPERITIES;

            Map appProperity = new HashMap();
                        //emmcid
            appProperity.put(preProperity.EMMC_ID_CACHE, null);
                        //ssv
            appProperity.put(preProperity.APK_SIGNATURE_MD5, null);
                        //imei
            appProperity.put(preProperity.MODEL_IMEI, null);
            // Computes the eMMC id, signature MD5 and IMEI, writes each to shared preferences, and
            // replaces the null placeholders in appProperity.
            getSharedProperties(appProperity);

            //model
            tmpParams.put(reqParams.REQ_PARAM_V2_0_MODEL_TYPE, Build.MODEL);
            //emmcid
            tmpParams.put(reqParams.REQ_PARAM_V2_0_E_CID, appProperity.get(preProperity.EMMC_ID_CACHE));
            //imei
            tmpParams.put(reqParams.REQ_PARAM_V2_0_MIEI_CODE, appProperity.get(preProperity.MODEL_IMEI));
            //Android系统版本号码
            tmpParams.put(reqParams.REQ_PARAM_V2_0_ANDROID_VERSION, Integer.toString(Build.VERSION.SDK_INT));
            //Android 版本号
            tmpParams.put(reqParams.REQ_PARAM_V2_0_ANDROID_NAME, Build.VERSION.RELEASE);
            //ssv
            tmpParams.put(reqParams.REQ_PARAM_V2_0_SIGNATURE_MD5,
                    appProperity.get(preProperity.APK_SIGNATURE_MD5));
            //versionName
            tmpParams.put(reqParams.REQ_PARAM_V2_0_APP_VERSION_NAME, sVersionName);
            //sdkVersion
            tmpParams.put(reqParams.REQ_PARAM_V2_0_SDK_VERSION, Integer.toString(313));
            //versionCode
            tmpParams.put(reqParams.REQ_PARAM_V2_0_VERSION_CODE, Integer.toString(sVersionCode));

            // Caches a copy, so every later app request (query, download, buried) reuses these
            // values without recomputing the identifiers.
            saveBaseParamsMap(tmpParams);
        }

        return tmpParams;
    }

    /**
     * Null means no base map has been built yet; otherwise a fresh HashMap copy is returned that
     * the caller may change.
     */
    private static Map getBaseParamsMap() {
        Map baseParams = null;
        if (sBaseParams != null) {
            baseParams = getMap(sBaseParams);
        }
        return baseParams;
    }

    /**
     * System-update counterpart of getBaseAppUpdateParams: built once, cached as a copy, and
     * returned as a copy on later calls.
     */
    private static Map getBaseSystemUpdateParams(
            Map params, NetRequestParams.SYSTEM_REQ_PARAM_V1_0 reqParams) {

        Map tmpParams = getSystemUpdateBaseParamsMap();

        if (tmpParams == null) {
            tmpParams = ((params == null) ? getMap() : params);
            // A null key holder is replaced by a new instance so the put calls below never
            // dereference null.
            reqParams = (reqParams == null) ? new NetRequestParams.SYSTEM_REQ_PARAM_V1_0()
                    : reqParams;
            UpgradeModleConfig upgradeModleConfig = UpgradeModleConfig.getInstance();
            UpgradeModleConfig.PreferencesProperity preProperity = upgradeModleConfig.PREFERENCES_PROPERITIES;

            Map appProperity = new HashMap();
                        //emmcId
            appProperity.put(preProperity.EMMC_ID_CACHE, null);
                        //imei
            appProperity.put(preProperity.MODEL_IMEI, null);
            // Only the eMMC id and IMEI are needed here; the cached eMMC value fills both the e
            // and emmcid keys below.
            getSharedProperties(appProperity);

            //Android 版本号
            tmpParams.put(reqParams.SYSTEM_REQ_PARAM_V1_0_ANDROID_NAME, Build.VERSION.RELEASE);
            //Android系统版本号码
            tmpParams.put(reqParams.SYSTEM_REQ_PARAM_V1_0_ANDROID_VER, Integer.toString(Build.VERSION.SDK_INT));

            //appName
            tmpParams.put(reqParams.SYSTEM_REQ_PARAM_V1_0_APP_NAME, sPkgName);

            //app_version 内部版本号
            tmpParams.put(reqParams.SYSTEM_REQ_PARAM_V1_0_APP_VERSION, Integer.toString(sVersionCode));

            //verCode
            tmpParams.put(reqParams.SYSTEM_REQ_PARAM_V1_0_VERSION_CODE, Integer.toString(sVersionCode));

            //versionName
            tmpParams.put(reqParams.SYSTEM_REQ_PARAM_V1_0_VERSION_NAME, sVersionName);

            //model
            tmpParams.put(reqParams.SYSTEM_REQ_PARAM_V1_0_MODEL, Build.MODEL);
            //public_model
            tmpParams.put(reqParams.SYSTEM_REQ_PARAM_V1_0_MODEL_TYPE_PUBLIC, Build.MODEL);
            //cs
            tmpParams.put(reqParams.SYSTEM_REQ_PARAM_V1_0_SOURCE, NetRequestParams.SYSTEM_UPDATE_SOURCE);
            //pictype
            tmpParams.put(reqParams.SYSTEM_REQ_PARAM_V1_0_PIC_TYPE, NetRequestParams.SYSTEM_UPDATE_PIC_TYPE);
            //pflag
            tmpParams.put(reqParams.SYSTEM_REQ_PARAM_V1_0_PFLAG,
                    Integer.toString(NetRequestParams.SYSTEM_UPDATE_PROTOCAL_VERSION));
            //density
            tmpParams.put(reqParams.SYSTEM_REQ_PARAM_V1_0_DENSITY,
                    SystemUpdateParamsUtils.getScreenDensityString(sContext));

            //e
            tmpParams.put(reqParams.SYSTEM_REQ_PARAM_V1_0_E_CID_E, appProperity.get(preProperity.EMMC_ID_CACHE));

            //emmcid
            tmpParams.put(reqParams.SYSTEM_REQ_PARAM_V1_0_E_CID_EMMCID,
                    appProperity.get(preProperity.EMMC_ID_CACHE));
            //imei
            tmpParams.put(reqParams.SYSTEM_REQ_PARAM_V1_0_MIEI_CODE,
                    appProperity.get(preProperity.MODEL_IMEI));
            //proName
            tmpParams.put(reqParams.SYSTEM_REQ_PARAM_V1_0_PRO_NAME, SystemUpdateParamsUtils.getProName());
            //screensize
            tmpParams.put(reqParams.SYSTEM_REQ_PARAM_V1_0_SCREEN_SIZE,
                    SystemUpdateParamsUtils.getScreenSize(sContext));
            //sdkVer
            tmpParams.put(reqParams.SYSTEM_REQ_PARAM_V1_0_SDK_VERSION, Integer.toString(313));
            //sysVersion
            tmpParams.put(reqParams.SYSTEM_REQ_PARAM_V1_0_SYS_VERSION, SystemUpdateParamsUtils.getSysVersion());
            //radioType
            tmpParams.put(reqParams.SYSTEM_REQ_PARAM_V1_0_RADIO_TYPE,
                    SystemUpdateParamsUtils.getRadioType());

            // After this, later system-update requests skip the property lookups and screen
            // queries above.
            saveSystemUpdateBaseParamsMap(tmpParams);
        }

        return tmpParams;
    }

    /**
     * Returns a copy so the per-call keys added by getSystemUpdateParams_Version_1 stay out of the
     * cache.
     */
    private static Map getSystemUpdateBaseParamsMap() {
        Map baseParams = null;
        if (sSystemUpdateBaseParams != null) {
            baseParams = getMap(sSystemUpdateBaseParams);
        }
        return baseParams;
    }

    //系统升级查询时的参数（公共字段加上每次变化的字段）
    private static Map getSystemUpdateParams_Version_1(Map params) {
        Map tmpParams = null;

        NetRequestParams.SYSTEM_REQ_PARAM_V1_0 reqParams = new NetRequestParams.SYSTEM_REQ_PARAM_V1_0();

        // The per-call fields below use literal key names and set elapsed time and network type
        // themselves instead of calling getLastCommonChangeableParams.
        tmpParams = getBaseSystemUpdateParams(params, reqParams);

        //language
        tmpParams.put("language", SystemUpdateParamsUtils.getLanguage());
        //当前网络类型
        tmpParams.put("nt", NetWorkHelperUtils.getConnectionTypeName(sContext));
        //sf
        tmpParams.put("sf", Integer.toString(SystemUpdateParamsUtils.getSettingInt(sContext, "sf", 0)));

        // Same network-info step as in the app-update query, run before the SIM values are read.
        if (!Device.getNetState(sContext)) {
            Device.getNetInfo(sContext);
        }

        //sTime1
        tmpParams.put("st1", Long.toString(Device.getSimTime1(sContext)));
        //sId1
        tmpParams.put("sn1", Device.getSimId1(sContext));
        //sTime2
        tmpParams.put("st2", Long.toString(Device.getSimTime2(sContext)));
        //sId2
        tmpParams.put("sn2", Device.getSimId2(sContext));
        //多卡状态
        tmpParams.put("ms", Integer.toString(Device.getSimMode(sContext)));
        //开机时间
        tmpParams.put("elapsedtime", Long.toString(SystemClock.elapsedRealtime()));
        //country
        tmpParams.put("country", Locale.getDefault().getCountry());

        return tmpParams;
    }

    /**
     * A null argument clears the cache, so the next app request rebuilds the base map.
     */
    private static void saveBaseParamsMap(Map params) {
        if (params != null) {
            sBaseParams = getMap(params);
        } else {
            sBaseParams = null;
        }
    }

    /**
     * A null argument clears the system-update cache and forces a rebuild on the next system
     * query.
     */
    private static void saveSystemUpdateBaseParamsMap(Map params) {
        if (params != null) {
            sSystemUpdateBaseParams = getMap(params);
        } else {
            sSystemUpdateBaseParams = null;
        }
    }

    /**
     * isSilentReq is written to the CHECK_MANUAL key as "1" or "0", and level and targetVerCode
     * are written as decimal strings, so -1 becomes "-1".
     */
    private static Map getBuriedParams(Map params,
                                       int targetVerCode, boolean isSilentReq, int level) {
        Map tmpParams = null;
        NetRequestParams.REQ_PARAM_V2_0 reqParams =
                new NetRequestParams.REQ_PARAM_V2_0();

        // Package name is added here per call because the app base map does not carry it.
        tmpParams = getBaseAppUpdateParams(params, reqParams);

        //包名
        tmpParams.put(reqParams.REQ_PARAM_V2_0_PACKAGE_NAME, sPkgName);

        //目标版本号
        tmpParams.put(reqParams.REQ_PARAM_V2_0_TARGET_VERSION, Integer.toString(targetVerCode));

        //isSilentReq
        tmpParams.put(reqParams.REQ_PARAM_V2_0_CHECK_MANUAL, isSilentReq
                ? "1" : "0");

        //origin
        tmpParams.put(reqParams.REQ_PARAM_V2_0_ORIGIN_CODE, Integer.toString(sCurrentOriginCode));

        //应用状态
        tmpParams.put(reqParams.REQ_PARAM_V2_0_UPGRADE_LEVEL, Integer.toString(level));

        //locale //language:zh,en,ko
        tmpParams.put(reqParams.REQ_PARAM_V2_0_LOCALE, Locale.getDefault().getLanguage());
        //country
        tmpParams.put(reqParams.REQ_PARAM_V2_0_COUNTRY, Locale.getDefault().getCountry());

        // Same fresh elapsed time and network type as the query and download paths.
        tmpParams = getLastCommonChangeableParams(tmpParams, reqParams);

        return tmpParams;
    }

    private static String getEmmcIdString() {
        String emmcId = null;
        try {
            String node = UpgradeModleConfig.getInstance().EMMCID_FILE_PATH;
            //获取emmcId
            emmcId =
                    FileHelperUtils.readTextFile(new File(node), 0, null).trim();
        } catch (IOException e) {
            try {
                String node = UpgradeModleConfig.getInstance().UFSID_FILE_PATH;
                //获取emmcId
                emmcId =
                        FileHelperUtils.readTextFile(new File(node), 0, null).trim();
                if (!TextUtils.isEmpty(emmcId)) {
                    emmcId = String.valueOf(emmcId.hashCode());
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return emmcId;
    }

    /**
     * 当前请求的来源
     */
    private static int sCurrentOriginCode = -1;

    /**
     * Fills only the inputs that are still missing, so values given through the setters take
     * precedence over the PackageManager's.
     */
    private static void getInputParams() {
        LogPrinter.print(TAG, "getInputParams");

        PackageInfo packageInfo = null;
        try {
            packageInfo =
                    sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
        } catch (Throwable e) {
            Log.e(TAG, "getInputParams" + " info error ", e);
        }
        // If the lookup failed (any Throwable is logged above), every input keeps its current
        // value.
        if (packageInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(sPkgName)) {
            sPkgName = packageInfo.packageName;
        }
        // A versionCode of zero or below counts as unset and is replaced by the installed
        // package's versionCode.
        if (sVersionCode <= 0) {
            sVersionCode = packageInfo.versionCode;
        }
        if (TextUtils.isEmpty(sVersionName)) {
            sVersionName = packageInfo.versionName;
        }
        if (packageInfo.applicationInfo != null && TextUtils.isEmpty(sPkgSrcDir)) {
            sPkgSrcDir = packageInfo.applicationInfo.sourceDir;
        }
    }

    /**
     * Maps a preference key to the value to compute: eMMC id, signature MD5, IMEI or the APK's own
     * MD5; any other key yields null.
     */
    private static String getTimeCostParam(String paramName) {

        UpgradeModleConfig upgradeModleConfig = UpgradeModleConfig.getInstance();
        UpgradeModleConfig.PreferencesProperity preProperity =
                upgradeModleConfig.PREFERENCES_PROPERITIES;

        LogPrinter.print(TAG, "getTimeCostParam", "paramName:", paramName);
        String param = null;
        if (preProperity.EMMC_ID_CACHE.equals(paramName)) {
            param = SystemUtils.getUfsid();
        } else if (preProperity.APK_SIGNATURE_MD5.equals(paramName)) {
            String appSrcDir = sPkgSrcDir;
            if (!TextUtils.isEmpty(appSrcDir)) {
                // String concatenation turns a null signature result into the text "null" rather
                // than a null value.
                param = "" + ApkSignatureUtils.getSignaturesMd5HashFromApk(appSrcDir);
            } else {
                param = ERROR_MD5;
            }
        } else if (preProperity.MODEL_IMEI.equals(paramName)) {
            param = SystemUtils.getImei(sContext);
        } else if (preProperity.APP_SELF_MD5.equals(paramName)) {
            param = getApkMd5();
        }

        return param;
    }

    /**
     * Synchronized so that setting the context and filling inputs happen as one step; a null
     * context is accepted only once sContext is already set, otherwise IllegalArgumentException is
     * thrown.
     */
    private static synchronized void handleInputParams(Context context) {

        if (context == null && sContext == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        if (sContext == null) {
            // The application context is stored rather than the caller's context, and it is never
            // replaced after the first call.
            sContext = context.getApplicationContext();
        }
        // The PackageManager is queried only while some input is still missing or invalid.
        if (!check()) {
            getInputParams();
        }
    }

    /**
     * A null map is passed through as null; otherwise the same map is filled in place and
     * returned.
     */
    private static Map getLastCommonChangeableParams(Map tmpParams, NetRequestParams.REQ_PARAM_V2_0 reqParams) {
        if (tmpParams == null) {
            return null;
        }
        //开机时间
        tmpParams.put(reqParams.REQ_PARAM_V2_0_ELAPSED_TIME, Long.toString(SystemClock.elapsedRealtime()));

        //当前网络类型
        tmpParams.put(reqParams.REQ_PARAM_V2_0_NETWORK_TYPE, NetWorkHelperUtils.getConnectionTypeName(sContext));

        return tmpParams;
    }

    public static Map getMap() {
        return getMap(null);
    }

    /**
     * Shallow copy of the given map, or a new empty HashMap when it is null; both builders and
     * caches rely on this to avoid sharing map instances.
     */
    public static Map getMap(Map params) {
        Map tmpParams = null;
        if (params != null) {
            tmpParams = new HashMap(params);
        } else {
            tmpParams = new HashMap();
        }
        return tmpParams;
    }

    /**
     * For every key in the map, computes the value with getTimeCostParam, writes it to the
     * library's preferences file and sets it as the entry's value; commit runs once after the
     * loop.
     */
    private static void getSharedProperties(Map applicationProperity) {
        if (applicationProperity == null || applicationProperity.isEmpty()) {
            return;
        }
        Set entries = applicationProperity.entrySet();
        Iterator it = entries.iterator();
        String key = null;
        String sValue = null;

        ModifySharedPreferencesManager modifySharedPreferencesManager =
                ModifySharedPreferencesManager.getInstance();
        UpgradeModleConfig upgradeModleConfig = UpgradeModleConfig.getInstance();

        ModifySharedPreferencesImpl sharedPreferences =
                modifySharedPreferencesManager.get(upgradeModleConfig.PREFERENCES_FILE_NAME);
        while (it.hasNext()) {

            Map.Entry entry = (Map.Entry) it.next();
            key = (String) entry.getKey();
            sValue = null;
            if (TextUtils.isEmpty(sValue)) {
                sValue = getTimeCostParam(key);
                // The value is stored even when it is null or the ERROR_MD5 placeholder.
                sharedPreferences.putStringValue(key, sValue);
            }
            LogPrinter.print(TAG, "getSharedProperties", "key:", key, "value:", sValue);
            entry.setValue(sValue);
        }

        // A single commit after the loop saves all the values written above at once.
        sharedPreferences.commit();
    }


    /**
     * Setters overwrite unconditionally; a versionCode of zero or below, or an empty string, lets
     * getInputParams refill that value on the next request.
     */
    public static void setVersionCode(int versionCode) {
        sVersionCode = versionCode;
    }

    public static void setVersionName(String versionName) {
        sVersionName = versionName;
    }

    public static void setPackageName(String pkgName) {
        sPkgName = pkgName;
    }

    public static void setPackageSrcDir(String pkgSrcDir) {
        sPkgSrcDir = pkgSrcDir;
    }
}
