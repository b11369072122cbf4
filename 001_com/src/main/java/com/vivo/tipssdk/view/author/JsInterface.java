/*
 * Object exposed to a WebView's JavaScript. Its annotated methods return the page's request
 * parameters as JSON, the status bar height in dp, and whether an "openapp" link's target is
 * available. They also let the page close or report a load error to the hosting Activity. The
 * Activity is held through a weak reference, so the bridge does not keep it alive. The title the
 * page sends is stored for the host to read through getTitleName.
 */
package com.vivo.tipssdk.view.author;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import tips.TipsConfig;
import tips.util.ExperienceUtils;
import tips.util.SystemUiUtils;
import tips.util.TipsLog;
import tips.util.TipsUtil;

import com.vivo.tipssdk.TipsSdk;
import com.vivo.tipssdk.data.bean.IntentInfo;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public class JsInterface {
    private static final String TAG = "JsInterface";

    /**
     * get() returns null once the Activity has been collected, and exit and onDetailPageLoadError
     * then do nothing.
     */
    private final WeakReference<Activity> mRef;
    private String mTitleName;

    public JsInterface(Activity activity) {
        mRef = new WeakReference<>(activity);
    }

    @JavascriptInterface
    public String getReqParams() {
        TipsLog.debug(TAG, "getReqParams...");
        // Starts from TipsUtil's common parameters and adds four more keys. Every getAppContext
        // call here is outside the try, so TipsSdk must already be initialized.
        Map<String, String> reqParams = TipsUtil.getCommonParams(TipsSdk.getInstance().getAppContext());
        reqParams.put("appInfo", TipsUtil.getAppInfo(TipsSdk.getInstance().getAppContext()));
        reqParams.put("skillId", String.valueOf(TipsConfig.getInstance().getDisplayMode()));
        reqParams.put("bluetoothDevice", TipsUtil.getBluetoothDeviceNames());
        reqParams.put("metaDataInfo", TipsUtil.getMetaDataInfo(TipsSdk.getInstance().getAppContext()));
        // If building or serializing the JSON fails, the error is logged and an empty string is
        // returned.
        try {
            JSONObject jsonObject = new JSONObject(reqParams);
            return jsonObject.toString();
        } catch (Exception e) {
            TipsLog.debugWithThrowable(TAG, "getReqParams:", e);
        }
        return "";
    }

    @JavascriptInterface
    public void exit() {
        TipsLog.info(TAG, "exit...");
        Activity activity = mRef.get();
        if (activity != null) {
            activity.finish();
        }
    }

    @JavascriptInterface
    public int getStatusBarHeight() {
        TipsLog.info(TAG, "getStatusBarHeight...");
        // Converts the pixel height to dp using the held Activity.
        return TipsUtil.pxToDp(mRef.get(), SystemUiUtils.getStatusBarHeight());
    }

    @JavascriptInterface
    public void titleBar(String name) {
        mTitleName = name;
        TipsLog.debug(TAG, "mTitleName：" + mTitleName);
    }

    public String getTitleName() {
        return mTitleName;
    }

    @JavascriptInterface
    public void onDetailPageLoadError() {
        TipsLog.info(TAG, "onDetailPageLoadError...");
        Activity activity = mRef.get();
        // Only a TipsDetailActivity host is told about the error. Any other host, or a collected
        // one, ignores it.
        if (activity instanceof TipsDetailActivity) {
            ((TipsDetailActivity) activity).onDetailPageLoadError();
        }
    }

    @JavascriptInterface
    public boolean isShowExperience(String path) {
        TipsLog.debug(TAG, "url:"+path);
        // Only non-empty paths that start with "openapp" are examined. Every other path returns
        // false.
        if (!TextUtils.isEmpty(path)) {
            try {
                if (path.startsWith("openapp")) {
                    Uri uri = Uri.parse(path);
                    String action = uri.getQueryParameter("intentAction");
                    String category = uri.getQueryParameter("intentCategory");
                    String packageName = uri.getQueryParameter("jumpPackage");
                    String component = uri.getQueryParameter("jumpPage");
                    String type = uri.getQueryParameter("jumpType");
                    String extra = uri.getQueryParameter("intentExtra");
                    String permission = uri.getQueryParameter("jumpPermission");
                    if (extra == null || (extra.equals(""))
                            || extra.endsWith("intentExtra=")
                            || ((uri.getQuery() != null && !uri.getQuery().endsWith("end")))
                    ) {
                        String[] paramArr = uri.toString().split("&");
                        // length of "intentExtra="
                        int extraPosition = 12;
                        if (paramArr.length > 0) {
                            for (int order = 0; order < paramArr.length; order++) {
                                // The length check skips bare "intentExtra=" segments that have
                                // nothing after the prefix.
                                if (paramArr[order] != null && paramArr[order]
                                        .startsWith("intentExtra=")
                                        && paramArr[order].length() > extraPosition) {
                                    extra = paramArr[order].substring(extraPosition,
                                            paramArr[order].length());
                                    break;
                                }
                            }
                        }
                    }
                    // The IntentInfo is always marked available here. The real check is delegated
                    // to ExperienceUtils, with the jump type passed separately and a false flag.
                    IntentInfo intentInfo = new IntentInfo();
                    intentInfo.setAvailable(true);
                    intentInfo.setAction(action);
                    intentInfo.setCategory(category);
                    intentInfo.setPackageName(packageName);
                    intentInfo.setComponentName(component);
                    intentInfo.setIntentUri(extra);
                    intentInfo.setPermission(permission);
                    TipsLog.debug(TAG, "action:" + action + ", category:" + category + ", pkg:"
                            + packageName + ", cls:" + component + ", type:" + type + ", extra:"
                            + extra + ", permission:" + permission);
                    return ExperienceUtils.isExperienceAvailable(TipsSdk.getInstance().getAppContext(),
                            intentInfo, type, false);
                }
            } catch (Exception e) {
                // Any exception thrown while parsing or checking is reported to the page as not
                // available.
                return false;
            }
        }
        return false;
    }
}
