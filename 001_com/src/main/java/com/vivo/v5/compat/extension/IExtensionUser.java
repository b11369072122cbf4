/*
 * Declares two getters returning the web video view and web view extension user interfaces.
 */
package com.vivo.v5.compat.extension;

import android.support.annotation.Keep;

@Keep
public interface IExtensionUser {
    @com.vivo.v5.common.b.a.d(a = 20801)
    IExtensionWebVideoViewUser getWebVideoViewEx();

    @com.vivo.v5.common.b.a.d(a = 20801)
    IExtensionWebViewUser getWebViewEx();
}
