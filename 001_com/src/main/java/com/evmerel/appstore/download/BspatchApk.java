/*
 * Applies a binary patch to an old APK through a native library to produce a new APK file. The
 * static block loads the library once, when the class initializes, and records success or failure
 * in UpgrageModleHelper.sIsSupportPatch, which applyPatch checks before each native call.
 */
package com.evmerel.appstore.download;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;

public class BspatchApk {
    private static final String TAG = "BspatchApk";
    private static boolean mHasLoad = false;
    private native int applyPatchToOldApk(String oldApkPath, String newApkSavePath, String patchPat);

    public BspatchApk() {
    }

    static {
        try {
            final String libname = "BspatchApk";
            mHasLoad = true;
            System.loadLibrary(libname);
            UpgrageModleHelper.sIsSupportPatch = true;
        } catch (Throwable e) {
            LogPrinter.print(TAG, "loadLibrary failed, stack:" + e);
            UpgrageModleHelper.sIsSupportPatch = false;
        }
    }

    public static boolean getLoadStatus() {
        return mHasLoad;
    }

    public int applyPatch(String oldapkFilepath, String newapkSavepath, String patchpath) {
        // Stays -1 when patching is unsupported or the native call throws; otherwise the native
        // return code is passed through unchanged.
        int ret = -1;
        if (UpgrageModleHelper.sIsSupportPatch) {
            try {
                ret = applyPatchToOldApk(oldapkFilepath, newapkSavepath, patchpath);
            } catch (Throwable e) {
                LogPrinter.print(TAG, "applyPatch error.", e.getMessage());
            }
        }
        return ret;
    }
}
