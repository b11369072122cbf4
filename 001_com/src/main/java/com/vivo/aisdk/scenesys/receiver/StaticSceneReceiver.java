/*
 * Base broadcast receiver for scene notifications: onReceive checks the action, reads an event
 * code and an optional JSON payload from the extras, and passes both to the subclass's
 * onNotifyEvent. A broadcast with another action, a zero event or unparsable data never reaches
 * the subclass.
 */
package com.vivo.aisdk.scenesys.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.aisdk.support.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 接收数字场景功能推送的通知广播
 *  App需自己静态注册广播接收器，广播的action命名为  包名+ StaticSceneReceiver.BROADCAST_ACTION_SUFFIX
 *
 * <pre>
 * {@code
 *  <receiver
 *       android:name=".app.MyStaticScreRecerver"
 *       android:enabled="true"
 *       android:exported="true">
 *      <intent-filter>
 *          <action android:name="com.vivo.aisdk.demo.action.AIE_NOTIFY_SCENE" />
 *      </intent-filter>
 *  </receiver>
 * }
 * </pre>
 */
public abstract class StaticSceneReceiver extends BroadcastReceiver {

    private static final String TAG = "StaticSceneReceiver";
    /**
     * Appended to the receiving app's package name; for package com.example.app the expected
     * action is com.example.app.action.AIE_NOTIFY_SCENE.
     */
    public static final String BROADCAST_ACTION_SUFFIX = ".action.AIE_NOTIFY_SCENE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        // A broadcast carrying another package's action is ignored even if this receiver gets it.
        if((context.getPackageName() + BROADCAST_ACTION_SUFFIX).equals(action)) {
            LogUtils.i(TAG, "receive broadcast! " + action);
            int event = intent.getIntExtra("event", 0);
            // A missing "event" extra reads as 0, and event 0 is dropped.
            if (event == 0) return;
            JSONObject json = null;
            String data = intent.getStringExtra("data");
            // Empty or absent data still notifies, with json left null.
            if (!TextUtils.isEmpty(data)) {
                try {
                    json = new JSONObject(data);
                } catch (JSONException e) {
                    LogUtils.e(TAG, "parse json error, do not notify! ", e);
                    return;
                }
            }
            onNotifyEvent(context, event, json);
        }
    }

    /**
     * 发现数字场景功能推送的通知
     * @param context 接收广播的上下文
     * @param event 事件类型，非0
     * @param data 通知附带的数据，可能为null
     */
    protected abstract void onNotifyEvent(Context context, int event, JSONObject data);

}
