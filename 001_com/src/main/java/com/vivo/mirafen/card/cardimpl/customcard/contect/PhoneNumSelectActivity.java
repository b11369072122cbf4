package com.vivo.mirafen.card.cardimpl.customcard.contect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vivo.mirafen.widgetcard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.contact.ContactUtils;
import app.log.AppLog;

/**
 * 多号码联系人拨打电话时显示所有号码，点击号码后跳转到拨号，
 */

public class PhoneNumSelectActivity extends Activity {

    /**
     * Extra key and value of ACTION_CLOSE_SYSTEM_DIALOGS broadcasts that mark a home key press.
     */
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    /**
     * Rows shown before the list has to scroll.
     */
    private static final int MAX_ITEMS_VISIABLE = 3;

    /**
     * Prevents registering twice. It also prevents unregistering a receiver that was never
     * registered, which unregisterReceiver rejects with an exception.
     */
    private boolean receiverRegistered = false;
    /**
     * Shared by the listeners, cancelDialog and onDestroy; null until showPhoneNumberDialog runs.
     */
    private AlertDialog alertDialog;

    /**
     * Only a close-system-dialogs broadcast whose reason is the home key cancels the dialog; other
     * reasons are ignored.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = null;
                try {
                    reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                } catch (Exception e) {
                    AppLog.debugLegacyWithThrowable("PhoneNumSelectActivity", "onReceive: e = ", e);
                }
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        AppLog.debugLegacy("PhoneNumSelectActivity", "home key pressed");
                        cancelDialog();
                    }
                }
            }
        }
    };

    private void registerHomeKeyReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The overload taking a receiver flag exists from API 33; older releases use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(homeKeyReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(homeKeyReceiver, filter);
        }
    }

    /**
     * Sets the list height from the first row: row height times the item count, capped at
     * MAX_ITEMS_VISIABLE rows. With 50 px rows, two numbers give 100 px, and five numbers give 150
     * px with the rest reached by scrolling. Every row is assumed to be as tall as the first.
     */
    private void adjustDialogHeight(ListView dialogListView) {
        Adapter adapter = dialogListView.getAdapter();
        if (null == adapter) {
            return;
        }
        View firstView = adapter.getView(0, null, dialogListView);
        // measure(0, 0) passes UNSPECIFIED for both dimensions, giving the row's natural size.
        firstView.measure(0, 0);
        int totalHeight = firstView.getMeasuredHeight();
        int visiableCount = adapter.getCount();
        ViewGroup.LayoutParams params = dialogListView.getLayoutParams();
        // 号码小于等于 MAX_ITEMS_VISIABLE 个时动态计算高度，否则取 MAX_ITEMS_VISIABLE 个 item 的总高度
        if (visiableCount <= MAX_ITEMS_VISIABLE) {
            params.height = totalHeight * visiableCount;
        } else {
            params.height = totalHeight * MAX_ITEMS_VISIABLE;
        }
        dialogListView.setLayoutParams(params);

        try {
            // Makes the dialog window full width and as tall as its content. A failure here is
            // logged, and the list height set above stays.
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            AppLog.error("PhoneNumSelectActivity", "alertDialog setLayout error");
        }

    }

    /**
     * titles and numbers are filled in the same loop, so position which in the list maps to the
     * same entry in numbers. Each title is the value, a colon, then the key, and the key is what
     * gets dialed.
     */
    private void showPhoneNumberDialog(Map<String, String> phoneNums) {
        ArrayList<String> titles = new ArrayList<>();
        final ArrayList<String> numbers = new ArrayList<>();

        for (Map.Entry<String, String> numItem : phoneNums.entrySet()) {
            titles.add(numItem.getValue() + ": " + numItem.getKey());
            numbers.add(numItem.getKey());
        }
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles);
        alertDialog = new AlertDialog.Builder(PhoneNumSelectActivity.this)
                .setTitle(R.string.contact_select_number_dialog_title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ContactUtils.dialPhoneNumber(getApplicationContext(), numbers.get(which));

                        // After dialing, the dialog is dismissed and the task removed; the dismiss
                        // listener also calls finishAndRemoveTask.
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                            finishAndRemoveTask();
                        }
                    }
                }).create();

        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    finishAndRemoveTask();
                }
            }
        });

        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back cancels the dialog, which runs the cancel and dismiss listeners. Returning
                // false also leaves the key to the dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    AppLog.debugLegacy("PhoneNumSelectActivity", "AlertDialog KEYCODE_BACK is showing: "
                            + alertDialog.isShowing());
                    if (alertDialog.isShowing()) {
                        alertDialog.cancel();
                    }
                }
                return false;
            }
        });

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Cancel, back, home and a tapped number all close the dialog, so each of them
                // ends the activity through here.
                finishAndRemoveTask();
            }
        });

        alertDialog.show();

        ListView listView = alertDialog.getListView();

        adjustDialogHeight(listView);
    }

    private void unregisterHomeKeyReceiver() {
        unregisterReceiver(homeKeyReceiver);
    }

    public void cancelDialog() {
        try {
            // Skipped once the activity is finishing or destroyed; any exception is logged rather
            // than thrown.
            if (alertDialog != null && alertDialog.isShowing() && !isFinishing() && !isDestroyed()) {
                alertDialog.cancel();
            }
        } catch (Exception e) {
            AppLog.debugLegacy("PhoneNumSelectActivity", "cancelDialogMirafen error:" + e.toString());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transparent);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        Intent intent = getIntent();
        if (intent == null) {
            AppLog.error("PhoneNumSelectActivity", "getIntent() is null");
            finish();
            return;
        }

        Bundle args = intent.getExtras();
        if (args == null) {
            AppLog.error("PhoneNumSelectActivity", "extras is null");
            finish();
            return;
        }

        Map<String, String> phoneNumMap = null;
        try {
            // A missing key gives null, and a value of another type throws ClassCastException,
            // which is caught. Both cases reach the else branch below and finish.
            phoneNumMap = (HashMap<String, String>) args.getSerializable("phoneNumMap");
        } catch (Exception e) {
            AppLog.errorWithThrowable("PhoneNumSelectActivity", "onCreate intent error = ", e);
        }

        if (phoneNumMap != null) {
            showPhoneNumberDialog(phoneNumMap);

            if (!receiverRegistered) {
                registerHomeKeyReceiver();
                receiverRegistered = true;
            }
        } else {
            AppLog.error("PhoneNumSelectActivity", "phoneNumMap is null");
            try {
                finish();
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable("PhoneNumSelectActivity", "onCreate: e = ", e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.debugLegacy("PhoneNumSelectActivity", "TransparentActivity onDestroy");
        // A dialog still showing when the activity is destroyed is dismissed here, so its window
        // is not left attached to a destroyed activity.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        if (receiverRegistered) {
            unregisterHomeKeyReceiver();
            receiverRegistered = false;
        }
    }

}
