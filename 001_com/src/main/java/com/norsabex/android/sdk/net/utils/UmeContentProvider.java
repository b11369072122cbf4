package com.norsabex.android.sdk.net.utils;

import android.content.Context;

/**
 * Address of the host app's flight provider that the auth page calls back into.
 */
public class UmeContentProvider {
    public static String getProviderUri(Context context) {
        return "content://" + context.getPackageName() + "/flight";
    }
}
