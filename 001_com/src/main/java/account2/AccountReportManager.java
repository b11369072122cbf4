/*
 * Sends account authorization analytics events to an HTTP endpoint. One process-wide instance,
 * built with the first Context passed, caches device and app details in an AccountData during
 * init. Each report method starts from buildBaseParams, adds its own event id and fields, and
 * passes the map to postReport. postReport adds OAID, VAID and AAID identifiers on a new thread,
 * turns empty values other than imei into "null", then sends the request and logs the result.
 */
package account2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import app.utils.DeviceIdentifierHelper;
import app.utils.MdidHelper;

import com.vivo.utils.SystemUtils;
import com.vivo.utils.VALog;

import java.util.HashMap;
import java.util.Map;

/**
 * 帐号系统上报辅助
 */
public class AccountReportManager {
    public static AccountReportManager instance;
    private AccountData params;
    private Context context;
    public final String tag = "AccountReportManager";


    /**
     * Lazy double-checked creation: only the first caller's Context is kept, and later calls
     * ignore their argument.
     */
    public static AccountReportManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountReportManager.class) {
                if (instance == null) {
                    instance = new AccountReportManager(context);
                }
            }
        }
        return instance;
    }

    private AccountReportManager(Context context) {
        init(context);
    }

    /**
     * Replaces params with a new AccountData, so any values set on the previous instance are
     * discarded when init runs again.
     */
    public void init(Context context) {
        this.context = context;
        params = new AccountData();
        String imei = SystemUtils.getImei(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android Q and above, an IMEI equal to this hard-coded constant is stored as
            // empty. fillEmptyValues then leaves it empty rather than writing "null". Below Q the
            // IMEI passes through unchanged.
            if (TextUtils.equals("123456789012345", imei)) {
                params.deviceid = "";
            } else {
                params.deviceid = imei;
            }
        } else {
            params.deviceid = imei;
        }
        params.sdkVersion = "2001";
        PackageManager packageManager = this.context.getPackageManager();
        try {
            // If the package lookup fails, appV keeps its AccountData default and init still goes
            // on to read the account version code.
            PackageInfo packageInfo = packageManager.getPackageInfo(this.context.getPackageName(), 0);
            //application version code
            params.appV = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.accountVersionCode = OAuthAccountManager.getInstance(this.context).getVersionCode(this.context);
    }

    /**
     * Builds a fresh map from the cached AccountData on each call, with non-string fields turned
     * into strings, e.g. appV 25 becomes "25". The keys "appid" and "appID" are distinct HashMap
     * keys, so both are sent.
     */
    private HashMap<String, String> buildBaseParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", this.params.appId);
        params.put("imei", this.params.deviceid);
        params.put("appID", this.params.caller);
        params.put("sdkVersion", this.params.sdkVersion);
        params.put("appVersionCode", String.valueOf(this.params.appV));
        //是否是静默授权
        params.put("isSilentAuth", String.valueOf(this.params.isGuest));
        params.put("app_version_code", String.valueOf(this.params.accountVersionCode));
        params.put("requestType", String.valueOf(this.params.requestType));
        return params;
    }

    /**
     * Empty or null values become the literal string "null", except under imei, e.g. {Msg=null,
     * imei=""} becomes {Msg="null", imei=""}. Putting to keys that already exist does not change
     * the map's structure, so the entry loop keeps iterating.
     */
    private HashMap<String, String> fillEmptyValues(HashMap<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                if (!TextUtils.equals(entry.getKey(), "imei")) {
                    params.put(entry.getKey(), "null");
                }
            }
        }
        return params;
    }

    /**
     * Starts one new thread per report, which reads and mutates the given map, so callers should
     * not reuse it after this call. The request outcome only produces a debug log tagged with the
     * report name, and there is no retry.
     */
    private void postReport(final HashMap<String, String> params, final String reportName) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                HttpRequester httpRequester = new HttpRequester(new ReportCallback() {
                    @Override
                    public void onRequestFailed() {
                        VALog.d(tag + "_" + reportName, "onRequestFailed");
                    }

                    @Override
                    public void onRequestSuccess() {
                        VALog.d(tag + "_" + reportName, "onRequestSuccess");
                    }
                });
                // Identifiers are added before empty-filling, so a blank oaid, vaid or aaid is
                // also sent as "null".
                httpRequester.sendRequest("https://stats.example/sdk/click1", 1, fillEmptyValues(addOaidParams(params)));
            }
        };
        thread.start();
    }

    /**
     * 报告授权失败
     */
    public void reportAuthFailed(int errorCode) {
        // Same as reportAuthFailedWithType with showType "0".
        reportAuthFailedWithType(errorCode, false);
    }

    /**
     * 报告授权失败
     */
    public void reportAuthFailedWithType(int errorCode, boolean showOnceOauth) {
        VALog.d(tag, "reportAuthFailed");
        HashMap<String, String> params = buildBaseParams();
        params.put("event_id", "00005|011");
        params.put("status", "0");
        params.put("ErrorCode", String.valueOf(errorCode));
        params.put("showType", showOnceOauth ? "1" : "0");
        postReport(params, "reportAuthFailed");
    }

    /**
     * 报告授权成功
     */
    public void reportAuthSuccess(int successCode, boolean showOnceOauth) {
        VALog.d(tag, "reportAuthSuccess");
        HashMap<String, String> params = buildBaseParams();
        // Shares its event id with reportAuthFailedWithType; status "1" with SuccessCode, against
        // status "0" with ErrorCode, tells the two outcomes apart.
        params.put("event_id", "00005|011");
        params.put("status", "1");
        params.put("SuccessCode", String.valueOf(successCode));
        params.put("showType", showOnceOauth ? "1" : "0");
        postReport(params, "reportAuthSuccess");
    }

    /**
     * 授权页弹出上报
     */
    public void reportShowAuthPage(boolean showOnceOauth) {
        VALog.d(tag, "reportShowAuthPage");
        HashMap<String, String> params = buildBaseParams();
        params.put("event_id", "00004|011");
        // AuthType comes from the cached AccountData here, while reportWebAuthPageLoadResult
        // always sends "2".
        params.put("AuthType", String.valueOf(this.params.authType));
        params.put("showType", showOnceOauth ? "1" : "0");
        postReport(params, "reportShowAuthPage");
    }

    public void reportWebAuthPageLoadResult(boolean success, String rcTime, String pageStartUrl, String errorMessage) {
        VALog.i(tag, "----------reportWebAuthPageLoadResult()--------------");
        VALog.d(tag, "result=" + success + "\ttime=" + rcTime + "\tmsg=" + errorMessage);
        // A missing URL is only logged. The report is still sent, and fillEmptyValues turns the
        // Url value into "null".
        if (TextUtils.isEmpty(pageStartUrl)) {
            VALog.e(tag, "----------url is null , please check !!!----------");
        }
        HashMap<String, String> params = buildBaseParams();
        params.put("event_id", "10020|011");
        params.put("status", String.valueOf(success ? "1" : "0"));
        params.put("RCTime", rcTime);
        params.put("AuthType", "2");
        params.put("Url", pageStartUrl);
        params.put("Msg", errorMessage);
        postReport(params, "reportWebAuthPageLoadResult");
    }

    /**
     * Acts only on Android Q and above. Identifiers come from DeviceIdentifierHelper when both its
     * device check and its OAID support check pass; otherwise they come from MdidHelper if it
     * reports support. If neither applies, no oaid, vaid or aaid keys are added. The same map is
     * changed in place and returned.
     */
    public HashMap<String, String> addOaidParams(HashMap<String, String> params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //OAID 上报
            if (DeviceIdentifierHelper.isVivoDevice() && DeviceIdentifierHelper.isOaidSupported(context)) {
                params.put("oaid", DeviceIdentifierHelper.getOaid(context));
                params.put("vaid", DeviceIdentifierHelper.getVaid(context));
                params.put("aaid", DeviceIdentifierHelper.getAaid(context));
            } else {
                if (MdidHelper.getInstance().isSupported()) {
                    params.put("oaid", MdidHelper.getInstance().getOaid());
                    params.put("vaid", MdidHelper.getInstance().getVaid());
                    params.put("aaid", MdidHelper.getInstance().getAaid());
                }
            }
        }
        return params;
    }
}
