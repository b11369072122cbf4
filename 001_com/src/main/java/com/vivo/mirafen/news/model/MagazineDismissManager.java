/*
 * Lets an action that needs the unlocked device go ahead through the keyguard.
 * requestDismissOnMagazine reports an error when the activity cannot be used, and success at once
 * when no keyguard is locked. Otherwise it asks the system to dismiss the keyguard and passes the
 * system's success, cancel or error callback on to the listener. The single instance keeps no
 * state, and a null listener simply means nobody is told.
 */
package com.vivo.mirafen.news.model;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;

import app.log.AppLog;

/**
 * Asks the system to dismiss the lock screen (the magazine shown over it) before an action that
 * needs the unlocked device, and reports the outcome to the listener. While the device is not
 * locked the action goes ahead at once.
 */
public class MagazineDismissManager {
    private static final String TAG = "MagazineDismissManager";

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile MagazineDismissManager sInstance;

    public interface OnMagazineDismissListener {
        void onMagazineDismissSuccess();

        void onMagazineDismissCancel();

        void onMagazineDismissError();
    }

    /** Listener that needs only the success callback. */
    public abstract static class AbsOnMagazineDismissListener implements OnMagazineDismissListener {
        @Override
        public void onMagazineDismissCancel() {
        }

        @Override
        public void onMagazineDismissError() {
        }
    }

    private MagazineDismissManager() {
    }

    public static MagazineDismissManager getInstance() {
        if (sInstance == null) {
            synchronized (MagazineDismissManager.class) {
                // Second check under the lock keeps two threads that both saw null from each
                // creating an instance.
                if (sInstance == null) {
                    sInstance = new MagazineDismissManager();
                }
            }
        }
        return sInstance;
    }

    public void requestDismissOnMagazine(Activity activity, final OnMagazineDismissListener listener) {
        // A finishing or destroyed activity cannot host the dismiss request, so the caller is told
        // of an error rather than left waiting.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            AppLog.info(TAG, "requestDismissOnMagazine: no usable activity");
            if (listener != null) {
                listener.onMagazineDismissError();
            }
            return;
        }
        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing keyguard service counts as an unlocked device, so the action proceeds.
        if (keyguardManager == null || !keyguardManager.isKeyguardLocked()) {
            if (listener != null) {
                listener.onMagazineDismissSuccess();
            }
            return;
        }
        // From here the listener hears nothing until the system answers through one of these
        // callbacks.
        keyguardManager.requestDismissKeyguard(activity, new KeyguardManager.KeyguardDismissCallback() {
            @Override
            public void onDismissSucceeded() {
                AppLog.info(TAG, "onDismissSucceeded");
                if (listener != null) {
                    listener.onMagazineDismissSuccess();
                }
            }

            @Override
            public void onDismissCancelled() {
                AppLog.info(TAG, "onDismissCancelled");
                if (listener != null) {
                    listener.onMagazineDismissCancel();
                }
            }

            @Override
            public void onDismissError() {
                AppLog.info(TAG, "onDismissError");
                if (listener != null) {
                    listener.onMagazineDismissError();
                }
            }
        });
    }
}
