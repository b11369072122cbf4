/*
 * Hosts a runtime permission request from a transparent screen. The permission names come from the
 * "permissions" string-array extra, and the outcome is posted as a PermissionResultEvent on the
 * default EventBus before the activity finishes. When PermissionChecker says a request should be
 * made, the system prompt is shown with code 99, and onRequestPermissionsResult posts whether
 * every permission was granted. Otherwise a dialog that back and outside touches cannot close
 * explains the denial, with text chosen from the first permission only. Its positive button opens
 * app settings, its negative button gives up, and both post false. A missing or empty extra
 * finishes at once without posting.
 */
package com.vivo.mirafen.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.torviria.widget.dialog.VAlertDialog;
import com.torviria.widget.dialog.MessageDialogBuilder;
import com.vivo.mirafen.R;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.DialogUtil;
import com.vivo.mirafen.util.LogUtils;

import authorization.AuthorizationManager;
import permission.PermissionChecker;
import event.PermissionResultEvent;
import org.greenrobot.eventbus.EventBus;

public class PermissionActivity extends BaseActivityForScale {
    /**
     * Kept so that showMiraFenDialog can refuse to stack a second dialog on one already showing.
     */
    private VAlertDialog dialog = null;
    private MessageDialogBuilder dialogBuilder = null;
    /**
     * Main-thread handler used to delay finishing after the settings screen is opened.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private void requestAuthorization(String[] permissions) {
        // Code 99 is the one onRequestPermissionsResult inspects. A result arriving with any other
        // code is posted as success without looking at the grants.
        ActivityCompat.requestPermissions(this, permissions, 99);
    }

    public void showMiraFenDialog(DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener, String content) {
        // A dialog already on screen wins, and the new call returns without replacing it or its
        // listeners.
        if (dialog != null && dialog.isShowing()) {
            LogUtils.debug("PermissionActivity", "showDialogMiraFen: null return");
            return;
        }
        // content is parsed as HTML, so markup in the string resources is rendered. Any exception
        // while building or showing the dialog is logged and swallowed, which leaves this
        // transparent activity open with no dialog and no event posted.
        try {
            String title = getString(R.string.auth_request);
            dialogBuilder = new MessageDialogBuilder(this, -1).r(title).m(Html.fromHtml(content))
                    .F(R.string.setting, positiveClickListener).D(R.string.cancel, negativeClickListener);
            dialog = dialogBuilder.L();
            // Back and outside touches cannot close the dialog, so it ends only through the two
            // click listeners, each of which posts a result and finishes.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning false leaves keys to the dialog's defaults, which, with the dialog
                    // not cancelable, do not close it.
                    return false;
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LogUtils.debug("PermissionActivity", "mPrivacyDialog: onDismiss");
                }
            });
            LogUtils.debug("PermissionActivity", "showDialogMiraFen: dialog show");
            dialog.show();
            DialogUtil.adjustDialog(dialog);
        } catch (Exception e) {
            LogUtils.errorWithThrowable("PermissionActivity", "showDialogMiraFen: error ", e);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 right after finish removes the closing animation, matching the entry
        // animation removed in onCreate, so the transparent screen appears and leaves without a
        // visible transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.debug("PermissionActivity", "onCreate");
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        // The window draws behind transparent system bars, so only the dialog or the system prompt
        // shows over the previous screen.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        if (getIntent() != null) {
            String[] permissions = getIntent().getStringArrayExtra("permissions");
            if (permissions != null && permissions.length > 0) {
                if (PermissionChecker.getInstance().shouldRequestPermissions(this, permissions)) {
                    requestAuthorization(permissions);
                } else {
                    // Starts from the generic denial tip. The replacement depends on
                    // shouldShowSettingTip and on permissions[0] alone, so [READ_CONTACTS,
                    // CALL_PHONE] gets the contacts text. In the else branch, calendar has no text
                    // of its own and keeps the generic tip.
                    String content = getResources().getString(R.string.auth_deny_tips);
                    if (CommonUtils.shouldShowSettingTip(this)) {
                        if (Manifest.permission.READ_CALENDAR.equals(permissions[0])) {
                            content = getResources().getString(R.string.calendar_permission_setting_tip);
                        } else if (Manifest.permission.READ_CONTACTS.equals(permissions[0])) {
                            content = getResources().getString(R.string.contacts_permission_setting_tip);
                        } else if (Manifest.permission.CALL_PHONE.equals(permissions[0])) {
                            content = getResources().getString(R.string.call_permission_setting_tip);
                        }
                    } else {
                        if (Manifest.permission.READ_CONTACTS.equals(permissions[0])) {
                            content = getResources().getString(R.string.authority_request_content, getResources().getString(R.string.authority_request_contact));
                        } else if (Manifest.permission.CALL_PHONE.equals(permissions[0])) {
                            content = getResources().getString(R.string.authority_request_content, getResources().getString(R.string.authority_request_phone));
                        }
                    }
                    showMiraFenDialog(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CommonUtils.openAppDetailSettings(PermissionActivity.this);
                            EventBus.getDefault().post(new PermissionResultEvent(false));
                            // The activity finishes one second after the settings screen is
                            // started, not at once. The false event has already been posted before
                            // anything can change there.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    PermissionActivity.this.finish();
                                }
                            }, 1000);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (Manifest.permission.READ_CALENDAR.equals(permissions[0])) {
                                // Declining a calendar request also stores false under
                                // "schedule_select".
                                AuthorizationManager.getInstance().putBoolean("schedule_select", false);
                            }
                            EventBus.getDefault().post(new PermissionResultEvent(false));
                            PermissionActivity.this.finish();
                        }
                    }, content);
                }
                // Skips the finish below: the activity stays until the prompt result or a dialog
                // button ends it.
                return;
            }
        }
        // Reached with no intent or an absent or empty extra; no event is posted in this case.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts true, so results with a code other than 99 are posted as granted.
        boolean success = true;
        if (requestCode == 99) {
            // A cancelled prompt gives an empty grant array, which counts as not granted.
            success = grantResults.length > 0;
            // Any entry not granted makes the result false; for example, [GRANTED, DENIED] posts
            // false. The rationale check only picks the log message and always looks at
            // permissions[0], whichever entry was denied.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (shouldShowRequestPermissionRationale(permissions[0])) {
                        LogUtils.debug("PermissionActivity", "refuse granted");
                    } else {
                        LogUtils.debug("PermissionActivity", "refuse granted and not alert");
                    }
                    success = false;
                }
            }
        }
        LogUtils.debug("PermissionActivity", "EventBus post");
        // Each result callback posts exactly one event and then closes the activity.
        EventBus.getDefault().post(new PermissionResultEvent(success));
        finish();
    }
}
