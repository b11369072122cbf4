/*
 * A content provider proxy that counts its real provider as installed only when
 * getRealContentProvider() returns a non-null provider.
 */
package com.vivo.lightloader.provider;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class SplitContentProvider extends ContentProviderProxy {

    @Override
    protected boolean checkRealContentProviderInstallStatus(String realProviderClassName) {
        return getRealContentProvider() != null;
    }
}
