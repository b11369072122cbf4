/*
 * Opens, closes and empties the platform favicon database by forwarding to its WebIconDatabase
 * singleton. Deprecation warnings are muted because the platform marks that class deprecated. One
 * lazily made instance of the adapter is shared.
 */
package com.vivo.v5.system;

import android.webkit.WebIconDatabase;

import com.vivo.v5.interfaces.IWebIconDatabase;

/**
 * Serves IWebIconDatabase over the platform WebIconDatabase.
 */
@SuppressWarnings("deprecation")
public final class WebIconDatabaseSystem implements IWebIconDatabase {
    private static WebIconDatabaseSystem instance;

    public static synchronized WebIconDatabaseSystem getInstance() {
        if (instance == null) {
            instance = new WebIconDatabaseSystem();
        }
        return instance;
    }

    private WebIconDatabaseSystem() {
    }

    @Override
    public final void open(String path) {
        // Each call fetches the platform singleton anew, so this adapter keeps nothing between
        // calls.
        WebIconDatabase.getInstance().open(path);
    }

    @Override
    public final void close() {
        WebIconDatabase.getInstance().close();
    }

    @Override
    public final void removeAllIcons() {
        WebIconDatabase.getInstance().removeAllIcons();
    }
}
