/*
 * Shows a permission dialog over a transparent full-screen page and closes the page once that
 * dialog goes away. onCreate reads a serializable state from the intent extras, and each onResume
 * schedules showDialog on the main handler 100 ms later. showDialog builds the dialog through
 * NorsabexDialogUtils, and its dismiss listener calls finishAndRemoveTask 500 ms after the dialog
 * closes. A home-key broadcast cancels the dialogs, an AppletCardSlotF event on EventBus2 closes
 * the page, and onDestroy undoes every registration and drops pending delayed tasks.
 */
package com.vivo.mirafen.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.event.AppletCardSlotF;
import app.log.AppLog;
import com.vivo.mirafen.card.staticcard.jovicard.umetripcard.NorsabexConstants;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.util.NorsabexDialogUtils;

import eventbus.EventBus2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 透明背景的权限弹窗隐私弹窗
 */
public class NorsabexTransparentDialogActivity extends Activity {
    private static final String TAG = "TransparentActivity";

    private View contentView;

    private Dialog alertDialog = null; // 普通弹窗
    /**
     * Static, so one reference is shared by every instance of this activity; this class only
     * cancels or dismisses it while it is showing.
     */
    private static AlertDialog sharedAlertDialog;

    /**
     * Runs the delayed show and the delayed finish; onDestroy clears its queue so neither runs
     * against a destroyed activity.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Stays null until onCreate reads the extras; a null value makes showDialog finish the page
     * instead of showing anything.
     */
    private NorsabexConstants.NorsabexState norsabexState = null;

    // 接收home键广播事件
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The broadcast carries a "reason" extra, and only the value "homekey" cancels the
            // dialogs; any other reason is ignored.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && reason.equals("homekey")) {
                    AppLog.debugLegacy(TAG, "home key pressed");
                    cancelAllDialogs();
                }
            }
        }
    };

    /**
     * 适配android 33
     */
    @SuppressLint("WrongConstant")
    private void registerHomeKeyReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // From API 33 the overload that takes an export flag is used; the SuppressLint annotation
        // silences the lint check on that constant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(homeKeyReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(homeKeyReceiver, filter);
        }
    }

    /**
     * 取消注册广播
     */
    private void unregisterHomeKeyReceiver() {
        // Called only from onDestroy, so it matches the single registration made in onCreate.
        unregisterReceiver(homeKeyReceiver);
    }

    /**
     * 取消弹窗并且释放弹窗
     */
    public void cancelAllDialogs() {
        try {
            // Each dialog is cancelled only while this activity is neither finishing nor
            // destroyed; any exception is logged and swallowed.
            if (alertDialog != null && alertDialog.isShowing() && !isFinishing() && !isDestroyed()) {
                // Cancelling also dismisses, so the dismiss listener set in showDialog fires and
                // schedules the finish of this page.
                alertDialog.cancel();
            }
            if (!isFinishing() && !isDestroyed() && sharedAlertDialog != null && sharedAlertDialog.isShowing()) {
                sharedAlertDialog.cancel();
            }
        } catch (Exception e) {
            AppLog.debugLegacy(TAG, "cancelDialogMirafen error:" + e.toString());
        }
    }


    /**
     * 显示弹窗，关闭后结束当前页面
     *
     * @param norsabexState 弹窗状态数据
     */
    public void showDialog(NorsabexConstants.NorsabexState norsabexState) {
        if (isFinishing() || isDestroyed()) {
            AppLog.info(TAG, "showDialogMiraFen: activity is finish return");
            return;
        }
        //防止弹窗未消失再次打开弹窗
        if ((alertDialog != null && alertDialog.isShowing()) || (norsabexState == null)) {
            AppLog.debugLegacy(TAG, "showDialogMiraFen: null return");
            if (norsabexState == null) {
                finish();
            }
            return;
        }
        alertDialog = NorsabexDialogUtils.INSTANCE.createNorsabexPermissionDialog(NorsabexTransparentDialogActivity.this, norsabexState, true, null);
        // If no dialog is built, the page stays open until the background is tapped or the finish
        // event arrives.
        if (alertDialog == null) {
            return;
        }
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                AppLog.debugLegacy(TAG, "mAlertDialog: onDismiss");
                // The 500 ms wait runs before the task is removed, and the check skips it if the
                // page is already closing.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed() && !isFinishing()) {
                            finishAndRemoveTask();
                        }
                    }
                }, 500);
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 透明Activity消除两侧切换动画
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        // 沉浸式状态栏延伸至底部导航栏
        Window window = getWindow();
        // The status bar colour only takes effect with translucent status cleared and system bar
        // backgrounds drawn, so these flags go together.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        AppLog.debugLegacy(TAG, "TransparentActivity onCreate");

        contentView = findViewById(R.id.frame_layout);
        // Any tap that reaches the full-screen layout closes the page.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        if(intent != null){
            try {
                // If the extras are missing, the exception is caught and norsabexState stays null,
                // so showDialog later finishes the activity.
                norsabexState = (NorsabexConstants.NorsabexState) intent.getExtras().getSerializable("norsabexState");
            } catch (Exception e) {
                AppLog.error(TAG, "onCreate: e = " + e);
            }
        }
        // Both registrations are undone in onDestroy.
        registerHomeKeyReceiver();
        //注册EventBus消息接收
        EventBus2.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.debugLegacy(TAG, "TransparentActivity onDestroy");
        // Dismissing the showing dialogs here keeps their windows from outliving the activity.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (sharedAlertDialog != null && sharedAlertDialog.isShowing()) {
            sharedAlertDialog.dismiss();
        }
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
        unregisterHomeKeyReceiver();
        // 移除所有待执行的任务
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 接收Hiboard服务的消息: 接收后直接结束activity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogActivityFinishMessage(AppletCardSlotF event) {
        // Any AppletCardSlotF event closes the page on the main thread, whatever it contains.
        finishAndRemoveTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The 100 ms delay lets the page finish resuming before the dialog is built.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showDialog(norsabexState);
            }
        }, 100);
    }
}
