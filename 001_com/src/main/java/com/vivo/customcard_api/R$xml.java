/*
 * Holds int ids for two XML resources as compile-time constants.
 */
package com.vivo.customcard_api;

public final class R$xml {

    public static final int resmap_isolate = 0x7f14001f;
    public static final int resmap_isolate_button = 0x7f140020;

    private R$xml() {
    }
}
