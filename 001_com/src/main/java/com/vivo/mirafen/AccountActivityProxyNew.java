/*
 * Keeps one Activity object, built directly instead of started by the system, that takes system
 * services and launches from the application context.
 */
package com.vivo.mirafen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class AccountActivityProxyNew extends Activity {

    /**
     * Weak, so the proxy can be collected; getInstance builds a new one whenever the reference has
     * been cleared.
     */
    private static WeakReference<AccountActivityProxyNew> instance;

    private AccountActivityProxyNew(Context context){
        // The application context is used as the base so the proxy never holds the caller's
        // context.
        this.attachBaseContext(context.getApplicationContext());
    }

    public static final AccountActivityProxyNew getInstance(Context context){
        AccountActivityProxyNew p = instance != null ? instance.get() : null;
        if (p == null){
            p = new AccountActivityProxyNew(context);
            instance = new WeakReference<>(p);
        }
        return p;
    }

    @Override
    public Object getSystemService(String name) {
        return getBaseContext().getSystemService(name);
    }

    @Override
    public void startActivity(Intent intent) {
        // The base is an application context rather than an activity, and Android needs NEW_TASK
        // to start an activity from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getBaseContext().startActivity(intent);
    }
}
