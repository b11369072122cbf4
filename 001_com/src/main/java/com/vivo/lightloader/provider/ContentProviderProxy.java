/*
 * Forwards each ContentProvider call to a real provider built by reflection, but only while the
 * subclass reports that provider as installed. attachInfo records the ProviderInfo and works out
 * the real class name, and onCreate loads nothing. Each query, insert, update, delete, getType or
 * call first asks checkRealContentProviderInstallStatus, and only then creates the real provider
 * on first use. The real provider is attached with the same context and ProviderInfo this one
 * received.
 */
package com.vivo.lightloader.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import app.log3.LogUtil2;

/**
 * Manifest stand-in for a provider of a split. A subclass is named
 * {@code <real provider class>_Decorated_<split>}; the real provider is created from that name (or
 * the one {@link #realContentProviderClassName()} gives) with this class's loader on first use and
 * gets every call while {@link #checkRealContentProviderInstallStatus(String)} says it is
 * installed. Otherwise queries return null and updates 0.
 */
public abstract class ContentProviderProxy extends ContentProvider {
    private static final String TAG = "ContentProviderProxy";
    /**
     * Split point in the subclass name: for example, a.b.MyProvider_Decorated_s gives
     * a.b.MyProvider.
     */
    private static final String NAME_INFIX = "_Decorated_";

    private String realContentProviderClassName;
    private ProviderInfo providerInfo;
    /**
     * Created lazily. It stays null while creation fails, so the next call tries again.
     */
    private ContentProvider realContentProvider;

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        providerInfo = info;
        // Computed once, at attach time, so an override of realContentProviderClassName is
        // consulted only then.
        realContentProviderClassName = realContentProviderClassName();
    }

    /** The real provider's class name: this class's name before {@code _Decorated_}. */
    protected String realContentProviderClassName() {
        String name = getClass().getName();
        int index = name.indexOf(NAME_INFIX);
        // The check index > 0 also rejects a name that begins with the infix, which would leave an
        // empty class name. With a null result, no real provider is ever created.
        return index > 0 ? name.substring(0, index) : null;
    }

    @Override
    public boolean onCreate() {
        // Returns true with nothing loaded; loading waits for the first forwarded call.
        return true;
    }

    protected ContentProvider getRealContentProvider() {
        if (realContentProvider == null && realContentProviderClassName != null) {
            try {
                // Loaded with this class's own loader, so the real class must be visible to it.
                // Class.newInstance needs an accessible no-argument constructor.
                ContentProvider provider = (ContentProvider) getClass().getClassLoader()
                        .loadClass(realContentProviderClassName).newInstance();
                provider.attachInfo(getContext(), providerInfo);
                realContentProvider = provider;
            } catch (Exception e) {
                // The failure is only logged, and the caller then gets the empty results.
                LogUtil2.warn(TAG, "create " + realContentProviderClassName + " failed", e);
            }
        }
        return realContentProvider;
    }

    protected abstract boolean checkRealContentProviderInstallStatus(String realProviderClassName);

    private ContentProvider installedProvider() {
        // The install check runs before creation on every call, so a provider that is not
        // installed is never instantiated.
        return checkRealContentProviderInstallStatus(realContentProviderClassName) ? getRealContentProvider() : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ContentProvider provider = installedProvider();
        return provider == null ? null : provider.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        ContentProvider provider = installedProvider();
        return provider == null ? null : provider.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentProvider provider = installedProvider();
        return provider == null ? null : provider.insert(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ContentProvider provider = installedProvider();
        // Without an installed provider, delete and update report 0 rows, while query, getType,
        // insert and call return null.
        return provider == null ? 0 : provider.delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentProvider provider = installedProvider();
        return provider == null ? 0 : provider.update(uri, values, selection, selectionArgs);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        ContentProvider provider = installedProvider();
        return provider == null ? null : provider.call(method, arg, extras);
    }
}
