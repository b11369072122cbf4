/*
 * Sets up the news module's application object. When the base context is attached it records which
 * process it runs in, and on create it registers the feed SDK with device-id suppliers and an
 * event reporter. It also lazily builds two static objects for the whole process: a security
 * cipher and a Volley request queue backed by a custom cache. On a memory trim it asks
 * NewsDataManager to kill the news process, but only if the app is in the news process, is in the
 * background, is not warmed up, and the trim level is one of four.
 */
package com.vivo.mirafen.news;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.quadedor.vv.provider.WarmupProvider;
import com.vivo.mirafen.AppForegroundMonitor;
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.advertisement.UpCache;
import com.vivo.hiboard.news.advertisement.UpVolleyCache;
import com.vivo.mirafen.news.utils.NewsDataManager;
import com.vivo.mirafen.utils.common.ProcessUtils;
import com.vivo.security.SecurityCipher;

import java.util.Map;

import app.environment.AppContextHolder;
import app.environment.SdkConfig2;

import device.identifier.IdentifierSupplier;

import ads.event.EventReporter;

public class NewsApplication extends BaseModuleApplication {
    @SuppressLint("StaticFieldLeak")
    private static SecurityCipher mSecurityCipher;
    private static RequestQueue mUploaderQueue;
    private String processName;

    public static SecurityCipher getSecurityCipherInstance() {
        if (mSecurityCipher == null) {
            mSecurityCipher = new SecurityCipher(BaseModuleApplication.getApplication());
        }
        return mSecurityCipher;
    }

    /**
     * The cache argument is used only on the first call, when the queue is built; later calls
     * return the existing queue and ignore whatever cache they pass.
     */
    public static RequestQueue getUploaderVolleyQueue(UpCache cache) {
        if (mUploaderQueue == null) {
            BasicNetwork network = new BasicNetwork(new HurlStack());
            mUploaderQueue = new RequestQueue(new UpVolleyCache(cache), network);
        }
        return mUploaderQueue;
    }

    /**
     * The supplier reads OAID and VAID fresh on each call rather than caching them. The reporter
     * passed through setSkinResource sends single events to reportEvent and trace events to
     * reportEntrance on BigDataReporter.
     */
    private void initFeedSdk() {
        AppContextHolder.init(this, new SdkConfig2.Builder().setDeviceIds(new IdentifierSupplier() {
            @Override
            public String getOaid() {
                return SystemPropertyUtil2.getOaid(BaseModuleApplication.getApplication());
            }

            @Override
            public String getVaid() {
                return SystemPropertyUtil2.getVaid(BaseModuleApplication.getApplication());
            }
        }).setSkinResource(new EventReporter() {


            @Override
            public void reportSingleEvent(int appId, String eventName, Map<String, String> params) {
                BigDataReporter.getInstance().reportEvent(appId, eventName, params);
            }

            @Override
            public void reportTraceEvent(int appId, int loadResult, String url, Map<String, String> params) {
                BigDataReporter.getInstance().reportEntrance(appId, loadResult, url, params);

            }
        }).build());
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Stored so that onTrimMemory can tell whether this instance runs in the news process,
        // since each process creates its own Application.
        processName = ProcessUtils.getProcessName(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initFeedSdk();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Other processes get this callback too and do nothing here.
        if (TextUtils.equals("com.vivo.mirafen:news", processName)) {
            if (!AppForegroundMonitor.getInstance().isForeground()) {
                // A warmed-up news process is kept alive even in the background.
                if (WarmupProvider.isWarmedUp()) {
                    return;
                }
                // Only these four levels trigger the kill; for example TRIM_MEMORY_UI_HIDDEN or
                // TRIM_MEMORY_BACKGROUND fall through and nothing happens.
                if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
                        || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
                        || level == ComponentCallbacks2.TRIM_MEMORY_MODERATE
                        || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
                    NewsDataManager.getInstance().killNewsProcessSelf(this);
                }
            }
        }

    }
}
