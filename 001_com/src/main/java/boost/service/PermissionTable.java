/*
 * Maps uids to permission levels in a static table, read under the class lock.
 */
package boost.service;

import android.util.SparseIntArray;

public final class PermissionTable {
    public static final SparseIntArray levels = new SparseIntArray();

    public PermissionTable() {
    }

    public static int getLevel(int uid) {
        synchronized (PermissionTable.class) {
            int level = levels.get(uid);
            // An unset uid reads as 0. Outside 1000–1999 that becomes 1, while inside the range it
            // stays 0: unset uid 10050 gives 1, unset uid 1000 gives 0.
            if (level == 0 && (uid < 1000 || uid > 1999)) {
                return 1;
            }
            return level;
        }
    }

    public static int getLevelOf(int index) {
        return getLevel(index);
    }
}
