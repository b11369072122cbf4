/*
 * Wraps the ad SDK's AppDownloadMgr behind a process-wide singleton. init binds the app-store
 * download service with SingleDownloadServerConnection as its connection callback, and the other
 * methods forward listener registration, download start and status queries to the SDK, each
 * passing the main-looper handler. init and the listener, download and status methods catch and
 * log every exception instead of throwing; checkSupport and setDownloadType do not. checkSupport
 * stores the caller's checker and gives the SDK an inner QueryResponseListener, which turns the
 * SDK's JSON reply into one yes/no answer for that checker. Status queries go through
 * DownloadUtils to build the JSON the SDK expects.
 */
package app.store;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quadedor.news.base.utils.StringUtils2;
import com.vivo.adsdk.ads.api.download.AppDownloadMgr;
import com.vivo.adsdk.ads.api.download.IDownloadListener;
import com.vivo.adsdk.ads.api.download.IQueryDataListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.ad.download.DownloadSupportChecker;
import app.log4.AppContextHolder;
import app.log4.LogUtil2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDownloadManager {
    private static final String TAG = "UgcSdkDownloadManager";
    /**
     * volatile so a thread that sees a non-null instance outside the lock also sees its
     * constructed fields, which the double-checked getInstance relies on.
     */
    private static volatile AppDownloadManager instance = null;
    /**
     * Main-looper handler passed as the handler argument to every SDK call here that takes one.
     */
    private final Handler mainHandler;
    /**
     * Scratch list reused by requestDownloadStatus; it is cleared and refilled with one entry per
     * request, so earlier packages are not queried again.
     */
    private final List<String> packageStatusList;
    /**
     * Last listener handed to the SDK by checkSupport; each call replaces it.
     */
    private QueryResponseListener queryListener;
    /**
     * Read by QueryResponseListener when the reply arrives, so a reply goes to whichever checker
     * the most recent checkSupport call stored.
     */
    private DownloadSupportChecker supportCallback;

    private AppDownloadManager() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.packageStatusList = new ArrayList<>();
    }

    /**
     * Checks instance twice, outside and inside the class lock, so only early callers pay for
     * locking and concurrent first calls still create one instance.
     */
    public static AppDownloadManager getInstance() {
        if (instance == null) {
            synchronized (AppDownloadManager.class) {
                if (instance == null) {
                    instance = new AppDownloadManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        try {
            LogUtil2.info(TAG, "initAppStoreDownload");
            // Binds the app-store download service, passing the shared
            // SingleDownloadServerConnection singleton for connect and disconnect callbacks; any
            // exception here, including from the timeout call below, is logged and init just
            // returns.
            AppDownloadMgr.getInstance().initAppStoreDownload(AppContextHolder.getAppContext(), SingleDownloadServerConnection.getInstance());
            //设置等待绑定超时时间
            AppDownloadMgr.getInstance().setWaitConnectTimeout(10);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    /**
     * Not wrapped in try/catch, so SDK exceptions propagate; the answer arrives later through
     * QueryResponseListener, not as a return value.
     */
    public void checkSupport(DownloadSupportChecker checker) {
        queryListener = new QueryResponseListener();
        supportCallback = checker;
        AppDownloadMgr.getInstance().supportDownload(mainHandler, queryListener);
    }

    public void setDownloadType(int type) {
        LogUtil2.info(TAG, "downloadType");
        // The type is forwarded to the SDK as given, and exceptions propagate.
        AppDownloadMgr.getInstance().setDownloadMgrType(type);
    }

    public void removeDownloadListener2(String adPkg) {
        try {
            LogUtil2.info(TAG, "removeDownloadListener");
            AppDownloadMgr.getInstance().removeDownloadListener(adPkg, mainHandler);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    public void addDownloadListener2(String adPkg, IDownloadListener downloadListener) {
        try {
            // A null listener is logged and ignored rather than forwarded to the SDK.
            if (downloadListener == null) {
                LogUtil2.info(TAG, "addDownloadListener:, listener is null");
                return;
            }
            LogUtil2.info(TAG, "addDownloadListener");
            AppDownloadMgr.getInstance().addDownloadListener(adPkg, mainHandler, downloadListener);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    /**
     * Failures are only logged, so callers get no signal when a download did not start.
     */
    public void startDownload(String downloadUrl) {
        try {
            LogUtil2.info(TAG, "startDownload");
            AppDownloadMgr.getInstance().downloadApp(downloadUrl, mainHandler, false);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    /**
     * adPackage must be a JSON string holding an appInfo object, because
     * DownloadUtils.buildPackageStatusJson parses each entry that way; a null reference or empty
     * package only logs and sends nothing.
     */
    public void requestDownloadStatus(String adPackage, WeakReference<IQueryDataListener> mDataListener) {
        try {
            if (mDataListener == null || StringUtils2.isEmpty(adPackage)) {
                LogUtil2.info(TAG, "requestMultipleDownloadStatus:, is fail");
            } else {
                this.packageStatusList.clear();
                this.packageStatusList.add(adPackage);
                // With one package the result is {"info":{"value":[...]}} holding exactly one
                // entry, which is empty or partial when adPackage fails to parse.
                String packageStatusListStr = DownloadUtils.buildPackageStatusJson(this.packageStatusList);
                if (StringUtils2.isEmpty(packageStatusListStr)) {
                    LogUtil2.info(TAG, "requestMultipleDownloadStatus:, packageStatusListStr is null");
                } else {
                    LogUtil2.info(TAG, "requestMultipleDownloadStatus:,  is succeed");
                    // get() runs at call time, so the SDK receives whatever the weak reference
                    // still holds at that moment.
                    AppDownloadMgr.getInstance().requestMultipleDownloadStatus(packageStatusListStr, mainHandler, mDataListener.get());
                }
            }
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    /**
     * Inner (non-static) class so it reads the enclosing manager's current supportCallback when
     * the SDK replies.
     */
    public class QueryResponseListener implements IQueryDataListener {
        @Override
        public void onDataResponse(int responseType, int responseCode, String result) {
            // Responses of any type other than 0 are ignored and the checker is not called.
            if (responseType == 0) {
                if (!TextUtils.isEmpty(result)) {
                    boolean hasPermission = false;
                    try {
                        JSONArray queryArray = new JSONArray(result);
                        // Only the first element is read; an empty array or a missing key throws
                        // JSONException and the checker gets false. Example:
                        // [{"isSupportSilentDownload":"1"}] yields true, "0" yields false.
                        JSONObject queryObj = queryArray.getJSONObject(0);
                        String permission = queryObj.getString("isSupportSilentDownload");
                        hasPermission = "1".equals(permission);
                        LogUtil2.info(TAG, "isSupportDownload:, Allow download--->" + hasPermission);
                        if (supportCallback != null) {
                            supportCallback.isSupportDownload(hasPermission);
                        }
                    } catch (JSONException e) {
                        LogUtil2.warnThrowable(e);
                        LogUtil2.info(TAG, "isSupportDownload:, Allow download---> false");
                        if (supportCallback != null) {
                            supportCallback.isSupportDownload(false);
                        }
                    }
                } else {
                    LogUtil2.info(TAG, "isSupportDownload:, Allow download---> false");
                    if (supportCallback != null) {
                        supportCallback.isSupportDownload(false);
                    }
                }
            }
        }
    }
}
