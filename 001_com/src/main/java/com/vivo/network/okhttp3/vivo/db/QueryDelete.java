/*
 * Builds and runs one SQLite DELETE through a fluent builder. table() sets the target and where()
 * opens the WHERE clause. and(), or() and complex() append more conditions, each bringing one
 * value and its type. delete() checks the DAO and table name, then runs execute() inside a
 * transaction, which compiles the statement, binds the collected values and executes it.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteStatementWrapper;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;

public class QueryDelete {
    private final static String TAG = "QueryDelete";
    protected String mTableName;
    /**
     * Null until where() is called; and(), or() and complex() append to it and so need where() to
     * have run first.
     */
    protected StringBuilder mWhereClauses;
    /**
     * Kept parallel to mWhereValueTypes: every condition adds exactly one value and one type, in
     * clause order, which is the order they are bound.
     */
    protected ArrayList<Object> mWhereValues = new ArrayList<Object>();
    protected ArrayList<Class> mWhereValueTypes = new ArrayList<Class>();
    protected SQLiteDao mDao;

    protected QueryDelete(SQLiteDao dao) {
        this.mDao = dao;
    }

    /**
     * Joins the condition with " and ". A null condition leaves the query unchanged.
     */
    public QueryDelete and(QueryWhere queryWhere) throws Exception {
        if (queryWhere == null) return this;
        this.mWhereClauses.append(" and ");
        this.mWhereClauses.append(queryWhere.toString());
        this.mWhereValues.add(queryWhere.getValue());
        this.mWhereValueTypes.add(queryWhere.getValueType());
        return this;
    }

    /**
     * Appends the condition text with no connector, so any joining text or grouping must come from
     * the QueryWhere itself.
     */
    public QueryDelete complex(QueryWhere queryWhere) throws Exception {
        if (queryWhere == null) return this;
        this.mWhereClauses.append(queryWhere.toString());
        this.mWhereValues.add(queryWhere.getValue());
        this.mWhereValueTypes.add(queryWhere.getValueType());
        return this;
    }

    /**
     * Returns true on success; any failure from execute or the transaction is wrapped in a new
     * Exception and thrown, so false is never returned.
     */
    public boolean delete() throws Exception {
        if (mDao == null || mDao.isClosed()) {
            LogUtils.e(TAG, "db is null or closed");
            throw new Exception("db is null or closed");
        }
        if (TextUtils.isEmpty(mTableName)) {
            LogUtils.e(TAG, "table name is empty");
            throw new Exception("table name is empty");
        }
        boolean result = true;
        SQLiteDatabaseWrapper db = mDao.getDatabase();
        try {
            db.beginTransaction();
            execute();
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        } finally {
            // The transaction is ended only if still open; when setTransactionSuccessful was not
            // reached, ending it rolls back the delete.
            if (db != null && db.inTransaction())
                db.endTransaction();
        }
        return result;
    }

    /**
     * With no where clause the statement is "DELETE FROM <table> " and removes every row of the
     * table.
     */
    protected void execute() throws Exception {
        StringBuilder sql = new StringBuilder();
        sql.append("DELETE FROM ");
        sql.append(this.mTableName);
        sql.append(" ");
        if (!TextUtils.isEmpty(this.mWhereClauses))
            sql.append(this.mWhereClauses);
        SQLiteDatabaseWrapper db = mDao.getDatabase();
        SQLiteStatementWrapper stmt = null;
        try {
            stmt = db.compileStatement(sql.toString());
            // Values are bound only when a where clause exists, because without one the statement
            // has no placeholders to fill.
            if (!TextUtils.isEmpty(this.mWhereClauses))
                stmt.bindValues(this.mWhereValues, this.mWhereValueTypes);
            stmt.executeUpdateDelete();
        } finally {
            if (stmt != null)
                stmt.close();
        }
    }

    protected SQLiteDatabaseWrapper getDatabase() {
        if (mDao != null)
            return mDao.getDatabase();
        return null;
    }

    /**
     * Joins the condition with " or " and adds its value and type. A null condition leaves the
     * query unchanged.
     */
    public QueryDelete or(QueryWhere queryWhere) throws Exception {
        if (queryWhere == null) return this;
        this.mWhereClauses.append(" or ");
        this.mWhereClauses.append(queryWhere.toString());
        this.mWhereValues.add(queryWhere.getValue());
        this.mWhereValueTypes.add(queryWhere.getValueType());
        return this;
    }

    public QueryDelete table(String tableName) {
        this.mTableName = tableName;
        return this;
    }

    /**
     * Sets the first where clause; throws if a where clause has already been set.
     */
    public QueryDelete where(QueryWhere queryWhere) throws Exception {
        // A null condition is ignored even on the first call, so mWhereClauses stays null and the
        // delete has no where clause.
        if (queryWhere == null) return this;
        if (mWhereClauses != null) {
            LogUtils.e(TAG, "where has setted, duplicate set make this operation ignore!");
            throw new Exception("where has setted, duplicate set make this operation ignore!");
        } else {
            this.mWhereClauses = new StringBuilder(" WHERE ");
        }
        // Clearing the lists here drops any values added before the clause was opened, so the
        // bound values line up with the conditions in the clause.
        this.mWhereValues.clear();
        this.mWhereValueTypes.clear();
        this.mWhereClauses.append(queryWhere.toString());
        this.mWhereValues.add(queryWhere.getValue());
        this.mWhereValueTypes.add(queryWhere.getValueType());
        return this;
    }
}
