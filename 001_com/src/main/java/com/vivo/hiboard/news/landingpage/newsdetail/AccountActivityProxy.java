package com.vivo.hiboard.news.landingpage.newsdetail;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class AccountActivityProxy extends Activity {
    private WeakReference<Activity> mActivity;

    public AccountActivityProxy(Activity activity) {
        attachBaseContext(activity);
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void startActivity(Intent intent) {
        if (null != mActivity) {
            Activity cloneActivity = mActivity.get();
            if (cloneActivity != null && !cloneActivity.isFinishing()) {
                if (!cloneActivity.isDestroyed()) {
                    cloneActivity.startActivity(intent);
                }
            }
        }

    }

    /**
     * Uses the live activity's service when possible, and falls back to the base context's
     * otherwise.
     */
    @Override
    public Object getSystemService(String name) {
        if (null == mActivity) {
            return super.getSystemService(name);
        } else {
            Activity cloneActivity = mActivity.get();
            if (cloneActivity == null || cloneActivity.isFinishing() || cloneActivity.isDestroyed()) {
                return super.getSystemService(name);
            }
            return cloneActivity.getSystemService(name);
        }
    }
}
