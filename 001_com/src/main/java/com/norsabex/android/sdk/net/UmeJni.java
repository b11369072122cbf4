/*
 * Declares native entry points used elsewhere, such as sub_0515 for initialisation, sub_0518 for
 * encryption and sub_0519 for decryption, and holds one lazily created CodeSentry shared by the
 * class. When that sentry finishes, its listener calls finish on each observer registered in
 * SentryObserverHelper, reaching observers such as the one NorsaBex registers for non-mass init.
 */
package com.norsabex.android.sdk.net;

import android.content.Context;

import com.norsabex.android.sdk.net.utils.SentryObserverHelper;
import com.norsabex.android.sdk.net.utils.SignUtil;

import java.util.List;

import app.check.CodeSentry;
import app.check.FinishListener;

public class UmeJni {

    public static native String sub_0515(Object context, String noParam);

    public static native String sub_0516(Object context, String noParam);

    public static native String sub_0517(Object context, String noParam);

    public static native String sub_0518(String noParam);

    public static native String sub_0519(Object context, String noParam);

    public static native String getMessage(Object context, String[] args);

    /**
     * volatile so the double-checked creation below publishes a fully built sentry to other
     * threads.
     */
    private static volatile CodeSentry sentry;


    private String getResult() {
        if (sentry == null) {
            return null;
        }
        return sentry.getResult();
    }

    private void initSentry(Context context, String appKey) {
        // Only the first call creates the sentry, checked again under the class lock, but start4
        // runs on every call.
        if (sentry == null) {
            synchronized (UmeJni.class) {
                if (sentry == null) {
                    sentry = new CodeSentry(context, appKey);
                    sentry.setListener(new FinishListener() {
                        @Override
                        public void onFinish(String str) {
                            List<SentryObserverHelper.SentryObserver> observer = SentryObserverHelper.getInstance().getObserver();
                            // With no observers registered the notification is dropped rather than
                            // queued.
                            if (observer == null || observer.isEmpty()) {
                                return;
                            }

                            for (SentryObserverHelper.SentryObserver sentryObserver : observer) {
                                sentryObserver.finish();
                            }
                        }
                    });
                }
            }
        }
        sentry.start4(SignUtil.getCodePath(UmeRequest.class));
    }
}
