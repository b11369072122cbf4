/*
 * Stands in as an Activity for a host activity. The host becomes the base context and is also held
 * through a weak reference. System-service lookups and activity starts go to the host only while
 * it is neither finishing nor destroyed.
 */
package com.vivo.webviewsdk.account;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Activity wrapper that hands system services and activity starts to a weakly
 * referenced host activity while that activity is still alive.
 */
public class AccountActivityProxy extends Activity {

    private WeakReference<Activity> activityRef;


    public AccountActivityProxy(Activity activity) {
        super();
        attachBaseContext(activity);
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public Object getSystemService(String name) {
        if (activityRef == null) {
            return super.getSystemService(name);
        }
        Activity activity = activityRef.get();
        // A host that has been collected, is finishing or is destroyed falls back to the lookup
        // through the base context attached in the constructor.
        if(activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            return activity.getSystemService(name);
        } else {
            return super.getSystemService(name);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        // Otherwise the intent is dropped without any error.
        if(activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.startActivity(intent);
        }
    }
}
