/*
 * Builds a CREATE TABLE or DROP TABLE statement from chained calls and runs it through the DAO's
 * database wrapper. Callers name the table with table(), add column definitions with addColumn(),
 * and can add a composite key with primary() and constraints with unique() before calling
 * create(). The builder calls only append text to the fields; nothing reaches the database until
 * create() or drop(). mPrimaryKey holds either a marker for an inline column key or a full
 * composite-key clause, and create() uses it to decide what to append after the columns.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;

/** SQLite table create, is not thread safe. */
public class QueryTable {
    private static final String TAG = "QueryTable";
    /**
     * Marker kept in mPrimaryKey when a column is declared primary inline. After it is set,
     * primary() throws, and create() does not emit it as SQL.
     */
    private static final String PRIMARY_KEY_SETTED = "primary_setted";

    protected SQLiteDao mDao;
    protected String mTableName;
    /**
     * Column definition fragments such as "age INTEGER NOT NULL ". create() joins them with commas
     * in the order they were added.
     */
    protected ArrayList<String> mColumns = new ArrayList<>();
    /**
     * Complete UNIQUE clauses from unique(). create() appends them after the columns and after any
     * composite key.
     */
    protected ArrayList<String> mUniques = new ArrayList<>();
    protected String mPrimaryKey;

    protected QueryTable(SQLiteDao db) {
        mDao = db;
    }

    /**
     * table default column, only support int,long,boolean,float,double,string constraint.
     * double and string not support auto-increment constraint.
     *
     * @param name column name
     * @param type column type
     */
    public QueryTable addColumn(String name, Class type) throws Exception {
        return addColumn(name, type, 0);
    }

    /**
     * table default column, only support int,long,boolean,float,double,string constraint
     *
     * @param name   column name
     * @param type   column type
     * @param action {@link Flags.Property}
     */
    public QueryTable addColumn(String name, Class type, @Flags.Property int action) throws Exception {
        // The fragment starts with the name as given, and the name is concatenated into the SQL
        // unquoted.
        StringBuilder builder = new StringBuilder(name);
        // Ints, longs and booleans map to INTEGER, float and double map to DOUBLE, and String maps
        // to VARCHAR. Any other class throws before mColumns changes.
        if (int.class.equals(type) || Integer.class.equals(type)
                || long.class.equals(type) || Long.class.equals(type)
                || boolean.class.equals(type) || Boolean.class.equals(type)) {
            builder.append(" INTEGER");
        } else if (Float.class.equals(type) || float.class.equals(type)
                || Double.class.equals(type) || double.class.equals(type)) {
            builder.append(" DOUBLE");
            if (Flags.containsPropAutoIncrement(action)) {
                LogUtils.e(TAG, "double column not support auto-increment");
                throw new Exception("double column not support auto-increment");
            }
        } else if (String.class.equals(type)) {
            builder.append(" VARCHAR");
            if (Flags.containsPropAutoIncrement(action)) {
                LogUtils.e(TAG, "string column not support auto-increment");
                throw new Exception("string column not support auto-increment");
            }
        } else {
            LogUtils.e(TAG, "unknown type obj " + type);
            throw new Exception("unknown type obj " + type);
        }
        if (Flags.containsPropNotNull(action)) {
            builder.append(" NOT NULL ");
        }
        // An inline primary key sets the marker, so a later primary() call throws instead of
        // adding a second key. Example: addColumn("id", long.class, flags with primary and
        // auto-increment) stores "id INTEGER PRIMARY KEY  AUTOINCREMENT ".
        if (Flags.containsPropPrimary(action)) {
            builder.append(" PRIMARY KEY ");
            mPrimaryKey = PRIMARY_KEY_SETTED;
        }
        if (Flags.containsPropAutoIncrement(action)) {
            builder.append(" AUTOINCREMENT ");
        }
        mColumns.add(builder.toString());
        return this;
    }

    /**
     * create the table if it does not exist
     */
    public boolean create() throws Exception {
        // All checks run before getDatabase(), so a bad setup throws without opening a
        // transaction.
        if (mDao == null || mDao.isClosed()) {
            LogUtils.e(TAG, "db is null or closed");
            throw new Exception("db is null or closed");
        }

        if (TextUtils.isEmpty(mTableName)) {
            LogUtils.e(TAG, "table name is empty");
            throw new Exception("table name is empty");
        }

        if (mColumns == null || mColumns.size() < 1) {
            LogUtils.e(TAG, "table columns is empty");
            throw new Exception("table columns is empty");
        }

        SQLiteDatabaseWrapper db = mDao.getDatabase();
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE IF NOT EXISTS ").append(mTableName).append(" (");
            for (int i = 0; i < mColumns.size(); i++) {
                builder.append(mColumns.get(i));
                if (i < mColumns.size() - 1) {
                    builder.append(",");
                }
            }

            // When the key is unset or is the inline marker, only a separator is added, and only
            // if unique clauses follow. A composite key is appended after ", " and followed by ","
            // when uniques follow. Example: columns a and b with primary("a","b") and unique(new
            // String[]{"b"}, action) give "(a INTEGER,b VARCHAR, PRIMARY KEY ( a,b )<conflict
            // text> ,UNIQUE ( b )<conflict text>);".
            if (TextUtils.isEmpty(mPrimaryKey) || TextUtils.equals(mPrimaryKey, PRIMARY_KEY_SETTED)) {
                if (mUniques.size() > 0) {
                    builder.append(", ");
                }
            } else {
                builder.append(", ").append(mPrimaryKey).append(" ");
                if (mUniques.size() > 0) {
                    builder.append(",");
                }
            }

            for (int i = 0; i < mUniques.size(); i++) {
                builder.append(mUniques.get(i));
                if (i < mUniques.size() - 1) {
                    builder.append(",");
                }
            }
            builder.append(");");

            // The transaction starts only after the SQL string is complete.
            // setTransactionSuccessful is reached only if execSQL returns.
            db.beginTransaction();

            db.execSQL(builder.toString());

            db.setTransactionSuccessful();
        } catch (Throwable t) {
            LogUtils.e(TAG, t);
            // Any Throwable, including errors from the wrapper, is logged and rethrown wrapped in
            // a checked Exception.
            throw new Exception(t);
        } finally {
            // endTransaction is called only while a transaction is open, so a failure before
            // beginTransaction skips it.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }

        return true;
    }

    /**
     * table drop
     */
    public boolean drop() throws Exception {
        // The same preconditions as create(), except that the column list is not required.
        if (mDao == null || mDao.isClosed()) {
            LogUtils.e(TAG, "db is null or closed");
            throw new Exception("db is null or closed");
        }

        if (TextUtils.isEmpty(mTableName)) {
            LogUtils.e(TAG, "table name is empty");
            throw new Exception("table name is empty");
        }

        SQLiteDatabaseWrapper db = mDao.getDatabase();
        try {
            String name = mTableName;
            db.beginTransaction();

            // IF EXISTS makes dropping a missing table a no-op that still returns true.
            db.execSQL("DROP TABLE IF EXISTS " + name);

            db.setTransactionSuccessful();
        } catch (Throwable t) {
            LogUtils.e(TAG, t);
            throw new Exception(t);
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }

        return true;
    }

    /**
     * table primary key, limit just for once invoke.
     *
     * @param names table column names
     */
    public QueryTable primary(String... names) throws Exception {
        return primary(names, 0);
    }

    /**
     * table primary key, limit just for once invoke.
     *
     * @param names  table column names
     * @param action {@link Flags.ConflictAction}
     */
    public QueryTable primary(String[] names, @Flags.ConflictAction int action) throws Exception {
        if (names == null || names.length < 1) {
            LogUtils.e(TAG, "names is null or names.length < 1");
            throw new Exception("names is null or names.length < 1");
        }

        // Only the inline-key marker is checked here. A composite key stored by an earlier
        // primary() call is replaced.
        if (TextUtils.equals(mPrimaryKey, PRIMARY_KEY_SETTED)) {
            LogUtils.e(TAG, "duplicate set primary key");
            throw new Exception("duplicate set primary key");
        }

        StringBuilder builder = new StringBuilder();
        builder.append("PRIMARY KEY ( ");
        for (int i = 0; i < names.length; i++) {
            builder.append(names[i]);
            if (i < names.length - 1) {
                builder.append(",");
            }
        }
        // The conflict text from Flags is appended directly after the closing parenthesis.
        // create() adds the separator between the columns and this clause.
        builder.append(" )").append(Flags.getConflictAction(action));
        mPrimaryKey = builder.toString();
        return this;
    }

    /**
     * set table name
     */
    public QueryTable table(String name) {
        mTableName = name;
        return this;
    }

    /**
     * table unique
     *
     * @param names  table column names
     * @param action {@link Flags.ConflictAction}
     */
    public QueryTable unique(String[] names, @Flags.ConflictAction int action) throws Exception {
        // A unique constraint needs at least one column and a non-default conflict action;
        // otherwise it throws before anything is stored.
        if (names == null || names.length < 1 || Flags.isDefault(action)) {
            LogUtils.e(TAG, "names is null or names.length < 1 or action is default");
            throw new Exception("names is null or names.length < 1 or action is default");
        }
        StringBuilder builder = new StringBuilder();
        builder.append("UNIQUE ( ");
        for (int i = 0; i < names.length; i++) {
            builder.append(names[i]);
            if (i < names.length - 1) {
                builder.append(",");
            }
        }
        builder.append(" )").append(Flags.getConflictAction(action));
        mUniques.add(builder.toString());
        return this;
    }
}
