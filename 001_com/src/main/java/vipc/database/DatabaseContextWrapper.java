package vipc.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import vipc.VipcFileUtils;
import vipc.client.VipcLog;

import java.io.File;

/**
 * Wrapper class for android.content.Context, changing the default database file path from
 * <b>/data/data/&lt;package name&gt;/databases</b> to <b>/data/bbkcore/</b>.
 */
public final class DatabaseContextWrapper extends ContextWrapper {

    private static final String TAG = "VipcDatabaseContextWrapper";

    public DatabaseContextWrapper(Context context) {
        super(context);
    }

    private static volatile DatabaseContextWrapper instance = null;

    /**
     * Factory method for DatabaseContextWrapper singleton.
     *
     * @param context using for filling base context of superclass
     * @return DatabaseContextWrapper instance
     */
    public static DatabaseContextWrapper getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseContextWrapper.class) {
                if (instance == null) {
                    if (context == null) {
                        IllegalArgumentException e = new IllegalArgumentException("context is " +
                                "null, can't created VipcDatabaseContextWrapper");
                        VipcLog.logErrorWithThrowable(TAG, "invalid context", e);
                        throw e;
                    }
                    Context appContext = context.getApplicationContext();
                    if (appContext == null) {
                        VipcLog.logDebug(TAG, "fallback to non-application context");
                        appContext = context;
                    }
                    instance = new DatabaseContextWrapper(appContext);
                }
            }
        }
        return instance;
    }

    /**
     * Database file last resolved by getDatabasePath.
     */
    public static File databaseFile;

    /**
     * Overrides the default database file path. Default path is
     * <b>/data/data/&lt;package name&gt;/databases</b>, and now is <b>/data/bbkcore/</b>
     * when the file can be created there.
     *
     * @param name Database name
     * @return The changed File folder and filename which used in db create.
     */
    @Override
    public File getDatabasePath(String name) {
        VipcLog.logDebugIfEnabled(TAG, "getDatabasePath: name=" + name);
        File databaseFile;
        if (VipcFileUtils.createFileForPath("/data/bbkcore/" + name)) {
            VipcLog.logDebugIfEnabled(TAG, "getDatabasePath: create databases files OK");
            databaseFile = new File("/data/bbkcore", name);
        } else {
            VipcLog.logDebugIfEnabled(TAG, "getDatabasePath: create databases files NG");
            databaseFile = super.getDatabasePath(name);
        }
        DatabaseContextWrapper.databaseFile = databaseFile;
        return databaseFile;
    }

    /**
     * Changed the database path and invokes openOrCreateDatabase.
     *
     * @param name           The name of database file
     * @param mode           Ignored
     * @param factory        Ignored
     * @param errorHandler   Ignored
     * @return The SQLiteDatabase object.
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        VipcLog.logDebugIfEnabled(TAG, "openOrCreateDatabase 2nd triggered");
        return SQLiteDatabase.openOrCreateDatabase(this.getDatabasePath(name), null);
    }

    /**
     * Changed the database path and invokes openOrCreateDatabase.
     *
     * @param name           The name of database file
     * @param mode           Ignored
     * @param factory        Ignored
     * @return The SQLiteDatabase object.
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory) {
        VipcLog.logDebugIfEnabled(TAG, "openOrCreateDatabase triggered");
        return SQLiteDatabase.openOrCreateDatabase(this.getDatabasePath(name), null);
    }
}
