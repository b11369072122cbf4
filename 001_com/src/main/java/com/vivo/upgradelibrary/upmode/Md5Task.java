/*
 * Runs MD5 work on an AsyncTask background thread and passes the single String result to an
 * optional listener on the UI thread. The Mode chosen at construction selects one of three jobs:
 * the MD5 of one file, a hash of a patch file, or a full check of a downloaded package. The full
 * check accepts a complete apk that matches its expected MD5. It also accepts a patch whose hash
 * matches, which is merged into the apk and then checked again. It returns the apk path on success
 * and null otherwise. The patch step holds a static lock, so two tasks never run it at the same
 * time.
 */
package com.vivo.upgradelibrary.upmode;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.evmerel.appstore.download.BspatchApk;
import com.vivo.upgradelibrary.UpgradeModleConfig;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.utils.FileHelperUtils;
import com.vivo.upgradelibrary.utils.Md5Utils;

import java.util.Arrays;

/**
 * 用于在后台获取文件MD5值
 */
public class Md5Task extends AsyncTask<String, Void, String> {

    private static final String TAG = "Md5Task";
    /**
     * Static, so handlePatchMode is serialized across every Md5Task instance, not only within one
     * task.
     */
    private static Object sLockObj = new Object();
    private OnMd5TaskListener mOnMd5TaskListener = null;
    private Mode mMode = null;

    public Md5Task(OnMd5TaskListener listener) {
        this.mOnMd5TaskListener = listener;
    }

    public Md5Task(Mode mode) {
        this.mMode = mode;
    }

    public Md5Task(Mode mode, OnMd5TaskListener listener) {
        this.mMode = mode;
        this.mOnMd5TaskListener = listener;
    }

    /**
     * 校验整包文件Md5值是否正确
     *
     * @param filepath 整包文件路径
     * @param md5      校验的md5
     * @return 是否是完整的包
     */
    private boolean checkCompleteFile(String filepath, String md5) {

        // An empty path or md5 returns false at once. Only paths ending in the apk postfix are
        // hashed, so a patch path here is reported as not complete.
        if (TextUtils.isEmpty(filepath) || TextUtils.isEmpty(md5)) {
            return false;
        }

        if (filepath.endsWith(UpgradeModleConfig.getInstance().APK_POSTFIX)) {
            return compareFileMd5(filepath, md5);
        } else {
            return false;
        }
    }

    /**
     * 比较Md5是否相同
     *
     * @param filepath 整包文件路径
     * @param md5      校验的md5
     * @return 是否相同
     */
    private boolean compareFileMd5(String filepath, String md5) {
        String md5Right = getMd5(filepath);
        LogPrinter.print(TAG, "compareFileMd5", "md5Right:", md5Right,
                "path:", filepath, "md5:", md5);

        // A blank computed digest counts as a mismatch. Case is ignored, so upper- and lower-case
        // hex strings compare equal.
        if (!TextUtils.isEmpty(md5Right)) {
            return md5Right.equalsIgnoreCase(md5);
        }

        return false;
    }

    /**
     * 比较Md5是否相同
     *
     * @param filepath patch文件路径
     * @param md5      校验的md5
     * @return 是否相同
     */
    private boolean compareFileMd5Hash(String filepath, String md5) {
        // Same rule as compareFileMd5, but uses Md5Utils.calculateMdFiveHash; it is compared with
        // the patch value from args[2].
        String md5Hash = getMd5Hash(filepath);
        LogPrinter.print(TAG, "compareFileMd5Hash", "md5Hash:", md5Hash,
                "path:", filepath, "md5Hash:", md5);

        if (!TextUtils.isEmpty(md5Hash)) {
            return md5Hash.equalsIgnoreCase(md5);
        }

        return false;
    }

    /**
     * 生成apk文件的路径
     *
     * @param filepath 文件路径
     * @return 如果是patch包，返回对应的apk文件路径;如果整包，则文件路径不变
     */
    private String getApkPath(String filepath) {

        // String.replace swaps every occurrence of the patch postfix, not just the trailing one. A
        // path without that postfix is returned unchanged, so in full-package mode the result is
        // args[0] itself.
        if (!filepath.contains(UpgradeModleConfig.getInstance().PATCH_POSTFIX)) {
            return filepath;
        }

        String apkPath = filepath.replace(UpgradeModleConfig.getInstance().PATCH_POSTFIX,
                UpgradeModleConfig.getInstance().APK_POSTFIX);

        return apkPath;
    }

    /**
     * 获取文件md5值
     *
     * @return md5值
     */
    private String getMd5(String filepath) {

        if (!TextUtils.isEmpty(filepath)) {
            LogPrinter.print(TAG, "getMd5", "path:", filepath);
            return Md5Utils.calculateMdFive(filepath);
        }

        return null;
    }

    /**
     * 获取文件md5hash
     *
     * @return mdHash值
     */
    private String getMd5Hash(String... filepaths) {

        if (filepaths == null || filepaths.length == 0) {
            return null;
        }

        // Only the first path is hashed. In GET_MD5_HASH mode the whole params array arrives here,
        // and any extra entries are ignored.
        return Md5Utils.calculateMdFiveHash(filepaths[0]);
    }

    /**
     * 保驾护航 整包
     *
     * @return success 成功
     */
    private boolean handleAllMode(String... args) {
        LogPrinter.print(TAG, "handleAllMode:", Arrays.toString(args));
        // Expects args[0] to be the apk path and args[1] its expected MD5; a missing value returns
        // false before any file is read.
        if (args == null || args.length < 2 || TextUtils.isEmpty(args[0])
                || TextUtils.isEmpty(args[1])) {
            return false;
        }

        return checkCompleteFile(args[0], args[1]);
    }

    /**
     * 保驾护航 增量
     *
     * @return success成功
     */
    private boolean handlePatchMode(String... args) {

        String patchFileName = null;

        String apkFileName = null;

        LogPrinter.print(TAG, "handlePatchMode:", Arrays.toString(args));
        // Argument layout: args[0] is the downloaded file (apk or patch name), args[1] the
        // expected MD5 of the full apk, args[2] the expected patch hash, and args[3] the first
        // argument of the merge call. All four must be non-empty.
        if (args == null || args.length < 4) {
            return false;
        }

        for (String arg : args) {
            if (TextUtils.isEmpty(arg)) {
                return false;
            }
        }

        // The sibling name is derived by swapping postfixes, whichever kind args[0] is. If args[0]
        // ends with neither postfix, both names stay null.
        if (args[0].endsWith(UpgradeModleConfig.getInstance().APK_POSTFIX)) {
            patchFileName = args[0].replace(UpgradeModleConfig.getInstance().APK_POSTFIX,
                    UpgradeModleConfig.getInstance().PATCH_POSTFIX);
            apkFileName = args[0];
        } else if (args[0].endsWith(UpgradeModleConfig.getInstance().PATCH_POSTFIX)) {
            patchFileName = args[0];
            apkFileName = args[0].replace(UpgradeModleConfig.getInstance().PATCH_POSTFIX,
                    UpgradeModleConfig.getInstance().APK_POSTFIX);
        }

        LogPrinter.print(TAG, "handlePatchMode", "apkFileName:", apkFileName,
                "patchFileName:", patchFileName);

        // Existence checks, merge and deletion run under one lock, so another task cannot delete
        // or replace the patch between its hash check and the merge.
        synchronized (sLockObj) {
            // A valid complete apk is accepted first; any patch beside it is left untouched.
            if (FileHelperUtils.isFileExists(apkFileName)) {
                if (checkCompleteFile(apkFileName, args[1])) {
                    LogPrinter.print(TAG, "handlePatchMode", "all mode file is right, return");
                    return true;
                }
            }

            if (FileHelperUtils.isFileExists(patchFileName)) {
                LogPrinter.print(TAG, "handlePatchMode", "patch file", patchFileName, "exists");
                if (compareFileMd5Hash(patchFileName, args[2])) {
                    LogPrinter.print(TAG, "handlePatchMode",
                            "patch file md5hash is right, combine all mode file");
                    // Once the merge call returns, the patch is deleted and the merged apk is
                    // checked against args[1].
                    new BspatchApk().akz(args[3], apkFileName, args[0]);
                    FileHelperUtils.deleteFile(patchFileName);
                    return checkCompleteFile(apkFileName, args[1]);
                } else {
                    // A patch with the wrong hash is deleted, so it is not reused on a later
                    // check.
                    LogPrinter.print(TAG, "handlePatchMode", "patch file wrong");
                    FileHelperUtils.deleteFile(patchFileName);
                    return false;
                }
            } else {
                LogPrinter.print(TAG, "handlePatchMode", "patch file", patchFileName, "not exists");
                return false;
            }

        }

    }

    /**
     * 检查下载包md5值是否相同（适用于检查apk与patch）
     *
     * @return 文件路径
     */
    private String strongCheckMd5(String... args) {

        LogPrinter.print(TAG, "strongCheckMd5:", Arrays.toString(args));
        // Fewer than four args returns null even for a full package. Callers pass four values and
        // leave args[2] empty to select the whole-apk check.
        if (args == null || args.length < 4) {
            return null;
        }

        //增量包
        if (!TextUtils.isEmpty(args[2])) {
            if (!handlePatchMode(args)) {
                return null;
            }

        } else {
            //整包
            if (!handleAllMode(args)) {
                return null;
            }
        }

        // On success the returned path names the apk: a patch path is mapped to its apk sibling,
        // and an apk path comes back as is.
        return getApkPath(args[0]);
    }

    /**
     * Runs the same check on the calling thread, without AsyncTask, so hashing and any merge block
     * that thread.
     */
    public String checkMd5Helper(String... args) {
        return strongCheckMd5(args);
    }

    @Override
    public String doInBackground(String... params) {
        // mMode is null when the listener-only constructor was used; there is nothing to run then.
        if (mMode == null) {
            return null;
        }
        // In GET_MD5 mode params[0] is read without a length check, so an empty params array
        // throws ArrayIndexOutOfBoundsException.
        switch (mMode) {
            case GET_MD5:
                return getMd5(params[0]);
            case GET_MD5_HASH:
                return getMd5Hash(params);
            case CHECK_MD5:
                return checkMd5Helper(params);
        }
        return null;
    }

    /**
     * 处理结果
     */
    @Override
    protected void onPostExecute(String result) {
        // AsyncTask calls this on the UI thread. A null result stands for a failed check or a task
        // without a mode.
        LogPrinter.print(TAG, "Md5Task result is:", result,
                "mOnMd5TaskListener:" + mOnMd5TaskListener);
        if (mOnMd5TaskListener != null)
            mOnMd5TaskListener.onMd5TaskCalculateOver(result);

    }

    /**
     * 以多线程的方式执行任务
     */
    public AsyncTask executeParallel(String... params) {

        // From API 14 the shared THREAD_POOL_EXECUTOR is named explicitly, because execute() on
        // those versions uses a serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            return execute(params);
        }

    }

    /**
     * 以单线程的串行方式执行任务
     */
    public AsyncTask executeSerial(String... params) {

        // executeOnExecutor exists only from API 11, so unlike executeParallel this method has no
        // fallback for older versions.
        return executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
    }

    public void setOnMd5TaskListener(OnMd5TaskListener onMd5TaskListener) {
        this.mOnMd5TaskListener = onMd5TaskListener;
    }

    public enum Mode {GET_MD5, GET_MD5_HASH, CHECK_MD5}


    public interface OnMd5TaskListener {

        /**
         * Receives the doInBackground result: an MD5 string, a hash, an apk path, or null.
         */
        public void onMd5TaskCalculateOver(String path);
    }
}
