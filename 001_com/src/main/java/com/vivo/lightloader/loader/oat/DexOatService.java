/*
 * Runs plugin dex optimization off the calling thread. startDexOat wraps the plugin record in a
 * DexOatTask on the shared executor. The task makes sure the apk is on disk, copying it from
 * assets when missing, then asks OatHelper to produce an odex file in the plugin's odex directory.
 * DexOatListener is the callback base: it times the run between onStart and onResult and records
 * the outcome as a flag file.
 */
package com.vivo.lightloader.loader.oat;

import android.content.Context;

import androidx.annotation.CallSuper;

import app.log3.LogUtil2;
import app.plugin.ExecutorHolder;
import app.plugin.FileUtil2;
import app.plugin.PluginPathUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import plugin.store.PluginInfo2;

public class DexOatService {
    public DexOatService() {
    }

    public static void startDexOat(PluginInfo2 loaderInfo, final Context context, DexOatService.DexOatListener callback) {
        ExecutorHolder.getExecutor().submit(new DexOatService.DexOatTask(loaderInfo, context.getApplicationContext(), callback), context.getApplicationContext());
    }

    private static class DexOatTask implements Runnable {
        private PluginInfo2 info;
        private Context appContext;
        private OatCallback callback;

        public DexOatTask(PluginInfo2 info, Context appContext, OatCallback callback) {
            this.info = info;
            this.appContext = appContext;
            this.callback = callback;
        }

        /**
         * Copies the asset named by info.apkFilePath into the plugin's apk directory under
         * assetPath. It returns that target file whether or not the copy succeeded, leaving the
         * caller's exists() check to decide.
         */
        private File copyAssetApk(String assetPath) {
            File inputFile = new File(PluginPathUtil.getApkDir(this.appContext, this.info), assetPath);
            InputStream in = null;
            try {
                in = this.appContext.getAssets().open(this.info.apkFilePath);
                FileUtil2.copyStreamToFile(in, inputFile);
            } catch (IOException e) {
                LogUtil2.error("DexOatService", "copy apk err", e);
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            return inputFile;
        }

        @Override
        public void run() {
            // A missing apk is treated as an asset: it is copied out and info's apk path is
            // updated to the copy, so later steps see a real file.
            File inputFile = new File(this.info.apkFilePath);
            String inputName = inputFile.getName();
            if (!inputFile.exists()) {
                inputFile = this.copyAssetApk(inputName);
                this.info.setApkFilePath(inputFile.getPath());
            }

            if (inputFile.exists()) {
                // The odex name comes from the apk name, for example "foo.apk" becomes "foo.odex".
                // Only its directory matters to the hasOatFiles checks in OatHelper.
                File outputFile = new File(PluginPathUtil.getOdexDir(this.appContext, this.info), inputName.replace(".apk", ".odex"));
                OatHelper.dexOat(this.appContext, inputFile.getPath(), outputFile.getPath(), this.callback);
            } else {
                LogUtil2.warn("DexOatService", "cannot find apk or dexOpt err ? ");
            }

        }
    }

    /**
     * Callback base for OatHelper jobs. onStart must come before onResult, since the elapsed cost
     * and the flag file location both come from the values it stores.
     */
    public abstract static class DexOatListener implements OatCallback {
        private long startTime;
        private String key;
        private String dexPath;

        public DexOatListener(String key) {
            this.key = key;
        }

        @Override
        @CallSuper
        public void onResult(boolean success, String msg, Throwable throwable) {
            LogUtil2.debug("DexOatService", "DexCallBack: success = " + success + ", key = " + this.key + ", msg = " + msg + ", exception = " + throwable + ", cost = " + (System.currentTimeMillis() - this.startTime), throwable);
            this.onFinished(success, msg, throwable);
            // The flag goes in the directory of the dexPath seen in onStart, with cost measured
            // from startTime. Subclasses hear of the result through onFinished first.
            OatHelper.writeDexOptFlag(success, this.dexPath, System.currentTimeMillis() - this.startTime, msg);
        }

        @Override
        @CallSuper
        public void onStart(String dexPath) {
            this.startTime = System.currentTimeMillis();
            this.dexPath = dexPath;
            LogUtil2.debug("DexOatService", "onStart: key = " + this.key + ", dexpath = " + dexPath);
        }

        public abstract void onFinished(boolean success, String msg, Throwable throwable);
    }
}
