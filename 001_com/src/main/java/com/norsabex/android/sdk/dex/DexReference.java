/*
 * Both constructors have empty bodies, so nothing passed in is stored.
 */
package com.norsabex.android.sdk.dex;

class DexReference {

    DexReference(String i, String parent) {
    }

    private DexReference(String i, String parent, String elementName) {
    }
}
