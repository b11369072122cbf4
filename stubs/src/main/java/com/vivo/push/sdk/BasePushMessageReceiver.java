// Stand-in for the vivo push SDK (com.vivo.push; no registry serves it): the receiver an app extends to hear push messages. No push
// service sends any broadcast here, so onReceive has nothing to hand on; the callbacks keep their SDK defaults.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.NotifyArriveCallbackByUser;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

public abstract class BasePushMessageReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) { }

    /** Shown by default. */
    public NotifyArriveCallbackByUser onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
        return new NotifyArriveCallbackByUser(null, false);
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) { }

    public void onReceiveRegId(Context context, String regId) { }

    public void onTransmissionMessage(Context context, UnvarnishedMessage message) { }
}
