/*
 * Serves as the greenDAO schema entry point for the plugin table at schema version 11. It creates
 * or drops the PluginDao table, provides open helpers that build the schema, and hands out
 * sessions bound to its database and DAO configs.
 */
package plugin.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.vivo.lightloader.manager.entity.PluginDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class PluginDaoMaster extends AbstractDaoMaster {

    public static void createAllTables(Database db, boolean ifNotExists) {
        PluginDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        PluginDao.dropTable(db, ifExists);
    }

    /**
     * Creates the schema on a fresh database and leaves upgrade handling to subclasses.
     */
    public static abstract class CreatingOpenHelper extends DatabaseOpenHelper {

        public CreatingOpenHelper(Context context, String name) {
            super(context, name, VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + VERSION);
            // ifNotExists is false, so the table must be absent, as on a new database or right
            // after dropAllTables.
            createAllTables(db, false);
        }
    }

    public static class UpgradingOpenHelper extends CreatingOpenHelper {

        public UpgradingOpenHelper(Context context, String name) {
            super(context, name);
        }

        /**
         * Any version change discards all stored plugin rows: the tables are dropped and rebuilt
         * empty.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO",
                    "Upgrading schema from version " + oldVersion + " to " + newVersion + " by " +
                            "dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Raising this number makes UpgradingOpenHelper drop and recreate the table on existing
     * databases.
     */
    private static final int VERSION = 11;

    public PluginDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Registering PluginDao puts its config in daoConfigMap, which each session clones.
     */
    public PluginDaoMaster(Database db) {
        super(db, VERSION);
        registerDaoClass(PluginDao.class);
    }

    /**
     * The default session caches entities per session.
     */
    public PluginDaoSession newSession() {
        return new PluginDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public PluginDaoSession newSession(IdentityScopeType type) {
        return new PluginDaoSession(db, type, daoConfigMap);
    }
}
