/*
 * Offers one static account-ID setter whose body is empty, so calls to it change nothing.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

public class VivoHttpHostResolver {
    public static void setAliAccountID(String accountId) {
    }
}
