// Stand-in for the VIPC SDK's notification table (com.vivo.vipc.common.database.tables; no registry serves it; the VIPC
// database and producers stand in the tree): the table's URI at a producer package's VIPC provider.
package com.vivo.vipc.common.database.tables;

import android.net.Uri;

import com.vivo.vipc.common.database.constants.VipcDbConstants;

public final class NotificationTable {
    public static final String TABLE_NAME = "notification";
    public static final String COLUMN_EXPIRED_TIME = "expired_time";

    private NotificationTable() { }

    public static Uri buildTabUri(String packageName) {
        return Uri.parse("content://" + packageName + VipcDbConstants.AUTHORITY_SUFFIX + "/" + TABLE_NAME);
    }
}
