/*
 * greenDAO data-access class for AnimInfo in table anim_info, keyed by the location value the
 * caller supplies rather than a generated id. Scalar fields bind and read one column each. The
 * UrlBean list passes through one UrlBeanListConverter: to text in bindValues and back to a list
 * in readEntity. Property ordinals, DDL column order, bind indexes (ordinal plus one) and cursor
 * offsets must stay aligned.
 */
package com.quadedor.vv.online.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "anim_info".
 */
public class AnimInfoDao extends org.greenrobot.greendao.AbstractDao<AnimInfo, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "anim_info";

    /**
     * Properties of entity AnimInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A primitive long mapped to _id. greenDAO handles it as the boxed Long key type of this
         * DAO.
         */
        public final static org.greenrobot.greendao.Property Location = new org.greenrobot.greendao.Property(0, long.class, "location", true, "_id");
        public final static org.greenrobot.greendao.Property EndIcon = new org.greenrobot.greendao.Property(1, String.class, "endIcon", false, "END_ICON");
        public final static org.greenrobot.greendao.Property SelectIcon = new org.greenrobot.greendao.Property(2, String.class, "selectIcon", false, "SELECT_ICON");
        public final static org.greenrobot.greendao.Property UnSelectIcon = new org.greenrobot.greendao.Property(3, String.class, "unSelectIcon", false, "UN_SELECT_ICON");
        public final static org.greenrobot.greendao.Property StartVersion = new org.greenrobot.greendao.Property(4, int.class, "startVersion", false, "START_VERSION");
        public final static org.greenrobot.greendao.Property EndVersion = new org.greenrobot.greendao.Property(5, int.class, "endVersion", false, "END_VERSION");
        public final static org.greenrobot.greendao.Property GmtStart = new org.greenrobot.greendao.Property(6, long.class, "gmtStart", false, "GMT_START");
        public final static org.greenrobot.greendao.Property GmtEnd = new org.greenrobot.greendao.Property(7, long.class, "gmtEnd", false, "GMT_END");
        /**
         * Declared as String because the column holds the converter's text form, not the list
         * itself.
         */
        public final static org.greenrobot.greendao.Property MUrlBeans = new org.greenrobot.greendao.Property(8, String.class, "mUrlBeans", false, "M_URL_BEANS");
    }

    /**
     * A single instance per DAO, used both for writing (convertToDatabaseValue) and reading
     * (convertToEntityProperty), so both directions share one format.
     */
    private final UrlBeanListConverter urlBeanConverter = new UrlBeanListConverter();


    public AnimInfoDao(com.quadedor.vv.online.storage.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists is a no-op instead of an
        // SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id has no AUTOINCREMENT, so its value comes from the entity's location. As an INTEGER
        // PRIMARY KEY it is SQLite's rowid, so a plain INSERT of a location already present
        // violates the key. The other numeric columns are NOT NULL to match primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"anim_info\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: location
                "\"END_ICON\" TEXT," + // 1: endIcon
                "\"SELECT_ICON\" TEXT," + // 2: selectIcon
                "\"UN_SELECT_ICON\" TEXT," + // 3: unSelectIcon
                "\"START_VERSION\" INTEGER NOT NULL ," + // 4: startVersion
                "\"END_VERSION\" INTEGER NOT NULL ," + // 5: endVersion
                "\"GMT_START\" INTEGER NOT NULL ," + // 6: gmtStart
                "\"GMT_END\" INTEGER NOT NULL ," + // 7: gmtEnd
                "\"M_URL_BEANS\" TEXT);"); // 8: mUrlBeans
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"anim_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AnimInfo entity) {
        // Without this, parameters skipped below for null fields would keep values bound earlier
        // instead of NULL.
        stmt.clearBindings();
        // Always bound because location is primitive, so SQLite never picks the key itself. A
        // default instance inserts with key 0.
        stmt.bindLong(1, entity.getLocation());

        String endIcon = entity.getEndIcon();
        // Null icon strings stay unbound and are stored as NULL. The next two icons follow the
        // same rule.
        if (endIcon != null) {
            stmt.bindString(2, endIcon);
        }

        String selectIcon = entity.getSelectIcon();
        if (selectIcon != null) {
            stmt.bindString(3, selectIcon);
        }

        String unSelectIcon = entity.getUnSelectIcon();
        if (unSelectIcon != null) {
            stmt.bindString(4, unSelectIcon);
        }
        // The version and time fields are primitives and are always bound into their NOT NULL
        // columns.
        stmt.bindLong(5, entity.getStartVersion());
        stmt.bindLong(6, entity.getEndVersion());
        stmt.bindLong(7, entity.getGmtStart());
        stmt.bindLong(8, entity.getGmtEnd());

        // A null list leaves parameter 9 NULL. Any non-null list, even an empty one, is converted
        // to a string first.
        List<AnimInfo.UrlBean> mUrlBeans = entity.getMUrlBeans();
        if (mUrlBeans != null) {
            stmt.bindString(9, urlBeanConverter.convertToDatabaseValue(mUrlBeans));
        }
    }

    /**
     * Same binding through greenDAO's DatabaseStatement abstraction. It must stay identical to the
     * SQLiteStatement version above.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AnimInfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getLocation());

        String endIcon = entity.getEndIcon();
        if (endIcon != null) {
            stmt.bindString(2, endIcon);
        }

        String selectIcon = entity.getSelectIcon();
        if (selectIcon != null) {
            stmt.bindString(3, selectIcon);
        }

        String unSelectIcon = entity.getUnSelectIcon();
        if (unSelectIcon != null) {
            stmt.bindString(4, unSelectIcon);
        }
        stmt.bindLong(5, entity.getStartVersion());
        stmt.bindLong(6, entity.getEndVersion());
        stmt.bindLong(7, entity.getGmtStart());
        stmt.bindLong(8, entity.getGmtEnd());

        List<AnimInfo.UrlBean> mUrlBeans = entity.getMUrlBeans();
        if (mUrlBeans != null) {
            stmt.bindString(9, urlBeanConverter.convertToDatabaseValue(mUrlBeans));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Read without a null check because _id is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }

    @Override
    public AnimInfo readEntity(Cursor cursor, int offset) {
        // Columns are read at offset+0 to offset+8 in constructor order. A NULL M_URL_BEANS column
        // yields a null list; otherwise the converter rebuilds the list from its text.
        AnimInfo entity = new AnimInfo( //
                cursor.getLong(offset + 0), // location
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // endIcon
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // selectIcon
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // unSelectIcon
                cursor.getInt(offset + 4), // startVersion
                cursor.getInt(offset + 5), // endVersion
                cursor.getLong(offset + 6), // gmtStart
                cursor.getLong(offset + 7), // gmtEnd
                cursor.isNull(offset + 8) ? null : urlBeanConverter.convertToEntityProperty(cursor.getString(offset + 8)) // mUrlBeans
        );
        return entity;
    }

    @Override
    protected final Long updateKeyAfterInsert(AnimInfo entity, long rowId) {
        // rowId equals _id because the column aliases SQLite's rowid. For example, inserting
        // location 2 returns rowId 2 and location stays 2.
        entity.setLocation(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AnimInfo entity) {
        // The location is boxed into the Long key. A null entity gives a null key.
        if (entity != null) {
            return entity.getLocation();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO run updates for this entity by its location key.
        return true;
    }

}
