// Missing class of the tree's vivo network SDK code (com.vivo.network.okhttp3.vivo: vivo additions to a relocated OkHttp 3;
// written from its callers here): entry to the SDK's small query builders (QueryFind/QueryInsert/QueryUpdate/QueryDelete/
// QueryTable, which stand in the tree) over one database per Config; get opens it, getAsync opens it on the
// SDK's worker thread.
package com.vivo.network.okhttp3.vivo.db;

import android.content.Context;
import android.webkit.ValueCallback;

import java.util.HashMap;
import java.util.Map;

public class SQLites {
    /** A database file: name, version, its tables and the statements that create them. */
    public static final class Config {
        public final String name;
        public final int version;
        public final String[] tables;
        public final String[] createSql;

        public Config(String name, int version, String[] tables, String[] createSql) {
            this.name = name;
            this.version = version;
            this.tables = tables;
            this.createSql = createSql;
        }
    }

    private static final Map<String, SQLites> OPEN = new HashMap<>();
    private final SQLiteDao dao;

    private SQLites(SQLiteDao dao) { this.dao = dao; }

    /** Null without a context. */
    public static SQLites get(Config config, Context context) {
        if (config == null || context == null) return null;
        synchronized (OPEN) {
            SQLites s = OPEN.get(config.name);
            if (s == null || s.dao.isClosed()) {
                s = new SQLites(new SQLiteDao(context.getApplicationContext() != null ? context.getApplicationContext() : context, config));
                OPEN.put(config.name, s);
            }
            return s;
        }
    }

    public static void getAsync(final Config config, final Context context, final ValueCallback<SQLites> callback) {
        ThreadUtilsEx.enqueueWorker(() -> {
            SQLites s = get(config, context);
            if (callback != null) callback.onReceiveValue(s);
        });
    }

    public SQLiteDao getDao() { return dao; }

    public QueryFind find(String table) { return new QueryFind(dao).table(table); }
    public QueryInsert insert(String table) { return new QueryInsert(dao).table(table); }
    public QueryUpdate update(String table) { return new QueryUpdate(dao).table(table); }
    public QueryDelete delete(String table) { return new QueryDelete(dao).table(table); }
    public QueryTable table(String table) { return new QueryTable(dao).table(table); }
    public QueryTransaction transaction() { return new QueryTransaction(dao); }
}
