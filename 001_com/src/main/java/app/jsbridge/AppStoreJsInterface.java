/*
 * Lets page JavaScript start app-store downloads and query package data, and sends status and
 * progress back to named JavaScript functions. downloadApk registers a status listener and a
 * progress listener keyed by "mirafen-" plus the package name; each one filters events for that
 * one package. downloadApp instead records the callback names in three parallel lists and
 * registers shared "mirafen" callbacks that look up the names for each event's package. Both parse
 * the JSON description with buildPackageData and then call request with type 2. Every reply is a
 * "javascript:fn('value')" URL loaded on the UI thread.
 */
package app.jsbridge;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import app.util3.Logger;
import app.util3.UrlUtils;
import appstore.download.AppStoreClient;

import com.evmerel.appstore.openinterface.DownloadPackageData;
import com.evmerel.appstore.openinterface.IClientInterface;
import com.evmerel.appstore.openinterface.IDataCallback;
import com.evmerel.appstore.openinterface.IDownloadCallback;
import com.evmerel.appstore.openinterface.PackageData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStoreJsInterface {
    private Activity activity;
    /**
     * Parallel lists: index i in all three holds one package and its status and progress function
     * names. Only downloadApp changes them, by replacing an entry or appending to all three, so
     * they stay the same length. Nothing removes entries.
     */
    private ArrayList<String> downloadPackages = new ArrayList<>();
    private ArrayList<String> downloadStatusCallbacks = new ArrayList<>();
    private ArrayList<String> downloadProgressCallbacks = new ArrayList<>();

    private View webView;
    /**
     * Taken once at construction. Each entry point returns early or does nothing when it is null.
     */
    private AppStoreClient packageManager = AppStoreClient.getInstance();

    public AppStoreJsInterface(Activity activity, View webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Missing keys fall back to 0 from optLong and an empty string from optString, so
     * {"packageName":"x"} yields id 0, size 0, and empty URLs and module id. Text that is not a
     * JSON object is logged, and the object is returned with none of these fields set.
     */
    private PackageData buildPackageData(String infos) {
        PackageData packageData = new PackageData();
        try {
            JSONObject jo = new JSONObject(infos);
            packageData.mId = jo.optLong("id");
            packageData.mTotalSize = jo.optLong("totalSize");
            packageData.mPackageName = jo.optString("packageName");
            packageData.mDownloadUrl = jo.optString("downloadUrl");
            packageData.mIconUrl = jo.optString("iconUrl");
            packageData.mModuleId = jo.optString("module_id");
        } catch (JSONException e) {
            Logger.e("AppStoreJsInterface", "buildPackageData e " + e.getMessage());
        }
        return packageData;
    }

    @JavascriptInterface
    public void downloadApk(String infos, final String statusCallbackFunc, final String progressCallbackFunc) {
        Logger.i("AppStoreJsInterface", "infos = " + infos + " statusCallbackFunc = " + statusCallbackFunc + " progressCallbackFunc = " + progressCallbackFunc);
        if (packageManager == null) {
            return;
        }
        try {
            final PackageData packageData = buildPackageData(infos);
            // The listener keeps packageData and both callback names. A new pair of listeners is
            // registered on every call.
            packageManager.registerClientInterface("mirafen-" + packageData.mPackageName, new IClientInterface.Stub() {

                @Override
                public void syncPackageStatus(String name, final int status) {
                    // Events for other packages are ignored, so only this package's status reaches
                    // statusCallbackFunc.
                    if (TextUtils.equals(packageData.mPackageName, name)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.i("AppStoreJsInterface", "loadUrl packageStatus = " + status + "packageData.mPackageName = " + packageData.mPackageName +
                                        " statusCallbackFunc= " + statusCallbackFunc);
                                UrlUtils.loadUrl(webView, "javascript:" + statusCallbackFunc + "('" + status + "')");
                            }
                        });
                    }
                }
            }, 0);
            packageManager.registerDownloadCallback("mirafen-" + packageData.mPackageName, new IDownloadCallback.Stub() {
                @Override
                public void onPackageStatusChange(int i, DownloadPackageData downloadPackageData) {
                    // Progress is read before the package check, and only matching events are
                    // forwarded to progressCallbackFunc.
                    final int progress = downloadPackageData.mProgress;
                    if (TextUtils.equals(packageData.mPackageName, downloadPackageData.mPackageName)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.i("AppStoreJsInterface", "loadUrl progress = " + progress + " packageData.mPackageName = " +
                                        packageData.mPackageName + " progressCallbackFunc = " + progressCallbackFunc);
                                UrlUtils.loadUrl(webView, "javascript:" + progressCallbackFunc + "('" + progress + "')");
                            }
                        });
                    }
                }
            }, 0);

            // Any Throwable from parsing, registering or requesting is swallowed, so the page gets
            // no error callback.
            packageManager.request(activity, 2, packageData);
        } catch (Throwable e) {

        }
    }

    @JavascriptInterface
    public void downloadApp(String infos, String statusCallbackFunc, String progressCallbackFunc) {
        Logger.i("AppStoreJsInterface", "infos = " + infos + " statusCallbackFunc = " + statusCallbackFunc + " progressCallbackFunc = " + progressCallbackFunc);
        if (packageManager == null) {
            return;
        }
        try {
            final PackageData packageData = buildPackageData(infos);

            // Linear search. On a match, j stops at that index and its callback names are
            // replaced; with no match, j ends equal to the list size.
            int j = 0;
            for (; j < downloadPackages.size(); j++) {
                if (TextUtils.equals(downloadPackages.get(j), packageData.mPackageName)) {
                    downloadStatusCallbacks.set(j, statusCallbackFunc);
                    downloadProgressCallbacks.set(j, progressCallbackFunc);
                    Logger.i("AppStoreJsInterface", "downloadApk replace package = " + downloadPackages.get(j) + " i = " + j);
                    break;
                }
            }

            // Example: with packages [a, b], a call for b replaces index 1. A call for c finds no
            // match, leaves j at 2, and appends c at index 2 in all three lists.
            if (j == downloadPackages.size()) {
                Logger.e("AppStoreJsInterface", "add data into list i = " + j);
                downloadPackages.add(packageData.mPackageName);
                downloadStatusCallbacks.add(statusCallbackFunc);
                downloadProgressCallbacks.add(progressCallbackFunc);
            }

            for (int i = 0; i < downloadPackages.size(); i++) {
                Logger.e("AppStoreJsInterface", "j = " + i + "pkg = " + downloadPackages.get(i) + " status = " + downloadStatusCallbacks.get(i) +
                        " progress = " + downloadProgressCallbacks.get(i));
            }
            Logger.e("AppStoreJsInterface", "packageData = " + packageData + " packageData.mPackageName = " + packageData.mPackageName);
            // Shared status callback: it receives events for any package and picks the function
            // name from the lists by package name when the event arrives. A later downloadApp for
            // the same package therefore redirects that package's events.
            packageManager.registerClientCallback("mirafen", 0, new AppStoreClient.SyncStatusCallback() {
                @Override
                public void onPackageStatus(final String packageName, final int packageStatus) {
                    Logger.i("AppStoreJsInterface", "syncPackageStatus packageStatus = " + packageStatus + " IClientInterface = " + this +
                            " packageName = " + packageName);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The lookup runs inside the posted Runnable, so it reads the lists as
                            // they stand on the UI thread at that moment.
                            int i = 0;
                            String downloadPkg = "";
                            String statusCallback = "";
                            for (i = 0; i < downloadPackages.size(); i++) {
                                Logger.i("AppStoreJsInterface", "statusCallback = " + downloadStatusCallbacks.get(i)
                                        + " downloadPkg = " + downloadPackages.get(i) + " packageName = " + packageName);
                                if (TextUtils.equals(packageName, downloadPackages.get(i))) {
                                    downloadPkg = downloadPackages.get(i);
                                    statusCallback = downloadStatusCallbacks.get(i);
                                    Logger.i("AppStoreJsInterface", "loadUrl downloadPkg = " + downloadPkg + " statusCallback= " + statusCallback);
                                    break;
                                }
                            }
                            Logger.i("AppStoreJsInterface", "loadUrl packageStatus = " + packageStatus + "downloadPkg = " + downloadPkg + " statusCallback= " + statusCallback);
                            UrlUtils.loadUrl(webView, "javascript:" + statusCallback + "('" + packageStatus + "')");
                        }
                    });
                }
            });

            packageManager.registerDownloadCallbackWithProgress("mirafen", 0, new AppStoreClient.DownloadStatusCallback() {
                @Override
                public void onDownloadProgress(int packageStatus, DownloadPackageData downloadPackageData) {
                    // Progress uses the same scheme: the function name is found by the event's
                    // package name, not by the packageData captured from this call.
                    int progress = downloadPackageData.mProgress;
                    Logger.i("AppStoreJsInterface", "onPackageStatusChange progress = "
                            + progress + " IDownloadCallback = " + this + " packageData.mPackageName = "
                            + packageData.mPackageName + " data.mPackageName = " + downloadPackageData.mPackageName);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int m = 0;
                            String downloadPkg = "";
                            String progressCallback = "";
                            for (m = 0; m < downloadPackages.size(); m++) {
                                Logger.i("AppStoreJsInterface", "progressCallback = " + downloadProgressCallbacks.get(m) + " downloadPkg = "
                                        + downloadPackages.get(m) + " data.mPackageName = " + downloadPackageData.mPackageName);
                                if (TextUtils.equals(downloadPackageData.mPackageName, downloadPackages.get(m))) {
                                    downloadPkg = downloadPackages.get(m);
                                    progressCallback = downloadProgressCallbacks.get(m);
                                    Logger.i("AppStoreJsInterface", "loadUrl downloadPkg = " + downloadPkg + " progressCallback= " + progressCallback);
                                    break;
                                }
                            }
                            Logger.i("AppStoreJsInterface", "loadUrl progress = " + progress + " downloadPkg = "
                                    + downloadPkg + " progressCallbackFunc = " + progressCallback);
                            UrlUtils.loadUrl(webView, "javascript:" + progressCallback + "('" + progress + "')");
                        }
                    });
                }
            });

            // Listeners are registered before the request is issued, and failures are swallowed as
            // in downloadApk.
            packageManager.request(activity, 2, packageData);
        } catch (Throwable e) {

        }
    }

    /**
     * dataType is parsed as an int and defaults to 1 when it is not a number, so "3" gives 3 and
     * "abc" or null gives 1. packageList is passed through unchanged, and the returned string is
     * placed inside single quotes in the script.
     */
    @JavascriptInterface
    public void queryPackageInfo(String dataType, String packageList, final String callbackFunc) {
        try {
            Logger.i("AppStoreJsInterface", "dataType = " + dataType + " packageList = " + packageList + " callbackFunc = " + callbackFunc);
            int type = 1;
            try {
                type = Integer.parseInt(dataType);
            } catch (NumberFormatException e) {

            }
            if (packageManager != null) {
                // With a null packageManager, no query is made and the callback is never called.
                packageManager.queryPackageInfo(type, packageList, new IDataCallback.Stub() {
                    @Override
                    public void onDataResponse(int requestType, final String list) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UrlUtils.loadUrl(webView, "javascript:" + callbackFunc + "('" + list + "')");
                            }
                        });
                    }
                });
            }
        } catch (Throwable e) {
            // Errors are logged, and the page receives no callback.
            Logger.e("AppStoreJsInterface", "queryPackageInfo e " + e.getMessage());
        }
    }
}
