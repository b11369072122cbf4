/*
 * Pins the compiled odex and vdex files of the com.vivo.mirafen package through native calls and
 * reports each lock outcome as an event. One shared instance loads the native library in its
 * static initializer. lockMiraFenFiles derives the file paths from the package's installed APK
 * directory and locks whichever of the two files exist. releaseMiraFenFiles undoes all locks at
 * once, and a boolean flag ties the two public calls together.
 */
package com.vivo.mirafen.unfair;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.vivo.mirafen.basemodules.bigdata.BigDataReporter;

import app.log.AppLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SecDev_Quality_DR_43")
public class DexFileKeeper {
    /**
     * Set when a lock attempt begins and cleared by releaseMiraFenFiles; both public entry points
     * check it first.
     */
    private boolean mirafenFilesLocked = false;
    private static DexFileKeeper instance;

    private DexFileKeeper() {
    }

    static {
        AppLog.debugLegacy("DexFileKeeper", "load native lib");
        try {
            System.loadLibrary("native-lib");
        } catch (Exception e) {
            AppLog.errorWithThrowable("DexFileKeeper", "load lib error", e);
        }
    }

    public native void releaseFile(String filePath);

    public native boolean lockFile(String filePath);

    public native void releaseAllFiles();

    /**
     * Lazily creates the shared instance on first call, so the flag state is kept across all
     * callers of getInstance.
     */
    public static DexFileKeeper getInstance() {
        if (instance == null) {
            instance = new DexFileKeeper();
        }
        return instance;
    }

    /**
     * Success is sent as "0" and failure as "1". fileType is "2" for odex and "3" for vdex as
     * passed by lockMiraFenFiles, and fileSize is the file length in bytes as decimal text.
     */
    private void reportLockResult(boolean successful, String fileSize, String fileType){
        Map<String, String> map = new HashMap<>();
        if (successful){
            map.put("lockSuccess", "0");
        } else {
            map.put("lockSuccess", "1");
        }
        map.put("fileSize", fileSize);
        map.put("fileType",fileType);
        BigDataReporter.getInstance().reportEvent(0, "35|10073", map);
    }
    public void lockMiraFenFiles(Context context) {
        AppLog.debugLegacy("DexFileKeeper", "start lock MiraFen Files, isMiraFenFileLocked:" + mirafenFilesLocked);
        // Repeated calls after a lock attempt do nothing until releaseMiraFenFiles clears the
        // flag.
        if (mirafenFilesLocked) {
            return;
        }
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.vivo.mirafen", 0);
            String apkFilePath = applicationInfo.sourceDir;
            // Paths sit under the APK's parent directory, e.g. sourceDir /data/app/x/base.apk
            // gives /data/app/x/oat/arm64/base.odex; only the arm64 folder is looked at.
            String odexFilePath = new File(apkFilePath).getParent() + File.separator + "oat" + File.separator + "arm64" + File.separator + "base.odex";
            String vdexFilePath = new File(apkFilePath).getParent() + File.separator + "oat" + File.separator + "arm64" + File.separator + "base.vdex";
            AppLog.debugLegacy("DexFileKeeper", "mirafen apk file path: " + apkFilePath + ", odex file path: " + odexFilePath + ", vdex file path: " + vdexFilePath);
            File apkFile = new File(apkFilePath);
            File odexFile = new File(odexFilePath);
            File vdexFile = new File(vdexFilePath);
            AppLog.debugLegacy("DexFileKeeper", "apk File size: " + apkFile.length() + ", odex File size: " + odexFile.length() + ", vdex File size: " + vdexFile.length());
            //只保护odex文件和vdex文件，apk文件不处理
            if (odexFile.exists() || vdexFile.exists()) {
                if (odexFile.exists()) {
                    AppLog.debugLegacy("DexFileKeeper", "lock odex File");
                    // The flag is set before lockFile runs and stays set even when the native call
                    // returns false, so a failed lock is not retried until a release.
                    mirafenFilesLocked = true;
                    boolean successful = lockFile(odexFilePath);
                    reportLockResult(successful,odexFile.length()+"","2" );
                }
                if (vdexFile.exists()) {
                    AppLog.debugLegacy("DexFileKeeper", "lock  vdex File");
                    mirafenFilesLocked = true;
                    boolean successful = lockFile(vdexFilePath);
                    reportLockResult(successful, vdexFile.length()+"", "3");
                }
            }
        } catch (Exception e) {
            // Exceptions such as the package not being found are logged and swallowed, leaving the
            // flag as it was when the exception was thrown.
            AppLog.errorWithThrowable("DexFileKeeper", "lock file invoke error", e);
        }
    }

    public void releaseMiraFenFiles() {
        if (!mirafenFilesLocked) {
            return;
        }
        // Clearing the flag before the native release lets the next lockMiraFenFiles call lock the
        // files again.
        mirafenFilesLocked = false;
        releaseAllFiles();
    }
}
