// Stand-in for the vivo push SDK (com.vivo.push; no registry serves it), old service API: the receiver an app extends to hear push
// events. No push service sends any broadcast here; the callbacks are the SDK's empty defaults.
package com.vivo.push.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.core.proto.MqttPublishPayload;

import java.util.List;

public abstract class BasePushMessageReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) { }

    public void onBind(Context context, int statusCode, String appId, String clientId) { }

    public void onUnBind(Context context, int statusCode, String appId, String clientId) { }

    /** False: the SDK shows the notification. */
    public boolean onNotificationArrived(Context context, long notifyId, MqttPublishPayload.NotificationInfo notify,
            MqttPublishPayload.MessageInfo.TargetType targetType, String target) {
        return false;
    }

    public void onNotificationClicked(Context context, long notifyId, MqttPublishPayload.NotificationInfo notify) { }

    public void onMessage(Context context, String message, MqttPublishPayload.MessageInfo.TargetType targetType, String target) { }

    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) { }

    public void onPublish(Context context, int statusCode, String message) { }

    public void onLog(Context context, String logMsg, int level, boolean isServerLog) { }

    public void onSetAlias(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) { }

    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) { }

    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) { }

    public void onDelAlias(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) { }
}
