/*
 * Shows a chooser of phone numbers over a transparent screen and dials the number tapped. onCreate
 * reads a serializable map of number to label from the "phoneNumMap" extra and builds an
 * AlertDialog with one "label: number" row per entry. After that it registers a home-key receiver
 * and an EventBus subscriber. Closing the dialog by tap, back, the home key or cancel reaches the
 * dismiss listener, which calls finishAndRemoveTask, and a DialogFinishEvent also closes the
 * activity. onDestroy dismisses any dialog still showing and undoes both registrations.
 */
package com.vivo.mirafen.ui;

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

import com.vivo.mirafen.R;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.DialUtils;
import com.vivo.mirafen.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.DialogFinishEvent;

public class PhoneNumSelectActivity extends BaseActivityForScale {
    private AlertDialog dialog;

    /**
     * Cancels the dialog only when the close-system-dialogs broadcast carries the reason
     * "homekey"; other reasons are ignored. The cancel then runs the dialog's listeners, which
     * finish the task.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction()
                    .equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                try {
                    String reason = intent.getStringExtra("reason");
                    if (reason != null) {
                        if (reason.equals("homekey")) {
                            LogUtils.debug("PhoneNumSelectActivity", "home key pressed");
                            cancelDialog();
                        }
                    }
                } catch (Exception ex) {
                    LogUtils.error("PhoneNumSelectActivity", "catch Exception = " + ex);
                }
            }
        }
    };

    private void registerHomeKeyReceiver() {
        IntentFilter homeKeyFilter = new IntentFilter();
        homeKeyFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(homeKeyReceiver, homeKeyFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(homeKeyReceiver, homeKeyFilter);
        }
    }

    /**
     * Limits the list to three rows: its height is the first row's measured height times the row
     * count, up to 3. For example, 48 px rows with 5 entries give 144 px with scrolling, and 2
     * entries give 96 px. Measuring only item 0 with unspecified specs assumes every row is as
     * tall as the first.
     */
    private void resizeListView(ListView listView) {
        listView.setVerticalScrollBarEnabled(false);
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        View listItem = listAdapter.getView(0, null, listView);
        listItem.measure(0, 0);
        int measuredHeight = listItem.getMeasuredHeight();
        int listFullHeight = listAdapter.getCount();

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        params.height = (listFullHeight <= 3) ? (listFullHeight * measuredHeight) : (3 * measuredHeight);
        listView.setLayoutParams(params);
        // Margins are changed on the params object already set on the view, which relies on the
        // list's params being MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutMargin = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
        layoutMargin.leftMargin = CommonUtils.dp2px(this, 16.0f);
        layoutMargin.rightMargin = CommonUtils.dp2px(this, 16.0f);
        try {
            // Widens the dialog window to full width, with its height following the content; a
            // null window is logged instead of thrown.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (NullPointerException e) {
            LogUtils.error("PhoneNumSelectActivity", "alertDialog setLayout error");
        }
    }

    private void showPhoneNumDialog(Map<String, String> phoneNumMap) {
        // Both lists are filled in the same loop, so a row's adapter position is its index into
        // phoneNumbers for the click listener. The map's iteration order decides the row order.
        List<String> displayNumberInfo = new ArrayList();
        List<String> phoneNumbers = new ArrayList();

        for (Map.Entry<String, String> entry : phoneNumMap.entrySet()) {
            // Keys are numbers and values are their labels; for example, the entry ("123", "Home")
            // shows "Home: 123".
            String numInfo = entry.getValue() + ": " + entry.getKey();
            displayNumberInfo.add(numInfo);
            phoneNumbers.add(entry.getKey());
        }

        ArrayAdapter<String> phoneNumAdapter = new ArrayAdapter<String>(this, R.layout.item_phonenum_select_activity,
                displayNumberInfo);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
                .setTitle(R.string.contact_select_number_dialog_title)
                .setAdapter(phoneNumAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        DialUtils.dial(getApplicationContext(), phoneNumbers.get(which));
                        // dismiss also fires the dismiss listener, which calls finishAndRemoveTask
                        // again.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            finishAndRemoveTask();
                        }
                    }
                });
        dialog = dialogBuilder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (dialog != null && dialog.isShowing()) {
                    finishAndRemoveTask();
                }
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Back cancels the dialog explicitly and returns false, so the dialog's default
                // key handling still runs.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LogUtils.debug("PhoneNumSelectActivity",
                            "AlertDialog KEYCODE_BACK is showing: " + dialog.isShowing());
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                }
                return false;
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // Tap, cancel, back and the home key all reach this listener, so the transparent
                // activity closes together with its dialog.
                finishAndRemoveTask();
            }
        });
        dialog.show();
        // Runs after show, once the dialog's list view and window have been created.
        resizeListView(dialog.getListView());
    }

    /**
     * Needed because onDestroy also runs after onCreate returned early without registering, for
     * example when the map extra was missing.
     */
    private void unregisterHomeKeyReceiver() {
        try {
            unregisterReceiver(homeKeyReceiver);
        } catch (IllegalArgumentException e) {
            // the receiver was never registered
        }
    }

    public void cancelDialog() {
        try {
            // Skips the cancel once the activity is finishing or destroyed; any other failure is
            // only logged.
            if (dialog != null && dialog.isShowing() && !isFinishing() && !isDestroyed()) {
                dialog.cancel();
            }
        } catch (Exception e) {
            LogUtils.debug("PhoneNumSelectActivity", "cancelDialogMirafen error:" + e.toString());
        }
    }

    /**
     * Delivered on the main thread, so it can finish the activity directly. The subscription
     * exists only when onCreate got a map.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogActivityFinishMessage(DialogFinishEvent msg) {
        finishAndRemoveTask();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        Intent intent = getIntent();
        Map<String, String> phoneNumMap = null;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing key gives null, and the activity then closes without a dialog or any
                // registration.
                phoneNumMap = (HashMap<String, String>) bundle
                        .getSerializable("phoneNumMap");
            }
        }
        if (phoneNumMap == null) {
            finish();
            return;
        }

        showPhoneNumDialog(phoneNumMap);
        registerHomeKeyReceiver();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug("PhoneNumSelectActivity", "TransparentActivity onDestroy");
        // Dismissing a dialog that is still showing keeps its window from staying attached after
        // the activity is gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The isRegistered check is needed because onCreate skips registration when it finishes
        // early.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unregisterHomeKeyReceiver();
    }

}
