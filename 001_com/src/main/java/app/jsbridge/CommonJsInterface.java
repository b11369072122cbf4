/*
 * Receives JavaScript bridge calls from the page through invokeLocal, which maps each name string
 * to a private handler and ignores unknown names. Most handlers parse the param string as JSON and
 * act on the hosting LifeCycleActivity: sharing, status bar, starting intents, clipboard, package
 * lookups and location. They then report back by building a JsCallbackParam and passing its JSON
 * to invokeCallback, which runs the named JavaScript function on the UI thread. The onNetChange,
 * onPageHide and onPageShow names register this object with the activity together with the
 * callback ID, so later events come back through the listener methods. getLocation keeps its
 * LocationManager in a field so that release can unregister updates.
 */
package app.jsbridge;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.vivo.v5.webkit.WebView;
import com.vivo.webviewsdk.ui.activity.LifeCycleActivity;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.DeviceInfo2;
import app.util3.IoUtils;
import app.util3.Logger;
import app.util3.NetworkMonitor2;
import app.util3.UrlUtils;

public class CommonJsInterface  implements PageShowListener, PageHideListener, NetChangeListener {

    /**
     * Host activity used for system services, intents, the window and UI-thread posting; several
     * handlers return early without a callback when it is null.
     */
    private LifeCycleActivity activity;
    /**
     * Target of every callback script; setWebViewShow additionally needs it to be a com.vivo.v5
     * WebView.
     */
    private View webView;
    /**
     * Set only by getLocation and cleared by release, so non-null means location updates may still
     * be registered.
     */
    private LocationManager locationManager;

    public CommonJsInterface(LifeCycleActivity activity, View webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Names are matched exactly and case-sensitively, and a null name throws from the string
     * switch. Several page names differ from the handler names: share, getPackageInfo and
     * setWebviewStatus map to shareContent, getPackageInfo2 and setWebViewShow. An unmatched name
     * does nothing and sends no callback.
     */
    @JavascriptInterface
    public void invokeLocal(String name, String param, String callbackID) {
        Logger.log("CommonJsInterface","invokeLocal name " + name);
        switch (name) {
            case "onNetChange":
                jsOnNetChange(param, callbackID);
                break;
            case "onPageHide":
                jsOnPageHide(param, callbackID);
                break;
            case "onPageShow":
                jsOnPageShow(param, callbackID);
                break;
            case "getAppInfo":
                getAppInfo(param, callbackID);
                break;
            case "getNetWorkInfo":
                getNetWorkInfo(param, callbackID);
                break;
            case "getLocation":
                getLocation(param, callbackID);
                break;
            case "openPage":
                openPage(param, callbackID);
                break;
            case "jumpToDeepLink":
                jumpToDeepLink(param, callbackID);
                break;
            case "closePage":
                closePage(param, callbackID);
                break;
            case "share":
                shareContent(param, callbackID);
                break;
            case "shareInit":
                shareInit(param, callbackID);
                break;
            case "setBarStyle":
                setBarStyle(param, callbackID);
                break;
            case "getPackageInfo":
                getPackageInfo2(param, callbackID);
                break;
            case "copyText":
                copyText(param, callbackID);
                break;
            case "setWebviewStatus":
                setWebViewShow(param, callbackID);
                break;
            case "isInstalledAndOverTheVersion":
                isInstalledAndOverTheVersion(param, callbackID);
                break;
            default:
                break;
        }
    }

    /**
     * Copies image, title, url and msg into the activity's share state, then prepares the bitmap
     * and starts sharing; missing keys become empty strings through optString. Only a JSON parse
     * error gives status 0, so status 1 does not mean the share itself finished.
     */
    private void shareContent(String params, String callbackID) {
        Logger.log("CommonJsInterface","share params " + params + " callbackID " + callbackID);
        if (activity == null) return;
        int status = 1;
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(params);
            String imgUrl = jsonObject.optString("image");
            String title = jsonObject.optString("title");
            String shareUrl = jsonObject.optString("url");
            String shareDesc = jsonObject.optString("msg");
            activity.setShareImgUrl(imgUrl);
            activity.setShareTile(title);
            activity.setShareDesc(shareDesc);
            activity.setShareUrl(shareUrl);
            activity.prepareShareBitmap();
            activity.share();
        } catch (JSONException e) {
            status = 0;
            msg = e.getMessage();
        }
        // Status is 1 for success and 0 for failure; every reply built in this class uses type 2.
        JsCallbackParam param = new JsCallbackParam(status, 2, null, msg);
        invokeCallback(callbackID, param.toJson());
    }

    /**
     * Stores the same four share fields as shareContent for a later share, but neither prepares a
     * bitmap nor starts sharing.
     */
    private void shareInit(String params, String callbackID) {
        Logger.log("CommonJsInterface","shareInit params " + params + " callbackID " + callbackID);
        if (activity == null) return;
        int status = 1;
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(params);
            String imgUrl = jsonObject.optString("image");
            String title = jsonObject.optString("title");
            String shareUrl = jsonObject.optString("url");
            String shareDesc = jsonObject.optString("msg");
            activity.setShareImgUrl(imgUrl);
            activity.setShareTile(title);
            activity.setShareDesc(shareDesc);
            activity.setShareUrl(shareUrl);
        } catch (JSONException e) {
            status = 0;
            msg = e.getMessage();
        }
        JsCallbackParam param = new JsCallbackParam(status, 2, null, msg);
        invokeCallback(callbackID, param.toJson());
    }

    /**
     * 在UI线程中执行js回调
     */
    private void invokeCallback(final String callbackID, final String callbackStr) {
        // Empty callbackID or callbackStr sends nothing, so a page that passes no callback ID
        // still gets the action but no reply.
        Logger.log("CommonJsInterface","callbackID " + callbackID + " callbackStr " + callbackStr);
        if ( activity == null ||
                TextUtils.isEmpty(callbackID) || TextUtils.isEmpty(callbackStr)) return;
        // 转义后放入单引号字符串
        final String escapedStr = callbackStr.replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are doubled before quotes are escaped; in the reverse order the backslash
        // added before each quote would be doubled too and the quote would end the string.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For callbackID cb and JSON {"msg":"a'b"}, this loads
                // javascript:cb('{"msg":"a\'b"}'), so the page function receives a string that it
                // must parse itself.
                UrlUtils.loadUrl(webView, "javascript:" + callbackID+ "('" + escapedStr +"')");
            }
        });
    }

    /**
     * Style 1 selects setBlackStatusBar and 0 selects setWhiteStatusBar; a missing key reads as 0
     * through optInt, and any other value changes nothing. The window change is posted to the UI
     * thread, and the reply is sent without waiting for it.
     */
    private void setBarStyle(String params, String callbackID) {
        Logger.log("CommonJsInterface","setBarStyle params " + params + " callbackID " + callbackID);
        if (activity == null) return;
        int status = 1;
        String[] msg = {""};
        try {
            JSONObject jsonObject = new JSONObject(params);
            int style = jsonObject.optInt("style");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (style == 1) {
                        setBlackStatusBar();
                    } else if (style == 0) {
                        setWhiteStatusBar();
                    }
                }
            });

        } catch (JSONException e) {
            status = 0;
            msg[0] = e.getMessage();
        }
        JsCallbackParam param = new JsCallbackParam(status, 2, null, msg[0]);
        invokeCallback(callbackID, param.toJson());
    }

    /**
     * Differs from setWhiteStatusBar only in the colour's RGB part; both colours have alpha 0, so
     * the bar is fully transparent either way.
     */
    private void setBlackStatusBar() {
        Window window = activity.getWindow();
        Logger.log("CommonJsInterface","Black activity " + activity + " window " + window);
        window.setStatusBarColor(0x00FFFFFF);
        // The system-bar background flag must be set and translucent status cleared for
        // setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    private void setWhiteStatusBar() {
        Window window = activity.getWindow();
        Logger.log("CommonJsInterface","White activity " + activity + " window " + window);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Returns a fixed value rather than a measured one: 24 when IoUtils.hasCompactStatusBar() is
     * true, otherwise 25 or 26 by screen aspect ratio, and 0 only when activity is null.
     */
    @JavascriptInterface
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        if (activity == null) return statusBarHeight;
        Resources resources = activity.getResources();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Real metrics include the system bars. For example, 1080x2340 gives a ratio of 2.1667 and
        // returns 25, while 1080x1920 gives 1.778 and returns 26. In landscape the ratio drops
        // below 1, so it returns 26.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        if(IoUtils.hasCompactStatusBar()) {
            statusBarHeight = 24;
        } else {
            // A zero width falls back to 26 instead of dividing by it.
            if (screenWidth != 0) {
                float ratio = (float)screenHeight / screenWidth;
                if (ratio >= 2.1444445F) {
                    statusBarHeight = 25;
                } else {
                    statusBarHeight = 26;
                }
            } else {
                statusBarHeight = 26;
            }
        }
        Logger.log("CommonJsInterface","getStatusBarHeight statusBarHeight= " + statusBarHeight);
        return statusBarHeight;
    }

    /**
     * Parses uri as an intent URI, forces the BROWSABLE category and clears any explicit component
     * and selector, so only activities that accept browsable links can be resolved. A non-empty
     * pkgName also limits resolution to that package. Any exception, such as a bad URI, no
     * matching activity or a null activity, gives status 0 with its message.
     */
    private void jumpToDeepLink(String params, String callbackID) {
        int status = 1;
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(params);
            String deeplinkUrl = jsonObject.optString("uri");
            String packageName = jsonObject.optString("pkgName");
            Intent intent = Intent.parseUri(deeplinkUrl, 0);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            intent.setSelector(null);
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            // setFlags replaces every flag parsed from the URI with NEW_TASK alone, which is
            // needed when starting from a non-UI context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (JSONException e) {
            status = 0;
            msg = e.getMessage();
        } catch (Exception e) {
            status = 0;
            msg = e.getMessage();
        }
        JsCallbackParam param = new JsCallbackParam(status, 2, null, msg);
        invokeCallback(callbackID, param.toJson());
    }

    /**
     * Uses the same intent launch as jumpToDeepLink but without a package limit. An empty or
     * missing url starts nothing and still replies with status 1. A null activity with a non-empty
     * url returns with no reply.
     */
    private void openPage(String params, String callbackID) {
        Logger.log("CommonJsInterface", "openPage params " + params + " callbackID " + callbackID);
        int status = 1;
        String msg = "";
        try {
            final JSONObject jsonObject = new JSONObject(params);
            final String url = jsonObject.optString("url");
            Logger.log("CommonJsInterface", "url " + url);
            if (!TextUtils.isEmpty(url)) {
                if (activity == null) return;
                try {
                    Intent intent = Intent.parseUri(url, 0);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    status = 0;
                    msg = e.getMessage();
                    Logger.log("CommonJsInterface", "exception " + e.getMessage());
                }
            }
        } catch (JSONException e) {
            status = 0;
            msg = e.getMessage();
        }
        JsCallbackParam param = new JsCallbackParam(status, 2, null, msg);
        invokeCallback(callbackID, param.toJson());
    }

    /**
     * Finishes the activity without any reply; params and callbackID are only logged.
     */
    private void closePage(String params, String callbackID) {
        Logger.log("CommonJsInterface", "closePage params " + params + " callbackID " + callbackID);
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Puts the text value on the clipboard, or an empty string if the key is missing; only a parse
     * error gives status 0.
     */
    private void copyText(String params, String callbackID) {
        Logger.log("CommonJsInterface", "copyText params " + params + " callbackID " + callbackID);
        int status = 1;
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(params);
            String text = jsonObject.optString("text");
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text);
        } catch (JSONException e) {
            status = 0;
            msg = e.getMessage();
        }
        JsCallbackParam param = new JsCallbackParam(status, 2, null, msg);
        invokeCallback(callbackID, param.toJson());
    }

    /**
     * Replies with the named package's version code as a decimal string in data.appVersion. On API
     * 28 and above the long code includes the major version. An unknown package gives status 0 and
     * an empty data object.
     */
    private void getPackageInfo2(String params, String callbackID) {
        Logger.log("CommonJsInterface", "getPackageInfo params " + params + " callbackID " + callbackID);
        int status = 1;
        String msg = "";
        JSONObject data = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject(params);
            String packageName = jsonObject.optString("packageName");
            PackageInfo info = activity.getPackageManager().getPackageInfo(packageName, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                data.putOpt("appVersion", String.valueOf(info.getLongVersionCode()));
            } else {
                data.putOpt("appVersion", String.valueOf(info.versionCode));
            }
        } catch (JSONException e) {
            status = 0;
            msg = e.getMessage();
        } catch (PackageManager.NameNotFoundException e) {
            status = 0;
            msg = e.getMessage();
        }
        JsCallbackParam param = new JsCallbackParam(status, 2, data, msg);
        invokeCallback(callbackID, param.toJson());
    }

    /**
     * params is ignored. appVer is this app's own version code from getVersionCode, which is an
     * empty string if the lookup fails. androidVersion is the numeric SDK level, while sysVer is
     * the release string.
     */
    private void getAppInfo(String params, String callbackID) {
        Logger.log("CommonJsInterface", "getAppInfo params " + params + " callbackID " + callbackID);
        JSONObject data = new JSONObject();
        int status = 1;
        String msg = "";
        try {
            data.putOpt("emmcid", DeviceInfo2.getDeviceId());
            data.putOpt("sysVer", Build.VERSION.RELEASE);
            data.putOpt("sysLan", Locale.getDefault() .getLanguage());
            data.putOpt("model", DeviceInfo2.getProductModel());
            data.putOpt("product", DeviceInfo2.getMarketName());
            data.putOpt("appVer", getVersionCode(activity.getPackageName()));
            data.putOpt("clientIp", Build.HOST);

            data.putOpt("androidVersion", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            status = 0;
            msg = e.getMessage();
        }
        JsCallbackParam param = new JsCallbackParam(status, 2, data, msg);
        invokeCallback(callbackID, param.toJson());
    }

    /**
     * Reports the same NetworkMonitor2 value as onNetChange, but under the key connectionType
     * instead of type.
     */
    private void getNetWorkInfo(String params, String callbackID) {
        Logger.log("CommonJsInterface", "getNetWorkInfo params " + params + " callbackID " + callbackID);
        int type = NetworkMonitor2.getInstance().getNetworkType();
        JSONObject data = new JSONObject();
        int status = 1;
        String msg = "";
        try {
            data.putOpt("connectionType", type);
        } catch (JSONException e) {
            status = 0;
            msg = e.getMessage();
        }
        JsCallbackParam param = new JsCallbackParam(status, 2, data, msg);
        invokeCallback(callbackID, param.toJson());
    }

    /**
     * Can reply many times to one callbackID: once at once with the last known location, then once
     * per update. The network provider is used only when it is among the enabled providers.
     * Updates are asked for at most every 3000 ms and after 1 metre of movement.
     */
    @SuppressLint("MissingPermission")
    private void getLocation(String params, String callbackID) {
        Logger.log("CommonJsInterface", "getLocation params " + params + " callbackID " + callbackID);
        int[] status = {1};
        String[] msg = {""};
        if (activity == null) return;
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        List<String> providerList = locationManager.getProviders(true);
        String provider = "";
        if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }

        // Held in a one-element array so that the anonymous update callback can assign it.
        final Location[] location = {locationManager.getLastKnownLocation(provider)};

        // LocationUpdater keeps one shared listener and init replaces its callback, so a later
        // getLocation call sends all further updates to the newer callbackID.
        locationManager.requestLocationUpdates(provider, 3000, 1, LocationUpdater.init(new LocationUpdater.LocationCallback() {
            @Override
            public void onLocationChanged(Location mlocation) {
                location[0] = mlocation;
                int updateStatus = 1;
                String updateMsg = "";
                JSONObject data = new JSONObject();
                if (location[0] != null) {
                    try {
                        // Uses the same keys as the immediate reply below, so the page gets one
                        // shape for both kinds of reply.
                        data.putOpt("longtitude", location[0].getLongitude());
                        data.putOpt("latitude", location[0].getLatitude());
                    } catch (JSONException e) {
                        updateStatus = 0;
                        updateMsg = e.getMessage();
                    }
                } else {
                    updateStatus = 0;
                    updateMsg = "location object is null";
                }
                JsCallbackParam param = new JsCallbackParam(updateStatus, 2, data, updateMsg);
                invokeCallback(callbackID, param.toJson());
            }
        }));
        JSONObject data = new JSONObject();
        if (location[0] != null) {
            try {
                data.putOpt("longtitude", location[0].getLongitude());
                data.putOpt("latitude", location[0].getLatitude());
            } catch (JSONException e) {
                status[0] = 0;
                msg[0] = e.getMessage();
            }
        } else {
            status[0] = 0;
            msg[0] = "location object is null";
        }
        JsCallbackParam param = new JsCallbackParam(status[0], 2, data, msg[0]);
        invokeCallback(callbackID, param.toJson());
    }


    /**
     * data.isSuccess is true only when the package is installed and its version code is at least
     * the requested one. For example, a requested 300 against an installed 310 gives true. An
     * empty packageName or versionCode gives false with status 1. A missing package gives status 0
     * and false.
     */
    private void isInstalledAndOverTheVersion(String params, String callbackID) {
        int status = 1;
        String msg = "";
        boolean isInstalled = false;
        try {
            JSONObject jsonObject = new JSONObject(params);
            String packageName = jsonObject.optString("packageName");
            String versionCode = jsonObject.optString("versionCode");
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(versionCode)) {
                isInstalled = false;
            } else {
                // A negative or non-numeric versionCode ends up compared as 0; the non-numeric
                // case also sets status 0 with the parse message.
                long versionCodeValue = 0;
                try{
                    versionCodeValue = Long.parseLong(versionCode);
                } catch (NumberFormatException e) {
                    status = 0;
                    msg = e.getMessage();
                }
                if (versionCodeValue < 0) {
                    versionCodeValue = 0;
                }
                PackageInfo info = null;
                try {
                    info = activity.getPackageManager().getPackageInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    status = 0;
                    msg = e.getMessage();
                }
                if (info != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        Logger.log("CommonJsInterface","packageInfo.getLongVersionCode() = " + info.getLongVersionCode());
                        isInstalled = info.getLongVersionCode() >= versionCodeValue;
                    } else {
                        Logger.log("CommonJsInterface","packageInfo.versionCode =  "+ info.versionCode);
                        isInstalled = info.versionCode >= versionCodeValue;
                    }
                }
            }
        } catch (JSONException e) {
            status = 0;
            msg = e.getMessage();
        }
        JSONObject json = new JSONObject();
        try {
            json.putOpt("isSuccess", isInstalled);
        } catch (JSONException e) {
            Logger.log("CommonJsInterface","isInstalledAndOverTheVersion exception " + e.getMessage());
        }
        JsCallbackParam param = new JsCallbackParam(status, 2, json, msg);
        invokeCallback(callbackID, param.toJson());
    }

    /**
     * Returns the version code as a decimal string, or an empty string when the package is not
     * found.
     */
    private String getVersionCode(String packageName) {
        PackageManager pm = activity.getPackageManager();
        PackageInfo info = null;
        String verCode = "";
        try {
            info = pm.getPackageInfo(packageName, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                verCode = String.valueOf(info.getLongVersionCode());
            } else {
                verCode = String.valueOf(info.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return verCode;
    }

    /**
     * Registers this object and callbackID with the activity, which later calls onNetChange with
     * that ID; no reply is sent now.
     */
    private void jsOnNetChange(String params, String callbackID) {
        Logger.log("CommonJsInterface", "js onNetChange");
        if (activity == null) return;
        activity.setConnectivityListener(this, callbackID);
    }

    /**
     * Registers for onPageHide with this callbackID; replies come later through the listener
     * method.
     */
    private void jsOnPageHide(String params, String callbackID) {
        Logger.log("CommonJsInterface", "js onPageHide");
        if (activity == null) return;
        activity.setStopListener(this, callbackID);
    }

    /**
     * Registers for onPageShow with this callbackID; replies come later through the listener
     * method.
     */
    private void jsOnPageShow(String params, String callbackID) {
        Logger.log("CommonJsInterface", "js onPageShow");
        if (activity == null) return;
        activity.setListener(this, callbackID);
    }

    /**
     * Status starts at 0 and becomes 1 only after setBrandsPanelEnable runs. bounceEnable 1
     * enables the panel, and any other value or a missing key disables it. msg says which check
     * failed.
     */
    private void setWebViewShow(String params, String callbackID) {
        Logger.log("CommonJsInterface", "setWebViewShow params " + params + " callbackID " + callbackID);
        int status = 0;
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(params);
            int bounceEnable = jsonObject.optInt("bounceEnable");
            if (webView != null && webView instanceof WebView) {
                WebView webViewUser = ((WebView)webView);
                if (webViewUser.getWebViewApi() != null) {
                    webViewUser.getWebViewApi().setBrandsPanelEnable(bounceEnable == 1 ? true : false);
                    status = 1;
                } else {
                    msg = "webViewUser is null";
                }
            } else {
                msg = "webview is null";
            }
        } catch (JSONException e) {
            msg = e.getMessage();
        }
        JsCallbackParam param = new JsCallbackParam(status, 2, null, msg);
        invokeCallback(callbackID, param.toJson());
    }


    /**
     * Uses the callback ID stored when jsOnNetChange registered this object, and sends the current
     * network type under the key type.
     */
    @Override
    public void onNetChange(String callbackId) {
        Logger.log("CommonJsInterface", "onNetChange callbackID " + callbackId);
        int type = NetworkMonitor2.getInstance().getNetworkType();
        JSONObject data = new JSONObject();
        int status = 1;
        String msg = "";
        try {
            data.putOpt("type", type);
        } catch (JSONException e) {
            status = 0;
            msg = e.getMessage();
        }
        JsCallbackParam param = new JsCallbackParam(status, 2, data, msg);
        invokeCallback(callbackId, param.toJson());
    }

    /**
     * Sends a bare success reply with no data to the ID registered through jsOnPageShow.
     */
    @Override
    public void onPageShow(String callbackId) {
        Logger.log("CommonJsInterface", "onPageShow callbackID " + callbackId);
        JsCallbackParam param = new JsCallbackParam(1, 2, null, "");
        invokeCallback(callbackId, param.toJson());
    }

    /**
     * Sends a bare success reply with no data to the ID registered through jsOnPageHide.
     */
    @Override
    public void onPageHide(String callbackId) {
        Logger.log("CommonJsInterface", "onPageHide callbackID " + callbackId);
        JsCallbackParam param = new JsCallbackParam(1, 2, null, "");
        invokeCallback(callbackId, param.toJson());
    }

    /**
     * removeUpdates must come before LocationUpdater.release, because release nulls the instance
     * that getInstance returns. It does nothing unless getLocation has run on this object.
     */
    public void release() {
        if (locationManager != null) {
            locationManager.removeUpdates(LocationUpdater.getInstance());
            LocationUpdater.release();
            locationManager = null;
        }
    }
}
