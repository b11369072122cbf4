/*
 * greenDAO data-access class for Category in table ugc_category, with key type Void, so the table
 * has no primary key. readKey, getKey and updateKeyAfterInsert all return null, and entities get
 * no key after insert. bindValues writes id, value and categoryType as parameters 1 to 3, and
 * readEntity reads them back at offset+0 to offset+2.
 */
package com.quadedor.vv.online.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "ugc_category".
 */
public class CategoryDao extends org.greenrobot.greendao.AbstractDao<Category, Void> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "ugc_category";

    /**
     * Properties of entity Category.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The false flag means id is an ordinary column named ID, not the primary key or _id.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, int.class, "id", false, "ID");
        public final static org.greenrobot.greendao.Property Value = new org.greenrobot.greendao.Property(1, String.class, "value", false, "VALUE");
        public final static org.greenrobot.greendao.Property CategoryType = new org.greenrobot.greendao.Property(2, int.class, "categoryType", false, "CATEGORY_TYPE");
    }


    public CategoryDao(com.quadedor.vv.online.storage.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No PRIMARY KEY or UNIQUE constraint, so inserting the same id twice stores two rows.
        db.execSQL("CREATE TABLE " + constraint + "\"ugc_category\" (" + //
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"VALUE\" TEXT," + // 1: value
                "\"CATEGORY_TYPE\" INTEGER NOT NULL );"); // 2: categoryType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ugc_category\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Category entity) {
        // Without this, a null value skipped below would keep a string bound earlier instead of
        // NULL.
        stmt.clearBindings();
        // id and categoryType are primitives and are always bound. value is bound only when it is
        // not null.
        stmt.bindLong(1, entity.getId());

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
        stmt.bindLong(3, entity.getCategoryType());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Category entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
        stmt.bindLong(3, entity.getCategoryType());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so every row yields a null key.
        return null;
    }

    @Override
    public Category readEntity(Cursor cursor, int offset) {
        // Reads id, value and categoryType at offset+0 to offset+2. A NULL value column becomes a
        // null string.
        Category entity = new Category( //
                cursor.getInt(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // value
                cursor.getInt(offset + 2) // categoryType
        );
        return entity;
    }

    @Override
    protected final Void updateKeyAfterInsert(Category entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(Category entity) {
        // Always null, whatever the entity.
        return null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
