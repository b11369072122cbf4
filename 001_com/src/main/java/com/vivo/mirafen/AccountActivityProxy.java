/*
 * Forwards startActivity and getSystemService to an Activity held by weak reference, but only
 * while that Activity is alive and not finishing.
 */
package com.vivo.mirafen;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class AccountActivityProxy extends Activity {
    /**
     * 持有的 Activity 的弱引用
     */
    private WeakReference<Activity> activityRef;

    @Override
    public void startActivity(Intent intent) {
        // With no live target, startActivity is silently dropped, while getSystemService falls
        // back to this Activity's own service.
        if (activityRef == null) return;
        Activity rawActivity = activityRef.get();
        if (rawActivity == null
                || rawActivity.isFinishing()
                || rawActivity.isDestroyed()) {
            return;
        }
        rawActivity.startActivity(intent);
    }

    @Override
    public Object getSystemService(String name) {
        if (activityRef == null) {
            return super.getSystemService(name);
        }
        Activity rawActivity = activityRef.get();
        if (rawActivity == null
                || rawActivity.isFinishing()
                || rawActivity.isDestroyed()) {
            return super.getSystemService(name);
        }
        return rawActivity.getSystemService(name);
    }
}
