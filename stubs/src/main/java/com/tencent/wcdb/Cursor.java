// Stand-in for WCDB 1.x (com.tencent.wcdb.Cursor; not served by any registry): WCDB's cursor is an
// android.database.Cursor.
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
