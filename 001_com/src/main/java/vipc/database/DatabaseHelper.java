/*
 * Opens the single shared SQLite database, at schema version 3, with a register table and a
 * notification table. getInstance builds the helper once, wrapping the context in
 * DatabaseContextWrapper so the file path comes from that wrapper. Before each open, onConfigure
 * sets the mode of the database and journal files. A new database gets the full version 3 schema
 * in onCreate. Older databases run onUpgrade's steps, one for each version between the old and the
 * new.
 */
package vipc.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import androidx.annotation.NonNull;

import vipc.VipcFileUtils;
import vipc.client.VipcLog;

import com.vivo.vipc.common.database.constants.VipcDbConstants;
import com.vivo.vipc.databus.utils.BusUtil;

/**
 * V-IPC database helper.<br>
 * Creates the register and notification tables and upgrades the database.<br>
 *
 * Each upgrade step in onUpgrade applies the schema changes of one version, in order
 * from the old version to the new one.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "VipcDatabaseHelper";

    /**
     * The wrapped context, which onConfigure uses to find the database and journal paths.
     */
    private Context context;

    /**
     * In milliseconds, passed to setIdleConnectionTimeout, which is only available from API 27.
     */
    private static final int CONNECTION_IDLE_TIME_OUT = 30000;

    @SuppressLint("NewApi")
    private DatabaseHelper(Context context) {
        // Version 3 must match both the schema in onCreate and the last case in onUpgrade; raising
        // it needs a new upgrade case and the same change in onCreate.
        super(context, VipcDbConstants.getDatabaseName(context), null, 3);

        VipcLog.logDebug(TAG, "DatabaseHelper.constructor");

        this.context = context;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 ) {
            VipcLog.logDebug(TAG, "DatabaseHelper.constructor idle conn time out set");
            setIdleConnectionTimeout(CONNECTION_IDLE_TIME_OUT);
        }
    }

    private static volatile DatabaseHelper instance = null;

    /**
     * Instance method to get direct single instance.
     *
     * @param context context for initialize DatabaseHelper instance
     * @return the DatabaseHelper instance
     */
    public static DatabaseHelper getInstance(@NonNull Context context) {
        // Double-checked locking on a volatile field builds the helper once; after that the
        // context argument is ignored.
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    // A null context throws despite the annotation, so the first caller must pass
                    // a real context.
                    if (context == null) {
                        IllegalArgumentException e = new IllegalArgumentException("context is " +
                                "null, can't created DatabaseHelper");
                        VipcLog.logErrorWithThrowable(TAG, "invalid context", e);
                        throw e;
                    }

                    BusUtil.checkIoError(context);

                    // Opening through the wrapper's context sends database file lookups to its
                    // getDatabasePath.
                    instance = new DatabaseHelper(DatabaseContextWrapper.getInstance(context));
                }
            }
        }
        return instance;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        /* Triggers when database create/update & open. */
        VipcLog.logDebug(TAG, "onConfigure setFilePermission");
        // Runs on every open, before onCreate or onUpgrade, so the modes are applied again on each
        // open as well as on first creation.
        VipcFileUtils.setMode(VipcDbConstants.getDatabasePath(context), 438);           /* 438 = "666"; 511 = "777" */
        VipcFileUtils.setMode(VipcDbConstants.getDatabaseJournalPath(context), 438);    /* 438 = "666"; 511 = "777" */

        super.onConfigure(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        VipcLog.logDebug(TAG, "DatabaseHelper.onCreate");

        // A new database gets blob_data, type and the index here directly, so onUpgrade's steps
        // never run for it.
        db.execSQL("CREATE TABLE register (_id INTEGER PRIMARY KEY AUTOINCREMENT,source_type INTEGER DEFAULT -1,pkg_name TEXT DEFAULT '',version_code INTEGER DEFAULT -1,version_name TEXT DEFAULT '',module_path TEXT NOT NULL,nuwa_layout_file_path TEXT DEFAULT '',wake_up_flag INTEGER DEFAULT 0,sdk_version TEXT DEFAULT '',reserved_int0 INTEGER DEFAULT -1,reserved_int1 INTEGER DEFAULT -1,reserved_int2 INTEGER DEFAULT -1,reserved_int3 INTEGER DEFAULT -1,reserved_int4 INTEGER DEFAULT -1,reserved_txt0 TEXT DEFAULT '',reserved_txt1 TEXT DEFAULT '',reserved_txt2 TEXT DEFAULT '',reserved_txt3 TEXT DEFAULT '',reserved_txt4 TEXT DEFAULT '',reserved_txt5 TEXT DEFAULT '',reserved_txt6 TEXT DEFAULT '',reserved_txt7 TEXT DEFAULT '',reserved_txt8 TEXT DEFAULT '',reserved_txt9 TEXT DEFAULT '');");
        db.execSQL("CREATE TABLE notification (_id INTEGER PRIMARY KEY AUTOINCREMENT,producer_pkg_name TEXT NOT NULL,module_path TEXT NOT NULL,notification_id TEXT DEFAULT '',nuwa_json_content TEXT DEFAULT '',deep_link TEXT DEFAULT '',priority INTEGER DEFAULT -1,type INTEGER NOT NULL DEFAULT 0,created_time INTEGER DEFAULT -1,updated_time INTEGER DEFAULT -1,expired_time INTEGER DEFAULT -1,reserved_int0 INTEGER DEFAULT -1,reserved_int1 INTEGER DEFAULT -1,reserved_int2 INTEGER DEFAULT -1,reserved_int3 INTEGER DEFAULT -1,reserved_int4 INTEGER DEFAULT -1,blob_data BLOB ,reserved_txt0 TEXT DEFAULT '',reserved_txt1 TEXT DEFAULT '',reserved_txt2 TEXT DEFAULT '',reserved_txt3 TEXT DEFAULT '',reserved_txt4 TEXT DEFAULT '',reserved_txt5 TEXT DEFAULT '',reserved_txt6 TEXT DEFAULT '',reserved_txt7 TEXT DEFAULT '',reserved_txt8 TEXT DEFAULT '',reserved_txt9 TEXT DEFAULT '',reserved_txt10 TEXT DEFAULT '',reserved_txt11 TEXT DEFAULT '',reserved_txt12 TEXT DEFAULT '',reserved_txt13 TEXT DEFAULT '',reserved_txt14 TEXT DEFAULT '',reserved_txt15 TEXT DEFAULT '',reserved_txt16 TEXT DEFAULT '',reserved_txt17 TEXT DEFAULT '',reserved_txt18 TEXT DEFAULT '',reserved_txt19 TEXT DEFAULT '');");
        db.execSQL("CREATE INDEX notify_id_index ON notification(notification_id)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        VipcLog.logDebug(TAG, "DatabaseHelper.onUpgrade");
        // Each version after the old one is applied in turn. For example, old 1 and new 3: i = 2
        // adds the index and blob_data, then i = 3 adds type.
        for (int i = oldVersion + 1; i <= newVersion; i = i + 1) {
            switch (i) {
                case 1:
                case 2:
                    db.execSQL("CREATE INDEX notify_id_index ON notification(notification_id)");
                    db.execSQL("alter table notification add blob_data blob");
                    break;
                case 3:
                    db.execSQL("alter table notification add type integer not null default 0");
                    break;
                // Versions above 3 have no steps, so they leave the schema as it is.
                default:
                    break;
            }
        }
    }
}
