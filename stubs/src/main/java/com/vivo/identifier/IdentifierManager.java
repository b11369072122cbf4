// Stand-in for the vivo device-identifier SDK (com.vivo.identifier; no registry serves it): the system identifier
// service is absent, so the device is not supported and every id (OAID, VAID, AAID) and the OAID status are null.
package com.vivo.identifier;

import android.content.Context;

public final class IdentifierManager {
    private IdentifierManager() { }

    public static boolean isSupported(Context context) { return false; }

    public static String getOAID(Context context) { return null; }

    public static String getVAID(Context context) { return null; }

    public static String getAAID(Context context) { return null; }

    public static String getOAIDStatus(Context context) { return null; }
}
