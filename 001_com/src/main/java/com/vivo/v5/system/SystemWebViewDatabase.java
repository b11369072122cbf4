/*
 * Exposes the platform WebViewDatabase through IWebViewDatabase as a shared instance tied to the
 * application context. getInstance creates a new instance when none exists or when the stored one
 * has no context. Each construction replaces the static platform database that all methods
 * delegate to. The HTTP auth getter and setter call the platform only on API level 26 or higher.
 */
package com.vivo.v5.system;

import android.content.Context;
import android.os.Build;
import android.webkit.WebViewDatabase;

import com.vivo.v5.interfaces.IWebViewDatabase;

public final class SystemWebViewDatabase implements IWebViewDatabase {

    private Context context;

    private static WebViewDatabase database;

    private static SystemWebViewDatabase instance;

    public static SystemWebViewDatabase getInstance(Context context) {
        // An instance built from a null context keeps a null context, so the next call replaces it
        // and uses the context given then.
        if (instance == null || instance.context == null) {
            instance = new SystemWebViewDatabase(context);
        }

        return instance;
    }

    private SystemWebViewDatabase(Context context) {
        // Storing the application context rather than the given one means the static instance does
        // not keep a reference to the caller's context.
        if (context != null) {
            this.context = context.getApplicationContext();
        }

        database = WebViewDatabase.getInstance(this.context);
    }

    @Override
    public final void clearFormData() {
        database.clearFormData();
    }

    @Override
    public final void clearHttpAuthUsernamePassword() {
        database.clearHttpAuthUsernamePassword();
    }

    @Override
    public final void clearUsernamePassword() {
        database.clearUsernamePassword();
    }

    @Override
    public final String[] getHttpAuthUsernamePassword(String host, String realm) {
        // These platform methods exist from API level 26; on earlier versions the getter returns
        // null and the setter below stores nothing.
        if (Build.VERSION.SDK_INT >= 26) {
            return database.getHttpAuthUsernamePassword(host, realm);
        } else {
            return null;
        }
    }

    @Override
    public final boolean hasFormData() {
        return database.hasFormData();
    }

    @Override
    public final boolean hasHttpAuthUsernamePassword() {
        return database.hasHttpAuthUsernamePassword();
    }

    @Override
    public final boolean hasUsernamePassword() {
        return database.hasUsernamePassword();
    }

    @Override
    public final void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        if (Build.VERSION.SDK_INT >= 26) {
            database.setHttpAuthUsernamePassword(host, realm, username, password);
        }
    }

}
