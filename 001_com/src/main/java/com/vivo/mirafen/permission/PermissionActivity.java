/*
 * Runs a transparent overlay activity that asks for the permissions passed in its "permissions"
 * extra and reports the outcome through PermissionManager's single pending callback. If the launch
 * is marked "isDirect", or the system would show a rationale for every permission, it goes
 * straight to the system prompt. Otherwise the first permission decides whether a settings tip
 * dialog is shown instead. The prompt result and both dialog choices call notifyApplyResult and
 * then finish after 500 ms. onDestroy clears the callback, so nothing reaches the caller after the
 * activity is gone.
 */
package com.vivo.mirafen.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import app.log.AppLog;

import com.torviria.widget.dialog.VAlertDialogBuilder;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.mirafen.common.R;

public class PermissionActivity extends Activity {
    /**
     * Flag stored under "mirafen_setting_prefs" and set to true when a denial arrives without the
     * system offering a rationale; onCreate reads it for Bluetooth requests to choose the settings
     * dialog over a new prompt.
     */
    private final String prefsKey = "granted_not_alert";
    private Dialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.d("PermissionActivity_TAG", "onCreate");
        // Passing 0, 0 removes the enter animation so the transparent screen appears without a
        // visible transition; onPause does the same for the exit.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Makes the window an application overlay, so it can sit above other apps' windows.
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        if (getIntent() != null) {
            String[] permissions = getIntent().getStringArrayExtra("permissions");
            boolean isDirect = getIntent().getBooleanExtra("isDirect", false);
            if (permissions != null && permissions.length > 0) {
                // shouldShowRationaleForAll stops at the first permission that reports false. That
                // includes one that was never asked yet, not only one that was denied for good, so
                // the else branch also covers first-time requests.
                if (isDirect || PermissionManager.getInstance().shouldShowRationaleForAll(this, permissions)) {
                    requestRequiredPermissions(permissions);
                } else {
                    String msg = getResources().getString(R.string.permission_storage_setting_tip);
                    // Only permissions[0] selects the path; a storage request shows the settings
                    // tip without any prompt, with the text chosen by OS version.
                    if (TextUtils.equals(permissions[0], Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (SystemPropertyUtil2.isOsAtLeast14()) {
                            msg = getResources().getString(R.string.permission_storage_setting_tip_os4);
                        } else {
                            msg = getResources().getString(R.string.permission_storage_setting_tip_new);
                        }
                        showTipDialog(msg);
                    } else if (TextUtils.equals(permissions[0], Manifest.permission.BLUETOOTH_CONNECT)) {
                        // Once the user has refused with "don't ask again", only the settings dialog can help
                        if (PrefsUtils.getBooleanPreference(this, "mirafen_setting_prefs", prefsKey)) {
                            if (SystemPropertyUtil2.isOsAtLeast14()) {
                                msg = getResources().getString(R.string.permission_bluetooth_tip_os4);
                            } else {
                                msg = getResources().getString(R.string.permission_bluetooth_tip);
                            }
                            showTipDialog(msg);
                        } else {
                            // The flag is unset, so a false rationale may only mean Bluetooth was
                            // never asked, and the system prompt is tried.
                            requestRequiredPermissions(permissions);
                        }
                    }
                }
            } else {
                // Nothing is notified on an empty or missing permission list; the activity just
                // closes after the delay.
                finishDelayed();
            }
        } else {
            finishDelayed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.d("PermissionActivity_TAG", "onDestroy: ");
        // Dismisses a still-visible tip dialog so it does not outlive the activity's window.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        // Since notifyApplyResult also nulls the callback, it fires at most once, and any result
        // arriving after destruction is dropped.
        PermissionManager.getInstance().callback = null;
    }

    @Override
    protected void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
    }

    private void finishDelayed() {
        // new Handler() binds to the calling thread's looper (the main thread for lifecycle
        // callbacks), so finish() runs there 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    private void requestRequiredPermissions(String[] requestedPermissions) {
        // Request code 99 is the value onRequestPermissionsResult checks before reading the grant
        // array.
        ActivityCompat.requestPermissions(PermissionActivity.this, requestedPermissions, 99);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stays true for any other request code; a cancelled prompt with an empty grant array
        // counts as not granted.
        boolean result = true;
        if (requestCode == 99) {
            result = grantResults.length > 0;
            // A single denial makes the result false. Example: grants {GRANTED, DENIED} gives
            // false, and {GRANTED, GRANTED} gives true.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // The rationale check always uses the first permission. False means the system
                    // will not explain again, so the flag is stored and later Bluetooth requests
                    // go to the settings dialog.
                    if (shouldShowRequestPermissionRationale(permissions[0])) {
                        AppLog.d("PermissionActivity_TAG", "refuse granted");
                    } else {
                        AppLog.d("PermissionActivity_TAG", "refuse granted and not alert");
                        PrefsUtils.putBooleanPreference(this, "mirafen_setting_prefs", prefsKey, true);
                    }
                    result = false;
                }
            }
        }
        // Notifies before scheduling finish so the caller gets its answer while the activity is
        // closing.
        PermissionManager.getInstance().notifyApplyResult(result);
        finishDelayed();
    }

    private void openAppDetailSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // NEW_TASK plus CLEAR_TASK start the settings page in its own fresh task; a failed launch
        // is only logged.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
            AppLog.e("PermissionActivity_TAG", "Exception:", e);
        }
    }

    public void showTipDialog(String msg) {
        // A dialog already on screen makes a second call return without building another.
        if (dialog != null && dialog.isShowing()) {
            AppLog.d("PermissionActivity_TAG", "showDialogMiraFen: null return");
            return;
        }
        try {
            // The listener tied to the cancel label reports false. The one tied to the to_setting
            // label opens app settings and also reports false at once, because any change made
            // there is not observed by this code.
            VAlertDialogBuilder alertDialogBuilder = new VAlertDialogBuilder(this, -2).E(getResources().getString(R.string.apply_for_permission)).p(Html.fromHtml(msg)).s(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PermissionManager.getInstance().notifyApplyResult(false);
                    finishDelayed();
                }
            }).A(getResources().getString(R.string.to_setting), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openAppDetailSettings();
                    PermissionManager.getInstance().notifyApplyResult(false);
                    finishDelayed();
                }
            });
            dialog = alertDialogBuilder.a();
            // Back presses and outside touches cannot dismiss the dialog, so the user must pick
            // one of the two choices and the callback gets an answer.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            try {
                dialog.show();
            } catch (Exception e) {
                AppLog.d("PermissionActivity_TAG", "showMustAuth: " + e);
                finishDelayed();
            }
        } catch (Exception e) {
            AppLog.e("PermissionActivity_TAG", "showDialogMiraFen: error ", e);
            finishDelayed();
        }
    }
}
