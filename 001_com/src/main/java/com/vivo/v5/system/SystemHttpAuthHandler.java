/*
 * Wraps a platform HttpAuthHandler behind IHttpAuthHandler; when no handler was given, cancel and
 * proceed do nothing and useHttpAuthUsernamePassword returns false. suppressDialog always returns
 * false without consulting the platform handler.
 */
package com.vivo.v5.system;

import android.webkit.HttpAuthHandler;

import com.vivo.v5.interfaces.IHttpAuthHandler;

public final class SystemHttpAuthHandler implements IHttpAuthHandler {
    private HttpAuthHandler handler;

    /**
     * Package-private, so only classes in this package create the wrapper; handler may be null.
     */
    SystemHttpAuthHandler(HttpAuthHandler handler) {
        this.handler = handler;
    }

    @Override
    public final
    void cancel() {
        if (handler != null) {
            handler.cancel();
        }
    }

    @Override
    public final
    boolean useHttpAuthUsernamePassword() {
        return handler != null && handler.useHttpAuthUsernamePassword();
    }

    @Override
    public final
    void proceed(String username, String password) {
        if (handler != null) {
            handler.proceed(username, password);
        }
    }

    @Override
    public final
    boolean suppressDialog() {
        return false;
    }
}
