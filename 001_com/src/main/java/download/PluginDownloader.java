/*
 * Updates plugins by fetching their info and APK through a PluginInfoProvider, then checking,
 * parsing and recording each result. checkUpdateAndDownload runs one UpdateTask per id
 * synchronously with a local provider, with force update on and safety checks off. It then queues
 * the same ids on the shared executor with the network provider given to the constructor. A task
 * may first check the loaded plugin's file digest and signature, marking the plugin for deletion
 * on a mismatch. It then downloads, checks the path and signature, parses components, stores the
 * new digest, may extract native libraries, notifies the listener and saves the info.
 */
package download;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.analytics.ReportHelper;
import app.loader.ApkParseHelper;
import app.loader.LocalPluginDownloader;
import app.loader.PluginManager;
import app.log3.LightAppManager;
import app.log3.LogUtil2;
import app.plugin.ExecutorHolder;
import app.plugin.FileUtil2;
import app.plugin.PluginPathUtil;
import plugin.store.PluginInfo2;

public class PluginDownloader {

    /**
     * Provider for the queued network pass; when null, checkUpdateAndDownload runs only the local
     * pass.
     */
    private PluginInfoProvider networkDownloader;
    /**
     * Shared executor, so queued tasks may run concurrently and finish out of list order.
     */
    private ExecutorService executor = ExecutorHolder.getExecutor();

    public PluginDownloader(PluginInfoProvider downloader) {
        networkDownloader = downloader;
    }

    /**
     * Compares the signature MD5 of a fixed installed package with the given file's signature MD5.
     * An empty file value or any string difference reports scene 2, logs the plugin id and
     * version, and returns false.
     */
    private static boolean checkApkSign(Context context, PluginInfo2 pluginInfo, String fileApkSign) {
        String vivoBrowserSign = FileUtil2.getPackageSignatureMd5(context, "com.vivo.browser");
        String logMsg = "safety check: ";
        if (TextUtils.isEmpty(fileApkSign)) {
            logMsg += "fileApkSign is empty, return false";
            ReportHelper.reportScene(pluginInfo, 2, logMsg);
            LogUtil2.info("Downloader", logMsg + ". " + pluginInfo.id + "-" + pluginInfo.version);
            return false;
        }

        if (!TextUtils.equals(vivoBrowserSign, fileApkSign)) {
            logMsg += "fileApkSign and vivoBrowserSign is not same, return false";
            ReportHelper.reportScene(pluginInfo, 2, logMsg);
            LogUtil2.info("Downloader", logMsg + ". " + pluginInfo.id + "-" + pluginInfo.version);
            return false;
        }
        return true;
    }

    /**
     * An empty computed digest fails first; otherwise the computed digest must equal the saved
     * value exactly as a string.
     */
    private static boolean checkSha256(PluginInfo2 pluginInfo, String fileSha256, String saveSha256) {
        String logMsg = "safety check: ";
        if (TextUtils.isEmpty(fileSha256)) {
            logMsg += "fileSha256 is empty, return false";
            ReportHelper.reportScene(pluginInfo, 2, logMsg);
            LogUtil2.info("Downloader", logMsg + ". " + pluginInfo.id + "-" + pluginInfo.version);
            return false;
        }

        if (!TextUtils.equals(saveSha256, fileSha256)) {
            logMsg += "fileSha256 and saveSha256 is not same, return false";
            ReportHelper.reportScene(pluginInfo, 2, logMsg);
            LogUtil2.info("Downloader", logMsg + ". " + pluginInfo.id + "-" + pluginInfo.version);
            return false;
        }
        return true;
    }

    /**
     * Passes when the switch is off, when no plugin is loaded for the id, or when the plugin
     * extracts native libraries. Otherwise it recomputes the loaded APK's SHA-256 digest and
     * signature MD5, compares the digest with getMd5, which run fills with SHA-256 after install,
     * and compares the signature. Any exception while computing either value counts as a failure.
     */
    private static boolean doSafetyCheck(Context appContext, int pluginId) {
        if (!LightAppManager.getInstance().isEnabled()) {
            LogUtil2.info("Downloader", "doSafetyCheck: not open safety check switch");
            return true;
        }

        PluginInfo2 pluginInfo = PluginManager.getInstance().getLoadedPluginInfo(pluginId);
        // The log text names only the null case but also covers plugins that extract native
        // libraries.
        if (pluginInfo == null || pluginInfo.isExtractSoEnabled()) {
            LogUtil2.info("Downloader", "safety check: loadedPlugin is null, return true");
            return true;
        }

        String fileSha256 = "";
        String fileApkSign = "";
        File file = new File(pluginInfo.getApkFilePath());
        try {
            fileSha256 = FileUtil2.getFileDigest(file, "SHA-256");
            fileApkSign = FileUtil2.getApkSignatureMd5(file);

        } catch (Exception e) {
            e.printStackTrace();
            String logMsg = "safety check: get fileSha256 and fileApkSign error, return false.";
            ReportHelper.reportScene(pluginInfo, 2, logMsg);
            LogUtil2.info("Downloader", logMsg + " " + pluginInfo.id + "-" + pluginInfo.version);
            return false;
        }
        // The digest is checked first, so the signature is not compared once the digest has
        // failed.
        if (!checkSha256(pluginInfo, fileSha256, pluginInfo.getMd5())) {
            return false;
        }
        if (!checkApkSign(appContext, pluginInfo, fileApkSign)) {
            return false;
        }
        return true;
    }

    /**
     * Uses the provider argument rather than the field, and gives each task the application
     * context.
     */
    public void submitUpdateTasks(List<Integer> pluginIds, Context context,
                                  DownloadListener listener, PluginInfoProvider provider) {
        for (int i = 0; i < pluginIds.size(); i++) {
            UpdateTask task = new UpdateTask(context.getApplicationContext(), pluginIds.get(i), listener, provider);
            executor.submit(task);
        }
    }

    public final void checkUpdateAndDownload(Context context, List<Integer> pluginIds, DownloadListener listener) {
        LogUtil2.info("Downloader", "start checkUpdateAndDownload " + pluginIds);
        // The local pass runs on the caller's thread, so each local task, including its save,
        // finishes before any network task is queued.
        PluginInfoProvider localDownloader = new LocalPluginDownloader(context);
        for (int i = 0; i < pluginIds.size(); i++) {
            UpdateTask task = new UpdateTask(context.getApplicationContext(), pluginIds.get(i), listener, localDownloader);
            // This flag reaches the listener as onFinish's forceUpload argument.
            task.setForceUpdate(true);
            task.setCheckSafety(false);
            task.run();
        }
        if (networkDownloader == null) {
            LogUtil2.warn("Downloader", "empty Downloader network download err");
            return;
        }
        submitUpdateTasks(pluginIds, context, listener, networkDownloader);
    }

    /**
     * Defaults to no forced update and safety checks on; the setters only take effect if called
     * before run.
     */
    static class UpdateTask implements Runnable {

        private Context appContext;
        private int pluginId;
        private boolean forceUpdate = false;
        private DownloadListener listener;
        private PluginInfoProvider infoProvider;
        private boolean checkSafety = true;

        public UpdateTask(Context context, int pluginId, DownloadListener listener, PluginInfoProvider infoProvider) {
            appContext = context.getApplicationContext();
            this.pluginId = pluginId;
            this.listener = listener;
            this.infoProvider = infoProvider;
        }

        public void setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public void setCheckSafety(boolean checkSafety) {
            this.checkSafety = checkSafety;
        }

        public void run() {
            // A failed check only marks the loaded plugin for deletion, and the task goes on to
            // fetch an update.
            if (checkSafety && !doSafetyCheck(appContext, pluginId)) {
                PluginManager.getInstance().markNeedToDelete(pluginId);
            }
            LogUtil2.info("BaseUpdateTask", "thread run plugin id : " + pluginId);
            // When the provider returns null, the download block is skipped, yet the listener
            // still receives null and savePluginInfo is called with null.
            PluginInfo2 pluginInfo = infoProvider.getPluginInfo(appContext, pluginId);
            if (pluginInfo != null) {
                File pluginApk = infoProvider.downloadPluginApk(appContext, pluginInfo);
                // A missing file ends the task without notifying the listener or saving.
                if (pluginApk == null || !pluginApk.exists()) {
                    LogUtil2.warn("BaseUpdateTask", "download faild");
                    return;
                }
                // The APK must sit directly in the plugin directory under its own name. For
                // example, with directory D and file p.apk, the path string must be exactly
                // D/p.apk, so a differently written path to the same file is rejected.
                String expectPluginApkFilePath = PluginPathUtil.getPluginDir(appContext, pluginInfo) + File.separator + pluginApk.getName();
                if (!TextUtils.equals(expectPluginApkFilePath, pluginApk.getPath())) {
                    LogUtil2.error("BaseUpdateTask", "download PluginApk filePath err");
                    return;
                }
                // A failure to read the signature leaves an empty value, which checkApkSign
                // rejects; the downloaded file is then deleted.
                if (checkSafety) {
                    String fileApkSign;
                    try {
                        fileApkSign = FileUtil2.getApkSignatureMd5(pluginApk);
                    } catch (Exception e) {
                        fileApkSign = "";
                    }
                    if (!checkApkSign(appContext, pluginInfo, fileApkSign)) {
                        LogUtil2.error("BaseUpdateTask", "download PluginApk sign err");
                        pluginApk.delete();
                        return;
                    }
                }
                // Reports code 0 before the install steps, -1 when parsing or library extraction
                // fails, and 1 after success.
                ReportHelper.reportInstallFailure(pluginInfo, 0, null);
                // The expected path is set before parsing, so the parser and later safety checks
                // see the final location.
                pluginInfo.setApkFilePath(expectPluginApkFilePath);
                // parse components
                try {
                    ApkParseHelper.parseComponent(appContext, pluginApk, pluginInfo);
                } catch (Exception e) {
                    ReportHelper.reportInstallFailure(pluginInfo, -1, e);
                    return;
                }
                try {
                    // If hashing fails, this is only logged, and the stored value stays whatever
                    // the provider supplied.
                    String sha256 = FileUtil2.getFileDigest(pluginApk, "SHA-256");
                    pluginInfo.setMd5(sha256);
                } catch (Exception e) {
                    LogUtil2.warn("BaseUpdateTask", "get plugin apk error");
                }
                // copy libs
                if (pluginInfo.isExtractSoEnabled()) {
                    try {
                        FileUtil2.extractLibs(pluginApk, FileUtil2.oatDirName, PluginPathUtil.getNativeLibDir(appContext, pluginInfo));
                        LogUtil2.warn("BaseUpdateTask", "copyLib finish");
                    } catch (IOException e) {
                        LogUtil2.warn("BaseUpdateTask", "copyLib faild", e);
                        ReportHelper.reportInstallFailure(pluginInfo, -1, e);
                        return;
                    }
                }
                LogUtil2.debug("BaseUpdateTask", "downloadPlugin pluginApk " + pluginApk + ", and copyLib ? " + pluginInfo.isExtractSoEnabled() + " finish , parseComponet finish," + infoProvider);
                ReportHelper.reportInstallFailure(pluginInfo, 1, null);
            }
            // The listener is called before the info is saved.
            if (listener != null) {
                listener.onFinish(pluginInfo, forceUpdate);
            }
            infoProvider.savePluginInfo(pluginInfo);
        }
    }
}
