/*
 * Keeps a local web resource pack in step with a server. On a worker thread, it moves an old
 * external cache folder if one exists, hashes the current full zip and sends that SHA-256 to the
 * server. Depending on the reply, it keeps, deletes, patches or replaces the zip. A patched or
 * downloaded zip must match server-supplied hashes before it is renamed over the full pack,
 * extracted through the pack loader and indexed by FastIndexManager. The refreshing flag makes
 * prepareAsync and clearCacheAsync return early while an earlier task is marked as running.
 * Failures go through onPrepareFailed, whose clean-up depends on where the request came from.
 */
package com.vivo.turbo.core;

import android.text.TextUtils;

import com.vivo.patch.PatchUtils;
import com.vivo.patch.ReLinker;
import com.vivo.turbo.sp.RenreNiaConfigFastStore;
import com.vivo.turbo.utils.AlgorithmConfig;
import com.vivo.turbo.utils.FileHashUtils;
import com.vivo.turbo.utils.FileUtils;
import com.vivo.turbo.utils.SecureZipExtractor;
import com.vivo.turbo.utils.StatUtils;
import com.vivo.turbo.utils.TurboLog;

import app.index.FastIndexManager;
import app.remote.UpdateParser;
import network2.ApiUrls;
import network2.CommonParams;
import network2.HttpUtils2;
import net.rentarex.RequestParams;
import threading.TurboThreadPool;
import renrenia.guard.RenreNiaFusing;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * All members are static, so the only state shared between calls is the two AtomicBoolean flags
 * below and the files on disk.
 */
public class RenreNiaResPackPrepareTool {

    /**
     * Tag passed to every TurboLog call in this class.
     */
    private static final String WEB_PAK_TAG = "RenreNiaResPackPrapreTool";

    /**
     * Name of the full pack inside getResPackDir; the temporary name used by downloads and
     * patching is this name plus TEMP_POSTFIX.
     */
    private static final String FULL_PACK_NAME = "webturbores.zip";

    /**
     * applyPatch output and downloadFullPack write to the same temporary path, and
     * clearTempFullPacks removes it with the rest of the pack directory.
     */
    private static final String TEMP_POSTFIX = "*temp";

    /**
     * Each patch file is named after the host field of the server reply plus this suffix.
     */
    private static final String PATCH_POSTFIX = ".patch";

    /**
     * Suffix of a marker file named after a pack's hash; unzipFullPack creates the marker after a
     * successful extraction and skips extraction when it already exists.
     */
    private static final String EXIST_CHECK_NAME = "_exitcheck";

    /**
     * True from the moment prepareAsync or clearCacheAsync queues a task until that task ends;
     * while it is true, both methods return without queuing anything.
     */
    private static final AtomicBoolean refreshing = new AtomicBoolean(false);
    /**
     * Set by cancelPrepare: a prepare that is queued but has not started yet is dropped.
     */
    private static final AtomicBoolean cancelRequested = new AtomicBoolean(false);


    /**
     * Returns null when AlgorithmConfig refuses the application, when the patch URL is empty or
     * when the reply body is empty; otherwise the body is handed to UpdateParser. Example: with
     * the user agent "abc", the URL gets "?idfi=abc" appended.
     */
    private static RequestParams requestUpdateInfo(String sha256) {
        if (!AlgorithmConfig.isAllowed(WebCacheConfiguration.getInstance().application)) {
            if (WebCacheConfiguration.getInstance().isEnabled()){
                TurboLog.d2(WEB_PAK_TAG, "");
            }
            return null;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("sha256", sha256);
        // addCommonParams returns a map that replaces the local one, so the logging loop below
        // prints the merged parameters.
        params = CommonParams.addCommonParams(params);
        String url = ApiUrls.getPatchUrl();
        // The try only guards the user agent lookup; if it throws, the request still goes out,
        // just without the idfi query part.
        try {
            if (!TextUtils.isEmpty(url)) {
                String idfi = WebCacheConfiguration.getInstance().userAgentProvider.getUserAgent();
                if (!TextUtils.isEmpty(idfi)) {
                    url = url + "?idfi=" + idfi;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (WebCacheConfiguration.getInstance().isEnabled()){
            TurboLog.d2(WEB_PAK_TAG,"");
            TurboLog.d2(WEB_PAK_TAG, "url = " + url);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                TurboLog.d2(WEB_PAK_TAG, "" + entry.getKey() + " = " + entry.getValue());
            }
            TurboLog.d2(WEB_PAK_TAG,"--------------------end------------------");
        }
        if (!TextUtils.isEmpty(url)) {
            // This call is outside any try in this method, so an exception from it propagates to
            // the catch block in doPrepare.
            String message = HttpUtils2.post4(url, params, null, null, null).body;
            if (!TextUtils.isEmpty(message)) {
                if (WebCacheConfiguration.getInstance().isEnabled()){
                    TurboLog.d2(WEB_PAK_TAG, "" + message);
                }
                RequestParams requestParams = UpdateParser.parse(message);
                return requestParams;
            }else {
                // An empty body reports status "1" and falls through to return null, which
                // doPrepare handles as a non-local failure.
                StatUtils.report("1");
                if (WebCacheConfiguration.getInstance().isEnabled()){
                    TurboLog.warn(WEB_PAK_TAG,"");
                }
            }
        }
        return null;
    }

    /**
     * refreshing is set and cancelRequested cleared before the task is queued. A cancel issued
     * before this call is therefore discarded, while one issued after it and before the task
     * starts drops the task.
     */
    static void prepareAsync(final RenreNiaRemoteConfigManager.RequestFrom from) {
        if (refreshing.get()) {
            return;
        }
        refreshing.set(true);
        cancelRequested.set(false);
        TurboThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // getAndSet consumes the cancel so the next prepare is not dropped too. refreshing
                // must be reset on this path as well, or every later prepareAsync would return at
                // once.
                if (cancelRequested.getAndSet(false)) {
                    refreshing.set(false);
                    return;
                }
                // Only a FROM_INIT request resets the RenreNiaFusing error log before preparing.
                if (from == RenreNiaRemoteConfigManager.RequestFrom.FROM_INIT) {
                    /**
                     * 初始化时重置错误记录
                     */
                    RenreNiaFusing.resetErrorLog();
                }
                doPrepare(from);
                // doPrepare catches Exception itself, so an ordinary failure inside it still
                // reaches this reset.
                refreshing.set(false);
            }
        });
    }

    /**
     * Steps run in a fixed order: move the old folder, hash and extract the local pack, query the
     * server, then act on actionType. Each failure calls onPrepareFailed with the original source
     * and returns. Only the local hash failure passes true, so only that case clears local files
     * for a request that did not come from a push.
     */
    private static void doPrepare(RenreNiaRemoteConfigManager.RequestFrom from) {
        if (WebCacheConfiguration.getInstance().isEnabled()){
            TurboLog.d2(WEB_PAK_TAG,"");
        }else {
            TurboLog.d2(WEB_PAK_TAG,"webPakPrapre start");
        }
        try {
            File fullPackFile = getFullPackFile();
            boolean mFullResZipFileExist = fullPackFile.exists();
            if (!mFullResZipFileExist) {
                /**
                 * 最初的缓存文件夹
                 */
                File file = new File(WebCacheConfiguration.getInstance().application.getExternalCacheDir(), "webturbores");
                // The old folder is only looked at when no full pack exists. Its contents are
                // copied into getRootDir and the old folder is then deleted.
                if (file.exists()) {
                    TurboLog.d2(WEB_PAK_TAG, "need move turbo dir");
                    FileUtils.copyDir(file, WebCacheConfiguration.getInstance().getRootDir());
                    FileUtils.deleteDir(file);
                }
            }
            /**
             * 本地的加速包的sha256 值
             */
            String localSha256 = "";
            // 迁移旧目录后重新检查全量包是否存在
            if (!fullPackFile.exists()) {
                // Without a full pack, the loader cache and index are cleared so nothing stale
                // stays in use, and localSha256 keeps its initial value for the server request.
                clearCache();
                FastIndexManager.getInstance().clearIndex();
            } else {
                /**
                 * 本地加速包的sha256
                 */
                localSha256 = FileHashUtils.getSha256(fullPackFile.getAbsolutePath());
                // An unreadable local pack counts as a local fault: status "3", and
                // onPrepareFailed clears caches and the pack directory unless the request came
                // from a push.
                if (TextUtils.isEmpty(localSha256)) {
                    if (WebCacheConfiguration.getInstance().isEnabled()){
                        TurboLog.warn(WEB_PAK_TAG,"");
                    }
                    onPrepareFailed(from,true);
                    StatUtils.reportWithInfo("3", localSha256);
                    return;
                }
                /**
                 * 每次知道全量包的本地文件之后，都需要对压缩包进行解压缩
                 */
                unzipFullPack(fullPackFile,localSha256);
                // unzipFullPack returns early when the marker for this hash exists, so repeated
                // prepares of an unchanged pack do not re-extract it before the index is rebuilt.
                FastIndexManager.getInstance().buildIndex(false);
            }
            RequestParams requestParams = requestUpdateInfo(localSha256);
            if (requestParams == null) {
                if (WebCacheConfiguration.getInstance().isEnabled()){
                    TurboLog.warn(WEB_PAK_TAG,"");
                }
                onPrepareFailed(from,false);
                return;
            }
            // Only the values 1, 5, 2 and 4 are handled; any other actionType ends the prepare
            // with no change and no failure call.
            int actionType = requestParams.actionType;
            // For the no-update reply, the pack extracted and indexed above stays in use.
            if (actionType == 1) {
                if (WebCacheConfiguration.getInstance().isEnabled()){
                    TurboLog.d2(WEB_PAK_TAG,"");
                }else {
                    TurboLog.d2(WEB_PAK_TAG,"webPakPrapre NO_UPDATE");
                }
            } else if (actionType == 5) {
                if (WebCacheConfiguration.getInstance().isEnabled()){
                    TurboLog.d2(WEB_PAK_TAG,"");
                }else {
                    TurboLog.d2(WEB_PAK_TAG,"webPakPrapre EMPTY_UPDATE");
                }
                // For the empty-update reply, the full pack is deleted first, then the loader
                // cache and the index are cleared.
                deleteFullPack();
                clearCache();
                FastIndexManager.getInstance().clearIndex();
            } else if (actionType == 2) {
                if (WebCacheConfiguration.getInstance().isEnabled()){
                    TurboLog.d2(WEB_PAK_TAG,"");
                }else {
                    TurboLog.d2(WEB_PAK_TAG,"webPakPrapre NEED_UPDATE");
                }
                if (!requestParams.isComplete()) {
                    if (WebCacheConfiguration.getInstance().isEnabled()){
                        TurboLog.warn(WEB_PAK_TAG,"");
                    }
                    onPrepareFailed(from,false);
                    return;
                }
                // A patch only applies to the pack it was built from, so the reply's query field
                // must equal the local hash. On a mismatch, status "4" is reported and nothing is
                // downloaded.
                if (!localSha256.equals(requestParams.query)) {
                    if (WebCacheConfiguration.getInstance().isEnabled()){
                        TurboLog.warn(WEB_PAK_TAG,"更新资源包 --NEED_UPDATE 本地旧的资源包Sha256 校验失败");
                    }
                    StatUtils.reportWithInfo("4", "mServerReturnSha256 = " + requestParams.query + " localSha256 = " + localSha256);
                    onPrepareFailed(from,false);
                    return;
                }
                // downloadPatch returns null only for incomplete params or an exception; a file
                // that was never written is caught by the exists() check.
                File patchFile = downloadPatch(requestParams);
                if (patchFile == null|| !patchFile.exists()) {
                    if (WebCacheConfiguration.getInstance().isEnabled()){
                        TurboLog.warn(WEB_PAK_TAG,"更新资源包 --NEED_UPDATE 增量文件 下载失败");
                    }
                    StatUtils.report("6");
                    onPrepareFailed(from,false);
                    return;
                }
                String localPatchFileSha256 = FileHashUtils.getSha256(patchFile.getAbsolutePath());
                // The downloaded patch's SHA-256 must equal the reply's host field; otherwise the
                // error is recorded and the old pack stays untouched.
                if (TextUtils.isEmpty(localPatchFileSha256) || !requestParams.host.equals(localPatchFileSha256)) {
                    if (WebCacheConfiguration.getInstance().isEnabled()){
                        TurboLog.warn(WEB_PAK_TAG,"");
                    }
                    RenreNiaFusing.recordError("");
                    StatUtils.reportWithInfo("7", "mServerReturnSha256 = " + requestParams.host+ " localSha256 = " + localPatchFileSha256);
                    onPrepareFailed(from,false);
                    return;
                }
                // applyPatch writes the rebuilt zip to the temporary path and returns null if
                // patching throws.
                File temFullFile = applyPatch(fullPackFile, patchFile);
                if (temFullFile == null || !temFullFile.exists()) {
                    if (WebCacheConfiguration.getInstance().isEnabled()){
                        TurboLog.warn(WEB_PAK_TAG,"");
                    }
                    RenreNiaFusing.recordError("");
                    StatUtils.report("8");
                    onPrepareFailed(from,false);
                    return;
                }
                StatUtils.report("20");
                String localApkFileSha256 = FileHashUtils.getSha256(temFullFile.getAbsolutePath());
                // The rebuilt zip must hash to the reply's token field before it may replace the
                // old pack. On a mismatch, the old pack stays and the temporary file is left for
                // clearTempFullPacks.
                if (TextUtils.isEmpty(localApkFileSha256) || !requestParams.token.equals(localApkFileSha256)) {
                    if (WebCacheConfiguration.getInstance().isEnabled()){
                        TurboLog.warn(WEB_PAK_TAG,"");
                    }
                    RenreNiaFusing.recordError("");
                    StatUtils.reportWithInfo("9", "mServerReturnSha256 = " + requestParams.token + " localSha256 = " + localApkFileSha256);
                    onPrepareFailed(from,false);
                    return;
                }
                patchFile.delete();
                // How File.renameTo behaves when the target exists depends on the platform, so the
                // old pack is deleted before the temporary file takes its name.
                deleteFullPack();
                boolean renameTo = temFullFile.renameTo(fullPackFile);
                if (renameTo){
                    // The loader is cleared before extracting, and the index is cleared and
                    // rebuilt afterwards, so the index is built from the new pack's files.
                    clearCache();
                    unzipFullPack(fullPackFile,localApkFileSha256);
                    FastIndexManager.getInstance().clearIndex();
                    FastIndexManager.getInstance().buildIndex(false);
                }else {
                    // At this point the old pack has already been deleted and the rebuilt zip
                    // still has its temporary name.
                    RenreNiaFusing.recordError("");
                    if (WebCacheConfiguration.getInstance().isEnabled()){
                        TurboLog.warn(WEB_PAK_TAG,"");
                    }
                    onPrepareFailed(from,false);
                }
            } else if (actionType == 4) {
                // This branch replaces the whole pack, so unlike the patch branch it does not
                // compare the reply's query field with the local hash.
                if (WebCacheConfiguration.getInstance().isEnabled()){
                    TurboLog.d2(WEB_PAK_TAG,"");
                }
                if (!requestParams.isComplete()) {
                    if (WebCacheConfiguration.getInstance().isEnabled()){
                        TurboLog.warn(WEB_PAK_TAG,"");
                    }
                    onPrepareFailed(from,false);
                    return;
                }
                // The new zip is downloaded from the reply's key field into the temporary path.
                File newZipFile = downloadFullPack(requestParams);
                if (newZipFile == null || !newZipFile.exists()) {
                    StatUtils.report("21");
                    if (WebCacheConfiguration.getInstance().isEnabled()){
                        TurboLog.warn(WEB_PAK_TAG,"");
                    }
                    onPrepareFailed(from,false);
                    return;
                }
                String localApkFileSha256 = FileHashUtils.getSha256(newZipFile.getAbsolutePath());
                // As in the patch branch, the downloaded zip must hash to the reply's token field;
                // on a mismatch, the current full pack is kept.
                if (TextUtils.isEmpty(localApkFileSha256) || !requestParams.token.equals(localApkFileSha256)) {
                    if (WebCacheConfiguration.getInstance().isEnabled()){
                        TurboLog.warn(WEB_PAK_TAG,""+localApkFileSha256);
                    }
                    RenreNiaFusing.recordError("");
                    StatUtils.reportWithInfo("9", localApkFileSha256);
                    onPrepareFailed(from,false);
                    return;
                }
                /**
                 * 先删除当前的最老的缓存文件
                 */
                deleteFullPack();
                /**
                 * 如果可以重命名成功
                 */
                boolean success = newZipFile.renameTo(fullPackFile);
                // Same sequence as after a successful patch: clear the loader, extract under the
                // new hash, then clear and rebuild the index.
                if (success) {
                    clearCache();
                    unzipFullPack(fullPackFile,localApkFileSha256);
                    FastIndexManager.getInstance().clearIndex();
                    FastIndexManager.getInstance().buildIndex(false);
                } else {
                    if (WebCacheConfiguration.getInstance().isEnabled()){
                        TurboLog.warn(WEB_PAK_TAG,"");
                    }
                    RenreNiaFusing.recordError("");
                    /**
                     * 全量包移动失败, 也算做更新失败
                     */
                    onPrepareFailed(from,false);
                }
            }
        }catch (Exception e){
            // Any exception in the steps above counts as a non-local failure, so outside the push
            // case the existing cache stays in use.
            onPrepareFailed(from,false);
            RenreNiaFusing.recordError("");
            if (WebCacheConfiguration.getInstance().isEnabled()){
                TurboLog.warn(WEB_PAK_TAG,"");
            }
            TurboLog.exception(WEB_PAK_TAG,e);
        }
    }

    /**
     * Shares refreshing with prepareAsync, so a clear is skipped while a prepare is queued or
     * running, and the reverse. The index is cleared first, then the loader, then every file of
     * the pack directory.
     */
    static void clearCacheAsync() {
        if (refreshing.get()) {
            return;
        }
        refreshing.set(true);
        TurboThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                FastIndexManager.getInstance().clearIndex();
                clearCache();
                clearTempFullPacks();
                refreshing.set(false);
            }
        });
    }


    /**
     * The path is built fresh on each call from getResPackDir.
     */
    private static File getFullPackFile() {
        /**
         * 本地全量资源包缓存文件
         */
        File fullPackFile = new File(WebCacheConfiguration.getInstance().getResPackDir(), FULL_PACK_NAME);
        return fullPackFile;
    }



    /**
     * A push request resets the config store, clears the index, loader and pack directory,
     * disables turbo and returns true. Any other source returns false and clears the same three
     * only when useLocalFullResPack is true. Example: FROM_INIT with false keeps every file, while
     * FROM_PUSH with false still disables turbo.
     */
    protected static boolean onPrepareFailed(RenreNiaRemoteConfigManager.RequestFrom requestFrom,boolean useLocalFullResPack){
        if (requestFrom == RenreNiaRemoteConfigManager.RequestFrom.FROM_PUSH){
            if (WebCacheConfiguration.getInstance().isEnabled()){
                TurboLog.warn(WEB_PAK_TAG,"push过来的异常，在出现异常的时候就要关闭加速功能");
                TurboLog.warn(WEB_PAK_TAG,"清理所有缓存和配置");
                TurboLog.warn(WEB_PAK_TAG,"");
            }
            RenreNiaConfigFastStore.getInstance().reset();
            FastIndexManager.getInstance().clearIndex();
            clearCache();
            clearTempFullPacks();
            RenreNiaRemoteConfigManager.getInstance().disableTurbo();
            return true;
        }
        if (WebCacheConfiguration.getInstance().isEnabled()){
            TurboLog.warn(WEB_PAK_TAG,"非push过来的异常");
        }
        if (useLocalFullResPack){
            if (WebCacheConfiguration.getInstance().isEnabled()){
                TurboLog.warn(WEB_PAK_TAG,"本地的资源包异常，清理所有缓存");
            }
            FastIndexManager.getInstance().clearIndex();
            clearCache();
            clearTempFullPacks();
        }else {
            if (WebCacheConfiguration.getInstance().isEnabled()){
                TurboLog.warn(WEB_PAK_TAG,"非本地的资源包异常，继续使用以前的缓存");
            }
        }
        return false;
    }


    /**
     * 合成文件
     */
    protected static File applyPatch(File oldResZipFile, File patcFile) {
        // bspatch rebuilds a new file from the old zip and the patch, writing to the temporary
        // path. The File is returned without checking its content; doPrepare checks that it exists
        // and matches the expected hash.
        try {
            /**
             * 临时的全量文件名
             */
            File tempFullResFile = new File(WebCacheConfiguration.getInstance().getResPackDir(), FULL_PACK_NAME + TEMP_POSTFIX);
            long start = System.currentTimeMillis();
            ReLinker.g(WebCacheConfiguration.getInstance().application, "patchutils");
            PatchUtils.bspatch(oldResZipFile.getAbsolutePath(), tempFullResFile.getAbsolutePath(), patcFile.getAbsolutePath());
            long end = System.currentTimeMillis();
            if (WebCacheConfiguration.getInstance().isEnabled()){
                // Elapsed time is in milliseconds and size is whole KiB by integer division, so a
                // 2047-byte result logs as 1.
                TurboLog.d2(WEB_PAK_TAG, "" + (end - start) + " size = " + tempFullResFile.length() / 1024 + "");
            }else {
                TurboLog.d2(WEB_PAK_TAG, " patch finish ");
            }
            StatUtils.reportWithInfo("18", "compound time = " + end + " and oldFullResZipFile.getPath = " + oldResZipFile.getPath() + " and patchFile.getPath = " + patcFile.getPath());
            return tempFullResFile;
        } catch (Exception e) {
            TurboLog.exception(WEB_PAK_TAG,e);
            return null;
        }
    }

    /**
     * 下载patch
     */
    private static File downloadPatch(RequestParams requestParams) {
        // Returns null for null or incomplete params or on an exception. Otherwise it returns the
        // file even if nothing was written, leaving the existence and hash checks to the caller.
        if (requestParams != null && requestParams.isComplete()) {
            try {
                File file = WebCacheConfiguration.getInstance().getResPackDir();
                File patchFile = new File(file, requestParams.host + PATCH_POSTFIX);
                // The directory is created before the download, and any earlier file with the same
                // name is removed so the new download starts empty.
                file.mkdirs();
                if (patchFile.exists()) {
                    patchFile.delete();
                }
                if (WebCacheConfiguration.getInstance().isEnabled()){
                    TurboLog.d2(WEB_PAK_TAG,"增量文件下载开始");
                }
                // The patch is fetched from the reply's path field.
                HttpUtils2.downloadFile(requestParams.path, patchFile);
                if (WebCacheConfiguration.getInstance().isEnabled()){
                    TurboLog.d2(WEB_PAK_TAG,"增量文件下载完成 -- success size = " + (patchFile.length() / 1024) + "");
                }else {
                    TurboLog.d2(WEB_PAK_TAG,"download patch finish");
                }
                return patchFile;
            } catch (Exception e) {
                TurboLog.exception(WEB_PAK_TAG,e);
            }
        }
        return null;
    }

    /**
     * 下载全量资源包
     */
    private static File downloadFullPack(RequestParams requestParams) {
        // Mirrors downloadPatch but writes to the shared temporary full-pack path, so a leftover
        // patch output there is deleted first.
        if (requestParams == null || !requestParams.isComplete()) {
            return null;
        }
        try {
            File fileDir = WebCacheConfiguration.getInstance().getResPackDir();
            File f = new File(WebCacheConfiguration.getInstance().getResPackDir(), FULL_PACK_NAME + TEMP_POSTFIX);
            fileDir.mkdirs();
            if (f.exists()) {
                f.delete();
            }
            if (WebCacheConfiguration.getInstance().isEnabled()){
                TurboLog.d2(WEB_PAK_TAG,"全量资源包下载开始");
            }
            HttpUtils2.downloadFile(requestParams.key, f);
            if (WebCacheConfiguration.getInstance().isEnabled()){
                TurboLog.d2(WEB_PAK_TAG, "全量资源包下载完成 -- success size = " + (f.length() / 1024) + "");
            }else {
                TurboLog.d2(WEB_PAK_TAG, "download full finish");
            }
            return f;
        } catch (Exception e) {
            TurboLog.exception(WEB_PAK_TAG,e);
        }
        return null;
    }

    /**
     * Removes only the named full pack; patch and temporary files in the same directory remain.
     */
    public static void deleteFullPack() {
        if (WebCacheConfiguration.getInstance().isEnabled()){
            TurboLog.d2(WEB_PAK_TAG,"删除本地全量资源包 ");
        }
        File fullPackFile = getFullPackFile();
        if (fullPackFile.exists()) {
            if (WebCacheConfiguration.getInstance().isEnabled()){
                TurboLog.d2(WEB_PAK_TAG, fullPackFile.getAbsolutePath() + "");
            }
            fullPackFile.delete();
        }
    }

    /**
     * Deletes every direct child of the pack directory, including the full pack, patches and
     * temporary files. File.delete fails on a non-empty directory, so such subdirectories remain.
     * Exceptions are logged, not thrown.
     */
    protected static void clearTempFullPacks() {
        if (WebCacheConfiguration.getInstance().isEnabled()){
            TurboLog.d2(WEB_PAK_TAG,"删除本地全量资源包(包含未正式命名的临时全量资源包) ");
        }
        // 删除资源包目录下的所有文件
        try {
            File resPackage = WebCacheConfiguration.getInstance().getResPackDir();
            if (resPackage.exists()) {
                File[] files = resPackage.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file != null) {
                            if (WebCacheConfiguration.getInstance().isEnabled()){
                                TurboLog.d2(WEB_PAK_TAG, "" + file.getAbsolutePath() + "");
                            }
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            TurboLog.exception(WEB_PAK_TAG, e);
        }
    }

    /**
     * Removes the downloaded packs: the cached resources and every file of the pack directory.
     */
    public static void clearPackCache() {
        // The loader is cleared first, then the pack directory, so no extracted files remain for a
        // pack that no longer exists.
        clearCache();
        clearTempFullPacks();
    }

    /**
     * Drops a prepare that is queued and has not started; one already running finishes.
     */
    public static void cancelPrepare() {
        // Only checked when a queued task starts. If nothing is queued, the flag stays set until
        // the next prepareAsync clears it, so later prepares are not affected.
        cancelRequested.set(true);
    }

    public static void clearCache() {
        if (WebCacheConfiguration.getInstance().isEnabled()){
            TurboLog.d2(WEB_PAK_TAG,"清除缓存目录下的所有缓存");
        }
        // All clearing of extracted resources is delegated to the loader, which also owns the
        // directory unzipFullPack extracts into.
        WebCacheConfiguration.getInstance().packLoader.clear();
    }


    /**
     * Does nothing for a null, missing or directory argument. The marker file is named after the
     * given hash, for example "ab12" gives "ab12_exitcheck" inside the loader's cache directory.
     */
    private static void unzipFullPack(File temFullResFileTemp, String currentAppLocalSha800) {
        if (temFullResFileTemp == null) {
            return;
        }
        if (!temFullResFileTemp.exists()) {
            return;
        }
        if (temFullResFileTemp.isDirectory()) {
            return;
        }
        try {
            long start = System.currentTimeMillis();
            File unzipFile = WebCacheConfiguration.getInstance().packLoader.getCacheDir();
            File exitCheckFile = new File(unzipFile, currentAppLocalSha800 + EXIST_CHECK_NAME);
            if (exitCheckFile.exists()) {
                if (WebCacheConfiguration.getInstance().isEnabled()){
                    TurboLog.d2(WEB_PAK_TAG, "当前资源包已经解压了 不需要重复解压");
                }
                return;
            }
            if (WebCacheConfiguration.getInstance().isEnabled()){
                TurboLog.d2(WEB_PAK_TAG, "资源包解压 开始");
            }
            unzipFile.mkdirs();
            final boolean b = SecureZipExtractor.unzipWithDefaults(temFullResFileTemp.getAbsolutePath(),unzipFile.getAbsolutePath(),true);
            if (b){
                // The marker is created only after the extractor reports success, so a failed or
                // interrupted extraction is tried again on the next call.
                exitCheckFile.createNewFile();
                if (WebCacheConfiguration.getInstance().isEnabled()){
                    TurboLog.d2(WEB_PAK_TAG, "" + exitCheckFile.getName());
                }
                final long end = System.currentTimeMillis();
                if (WebCacheConfiguration.getInstance().isEnabled()){
                    TurboLog.d2(WEB_PAK_TAG, "" + (end - start));
                }else {
                    TurboLog.d2(WEB_PAK_TAG, "reszip unzip finish " + (end - start));
                }
            }
        } catch (Exception e) {
            // Extraction errors are logged and swallowed, so doPrepare continues to the server
            // request even when extraction fails.
            TurboLog.exception(WEB_PAK_TAG,e);
        }
    }


}
