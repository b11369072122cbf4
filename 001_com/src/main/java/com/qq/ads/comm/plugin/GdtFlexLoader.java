/*
 * Loads a native library plugin, using two atomic flags and a one-shot latch to coordinate
 * callers. load() claims the loading flag with compare-and-set so only one start runs at a time,
 * and passes startLoad whether the caller is off the main thread. checkAndLoad unzips an archive
 * into the plugin directory and loads the resolved file on a background executor, clearing the
 * loading flag afterwards. await blocks on the latch, with a shorter timeout on the main thread,
 * and release forces a load, then opens and drops the latch.
 */
package com.qq.ads.comm.plugin;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import yaq.gdtadv;

public class GdtFlexLoader implements Awaitable {
    // Stored Base64-encoded; decoded in place by the constructor.
    private static String firstEncodedName = "bGliZ2R0ZmxleC5zbw";
    private static String secondEncodedName = "bGliZ2R0ZmxleC56aXA";
    private String sourceName = "";
    /**
     * Stays 999 until parseVersionConfig reads "v", which gives 0 when absent; this value is sent
     * with the unzip-failure stat.
     */
    private int remoteVersion = 999;
    private int loadMode;
    private final AtomicBoolean loading;
    private final AtomicBoolean ready;
    /**
     * Volatile because release nulls it while other threads read it; readers copy it to a local
     * before the null check.
     */
    private volatile CountDownLatch readyLatch;
    private final int waitTimeoutMs;
    private final int mainWaitTimeoutMs;
    private final boolean loadSwitch;

    /**
     * load(true) does nothing if already ready or loading; counting down then wakes every waiter,
     * and nulling makes later await calls return at once.
     */
    public void release() {
        load(true);
        CountDownLatch latch = this.readyLatch;
        if (latch != null) {
            latch.countDown();
            this.readyLatch = null;
        }

    }

    public boolean isReady() {
        return this.ready.get();
    }

    private void checkAndLoad(final File archive, String fileName) {
        if (FileUtil2.unzip(archive.getAbsolutePath(), StorageDirs.getPluginDir().getAbsolutePath())) {
            final File resolved = this.resolveFile(fileName);
            if (resolved != null) {
                ThreadPools.backgroundExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        GdtFlexLoader.this.loadLibrary(resolved);
                        GdtFlexLoader.this.loading.compareAndSet(true, false);
                    }
                });
            }
        } else {
            // Cleared here too, so a failed unzip lets a later load() start again.
            this.loading.compareAndSet(true, false);
            StatReporter.report(9130113, this.remoteVersion, 3);
        }

        // The archive is deleted whether or not unzipping succeeded.
        archive.delete();
    }

    private boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * True only when "32" and "64" are both non-empty and each contains "_" and "."; "x_1.so"
     * passes, "x.so" fails. remoteVersion and loadMode are set even when validation then fails.
     */
    private boolean parseVersionConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return false;
        } else {
            try {
                JSONObject json = new JSONObject(config);
                this.remoteVersion = json.optInt("v", 0);
                String name32 = json.optString("32");
                String name64 = json.optString("64");
                this.loadMode = json.optInt("a", 0);
                if (!TextUtils.isEmpty(name32) && name32.lastIndexOf("_") != -1 && name32.lastIndexOf(".") != -1 && !TextUtils.isEmpty(name64) && name64.lastIndexOf("_") != -1) {
                    if (name64.lastIndexOf(".") != -1) {
                        return true;
                    }
                }
            } catch (JSONException e) {
            }

            return false;
        }
    }

    @Override
    public void await(BizInfo bizInfo) {
        CountDownLatch latch = this.readyLatch;
        if (latch != null) {
            try {
                int timeout;
                if (this.isMainThread()) {
                    timeout = this.mainWaitTimeoutMs;
                } else {
                    timeout = this.waitTimeoutMs;
                }

                // A false result means the timeout passed, e.g. 1000 ms by default on the main
                // thread; any Throwable, including interruption, is swallowed.
                if (!latch.await((long)timeout, TimeUnit.MILLISECONDS)) {
                    ErrorReporter2.report(9130114, bizInfo, timeout, null);
                }

            } catch (Throwable e) {
                e.getMessage();
            }
        }
    }

    // Implemented natively.
    private void loadLibrary(File file) {
        gdtadv.getVresult(51, 0, this, file);
    }

    public void load(boolean force) {
        if (!this.isReady()) {
            // Only the caller that flips false to true starts a load; concurrent callers return
            // immediately.
            if (this.loading.compareAndSet(false, true)) {
                this.startLoad(force, !this.isMainThread());
            }

        }
    }

    // Implemented natively.
    private void startLoad(boolean force, boolean background) {
        gdtadv.getVresult(52, 0, this, force, background);
    }

    /**
     * A missing file is rejected without hashing.
     */
    private boolean isFileValid(File file, String expectedMd5) {
        if (!file.exists()) {
            return false;
        } else {
            String md5 = Md5Util.md5(file);
            return TextUtils.equals(md5, expectedMd5);
        }
    }

    private GdtFlexLoader() {
        this.loadMode = 0;
        this.loading = new AtomicBoolean(false);
        this.ready = new AtomicBoolean(false);
        this.readyLatch = new CountDownLatch(1);

        try {
            // Flag 10 is URL_SAFE with NO_WRAP; if decoding throws, the remaining names stay
            // encoded.
            firstEncodedName = new String(Base64.decode(firstEncodedName, 10), Charsets.utf8);
            secondEncodedName = new String(Base64.decode(secondEncodedName, 10), Charsets.utf8);
            thirdEncodedName = new String(Base64.decode(thirdEncodedName, 10), Charsets.utf8);
        } catch (Exception e) {
        }

        // Defaults apply when keys are absent: 5000 ms, 1000 ms, and the switch on unless the
        // value differs from 1.
        this.waitTimeoutMs = ConfigManager.getInstance().getConfig().getInt("ymit", 5000);
        this.mainWaitTimeoutMs = ConfigManager.getInstance().getConfig().getInt("ymmit", 1000);
        this.loadSwitch = ConfigManager.getInstance().getConfig().getInt("loswcpd", 1) == 1;
    }

    /**
     * Loads the resolved cached file directly, otherwise hands sourceName to fallbackLoad.
     */
    final void loadCached() {
        File file = this.resolveFile(this.sourceName);
        if (file != null) {
            loadLibrary(file);
            loading.compareAndSet(true, false);
        } else {
            fallbackLoad(this.sourceName);
        }
    }
}
