/*
 * Keeps a process-wide singleton that checks runtime permissions, reads consent flags from
 * settings, and launches the activities that ask the user. requestPermission stores one
 * ApplyCallback. It answers the callback immediately when nothing needs asking; otherwise it
 * starts PermissionActivity, which later replies through notifyApplyResult. The callback is nulled
 * after one use, and a new request overwrites any pending one. The show*Dialog methods start
 * TransparentPermissionDialogActivity with a DialogInfo, unless that activity is already on top.
 */
package com.vivo.mirafen.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.log.AppLog;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.mirafen.common.R;
import com.vivo.mirafen.news.model.config.DialogInfo;

import java.util.ArrayList;

public class PermissionManager {
    private final String tag = "PermissionManager";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile PermissionManager instance = null;
    /**
     * Package-private so PermissionActivity can clear it in onDestroy; it holds at most one
     * pending callback at a time.
     */
    ApplyCallback callback;
    /**
     * Last category passed to showPermissionExpressedDialog.
     */
    private int category;

    public interface ApplyCallback {
        void onApply(boolean isGranted);
    }

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two racing
        // threads from both creating one.
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    public boolean arePermissionsGranted(Context context, int targetSdkVersion, String... permissions) {
        // Checks only when the device SDK is newer than targetSdkVersion; otherwise it returns
        // true unchecked. Example: SDK 33 with target 33 gives true, while target 30 checks each
        // permission. An empty list also gives true.
        if (Build.VERSION.SDK_INT > targetSdkVersion) {
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean checkPermissionsGranted(Context context, String... permissions) {
        for (int i = 0; i < permissions.length; i++) {
            // On API 33+ WRITE_EXTERNAL_STORAGE is skipped and counts as granted. Any other
            // permission that is not granted returns false at once.
            if (Build.VERSION.SDK_INT >= 33 && (TextUtils.equals(permissions[i], Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                AppLog.d(tag, "checkPermission: ard13 not need check storage permission");
            } else if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean isAllPermissionAgreed(Context context) {
        int isAllPermissionAgree;
        // Reads the "_new" key; the result is true only when its value equals
        // MirafenSettingUris.typeSecond. isTargetPermissionExpressed reads the key without the
        // suffix.
        isAllPermissionAgree = PrefsUtils.getSettingIntCompat(context, "smart_launcher_agree_all_permission_new");
        AppLog.d(tag,"run: isChooseBaseFunction isAllPermissionAgree = "  + isAllPermissionAgree);
        if (isAllPermissionAgree == MirafenSettingUris.typeSecond) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isTargetPermissionExpressed(String uriKey,Context context) {
        boolean isTragetPermissionExpressed = true;
        int isAllPermissionAgree;

        // The result defaults to true. Only when the overall flag equals typeSecond is the per-key
        // value read, and then the result is true only if it equals typeDefault.
        isAllPermissionAgree = PrefsUtils.getSettingIntCompat(context, "smart_launcher_agree_all_permission");
        AppLog.d(tag, "run: isTargetPermissionExpressed isAllPermissionAgree = "  + isAllPermissionAgree);
        if (isAllPermissionAgree == MirafenSettingUris.typeSecond) {
            int isTargetExpressed = PrefsUtils.getSettingIntCompat(context, uriKey);
            AppLog.d(tag, "isTargetPermissionExpressed: isTragetPermissionExpressed = " + isTargetExpressed + ", key = " + uriKey);
            isTragetPermissionExpressed = (isTargetExpressed == MirafenSettingUris.typeDefault);
        }
        return isTragetPermissionExpressed;
    }

    public void notifyApplyResult(boolean isGranted) {
        // The null check makes repeated calls harmless, and nulling after the call means only the
        // first result of a request is delivered.
        if (callback != null) {
            callback.onApply(isGranted);
            callback = null;
        }
    }

    public void requestPermission(Context context, ApplyCallback applyCallback, String... permissions) {
        // Replaces any earlier pending callback, which will then never be called.
        callback = applyCallback;
        // On API 33+ the storage permission is removed from the request. Example:
        // {WRITE_EXTERNAL_STORAGE} becomes empty, so the callback gets true and the method
        // returns; {WRITE_EXTERNAL_STORAGE, CAMERA} becomes {CAMERA}.
        if (Build.VERSION.SDK_INT >= 33) {
            ArrayList<String> tempList = new ArrayList<>();
            int length = permissions.length;
            for (int i = 0; i < length; i++) {
                String permission = permissions[i];
                if (!TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    tempList.add(permission);
                }
            }
            if (tempList.isEmpty()) {
                if (callback != null) {
                    AppLog.i(tag, "requestPermission: do not need check storage permission !!!");
                    callback.onApply(true);
                    callback = null;
                }
                return;
            }
            permissions = tempList.toArray(new String[0]);
        }
        // When everything is already granted, the callback is answered synchronously and no
        // activity starts.
        if (checkPermissionsGranted(context, permissions)) {
            if (callback != null) {
                callback.onApply(true);
                callback = null;
            }
        } else {
            try {
                Intent intent = new Intent();
                intent.setClassName("com.vivo.mirafen", PermissionActivity.class.getName());
                Bundle mBundle = new Bundle();
                mBundle.putStringArray("permissions", permissions);
                // isDirect is set only when at least two permissions are given and WRITE_CALENDAR
                // is first or second. PermissionActivity then skips its rationale check and
                // prompts directly. A calendar-only request does not get the flag.
                if (permissions.length >= 2 &&
                        (TextUtils.equals(permissions[0], Manifest.permission.WRITE_CALENDAR) || TextUtils.equals(permissions[1], Manifest.permission.WRITE_CALENDAR))) {
                    mBundle.putBoolean("isDirect", true);
                }
                intent.putExtras(mBundle);
                // NEW_TASK is needed because context may not be an Activity; CLEAR_TASK starts
                // PermissionActivity in a fresh task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                // If the launch fails, the callback is dropped without ever being called.
                callback = null;
                AppLog.e(tag, "start PermissionActivity error:", e);
            }
        }
    }

    public void showPermissionExpressedDialog(Context context, int category) {
        if (context == null) {
            AppLog.d(tag,"requestPermissonExpressed: context is null");
            return;
        }

        // Returns when the dialog activity is already on top, so a second copy is not stacked.
        if (BaseUtils.isActivityTop("com.vivo.mirafen.ui.TransparentPermissionDialogActivity", context)) {
            AppLog.d(tag,"requestPermissonExpressed: activity is showing");
            return;
        }
        AppLog.i(tag,"requestPermissonExpressed");
        try {
            this.category = category;
            // The dialog message is left null, and only the two button labels and the given
            // category are set.
            DialogInfo dialogInfo = new DialogInfo(19);
            dialogInfo.setDialogMessage(null);
            dialogInfo.setNegativeStr(context.getResources().getString(R.string.not_agree));
            dialogInfo.setPositiveStr(context.getResources().getString(R.string.agree));
            dialogInfo.setCategory(category);
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("dialoginfo", dialogInfo);
            intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.ui.TransparentPermissionDialogActivity");
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.e(tag, "endScroll: startactivity error: ", e);
        }
    }

    /**
     * True only if a rationale would be shown for every permission; the first false ends the loop,
     * and an empty array gives true.
     */
    public boolean shouldShowRationaleForAll(Activity activity,String[] permissions) {
        for (int i = 0; i < permissions.length; i++) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                return false;
            }
        }
        return true;
    }

    public void showNetworkPermissionDialog(Context context,String fromTag) {
        // Same launch pattern as showPermissionExpressedDialog, but with DialogInfo(20), a fixed
        // category of 4 and fromTag as extra info, and without a null check on context.
        if (BaseUtils.isActivityTop("com.vivo.mirafen.ui.TransparentPermissionDialogActivity", context)) {
            AppLog.d(tag, "startNetworkPermissionDialogByActivity: activity is showing");
            return;
        }
        AppLog.i(tag, "startNetworkPermissionDialogByActivity fromTag: " + fromTag);
        try {
            DialogInfo dialogInfo = new DialogInfo(20);
            dialogInfo.setDialogMessage(null);
            dialogInfo.setNegativeStr(context.getResources().getString(R.string.not_agree));
            dialogInfo.setPositiveStr(context.getResources().getString(R.string.agree));
            dialogInfo.setCategory(4);
            dialogInfo.setExtraInfo(fromTag);
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("dialoginfo", dialogInfo);
            intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.ui.TransparentPermissionDialogActivity");
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.e(tag,"startNetworkPermissionDialogByActivity: start activity error: ", e);
        }
    }

    public void showLauncherPermissionDialog(Context context, String fromTag) {
        // Same launch as showNetworkPermissionDialog, except DialogInfo(1) and category 1; it
        // reuses that method's log text.
        if (BaseUtils.isActivityTop("com.vivo.mirafen.ui.TransparentPermissionDialogActivity", context)) {
            AppLog.d(tag, "startNetworkPermissionDialogByActivity: activity is showing");
            return;
        }
        AppLog.i(tag, "startNetworkPermissionDialogByActivity fromTag: " + fromTag);
        try {
            DialogInfo dialogInfo = new DialogInfo(1);
            dialogInfo.setDialogMessage(null);
            dialogInfo.setNegativeStr(context.getResources().getString(R.string.not_agree));
            dialogInfo.setPositiveStr(context.getResources().getString(R.string.agree));
            dialogInfo.setCategory(1);
            dialogInfo.setExtraInfo(fromTag);
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("dialoginfo", dialogInfo);
            intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.ui.TransparentPermissionDialogActivity");
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.e(tag,"startNetworkPermissionDialogByActivity: start activity error: ", e);
        }
    }

    public void openAppSettings(Context context) {
        // Same intent as PermissionActivity's openAppDetailSettings but usable from any Context;
        // NEW_TASK allows a non-Activity context to start it.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.e(tag, "Exception:", e);
        }
    }

}
