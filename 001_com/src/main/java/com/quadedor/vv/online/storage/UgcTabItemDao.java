/*
 * Maps UgcTabItem objects to rows of the ugc_tab_item table for greenDAO, keyed by a long tab id
 * stored in the _id column. bindValues writes the fifteen fields into 1-based statement parameters
 * in column order, and readEntity reads them back from a cursor at a 0-based offset.
 * updateKeyAfterInsert copies the insert's row id into the entity. Booleans are stored as 0 or 1
 * integers and turned back into booleans on read. A column change must be made together in
 * Properties, both bindValues overloads, readEntity and createTable.
 */
package com.quadedor.vv.online.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadedor.vv.online.model.UgcTabItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import k30.c;

public class UgcTabItemDao extends AbstractDao<UgcTabItem, Long> {
    public static final String TABLENAME = "ugc_tab_item";

    // Column metadata of the ugc_tab_item table
    public static class Properties {
        /**
         * The key maps to _id, which createTable declares INTEGER PRIMARY KEY, so in SQLite that
         * column is the table's rowid.
         */
        public static final Property TabId = new Property(0, Long.TYPE, "tabId", true, "_id");
        public static final Property Type = new Property(1, Integer.TYPE, "type", false, "TYPE");
        public static final Property NormalTabName = new Property(2, String.class, "normalTabName", false, "NORMAL_TAB_NAME");
        public static final Property SelectedTabName = new Property(3, String.class, "selectedTabName", false, "SELECTED_TAB_NAME");
        public static final Property NormalIconUrl = new Property(4, String.class, "normalIconUrl", false, "NORMAL_ICON_URL");
        public static final Property SelectedIconUrl = new Property(5, String.class, "selectedIconUrl", false, "SELECTED_ICON_URL");
        public static final Property JsonUrl = new Property(6, String.class, "jsonUrl", false, "JSON_URL");
        public static final Property UrlCached = new Property(7, Boolean.TYPE, "urlCached", false, "URL_CACHED");
        public static final Property StartVersion = new Property(8, Integer.TYPE, "startVersion", false, "START_VERSION");
        public static final Property EndVersion = new Property(9, Integer.TYPE, "endVersion", false, "END_VERSION");
        public static final Property GmtStart = new Property(10, Long.TYPE, "gmtStart", false, "GMT_START");
        public static final Property GmtEnd = new Property(11, Long.TYPE, "gmtEnd", false, "GMT_END");
        public static final Property IsSelected = new Property(12, Boolean.TYPE, "isSelected", false, "IS_SELECTED");
        public static final Property ExperimentId = new Property(13, Integer.TYPE, "experimentId", false, "EXPERIMENT_ID");
        public static final Property IsLightMode = new Property(14, Boolean.TYPE, "isLightMode", false, "IS_LIGHT_MODE");
    }

    public UgcTabItemDao(m30.a config, DaoConfig daoConfig) {
        super(config, daoConfig);
    }

    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UgcTabItem entity) {
        // Clearing first leaves each null string unbound, so it is stored as SQL NULL instead of a
        // value left over from an earlier row.
        stmt.clearBindings();
        // The primitive tab id is bound on every call with no null case, unlike the string columns
        // that follow.
        stmt.bindLong(1, entity.getTabId());
        stmt.bindLong(2, entity.getType());
        String normalTabName = entity.getNormalTabName();
        if (normalTabName != null) {
            stmt.bindString(3, normalTabName);
        }
        String selectedTabName = entity.getSelectedTabName();
        if (selectedTabName != null) {
            stmt.bindString(4, selectedTabName);
        }
        String normalIconUrl = entity.getNormalIconUrl();
        if (normalIconUrl != null) {
            stmt.bindString(5, normalIconUrl);
        }
        String selectedIconUrl = entity.getSelectedIconUrl();
        if (selectedIconUrl != null) {
            stmt.bindString(6, selectedIconUrl);
        }
        String jsonUrl = entity.getJsonUrl();
        if (jsonUrl != null) {
            stmt.bindString(7, jsonUrl);
        }
        // True is written as 1 and false as 0; IS_SELECTED and IS_LIGHT_MODE below follow the same
        // rule.
        stmt.bindLong(8, entity.getUrlCached() ? 1 : 0);
        stmt.bindLong(9, entity.getStartVersion());
        stmt.bindLong(10, entity.getEndVersion());
        stmt.bindLong(11, entity.getGmtStart());
        stmt.bindLong(12, entity.getGmtEnd());
        stmt.bindLong(13, entity.getIsSelected() ? 1 : 0);
        stmt.bindLong(14, entity.getExperimentId());
        stmt.bindLong(15, entity.getIsLightMode() ? 1 : 0);
    }

    @Override
    protected final void bindValues(c stmt, UgcTabItem entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTabId());
        stmt.bindLong(2, entity.getType());
        String normalTabName = entity.getNormalTabName();
        if (normalTabName != null) {
            stmt.bindString(3, normalTabName);
        }
        String selectedTabName = entity.getSelectedTabName();
        if (selectedTabName != null) {
            stmt.bindString(4, selectedTabName);
        }
        String normalIconUrl = entity.getNormalIconUrl();
        if (normalIconUrl != null) {
            stmt.bindString(5, normalIconUrl);
        }
        String selectedIconUrl = entity.getSelectedIconUrl();
        if (selectedIconUrl != null) {
            stmt.bindString(6, selectedIconUrl);
        }
        String jsonUrl = entity.getJsonUrl();
        if (jsonUrl != null) {
            stmt.bindString(7, jsonUrl);
        }
        stmt.bindLong(8, entity.getUrlCached() ? 1 : 0);
        stmt.bindLong(9, entity.getStartVersion());
        stmt.bindLong(10, entity.getEndVersion());
        stmt.bindLong(11, entity.getGmtStart());
        stmt.bindLong(12, entity.getGmtEnd());
        stmt.bindLong(13, entity.getIsSelected() ? 1 : 0);
        stmt.bindLong(14, entity.getExperimentId());
        stmt.bindLong(15, entity.getIsLightMode() ? 1 : 0);
    }

    @Override
    public Long getKey(UgcTabItem entity) {
        if (entity != null) {
            return entity.getTabId();
        }
        return null;
    }

    @Override
    public UgcTabItem readEntity(Cursor cursor, int offset) {
        // The field with ordinal n is read from column offset plus n, so with offset 0 _id is read
        // from 0 and IS_LIGHT_MODE from 14. Booleans are read with getShort, and any nonzero value
        // counts as true, so both 1 and 2 read back as true.
        int i = offset;
        UgcTabItem entity = new UgcTabItem(
                cursor.getLong(i),
                cursor.getInt(i + 1),
                cursor.isNull(i + 2) ? null : cursor.getString(i + 2),
                cursor.isNull(i + 3) ? null : cursor.getString(i + 3),
                cursor.isNull(i + 4) ? null : cursor.getString(i + 4),
                cursor.isNull(i + 5) ? null : cursor.getString(i + 5),
                cursor.isNull(i + 6) ? null : cursor.getString(i + 6),
                cursor.getShort(i + 7) != 0,
                cursor.getInt(i + 8),
                cursor.getInt(i + 9),
                cursor.getLong(i + 10),
                cursor.getLong(i + 11),
                cursor.getShort(i + 12) != 0,
                cursor.getInt(i + 13),
                cursor.getShort(i + 14) != 0);
        return entity;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is made because _id is declared NOT NULL; the key is read directly as a
        // long at the given offset.
        return cursor.getLong(offset);
    }

    @Override
    protected final Long updateKeyAfterInsert(UgcTabItem entity, long rowId) {
        // The row id from the insert is written back into the entity's tab id and also returned as
        // the key. After the insert, the entity therefore carries the same key that greenDAO uses
        // for it.
        entity.setTabId(rowId);
        return rowId;
    }

    public static void createTable(k30.a db, boolean ifNotExists) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ");
        // Passing ifNotExists true makes the statement CREATE TABLE IF NOT EXISTS "ugc_tab_item"
        // (...), which leaves an existing table untouched instead of raising an error.
        stringBuilder.append(ifNotExists ? "IF NOT EXISTS " : "");
        stringBuilder.append("\"ugc_tab_item\" (");
        stringBuilder.append("\"_id\" INTEGER PRIMARY KEY NOT NULL ,");
        stringBuilder.append("\"TYPE\" INTEGER NOT NULL ,");
        stringBuilder.append("\"NORMAL_TAB_NAME\" TEXT,");
        stringBuilder.append("\"SELECTED_TAB_NAME\" TEXT,");
        stringBuilder.append("\"NORMAL_ICON_URL\" TEXT,");
        stringBuilder.append("\"SELECTED_ICON_URL\" TEXT,");
        stringBuilder.append("\"JSON_URL\" TEXT,");
        stringBuilder.append("\"URL_CACHED\" INTEGER NOT NULL ,");
        stringBuilder.append("\"START_VERSION\" INTEGER NOT NULL ,");
        stringBuilder.append("\"END_VERSION\" INTEGER NOT NULL ,");
        stringBuilder.append("\"GMT_START\" INTEGER NOT NULL ,");
        stringBuilder.append("\"GMT_END\" INTEGER NOT NULL ,");
        stringBuilder.append("\"IS_SELECTED\" INTEGER NOT NULL ,");
        stringBuilder.append("\"EXPERIMENT_ID\" INTEGER NOT NULL ,");
        stringBuilder.append("\"IS_LIGHT_MODE\" INTEGER NOT NULL );");
        db.execSQL(stringBuilder.toString());
    }

    public static void dropTable(k30.a db, boolean ifExists) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DROP TABLE ");
        // With ifExists false, dropping an absent table makes the statement fail; true adds IF
        // EXISTS so that it does nothing.
        stringBuilder.append(ifExists ? "IF EXISTS " : "");
        stringBuilder.append("\"ugc_tab_item\"");
        db.execSQL(stringBuilder.toString());
    }
}
