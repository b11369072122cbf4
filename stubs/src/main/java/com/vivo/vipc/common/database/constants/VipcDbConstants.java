// Stand-in for the vivo VIPC library's database constants (com.vivo.vipc.common.database.constants.VipcDbConstants; no
// registry serves it; the VIPC database and producers stand in the tree): the database file "vipc.db" in the app's
// database directory (and its "-journal"), whether a content provider is installed for an authority, and the
// producer package of a VIPC URI (its authority without the ".vipc" suffix).
package com.vivo.vipc.common.database.constants;

import android.content.Context;
import android.net.Uri;

public final class VipcDbConstants {
    public static final String DATABASE_NAME = "vipc.db";
    public static final String AUTHORITY_SUFFIX = ".vipc";

    private VipcDbConstants() { }

    public static String getDatabaseName(Context context) { return DATABASE_NAME; }

    public static String getDatabasePath(Context context) { return context.getDatabasePath(DATABASE_NAME).getPath(); }

    public static String getDatabaseJournalPath(Context context) { return getDatabasePath(context) + "-journal"; }

    public static boolean checkProviderExist(Context context, String authority) {
        if (context == null || authority == null) return false;
        try {
            return context.getPackageManager().resolveContentProvider(authority, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getProducerPkgNameFromUri(Uri uri) {
        String authority = uri == null ? null : uri.getAuthority();
        if (authority == null) return "";
        return authority.endsWith(AUTHORITY_SUFFIX) ? authority.substring(0, authority.length() - AUTHORITY_SUFFIX.length()) : authority;
    }
}
