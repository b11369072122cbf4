/*
 * Broadcast receiver whose onReceive has an empty body, so any delivered broadcast is ignored.
 */
package com.quadedor.vv.export.referral;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
