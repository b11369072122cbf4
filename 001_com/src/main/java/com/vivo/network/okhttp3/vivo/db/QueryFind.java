/*
 * Builds a SQL SELECT for one table of an SQLiteDao's database from chained calls, runs it, and
 * returns the result as a row count, a list of one typed column, or a list of whole rows. table,
 * columns, where, and, or, complex, orderBy and length only store pieces in fields, and columns,
 * where and orderBy throw if called a second time. cursor() and count() check that the DAO is open
 * and a table is named, then join the pieces into one query string. They bind the stored where
 * values as string arguments and run the query inside a transaction. The list readers walk the
 * cursor up to mMaxSize rows and abort on any NULL cell.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.db.wrapper.DbCursorWrapper;
import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class QueryFind {
    private static final String TAG = "QueryFind";

    /**
     * Gives the database to query; cursor() and count() check that it is non-null and not closed
     * before every query.
     */
    protected SQLiteDao mDao;
    protected String mTableName;
    protected String[] mColumns;
    /**
     * Stays null until where() creates it with a leading " WHERE "; and(), or() and complex()
     * append to it. Whether it is empty decides if selection arguments are bound at all.
     */
    protected StringBuilder mWhereClauses;
    /**
     * One value per condition added, in the order it was added; the query methods turn each one
     * into a positional selection argument with String.valueOf.
     */
    protected ArrayList<Object> mWhereValues = new ArrayList<>();
    protected ArrayList<Class> mWhereValueTypes = new ArrayList<>();
    protected String mOrderBy;
    /**
     * Row cap for the list readers, which stop reading the cursor once it is reached; it is not
     * written into the SQL, and Integer.MAX_VALUE means no cap.
     */
    protected int mMaxSize = Integer.MAX_VALUE;

    protected QueryFind(SQLiteDao daoFile) {
        mDao = daoFile;
    }

    public QueryFind table(String tableName) {
        mTableName = tableName;
        return this;
    }

    /**
     * A call with no arguments stores an empty array, which cursor() treats like null and turns
     * into SELECT *; ints() and the other one-column readers return an empty list in that case.
     */
    public QueryFind columns(String... columns) throws Exception {
        if (mColumns != null) {
            LogUtils.e(TAG, "duplicate set find columns");
            throw new Exception("duplicate set find columns");
        }
        mColumns = columns;
        return this;
    }

    /**
     * Needs where() to have run first, because only where() creates mWhereClauses. A null
     * condition is ignored.
     */
    public QueryFind or(QueryWhere queryWhere) throws Exception {
        if (queryWhere == null) {
            return this;
        }
        mWhereClauses.append(" or ");
        mWhereClauses.append(queryWhere.toString());
        mWhereValues.add(queryWhere.getValue());
        mWhereValueTypes.add(queryWhere.getValueType());
        return this;
    }

    public QueryFind and(QueryWhere queryWhere) throws Exception {
        if (queryWhere == null) {
            return this;
        }
        mWhereClauses.append(" and ");
        mWhereClauses.append(queryWhere.toString());
        mWhereValues.add(queryWhere.getValue());
        mWhereValueTypes.add(queryWhere.getValueType());
        return this;
    }

    /**
     * Appends the condition text with no " and " or " or " in front of it, so any joining words or
     * brackets must already be in the condition's own text.
     */
    public QueryFind complex(QueryWhere queryWhere) throws Exception {
        if (queryWhere == null) {
            return this;
        }
        mWhereClauses.append(queryWhere.toString());
        mWhereValues.add(queryWhere.getValue());
        mWhereValueTypes.add(queryWhere.getValueType());
        return this;
    }

    /**
     * A null condition is ignored and leaves the clause unset, so a later where() still works. A
     * second non-null call throws, and clearing the lists drops any values added before the clause
     * existed.
     */
    public QueryFind where(QueryWhere queryWhere) throws Exception {
        if (queryWhere == null) {
            return this;
        }
        if (mWhereClauses != null) {
            LogUtils.e(TAG, "duplicate set find where clause");
            throw new Exception("duplicate set find where clause");
        }
        mWhereClauses = new StringBuilder(" WHERE ");
        mWhereValues.clear();
        mWhereValueTypes.clear();
        mWhereClauses.append(queryWhere.toString());
        mWhereValues.add(queryWhere.getValue());
        mWhereValueTypes.add(queryWhere.getValueType());
        return this;
    }

    public QueryFind orderBy(String column, @Flags.OrderBy int method) throws Exception {
        return orderBy(new String[]{column}, new int[]{method});
    }

    /**
     * Each column is written with the text Flags.getOrderBy gives for its method, and entries are
     * separated by ", ". For example, two columns a and b give " ORDER BY a <text for a>, b <text
     * for b>".
     */
    public QueryFind orderBy(String[] columns, @Flags.OrderBy int[] methods) throws Exception {
        if (columns == null || methods == null || columns.length != methods.length) {
            LogUtils.e(TAG, "columns and methods length not equals");
            throw new Exception("columns and methods length not equals");
        }

        if (!TextUtils.isEmpty(mOrderBy)) {
            LogUtils.e(TAG, "duplicate set orderBy clause");
            throw new Exception("duplicate set orderBy clause");
        }

        StringBuilder builder = new StringBuilder(" ORDER BY ");
        for (int i = 0; i < columns.length; i++) {
            String column = columns[i];
            int method = methods[i];
            if (TextUtils.isEmpty(column)) {
                LogUtils.e(TAG, "column is empty");
                throw new Exception("column is empty");
            }
            // A default flag is rejected, so every entry must name an explicit direction.
            if (Flags.isDefault(method)) {
                LogUtils.e(TAG, "order by must asc or desc");
                throw new Exception("order by must asc or desc");
            }
            builder.append(column);
            builder.append(" ");
            builder.append(Flags.getOrderBy(method));
            if (i < columns.length - 1) {
                builder.append(", ");
            }
        }
        // mOrderBy is set only after every entry passes its checks, so a call that throws leaves
        // it empty and orderBy can be called again.
        mOrderBy = builder.toString();
        return this;
    }

    /**
     * A negative size keeps the previous cap. A size of 0 makes every reader return an empty list,
     * because the check length < 0 fails on the first row.
     */
    public QueryFind length(int maxSize) {
        mMaxSize = maxSize < 0 ? mMaxSize : maxSize;
        return this;
    }

    /**
     * Returns an open cursor that the caller must close; the readers below do this with
     * try-with-resources. An empty columns array gives "SELECT * FROM t", and columns id and name
     * give "SELECT id,name FROM t".
     */
    private DbCursorWrapper cursor() throws Exception {
        if (null == mDao || mDao.isClosed()) {
            LogUtils.e(TAG, "db is closed");
            throw new Exception("db is closed");
        }

        if (TextUtils.isEmpty(mTableName)) {
            LogUtils.e(TAG, "table name is empty");
            throw new Exception("table name is empty");
        }

        StringBuilder queryBuilder = new StringBuilder();
        if (mColumns == null || mColumns.length < 1) {
            queryBuilder.append("SELECT *");
            queryBuilder.append(" FROM ");
        } else {
            queryBuilder.append("SELECT ");

            for (int i = 0; i < mColumns.length; i++) {
                queryBuilder.append(mColumns[i]);
                if (i < mColumns.length - 1) {
                    queryBuilder.append(",");
                }
            }
            queryBuilder.append(" FROM ");
        }
        queryBuilder.append(mTableName);
        // The where and order-by strings each start with a space, so they are appended directly
        // after the table name.
        if (!TextUtils.isEmpty(mWhereClauses)) {
            queryBuilder.append(mWhereClauses);
        }
        if (!TextUtils.isEmpty(mOrderBy)) {
            queryBuilder.append(mOrderBy);
        }

        final String query = queryBuilder.toString();
        SQLiteDatabaseWrapper database = mDao.getDatabase();
        DbCursorWrapper rawQuery = null;
        // The transaction covers only the rawQuery call. The returned cursor is read after
        // endTransaction has already run in the finally block.
        try {
            database.beginTransaction();
            String[] selectionArgs = null;
            if (!TextUtils.isEmpty(mWhereClauses)) {
                int size = mWhereValues.size();
                selectionArgs = new String[size];
                for (int i = 0; i < size; i++) {
                    selectionArgs[i] = String.valueOf(mWhereValues.get(i));
                }
            }
            rawQuery = database.rawQuery(query, selectionArgs);
            database.setTransactionSuccessful();
        } catch (Throwable throwable) {
            LogUtils.e(TAG, throwable);
            throw new Exception(throwable);
        } finally {
            if (null != database && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return rawQuery;
    }

    /**
     * Repeats the checks of cursor() but selects count(*). It still appends any ORDER BY, and
     * reads column 0 of the first row; a result with no rows gives 0.
     */
    public int count() throws Exception {
        if (null == mDao || mDao.isClosed()) {
            LogUtils.e(TAG, "db is closed");
            throw new Exception("db is closed");
        }

        if (TextUtils.isEmpty(mTableName)) {
            LogUtils.e(TAG, "table name is empty");
            throw new Exception("table name is empty");
        }

        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("SELECT count(*) FROM ");
        queryBuilder.append(mTableName);
        if (!TextUtils.isEmpty(mWhereClauses)) {
            queryBuilder.append(mWhereClauses);
        }
        if (!TextUtils.isEmpty(mOrderBy)) {
            queryBuilder.append(mOrderBy);
        }

        final String query = queryBuilder.toString();
        SQLiteDatabaseWrapper database = mDao.getDatabase();
        DbCursorWrapper rawQuery = null;
        try {
            database.beginTransaction();
            // where values are bound as string arguments
            String[] selectionArgs = null;
            if (!TextUtils.isEmpty(mWhereClauses)) {
                int size = mWhereValues.size();
                selectionArgs = new String[size];
                for (int i = 0; i < size; i++) {
                    selectionArgs[i] = String.valueOf(mWhereValues.get(i));
                }
            }
            rawQuery = database.rawQuery(query, selectionArgs);
            database.setTransactionSuccessful();
            // The count is read before the finally block runs, and that block closes the cursor
            // and ends the transaction.
            if (rawQuery.moveToNext()) {
                return rawQuery.getInt(0);
            }
            return 0;
        } catch (Throwable throwable) {
            LogUtils.e(TAG, throwable);
            throw new Exception(throwable);
        } finally {
            if (null != database && database.inTransaction()) {
                database.endTransaction();
            }
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
    }

    /**
     * Returns an empty list without querying when no columns were set. Only column 0 is read, so
     * extra columns are ignored. For example, with mMaxSize 2 and five matching rows, the list
     * gets two values.
     */
    public List<Integer> ints() throws Exception {
        LinkedList<Integer> integers = new LinkedList<>();
        if (null == mColumns || mColumns.length < 1) {
            return integers;
        }
        try (DbCursorWrapper query = cursor()) {
            int length = 0;
            while (query != null && query.moveToNext() && length < mMaxSize) {
                // A NULL in the first column aborts the whole read; the catch below wraps it, so
                // the caller gets an Exception whose cause is this one.
                if (query.isNull(0)) {
                    throw new Exception("find a column has null value");
                }
                int anInt = query.getInt(0);
                integers.add(anInt);
                length++;
            }
        } catch (Throwable throwable) {
            LogUtils.e(TAG, throwable);
            throw new Exception(throwable);
        }
        return integers;
    }

    /**
     * Works like ints() but reads column 0 as a float.
     */
    public List<Float> floats() throws Exception {
        LinkedList<Float> floats = new LinkedList<>();
        if (null == mColumns || mColumns.length < 1) {
            return floats;
        }
        try (DbCursorWrapper query = cursor()) {
            int length = 0;
            while (query != null && query.moveToNext() && length < mMaxSize) {
                if (query.isNull(0)) {
                    throw new Exception("find a column has null value");
                }
                float aFloat = query.getFloat(0);
                floats.add(aFloat);
                length++;
            }
        } catch (Throwable throwable) {
            LogUtils.e(TAG, throwable);
            throw new Exception(throwable);
        }
        return floats;
    }

    /**
     * Works like ints() but reads column 0 as a long.
     */
    public List<Long> longs() throws Exception {
        LinkedList<Long> longs = new LinkedList<>();
        if (null == mColumns || mColumns.length < 1) {
            return longs;
        }
        try (DbCursorWrapper query = cursor()) {
            int length = 0;
            while (query != null && query.moveToNext() && length < mMaxSize) {
                if (query.isNull(0)) {
                    throw new Exception("find a column has null value");
                }
                long aLong = query.getLong(0);
                longs.add(aLong);
                length++;
            }
        } catch (Throwable throwable) {
            LogUtils.e(TAG, throwable);
            throw new Exception(throwable);
        }
        return longs;
    }

    /**
     * Works like ints() but reads column 0 as a double.
     */
    public List<Double> doubles() throws Exception {
        LinkedList<Double> doubles = new LinkedList<>();
        if (null == mColumns || mColumns.length < 1) {
            return doubles;
        }
        try (DbCursorWrapper query = cursor()) {
            int length = 0;
            while (query != null && query.moveToNext() && length < mMaxSize) {
                if (query.isNull(0)) {
                    throw new Exception("find a column has null value");
                }
                double aDouble = query.getDouble(0);
                doubles.add(aDouble);
                length++;
            }
        } catch (Throwable throwable) {
            LogUtils.e(TAG, throwable);
            throw new Exception(throwable);
        }
        return doubles;
    }

    /**
     * Works like ints() but reads column 0 as a string.
     */
    public List<String> strings() throws Exception {
        LinkedList<String> strings = new LinkedList<>();
        if (null == mColumns || mColumns.length < 1) {
            return strings;
        }
        try (DbCursorWrapper query = cursor()) {
            int length = 0;
            while (query != null && query.moveToNext() && length < mMaxSize) {
                if (query.isNull(0)) {
                    throw new Exception("find a column has null value");
                }
                String string = query.getString(0);
                strings.add(string);
                length++;
            }
        } catch (Throwable throwable) {
            LogUtils.e(TAG, throwable);
            throw new Exception(throwable);
        }
        return strings;
    }

    /**
     * When no columns were set, this stores {"*"} in mColumns. That field keeps the value, so
     * later ints() or strings() calls on the same object query all columns. Each row becomes a
     * RowData keyed by the cursor's column names.
     */
    public List<RowData> datas() throws Exception {
        LinkedList<RowData> datas = new LinkedList<>();
        if (null == mColumns || mColumns.length < 1) {
            mColumns = new String[]{"*"};
        }
        try (DbCursorWrapper query = cursor()) {
            int length = 0;
            while (query != null && query.moveToNext() && length < mMaxSize) {
                RowData data = new RowData();
                for (int i = 0; i < query.getColumnCount(); i++) {
                    String name = query.getColumnName(i);
                    // A NULL in any column of any row aborts the whole read, not just that row.
                    if (query.isNull(i)) {
                        throw new Exception("find a column has null value");
                    }
                    int type = query.getType(i);
                    // Value of the cursor
                    switch (type) {
                        // Integer cells are stored as Long and float cells as Double. Types not
                        // listed, such as blobs, reach the default branch and are stored as null.
                        case Cursor.FIELD_TYPE_STRING:
                            data.put(name, query.getString(i));
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            data.put(name, query.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            data.put(name, query.getDouble(i));
                            break;
                        case Cursor.FIELD_TYPE_NULL:
                        default:
                            data.put(name, null);
                            break;
                    }
                }
                datas.add(data);
                length++;
            }
        } catch (Throwable throwable) {
            LogUtils.e(TAG, throwable);
            throw new Exception(throwable);
        }
        return datas;
    }
}
