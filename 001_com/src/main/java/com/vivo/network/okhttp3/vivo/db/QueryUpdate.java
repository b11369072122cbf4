/*
 * Builds and runs a parameterized SQL UPDATE. set() records column names with their values and
 * bind types. where() starts the WHERE text, and and(), or() and complex() extend it, each adding
 * one value and its type. execute() joins these into one statement and binds the SET values first,
 * then the WHERE values, matching the order of the placeholders. update() validates and wraps
 * execute() in a transaction, while QueryTransaction calls execute() directly.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteStatementWrapper;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;

/** SQLite update abstract, is not thread safe. */
public class QueryUpdate {
    private static final String TAG = "QueryUpdate";

    protected SQLiteDao mDao;
    protected String mTableName;
    protected ArrayList<String> mColumns = new ArrayList<>();
    /**
     * Parallel to mColumns: index i holds the value and type bound to the i-th "?" in the SET
     * list.
     */
    protected ArrayList<Object> mColumnValues = new ArrayList<>();
    protected ArrayList<Class> mColumnValueTypes = new ArrayList<>();
    /**
     * Values for the WHERE placeholders, in the order the clauses were appended. mWhereValueTypes
     * matches it index by index.
     */
    protected ArrayList<Object> mWhereValues = new ArrayList<>();
    protected ArrayList<Class> mWhereValueTypes = new ArrayList<>();
    /**
     * Null until where() runs. and(), or() and complex() append to it, so where() must be called
     * first.
     */
    protected StringBuilder mWhereClauses;

    protected QueryUpdate(SQLiteDao db) {
        this.mDao = db;
    }

    /**
     * add the where clause
     *
     * @param wh add query where
     */
    public QueryUpdate and(QueryWhere wh) throws Exception {
        if (wh == null) {
            return this;
        }
        mWhereClauses.append(" and ");
        mWhereClauses.append(wh.toString());
        mWhereValues.add(wh.getValue());
        mWhereValueTypes.add(wh.getValueType());
        return this;
    }

    /**
     * add the where clause
     *
     * @param wh add query where
     */
    public QueryUpdate complex(QueryWhere wh) throws Exception {
        if (wh == null) {
            return this;
        }
        // No keyword is added between clauses here; the prefix or suffix text of the QueryWhere
        // must supply the connection.
        mWhereClauses.append(wh.toString());
        mWhereValues.add(wh.getValue());
        mWhereValueTypes.add(wh.getValueType());
        return this;
    }

    protected void execute() throws Exception {
        // Example: set("a",1).set("b","x").where(eq("id",5)).and(eq("n",2)) builds "UPDATE t SET a
        // = ?,b = ? WHERE id=?  and n=? " and binds [1, "x", 5, 2] with types [Integer, String,
        // Integer, Integer].
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ").append(mTableName).append(" SET ");
        for (int i = 0; i < mColumns.size(); i++) {
            builder.append(mColumns.get(i)).append(" = ?");
            if (i < mColumns.size() - 1) {
                builder.append(",");
            }
        }
        // Without where() the statement has no WHERE and updates every row. The where values are
        // skipped too, so the bind count matches the placeholders.
        if (!TextUtils.isEmpty(mWhereClauses)) {
            builder.append(mWhereClauses);
        }
        SQLiteDatabaseWrapper database = mDao.getDatabase();
        SQLiteStatementWrapper statement = null;
        try {
            ArrayList<Object> objs = new ArrayList<>();
            ArrayList<Class> types = new ArrayList<>();
            objs.addAll(mColumnValues);
            if (!TextUtils.isEmpty(mWhereClauses)) {
                objs.addAll(mWhereValues);
            }
            types.addAll(mColumnValueTypes);
            if (!TextUtils.isEmpty(mWhereClauses)) {
                types.addAll(mWhereValueTypes);
            }
            statement = database.compileStatement(builder.toString());
            statement.bindValues(objs, types);
            statement.executeUpdateDelete();
        } finally {
            // The statement is closed even when binding or execution throws.
            if (statement != null) {
                statement.close();
            }
        }
    }

    /**
     * get database
     */
    protected SQLiteDatabaseWrapper getDatabase() {
        // Returns null when there is no DAO. QueryTransaction compares this result by identity.
        return mDao == null ? null : mDao.getDatabase();
    }

    /**
     * add the where clause
     *
     * @param wh add query where
     */
    public QueryUpdate or(QueryWhere wh) throws Exception {
        if (wh == null) {
            return this;
        }
        mWhereClauses.append(" or ");
        mWhereClauses.append(wh.toString());
        mWhereValues.add(wh.getValue());
        mWhereValueTypes.add(wh.getValueType());
        return this;
    }

    /**
     * set table column
     *
     * @param columnName column name
     * @param columnValue column value
     */
    public QueryUpdate set(String columnName, Object columnValue) throws Exception {
        if (TextUtils.isEmpty(columnName)) {
            return this;
        }
        mColumns.add(columnName);
        mColumnValues.add(columnValue);

        // Null values are typed as String. Each accepted value adds one entry to each of the three
        // lists. Any type outside the listed wrappers throws.
        if (columnValue == null || String.class.isInstance(columnValue)) {
            mColumnValueTypes.add(String.class);
        } else if (Integer.class.isInstance(columnValue) || int.class.isInstance(columnValue)) {
            mColumnValueTypes.add(Integer.class);
        } else if (Float.class.isInstance(columnValue) || float.class.isInstance(columnValue)) {
            mColumnValueTypes.add(Float.class);
        } else if (Double.class.isInstance(columnValue) || double.class.isInstance(columnValue)) {
            mColumnValueTypes.add(Double.class);
        } else if (Long.class.isInstance(columnValue) || long.class.isInstance(columnValue)) {
            mColumnValueTypes.add(Long.class);
        } else if (Boolean.class.isInstance(columnValue) || boolean.class.isInstance(columnValue)) {
            mColumnValueTypes.add(Boolean.class);
        } else {
            LogUtils.e(TAG, "unknown type obj " + columnValue);
            throw new Exception("unknown type obj " + columnValue);
        }

        return this;
    }

    /**
     * set table name
     */
    public QueryUpdate table(String name) {
        mTableName = name;
        return this;
    }

    /**
     * execute the update in a transaction
     */
    public boolean update() throws Exception {
        if (mDao == null || mDao.isClosed()) {
            LogUtils.e(TAG, "db is null or closed");
            throw new Exception("db is null or closed");
        }

        if (TextUtils.isEmpty(mTableName)) {
            LogUtils.e(TAG, "table name is empty");
            throw new Exception("table name is empty");
        }

        // At least one set() is required, because "UPDATE t SET" with no columns is not valid SQL.
        if (mColumns == null || mColumns.size() < 1) {
            LogUtils.e(TAG, "set is empty");
            throw new Exception("set is empty");
        }

        SQLiteDatabaseWrapper db = mDao.getDatabase();
        try {
            // execute() runs inside the transaction. setTransactionSuccessful is reached only if
            // it returns, and endTransaction in the finally block closes the transaction either
            // way.
            db.beginTransaction();

            execute();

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
     * first where clause, limit just for once invoke.
     *
     * @param wh add query where
     */
    public QueryUpdate where(QueryWhere wh) throws Exception {
        if (wh == null) {
            return this;
        }

        // A second where() throws rather than producing a second WHERE keyword. Further conditions
        // go through and(), or() or complex().
        if (mWhereClauses != null) {
            LogUtils.e(TAG, "duplicate set where clause");
            throw new Exception("duplicate set where clause");
        }

        mWhereClauses = new StringBuilder(" WHERE ");
        // Clears the where lists so they start in step with the new builder.
        mWhereValues.clear();
        mWhereValueTypes.clear();
        mWhereClauses.append(wh.toString());
        mWhereValues.add(wh.getValue());
        mWhereValueTypes.add(wh.getValueType());
        return this;
    }
}
