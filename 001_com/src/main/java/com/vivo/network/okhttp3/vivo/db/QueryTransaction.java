/*
 * Collects delete, insert and update queries that use one database, and runs them later one after
 * another in the order they were submitted. Each submit() checks that the query holds the same
 * database wrapper as this DAO and wraps it in a Metadata callback. The callback calls the query's
 * execute() directly, which skips the query's own validation and transaction wrapper. executeAll()
 * can run only once, and after it every submit() throws.
 */
package com.vivo.network.okhttp3.vivo.db;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/** SQLite execute transaction, is not thread safe. */
public class QueryTransaction {
    private static final String TAG = "QueryTransaction";

    protected SQLiteDao mDao;
    /**
     * Callbacks in submission order, the order executeAll() runs them.
     */
    protected CopyOnWriteArrayList<Metadata> mMetadatas = new CopyOnWriteArrayList<>();
    /**
     * Set after the first executeAll(), even when it fails, so each instance is single use.
     */
    protected boolean mExecuted;

    protected QueryTransaction(SQLiteDao db) {
        this.mDao = db;
    }

    /**
     * execute all
     */
    public void executeAll() throws Exception {
        if (mExecuted) {
            throw new Exception("transaction has executed");
        }

        try {
            // A RuntimeException from one query stops the loop: later queries are not run, and
            // nothing here reverts the earlier ones.
            for (Metadata metadata : mMetadatas) {
                metadata.execute();
            }
        } finally {
            mExecuted = true;
        }
    }

    /**
     * submit the delete
     *
     * @param dl delete object
     * @throws Exception not same database
     */
    public QueryTransaction submit(final QueryDelete dl) throws Exception {
        if (mExecuted) {
            throw new Exception("transaction has executed");
        } else if (dl == null || dl.getDatabase().isEmpty() || dl.getDatabase() != mDao.getDatabase()) {
            throw new Exception("transaction query database must be same");
        }
        mMetadatas.add(new Metadata() {
            @Override
            public void execute() {
                try {
                    dl.execute();
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                    throw new RuntimeException(e);
                }
            }
        });
        return this;
    }

    /**
     * submit the insert
     *
     * @param in insert object
     * @throws Exception not same database
     */
    public QueryTransaction submit(final QueryInsert in) throws Exception {
        if (mExecuted) {
            throw new Exception("transaction has executed");
        } else if (in == null || in.getDatabase().isEmpty() || in.getDatabase() != mDao.getDatabase()) {
            throw new Exception("transaction query database must be same");
        }
        mMetadatas.add(new Metadata() {
            @Override
            public void execute() {
                try {
                    in.execute();
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                    throw new RuntimeException(e);
                }
            }
        });
        return this;
    }

    /**
     * submit the update
     *
     * @param ud update object
     * @throws Exception not same database
     */
    public QueryTransaction submit(final QueryUpdate ud) throws Exception {
        if (mExecuted) {
            throw new Exception("transaction has executed");
        } else if (ud == null || ud.getDatabase().isEmpty() || ud.getDatabase() != mDao.getDatabase()) {
            throw new Exception("transaction query database must be same");
        }
        mMetadatas.add(new Metadata() {
            @Override
            public void execute() {
                try {
                    ud.execute();
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                    throw new RuntimeException(e);
                }
            }
        });
        return this;
    }

    /**
     * SQL execute metadata
     */
    private interface Metadata {
        /**
         * execute the query right now
         */
        void execute();
    }
}
