/*
 * Maps TabInfo objects to rows of the TAB_INFO table for greenDAO, keyed by the string tab id. The
 * Properties ordinals give each column's position. bindValues writes an entity into a statement's
 * 1-based parameters in that order, and readEntity and readKey read the same order back from a
 * cursor at a 0-based offset. createTable and dropTable build the schema statements, so a column
 * change has to be made in all of these places at once.
 */
package com.quadedor.vv.online.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadedor.vv.online.model.TabInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import k30.c;

public class TabInfoDao extends AbstractDao<TabInfo, String> {
    public static final String TABLENAME = "TAB_INFO";

    // Column metadata of the TAB_INFO table
    public static class Properties {
        public static final Property TabId = new Property(0, String.class, "tabId", true, "TAB_ID");
        public static final Property TabType = new Property(1, int.class, "tabType", false, "TAB_TYPE");
        /**
         * Each ordinal is the column's position in the table, not its place in this list: AnimUrl
         * is column 2 and Version is column 3, which matches the CREATE TABLE order.
         */
        public static final Property Version = new Property(3, long.class, "version", false, "VERSION");
        public static final Property AnimUrl = new Property(2, String.class, "animUrl", false, "ANIM_URL");
        public static final Property AnimLocalPath = new Property(4, String.class, "animLocalPath", false, "ANIM_LOCAL_PATH");
        public static final Property Size = new Property(5, long.class, "size", false, "SIZE");
        public static final Property IsActive = new Property(6, int.class, "isActive", false, "IS_ACTIVE");
    }

    public TabInfoDao(m30.a config, DaoConfig daoConfig) {
        super(config, daoConfig);
    }

    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TabInfo entity) {
        // Clearing first means a null string field is left unbound and stored as SQL NULL, rather
        // than keeping a value from a previous row; a null tabId is then rejected by the NOT NULL
        // primary key constraint.
        stmt.clearBindings();
        String tabId = entity.getTabId();
        if (tabId != null) {
            stmt.bindString(1, tabId);
        }
        stmt.bindLong(2, entity.getTabType());
        String animUrl = entity.getAnimUrl();
        if (animUrl != null) {
            stmt.bindString(3, animUrl);
        }
        stmt.bindLong(4, entity.getVersion());
        String animLocalPath = entity.getAnimLocalPath();
        if (animLocalPath != null) {
            stmt.bindString(5, animLocalPath);
        }
        stmt.bindLong(6, entity.getSize());
        stmt.bindLong(7, entity.getIsActive());
    }

    @Override
    protected final void bindValues(c stmt, TabInfo entity) {
        stmt.clearBindings();
        String tabId = entity.getTabId();
        if (tabId != null) {
            stmt.bindString(1, tabId);
        }
        stmt.bindLong(2, entity.getTabType());
        String animUrl = entity.getAnimUrl();
        if (animUrl != null) {
            stmt.bindString(3, animUrl);
        }
        stmt.bindLong(4, entity.getVersion());
        String animLocalPath = entity.getAnimLocalPath();
        if (animLocalPath != null) {
            stmt.bindString(5, animLocalPath);
        }
        stmt.bindLong(6, entity.getSize());
        stmt.bindLong(7, entity.getIsActive());
    }

    @Override
    public String getKey(TabInfo entity) {
        if (entity != null) {
            return entity.getTabId();
        }
        return null;
    }

    @Override
    public TabInfo readEntity(Cursor cursor, int offset) {
        // The field with ordinal n is read from column offset plus n, so with offset 0 TAB_ID is
        // read from 0 and IS_ACTIVE from 6. Only the TEXT columns are null-checked, because the
        // integer columns are declared NOT NULL.
        int i = offset;
        TabInfo entity = new TabInfo(
                cursor.isNull(i) ? null : cursor.getString(i),
                cursor.getInt(i + 1),
                cursor.isNull(i + 2) ? null : cursor.getString(i + 2),
                cursor.getLong(i + 3),
                cursor.isNull(i + 4) ? null : cursor.getString(i + 4),
                cursor.getLong(i + 5),
                cursor.getInt(i + 6));
        return entity;
    }

    // The key is the tab id itself, so the row id is not applied
    @Override
    protected final String updateKeyAfterInsert(TabInfo entity, long rowId) {
        return entity.getTabId();
    }

    public static void createTable(k30.a db, boolean ifNotExists) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ");
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "TAB_INFO" (...),
        // so a call on an existing table does nothing instead of failing.
        stringBuilder.append(ifNotExists ? "IF NOT EXISTS " : "");
        stringBuilder.append("\"TAB_INFO\" (");
        stringBuilder.append("\"TAB_ID\" TEXT PRIMARY KEY NOT NULL ,");
        stringBuilder.append("\"TAB_TYPE\" INTEGER NOT NULL ,");
        stringBuilder.append("\"ANIM_URL\" TEXT,");
        stringBuilder.append("\"VERSION\" INTEGER NOT NULL ,");
        stringBuilder.append("\"ANIM_LOCAL_PATH\" TEXT,");
        stringBuilder.append("\"SIZE\" INTEGER NOT NULL ,");
        stringBuilder.append("\"IS_ACTIVE\" INTEGER NOT NULL );");
        db.execSQL(stringBuilder.toString());
    }

    public static void dropTable(k30.a db, boolean ifExists) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DROP TABLE ");
        // With ifExists false, dropping a table that does not exist makes the statement fail; true
        // adds IF EXISTS so it does nothing.
        stringBuilder.append(ifExists ? "IF EXISTS " : "");
        stringBuilder.append("\"TAB_INFO\"");
        db.execSQL(stringBuilder.toString());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, and returns null when it holds SQL NULL.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }
}
