/*
 * Handles an outside request to add a widget. It shows a transparent edge-to-edge window, reads
 * the caller and the target widget from the launching intent, and hands a card request to
 * MiraFenCardManager. It finishes on every path. When the stored permission state is not 1, it
 * shows a toast and broadcasts result code 2 back to the caller instead. The static
 * sendAddWidgetResult builds that reply broadcast through the application instance, so other code
 * can call it too.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.host;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.vivo.mirafen.BaseActivity;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.card.MiraFenCardManager;
import com.vivo.mirafen.card.WidgetCardApplication;
import com.vivo.mirafen.news.model.config.WidgetCardInfo;
import com.vivo.mirafen.widgetcard.R;

import app.log.AppLog;
import settings.store.SettingsStore;

public class MirafenAddWidgetActivity extends BaseActivity {

    private static final String TAG_MIRAFEN_ADD_WIDGET = "TAG_MirafenAddWidgetActivity";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_transparent);
    }

    @Override
    protected void onHomeBtnClicked() {
        AppLog.debugLegacy(TAG_MIRAFEN_ADD_WIDGET , "finish mirafen external widget activity");
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing 0 for both animations removes the opening transition, so the transparent screen
        // appears without an animation.
        overridePendingTransition(0, 0);
        isChangeToNoTitleBar = true;
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Clears the translucent bars and lets the layout extend under the status bar, which is
        // then painted transparent. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets
        // setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        AppLog.debugLegacy(TAG_MIRAFEN_ADD_WIDGET , "MirafenAddWidgetActivity onCreate");
        Intent intent = getIntent();
        if (intent == null) {
            AppLog.error(TAG_MIRAFEN_ADD_WIDGET , "intent is null, finish activity.");
            finish();
            return;
        }
        try {
            String callerPkg = intent.getStringExtra("packageName");
            String widgetPackageName = intent.getStringExtra("widgetPackageName");
            String widgetClassName = intent.getStringExtra("widgetClassName");
            String uuid = intent.getStringExtra("uuid");
            AppLog.debugLegacy(TAG_MIRAFEN_ADD_WIDGET, "onReceive addWidget request, " +
                    "packageName = " + callerPkg + ", uuid = " + uuid + ", widgetPackageName = "
                    + widgetPackageName + ", widgetClassName = " +  widgetClassName);
            // Any stored value other than 1 is treated as consent not given.
            if (SettingsStore.getInstance().getInt("mirafen_permission_state") != 1) {
                // 1. 处理隐私权限未同意的场景
                ToastUtils.showToast(this, R.string.mirafen_unauthorized, Toast.LENGTH_SHORT);
                // Result code 2 with Integer.MIN_VALUE adds no widgetId extra, because that extra
                // is only added for result code 0.
                sendAddWidgetResult(callerPkg, uuid, 2, Integer.MIN_VALUE);
                AppLog.debugLegacy(TAG_MIRAFEN_ADD_WIDGET, "outside add widget, but mirafen unauthorized");
                finish();
                return;
            }
            // All four extras must be non-empty; otherwise the activity finishes without sending
            // any result broadcast.
            if (TextUtils.isEmpty(callerPkg) || TextUtils.isEmpty(widgetPackageName) || TextUtils.isEmpty(widgetClassName) || TextUtils.isEmpty(uuid)) {
                AppLog.info(TAG_MIRAFEN_ADD_WIDGET, "primary info is empty");
                finish();
                return;
            }
            // The widget component is passed as its flattened package/class string, while
            // callerPkg and uuid go along with the card request in the Bundle.
            ComponentName componentName = new ComponentName(widgetPackageName, widgetClassName);
            Bundle data = new Bundle();
            data.putString("callerPkg", callerPkg);
            data.putString("uuid", uuid);
            WidgetCardInfo cardInfo = new WidgetCardInfo();
            cardInfo.setComponentNameStr(componentName.flattenToString());
            MiraFenCardManager.INSTANCE.addCard(cardInfo, data, 2, null);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG_MIRAFEN_ADD_WIDGET, "external add widget exception : ", e);
        }
        finish();
    }

    /**
     * 发送添加小部件的结果广播
     * @param packageName 添加小部件的应用包名
     * @param resultCode 广播携带的resultCode
     * @param appWidgetId 需要通知出去的appWidgetId，resultCode为0时设置
     */
    public static void sendAddWidgetResult(String packageName, String uuid, int resultCode, int appWidgetId) {
        Intent intent = new Intent("com.vivo.mirafen.intent.action.ADD_WIDGET_RESULT");
        // setPackage limits delivery of the broadcast to the requesting app.
        intent.setPackage(packageName);
        intent.putExtra("hostPkg", "com.vivo.mirafen");
        intent.putExtra("uuid", uuid);
        intent.putExtra("resultCode", resultCode);
        // For example, (0, 57) adds widgetId 57, while (0, MIN_VALUE) or (2, anything) adds no
        // widgetId.
        if (resultCode == 0 && appWidgetId != Integer.MIN_VALUE) {
            intent.putExtra("widgetId", appWidgetId);
        }
        // Sending failures are logged, not rethrown.
        try {
            WidgetCardApplication.getInstance().sendBroadcast(intent);
            AppLog.debugLegacy(TAG_MIRAFEN_ADD_WIDGET , "send broadcast to " + packageName + ", uuid = " + uuid + ", resultCode = " + resultCode);
        } catch (Exception e) {
            AppLog.error(TAG_MIRAFEN_ADD_WIDGET , "send broadcast to " + packageName + " error: " + e);
        }
    }
}
