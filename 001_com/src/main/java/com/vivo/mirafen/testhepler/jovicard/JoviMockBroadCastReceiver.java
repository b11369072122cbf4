/*
 * Receives dev-kit broadcasts and acts only while the dev-kit switch is on and the action matches,
 * then dispatches on an integer mock type. Type 0 reads a JSON key/value pair and posts it on the
 * event bus. Type 2 kills the current process, and type 6 resynchronizes the switch. Type 3 sends
 * app version, account and switch state back to the kit, and other types are ignored.
 */
package com.vivo.mirafen.testhepler.jovicard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.news.model.AccountManager;

import testhelper.MockBroadcastManager;

import devswitch.DevKitSwitch;

import app.log.AppLog;

import eventbus.EventBus2;

import org.json.JSONException;
import org.json.JSONObject;

import alrelio.LabelValuePair;

public class JoviMockBroadCastReceiver extends BroadcastReceiver {
    /**
     * These hold the last key and value read from a type-0 broadcast and persist across calls, so
     * if parsing throws, values from an earlier broadcast are logged and posted again.
     */
    private String mockType;
    private String mockInfo;

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.debugLegacy("testhelper-JoviMockBroadCastReceiver", "onReceive");
        if (!DevKitSwitch.isOn()) {
            return;
        }
        if (intent == null) {
            return;
        }
        if (!TextUtils.equals(intent.getAction(), "com.test.hiboarddevkit.broadcast.action_to_mirafen")) {
            return;
        }

        // A missing extra defaults to 0, so an intent with the right action but no type is handled
        // as a JSON mock.
        int type = intent.getIntExtra("mock_type_TO_MIRAFEN", 0);
        AppLog.debugLegacy("testhelper-JoviMockBroadCastReceiver", "onReceive:type=" + type);
        switch (type) {
            case 0:
                try {
                    String jsonStr = intent.getStringExtra("jovi_mock_json_TO_MIRAFEN");
                    // Empty or absent JSON ends processing without posting. optString yields an
                    // empty string for a missing key, and an empty key suppresses the post below.
                    if (TextUtils.isEmpty(jsonStr)) {
                        return;
                    }
                    JSONObject json = new JSONObject(jsonStr);
                    mockType = json.optString("key");
                    mockInfo = json.optString("value");
                } catch (Exception e) {
                    AppLog.debugLegacyWithThrowable("testhelper-JoviMockBroadCastReceiver", "onReceive:e=", e);
                }
                AppLog.debugLegacy("testhelper-JoviMockBroadCastReceiver", "mockType=" + mockType+",mockInfo="+ mockInfo);
                if (!TextUtils.isEmpty(mockType)){
                    EventBus2.getDefault().post(new LabelValuePair(mockType, mockInfo ));
                }
                break;
            case 2:
                Process.killProcess(Process.myPid());
                break;
            case 6:
                DevKitSwitch.sync(context);
                break;
            case 3:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("version_name", AppUtils2.getMirafenVersion(context));
                    jsonObject.put("version_code", AppUtils2.getAppVersionCode(context, "com.vivo.mirafen"));
                    jsonObject.put("build_config", "RLEASE");
                    jsonObject.put("account_openid",AccountManager.getInstance().getOpenId());
                    jsonObject.put("switch_statu",DevKitSwitch.isOn());
                    // The reply goes out with the TO_KIT_100 tag, carrying the JSON object
                    // serialized as a string.
                    MockBroadcastManager.INSTANCE.sendToKit(context, "TO_KIT_100", jsonObject.toString());
                }catch (JSONException exception){
                }

                break;
            default:
                break;
        }
    }
}
