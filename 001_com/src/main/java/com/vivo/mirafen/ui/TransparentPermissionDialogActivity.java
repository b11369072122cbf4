/*
 * Runs a chain of three dialogs over a transparent page: a privacy dialog, an instruction dialog
 * and an optional permission dialog, each built by TransparentPermissionDialogPresenter. onCreate
 * either reopens the dialog named in the saved state or shows the privacy dialog for the
 * DialogInfo in the intent. The back key on the instruction or optional dialog dismisses it and
 * posts a message that, 400 ms later, decides which dialog comes next. A cancel on any dialog goes
 * through cancelListener, which posts a DialogClickEvent and removes the task. onSaveInstanceState
 * stores the data, the presenter flags and the name of the showing dialog so recreation can
 * continue the chain.
 */
package com.vivo.mirafen.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.event.AppletCardSlotF;
import app.log.AppLog;
import com.torviria.widget.privacycompliance.PrivacyComplianceDialog;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.model.config.DialogInfo;

import dialog.DialogClickEvent;

import eventbus.EventBus2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 透明背景的权限弹窗隐私弹窗
 */
public class TransparentPermissionDialogActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "TransparentPermissionDialogActivity";

    /**
     * Set by showAlertDialog or restored from saved state; the optional and instruction dialogs
     * are built from it, so one of those must run first.
     */
    private DialogInfo dialogInfo; // 当前弹窗的实体类

    private View clickableView; // 可点击的透明全屏的View

    /**
     * Created in onCreate before any dialog is shown; it also holds the permission-agree and
     * span-clicked flags saved across recreation.
     */
    private TransparentPermissionDialogPresenter dialogManager; // 弹窗管理类

    /**
     * Wraps an inner Dialog reached through getDialog(), which can be null, so every showing check
     * tests it first.
     */
    private PrivacyComplianceDialog alertDialog = null; // 普通弹窗

    private Dialog instructionDialog = null; // 说明弹窗

    private Dialog optionalDialog = null; // 可选弹窗

    /**
     * Saved and restored so a recreated instruction dialog opens in the same mode.
     */
    private boolean isOnlyBasicService = false; // 是否只允许基础数据服务

    // 监听透明的Activity弹窗消失事件
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            AppLog.debugLegacy(TAG, "onCancel callback ");
            if (dialogInfo != null) {
                EventBus2.getDefault().post(new DialogClickEvent(dialogInfo.getDialogId(),
                        dialogInfo.getExtraInfo(), dialogInfo.getSecExtraInfo()));
            }
            finishAndRemoveTask();
        }
    };

    // 接收home键广播事件
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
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
     * Built without a looper argument while the activity is constructed, so it runs on the main
     * thread's looper.
     */
    private final Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // Message 0 comes from the instruction dialog. If the presenter reports a span
                // click, the page returns to the privacy dialog with msg.obj, the Boolean stored
                // there, as isOpenByAgreement. Otherwise it moves on to the optional dialog.
                case 0: // 说明弹窗按返回键关闭后
                    if (dialogManager.getSpanClicked()) {
                        showAlertDialog(dialogInfo, (Boolean) msg.obj);
                    } else {
                        showOptionalDialog();
                    }
                    break;
                // Message 1 comes from the optional dialog; the permission choices were already
                // reset before the privacy dialog is reopened.
                case 1: // 可选弹窗按返回键关闭后
                    showAlertDialog(dialogInfo, false);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });


    /**
     * 适配android 33
     */
    @SuppressLint("WrongConstant")
    private void registerHomeKeyReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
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
        unregisterReceiver(homeKeyReceiver);
    }

    /**
     * 取消弹窗并且释放弹窗
     */
    public void cancelAllDialogs() {
        try {
            // Each showing dialog is cancelled, which fires cancelListener and posts one
            // DialogClickEvent per dialog when dialogInfo is set. The page is then removed even if
            // no dialog was showing.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (alertDialog != null && alertDialog.getDialog() != null && alertDialog.getDialog().isShowing()) {
                alertDialog.cancel();
            }
            if (instructionDialog != null && instructionDialog.isShowing()) {
                instructionDialog.cancel();
            }
            if (optionalDialog != null && optionalDialog.isShowing()) {
                optionalDialog.cancel();
            }
            finishAndRemoveTask();
        } catch (Exception e) {
            AppLog.debugLegacy(TAG, "cancelDialogMirafen error:" + e.toString());
        }
    }

    /**
     * 关闭正在显示的普通弹窗和可选弹窗
     */
    public void dismissDialogs() {
        if (alertDialog != null && alertDialog.getDialog() != null && alertDialog.getDialog().isShowing()) {
            alertDialog.dismiss();
        }
        if (optionalDialog != null && optionalDialog.isShowing()) {
            optionalDialog.dismiss();
        }
    }

    /**
     * 权限可选点击弹窗
     */
    public void showOptionalDialog() {
        // A new dialog is built on each call, and cancelable and listeners are set after show.
        optionalDialog = dialogManager.createOptionalDialog(dialogInfo);
        optionalDialog.show();
        optionalDialog.setCancelable(false);
        optionalDialog.setOnCancelListener(cancelListener);
        optionalDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The key listener sees both the down and the up event of back. After the first
                // one dismisses the dialog, isShowing is false, so only one message is sent.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (optionalDialog != null && optionalDialog.isShowing()) {
                        optionalDialog.dismiss();
                        // Agreement is reset, then message 1 reopens the privacy dialog 400 ms
                        // later.
                        dialogManager.resetAllPermissionAgree();
                        messageHandler.sendEmptyMessageDelayed(1, 400L);
                    }
                }
                return false;
            }
        });
    }

    /**
     * 权限说明弹窗
     */
    public void showInstructionDialog(boolean onlyBasicService) {
        isOnlyBasicService = onlyBasicService;
        instructionDialog = dialogManager.createExplainDialog(dialogInfo, isOnlyBasicService);
        //弹窗Type设置
        instructionDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        instructionDialog.show();
        instructionDialog.setCanceledOnTouchOutside(false);
        instructionDialog.setCancelable(false);
        instructionDialog.setOnCancelListener(cancelListener);
        instructionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (instructionDialog != null && instructionDialog.isShowing()) {
                        instructionDialog.dismiss();
                        Message message = messageHandler.obtainMessage();
                        message.what = 0;
                        // The flag is boxed into a Boolean here and unboxed by case 0 of
                        // messageHandler.
                        message.obj = onlyBasicService;
                        messageHandler.sendMessageDelayed(message, 400L);
                    }
                }
                return false;
            }
        });
    }


    /**
     * 隐私协议弹窗
     *
     * @param dialogInfo 弹窗数据
     */
    public void showAlertDialog(DialogInfo dialogInfo, boolean isOpenByAgreement) {
        //防止弹窗未消失再次打开弹窗
        if (alertDialog != null && (alertDialog.getDialog() != null && alertDialog.getDialog().isShowing())
                || dialogInfo == null || dialogManager == null) {
            // This guard covers a privacy dialog that is already showing and missing data or
            // presenter; in both cases the page closes with finish(), which posts no
            // DialogClickEvent.
            AppLog.debugLegacy(TAG, "showDialogMiraFen: null return");
            finish();
            return;
        }
        this.dialogInfo = dialogInfo;
        try {
            alertDialog = dialogManager.createPrivacyDialog(dialogInfo, isOpenByAgreement);
            // Only category 2 gets the overlay window type; other categories keep the default.
            if (dialogInfo.getCategory() == 2) {
                //弹窗Type设置
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
            // Any exception while building or showing is logged and the page stays open with no
            // dialog.
            alertDialog.show();
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setOnCancelListener(cancelListener);
            alertDialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        AppLog.debugLegacy(TAG, "AlertDialog KEYCODE_BACK is showing: "
                                + (alertDialog == null ? "null" : alertDialog.getDialog().isShowing()));
                        // Cancelling here runs cancelListener, so back on the privacy dialog posts
                        // the event and removes the task.
                        if (alertDialog != null && alertDialog.getDialog() != null && alertDialog.getDialog().isShowing()) {
                            alertDialog.cancel();
                        }
                    }
                    return false;
                }
            });
            AppLog.debugLegacy(TAG, "showDialogMiraFen: dialog show");
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "showDialogMiraFen: error ", e);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back on the page itself does nothing; back is handled only by
        // the dialogs' key listeners.
        AppLog.debugLegacy(TAG, "onBackPressed..");
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while the privacy or optional dialog shows. Otherwise the event is
        // posted only if dialogInfo is set and the privacy dialog is absent or hidden, and the
        // page then finishes. The instruction dialog is not checked here.
        if (v.getId() == R.id.frame_layout) {
            if ((alertDialog != null) && (alertDialog.getDialog() != null) && (alertDialog.getDialog().isShowing())) {
                AppLog.debugLegacy(TAG, "onClick: return");
                return;
            }
            if ((optionalDialog != null) && optionalDialog.isShowing()) {
                AppLog.debugLegacy(TAG, "onClick mPermissionOptionalDialog show return");
                return;
            }
            if (dialogInfo != null) {
                if ((alertDialog == null) || ((alertDialog.getDialog() != null) && (!alertDialog.getDialog().isShowing()))) {
                    AppLog.debugLegacy(TAG, "onClick: snap to launcher");
                    EventBus2.getDefault().post(new DialogClickEvent(dialogInfo.getDialogId(),
                            dialogInfo.getExtraInfo(), dialogInfo.getSecExtraInfo()));
                }
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 透明Activity消除两侧切换动画
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        // 沉浸式状态栏延伸至底部导航栏
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);


        // 弹窗管理类
        dialogManager = new TransparentPermissionDialogPresenter(this);

        AppLog.debugLegacy(TAG, "TransparentActivity onCreate");

        clickableView = findViewById(R.id.frame_layout);
        if (clickableView != null) {
            clickableView.setOnClickListener(this);
        }


        //恢复重建前的弹窗状态
        if (savedInstanceState != null) {
            AppLog.debugLegacy(TAG, "onCreate: savedInstanceState... ");
            dialogInfo = savedInstanceState.getParcelable("dialogInfo");
            dialogManager.setAllPermissionAgree(savedInstanceState.getBoolean("isAllPermissionChecked", true));
            dialogManager.setSpanClicked(savedInstanceState.getBoolean("isOpenByDialogMirafen", false));
            // Defaults to "AlertDialog" because the saved state records a name only while a dialog
            // is showing, so the privacy dialog reopens if none was.
            String currentDialog = savedInstanceState.getString("currentDialog", "AlertDialog");
            isOnlyBasicService = savedInstanceState.getBoolean("isOnlyBasicService", false);
            switch (currentDialog) {
                case "PermissionOptionalDialog": {
                    showOptionalDialog();
                    break;
                }
                case "PermissionInstructionDialog": {
                    showInstructionDialog(isOnlyBasicService);
                    break;
                }
                case "AlertDialog": {
                    showAlertDialog(dialogInfo, false);
                    break;
                }
                default:
                    break;
            }
        } else {
            AppLog.debugLegacy(TAG, "onCreate: not savedInstanceState*** ");
            Intent intent = getIntent();
            DialogInfo info = null;
            if (intent != null) {
                try {
                    // A missing or unreadable extra leaves info null, and showAlertDialog then
                    // finishes the page.
                    info = (DialogInfo) intent.getParcelableExtra("dialoginfo");
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "parse intent fail", e);
                }
            }
            showAlertDialog(info, false);
        }

        registerHomeKeyReceiver();
        //注册EventBus消息接收
        EventBus2.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.debugLegacy(TAG, "TransparentActivity onDestroy");
        // 移除所有待处理的消息
        messageHandler.removeCallbacksAndMessages(null);
        dialogManager.clearPendingCallbacks();
        if (alertDialog != null && (alertDialog.getDialog() != null) && alertDialog.getDialog().isShowing()) {
            alertDialog.dismiss();
        }
        if (instructionDialog != null && instructionDialog.isShowing()) {
            instructionDialog.dismiss();
        }
        if (optionalDialog != null && optionalDialog.isShowing()) {
            optionalDialog.dismiss();
        }
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
        unregisterHomeKeyReceiver();
        instructionDialog = null;
        optionalDialog = null;
    }


    /**
     * 接收Hiboard服务的消息: 接收后直接结束activity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogActivityFinishMessage(AppletCardSlotF event) {
        finishAndRemoveTask();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLog.debugLegacy(TAG, "onSaveInstanceState");
        // The three checks run in order and the last match wins, so the privacy dialog takes
        // priority over the instruction dialog, which takes priority over the optional one.
        outState.putParcelable("dialogInfo", dialogInfo);
        outState.putBoolean("isAllPermissionChecked", dialogManager.getAllPermissionAgree());
        outState.putBoolean("isOpenByDialogMirafen", dialogManager.getSpanClicked());
        outState.putBoolean("isOnlyBasicService", isOnlyBasicService);
        if (optionalDialog != null && optionalDialog.isShowing()) {
            outState.putString("currentDialog", "PermissionOptionalDialog");
        }
        if (instructionDialog != null && instructionDialog.isShowing()) {
            outState.putString("currentDialog", "PermissionInstructionDialog");
        }
        if (alertDialog != null && alertDialog.getDialog() != null && alertDialog.getDialog().isShowing()) {
            outState.putString("currentDialog", "AlertDialog");
        }
    }

    /**
     * Closes the page on every call, ignoring the extras, and returns true.
     */
    public boolean onTransparentWindowException(@NonNull Bundle extras) {
        AppLog.debugLegacy(TAG, "TransparentPermissionDialogActivity onTransparentWindowException");
        // 捕获到透明窗口异常时直接关闭页面
        finish();
        return true;
    }
}
