// Stand-in for the VIPC SDK's database callback base (com.vivo.vipc.common.database.api; no registry serves it; the
// VIPC database and producers stand in the tree): what a database action reports back; the base does nothing.
package com.vivo.vipc.common.database.api;

public class DatabaseActionCallBackBase {
    public void onDeleteNotificationDone(int memid, int requestCode, String targetPkg, String where, String extraWhere, int count) {
    }
}
