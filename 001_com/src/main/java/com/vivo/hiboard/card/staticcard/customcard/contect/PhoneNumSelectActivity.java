/*
 * Transparent activity that lets the user choose one of a contact's numbers and dials it. The
 * numbers come as a map in the "phoneNumMap" extra and are shown in a list dialog. Picking a row
 * dials that number and finishes the task. Cancelling, pressing back or home, or any dismissal
 * also ends the activity. A receiver for close-system-dialogs broadcasts is registered while the
 * dialog is up and unregistered in onDestroy.
 */
package com.vivo.hiboard.card.staticcard.customcard.contect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.card.staticcard.customcard.contect.util.ContactUtils;
import com.vivo.hiboard.common.log.HiLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PhoneNumSelectActivity extends Activity {

    private static final String TAG = "PhoneNumSelectActivity";

    private AlertDialog phoneNumDialog;
    /**
     * Pairs registration with unregistration, so onDestroy unregisters only a receiver that was
     * actually registered.
     */
    private boolean mRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);

        Window mWindow = getWindow();
        // clear the translucent status and navigation flags
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS|WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // lay the content out behind the system bars
        mWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        mWindow.setStatusBarColor(0);

        Intent intent = getIntent();
        if (intent == null) {
            HiLogger.error(TAG, "getIntent() is null");
            finish();
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            HiLogger.error(TAG, "extras is null");
            finish();
            return;
        }

        HashMap<String, String> phoneNumMap = null;
        try {
            // An extra of the wrong type is caught here, leaving the map null, which finishes the
            // activity below.
            phoneNumMap = (HashMap<String, String>)extras.getSerializable("phoneNumMap");
        } catch (Exception e) {
            HiLogger.error(TAG, "onCreate intent error = " + e);
        }
        if (phoneNumMap != null) {
            showPhoneNumDialog(phoneNumMap);
            if (!mRegistered) {
                registerHomeKeyReceiver();
                mRegistered = true;
            }
        } else {
            HiLogger.error(TAG, "phoneNumMap is null");
            try {
                finish();
            } catch (Exception e) {
                HiLogger.info(TAG, "onCreate: e = " + e);
            }
        }
    }

    /**
     * Each map key is a number and its value is a type label, so {"123": "Mobile"} shows the row
     * "Mobile: 123". A second list keeps the bare numbers in the same order, so the clicked row
     * index maps straight to the number to dial. Row order follows the map's iteration order.
     */
    private void showPhoneNumDialog(Map<String, String> phoneNumMap) {
        List<String> phoneNumList = new ArrayList<String>();
        final List<String> originPhoneNumList = new ArrayList<String>();
        Iterator<Map.Entry<String, String>> iterator = phoneNumMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String phoneNumAndPhoneType = entry.getValue() + ": " + entry.getKey();
            phoneNumList.add(phoneNumAndPhoneType);
            originPhoneNumList.add(entry.getKey());
        }

        ArrayAdapter adapter = new ArrayAdapter(this,  android.R.layout.simple_list_item_1, phoneNumList);

        phoneNumDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.contact_select_number_dialog_title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ContactUtils.dial(getApplicationContext(), originPhoneNumList.get(which));
                        // Dismissing also fires the dismiss listener, which calls
                        // finishAndRemoveTask as well.
                        if (phoneNumDialog != null && phoneNumDialog.isShowing()) {
                            phoneNumDialog.dismiss();
                            finishAndRemoveTask();
                        }
                    }
                }).create();
        phoneNumDialog.setCancelable(true);
        phoneNumDialog.setCanceledOnTouchOutside(true);
        phoneNumDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The cancel listener finishes only if the dialog still reports itself as showing.
                if (phoneNumDialog != null && phoneNumDialog.isShowing()) {
                    finishAndRemoveTask();
                }
            }
        });
        phoneNumDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back cancels the dialog, and returning false lets the default key handling
                // continue.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    HiLogger.info(TAG, "AlertDialog KEYCODE_BACK is showing: " + phoneNumDialog.isShowing());
                    if (phoneNumDialog.isShowing()) {
                        phoneNumDialog.cancel();
                    }
                }
                return false;
            }
        });
        // Every dismissal, whatever its cause, finishes the activity and removes its task.
        phoneNumDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finishAndRemoveTask();
            }
        });
        phoneNumDialog.show();
        // Called after show so the dialog's list view already exists and has its adapter.
        adjustListHeight(phoneNumDialog.getListView());
    }

    // limits the list to at most three visible rows
    private void adjustListHeight(ListView lv) {
        ListAdapter adapter = lv.getAdapter();
        if (adapter == null) {
            return;
        }
        // The height of one row is measured from the first row with unspecified limits and then
        // multiplied by the row count. For example, five numbers give three rows of height, while
        // two numbers give two.
        View itemView = adapter.getView(0, null, lv);
        itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int itemHeight = itemView.getMeasuredHeight();

        int count = adapter.getCount();
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        if (count <= 3) {
            params.height = itemHeight * count;
        } else {
            params.height = itemHeight * 3;
        }
        lv.setLayoutParams(params);

        try {
            // Widens the dialog window to the full screen width; a null window is caught and
            // logged.
            phoneNumDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (NullPointerException e) {
            HiLogger.error(TAG, "alertDialog setLayout error");
        }
    }

    /**
     * Cancels only while the activity is still alive, so the cancel listener does not run against
     * a finishing or destroyed activity. Any exception is logged.
     */
    public void cancelDialog() {
        try {
            if (phoneNumDialog != null && phoneNumDialog.isShowing() && !isFinishing() && !isDestroyed()) {
                phoneNumDialog.cancel();
            }
        } catch (Exception e) {
            HiLogger.info(TAG, "cancelDialogMirafen error:" + e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HiLogger.info(TAG, "TransparentActivity onDestroy");

        // Closes a dialog that is still showing when the activity is destroyed.
        if (phoneNumDialog != null && phoneNumDialog.isShowing()) {
            phoneNumDialog.dismiss();
        }

        if (mRegistered) {
            unregisterHomeKeyReceiver();
            mRegistered = false;
        }
    }

    // cancels the dialog when the home key is pressed
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        // Among close-system-dialogs broadcasts, a "reason" extra equal to "homekey" marks a home
        // key press; other reasons are ignored.
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = null;
                try {
                    reason = intent.getStringExtra(SYSTEM_REASON);
                } catch (Exception e) {
                    HiLogger.info(TAG, "onReceive: e = " + e);
                }
                if (reason != null) {
                    if (reason.equals(SYSTEM_HOME_KEY)) {
                        HiLogger.info(TAG, "home key pressed");
                        cancelDialog();
                    }
                }
            }
        }
    };

    /**
     * Registered in onCreate only after the dialog is shown, and guarded by mRegistered.
     */
    private void registerHomeKeyReceiver() {
        IntentFilter homeFilter = new IntentFilter();
        homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, homeFilter);
    }

    private void unregisterHomeKeyReceiver() {
        unregisterReceiver(homeKeyReceiver);
    }
}
