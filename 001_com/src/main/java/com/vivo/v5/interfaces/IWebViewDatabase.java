package com.vivo.v5.interfaces;

import androidx.annotation.Keep;

/**
 * Saved form data and http auth credentials of the web view core; SystemWebViewDatabase serves
 * it over the platform database.
 */
@Keep
public interface IWebViewDatabase {
    void clearFormData();

    void clearHttpAuthUsernamePassword();

    void clearUsernamePassword();

    String[] getHttpAuthUsernamePassword(String host, String realm);

    boolean hasFormData();

    boolean hasHttpAuthUsernamePassword();

    boolean hasUsernamePassword();

    void setHttpAuthUsernamePassword(String host, String realm, String username, String password);
}
