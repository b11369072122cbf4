/*
 * Builds and runs one parameterised INSERT into a named table of an SQLiteDao's database. Column
 * and value pairs are added one at a time by column(), or replaced all at once by insert(String[],
 * Object[]). insert() checks that the DAO is open and that both lists are non-empty and the same
 * size, then calls execute() inside a transaction. execute() writes one "?" per value, picks a
 * bind type from each value's runtime class, and binds and runs a compiled statement.
 */
package com.vivo.network.okhttp3.vivo.db;

import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteStatementWrapper;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;

public class QueryInsert {
    private static final String TAG = "QueryInsert";
    protected SQLiteDao mDao;
    protected String mTableName;
    /**
     * Parallel with mValues: index i of each list forms one column and value pair. Neither list is
     * cleared after an insert.
     */
    protected ArrayList<String> mColumns = new ArrayList<>();
    protected ArrayList<Object> mValues = new ArrayList<>();

    protected QueryInsert(SQLiteDao daoFile) {
        mDao = daoFile;
    }

    public QueryInsert table(String tableName) {
        mTableName = tableName;
        return this;
    }

    /**
     * A column name already present throws and leaves both lists unchanged. Because the lists
     * persist after insert(), adding the same name again on this object also throws.
     */
    public QueryInsert column(String column, Object value) throws Exception {
        if (mColumns.contains(column)) {
            String err = "insert duplicate column " + column;
            LogUtils.e(TAG, err);
            throw new Exception(err);
        }
        mColumns.add(column);
        mValues.add(value);
        return this;
    }

    /**
     * Replaces all earlier pairs. Lengths are not compared here; insert() rejects an empty or
     * mismatched pair of arrays after the lists have already been replaced.
     */
    public void insert(String[] columns, Object[] values) throws Exception {
        if (columns == null || values == null) {
            LogUtils.e(TAG, "insert columns/values is empty");
            throw new Exception("insert columns/values is empty");
        }
        mColumns.clear();
        Collections.addAll(mColumns, columns);
        mValues.clear();
        Collections.addAll(mValues, values);
        insert();
    }

    /**
     * Runs without its own checks and relies on insert() to have validated the lists and opened
     * the transaction.
     */
    protected boolean execute() throws Exception {
        ArrayList<Class> valueTypes = new ArrayList<>();
        StringBuilder sb = new StringBuilder();

        // mTableName
        sb.append("INSERT INTO ");
        sb.append(mTableName);
        sb.append(" ");

        // mColumns
        sb.append("(");
        for (int i = 0; i < mColumns.size(); i++) {
            sb.append(mColumns.get(i));
            if (i < mColumns.size() - 1) {
                sb.append(",");
            }
        }
        sb.append(")");

        // mValues
        sb.append(" VALUES ");
        sb.append("(");

        // For example, table t with columns a and b and values "x" and 3 gives "INSERT INTO t
        // (a,b) VALUES (?,?)" with bind types String and Integer.
        for (int i = 0; i < mValues.size(); i++) {
            sb.append("?");
            if (i < mValues.size() - 1) {
                sb.append(",");
            }
            final Object obj = mValues.get(i);
            // A null value is typed as String. Values are matched by their boxed class, and a
            // value of any unlisted class throws before any SQL runs.
            if ((obj == null)
                    || String.class.isInstance(obj)) {
                valueTypes.add(String.class);
            } else if (Integer.class.isInstance(obj) || int.class.isInstance(obj)) {
                valueTypes.add(Integer.class);
            } else if (Float.class.isInstance(obj) || float.class.isInstance(obj)) {
                valueTypes.add(Float.class);
            } else if (Double.class.isInstance(obj) || double.class.isInstance(obj)) {
                valueTypes.add(Double.class);
            } else if (Long.class.isInstance(obj) || long.class.isInstance(obj)) {
                valueTypes.add(Long.class);
            } else if (Boolean.class.isInstance(obj) || boolean.class.isInstance(obj)) {
                valueTypes.add(Boolean.class);
            }  else {
                String err = "unknown type obj " + obj;
                LogUtils.e(TAG, err);
                throw new Exception(err);
            }
        }
        sb.append(")");

        final String sql = sb.toString();
        SQLiteDatabaseWrapper db = mDao.getDatabase();
        SQLiteStatementWrapper sqLiteStatementWrapper = null;
        // The compiled statement is closed in the finally block even when binding or executing
        // throws.
        try {
            sqLiteStatementWrapper = db.compileStatement(sql);
            sqLiteStatementWrapper.bindValues(mValues, valueTypes);
            sqLiteStatementWrapper.executeInsert();
        } finally {
            if (sqLiteStatementWrapper != null) {
                sqLiteStatementWrapper.close();
            }
        }
        return true;
    }

    protected SQLiteDatabaseWrapper getDatabase() {
        if (mDao != null) {
            return mDao.getDatabase();
        }
        return null;
    }

    public boolean insert() throws Exception {
        if (null == mDao || mDao.isClosed()) {
            LogUtils.e(TAG, "db is closed");
            throw new Exception("db is closed");
        }

        // The column count must be at least one and equal the value count. For example, two
        // columns with one value are rejected here before the database is touched.
        if (mColumns == null || mValues == null || mColumns.size() < 1 || mColumns.size() != mValues.size()) {
            LogUtils.e(TAG, "insert columns/values size not equals");
            throw new Exception("insert columns/values size not equals");
        }

        SQLiteDatabaseWrapper database = mDao.getDatabase();

        // If execute() fails, the transaction is ended without being marked successful, and the
        // caller gets the failure wrapped in an Exception. On success this always returns true.
        try {
            database.beginTransaction();
            execute();
            database.setTransactionSuccessful();
        } catch (Throwable throwable) {
            LogUtils.e(TAG, throwable);
            throw new Exception(throwable);
        } finally {
            if (null != database && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return true;
    }
}
