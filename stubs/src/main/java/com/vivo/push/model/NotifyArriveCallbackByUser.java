// Stand-in for the vivo push SDK (com.vivo.push; no registry serves it): the app's answer to an arrived notification: an intent to
// open instead, and whether the SDK must not show it.
package com.vivo.push.model;

import android.content.Intent;

public class NotifyArriveCallbackByUser {
    private final Intent intent;
    private final boolean intercept;

    public NotifyArriveCallbackByUser(Intent intent, boolean intercept) {
        this.intent = intent;
        this.intercept = intercept;
    }

    public Intent getIntent() { return intent; }

    public boolean isIntercept() { return intercept; }
}
