/*
 * Starts activities in another package indirectly: each public method builds an explicit NEW_TASK
 * intent, and sendIntent forwards it as a parcel body in an asynchronous databus request, so this
 * process never calls startActivity itself. The SuccessCallback runs only when the response
 * reports success, and a null callback is allowed.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils;

import android.content.ComponentName;
import android.content.Intent;

import com.google.gson.Gson;
import com.vivo.vipc.databus.interfaces.Subscriber;
import com.vivo.vipc.databus.request.ParcelBody;
import com.vivo.vipc.databus.request.Request;
import com.vivo.vipc.databus.request.Response;

import app.log.AppLog;

/**
 * @Description 拉起第三方应用 Intent
 */
public class IntentLauncher {

    public interface SuccessCallback {
        void onSuccess();
    }

    /**
     * Adds a package extra naming the caller and sends action 1 to a fixed package and topic; a
     * null intent sends nothing, so the subscriber is never called.
     */
    private static void sendIntent(Intent intent, Subscriber subscriber) {
        if (intent == null) {
            return;
        }
        intent.putExtra("package", "com.vivo.mirafen");
        Request.obtain("com.vivo.assistant", "biz_assistant_intent")
                .action(1)
                .body(ParcelBody.create(intent))
                .asyncCall()
                .onSubscribe(subscriber);
    }

    /**
     * Both launchers differ only in target component and log text; Gson serializes the response
     * just for the debug log.
     */
    public static void startWalletPay(SuccessCallback callback) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.plugin.offline.ui.WalletOfflineCoinPurseUI"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent(intent, new Subscriber() {
            @Override
            public void onResponse(Response response) {
                AppLog.debugLegacy("IntentClient", "startQuickPay PayCode onResponse: " + new Gson().toJson(response));
                // The callback receives no data; a failed response is only logged.
                if (response.isSuccess() && callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public static void startScan(SuccessCallback callback) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.plugin.scanner.ui.BaseScanUI"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent(intent, new Subscriber() {
            @Override
            public void onResponse(Response response) {
                AppLog.debugLegacy("IntentClient", "startQuickPay Scan onResponse: " + new Gson().toJson(response));
                if (response.isSuccess() && callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

}
