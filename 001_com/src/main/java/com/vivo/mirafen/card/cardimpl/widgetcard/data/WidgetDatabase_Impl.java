package com.vivo.mirafen.card.cardimpl.widgetcard.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WidgetDatabase_Impl extends WidgetDatabase {
  private volatile WidgetDao widgetCardDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // The 4 is the schema version; raising it without a matching Migration makes Room refuse to
    // open an older file or recreate it destructively, depending on the builder.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // The key is the pair (widgetId, componentNameStr), so one widget id may appear once per
        // component name, and inserts with the same pair replace the row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `widgetcard` (`widgetId` INTEGER NOT NULL, `componentNameStr` TEXT NOT NULL, `position` INTEGER NOT NULL, `spanX` INTEGER NOT NULL, `spanY` INTEGER NOT NULL, `widgetList` TEXT, `currentPage` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`widgetId`, `componentNameStr`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the identity hash passed to RoomOpenHelper; on open Room compares
        // them, and a mismatch makes it reject the file as having an unknown schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5bb0f1ee65ef54df58d3438ad63d51c4')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        // Only the tables are dropped here; callbacks are told afterwards so they see the database
        // already emptied.
        _db.execSQL("DROP TABLE IF EXISTS `widgetcard`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker starts, because the tracker and
        // the callbacks both use the open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
        // FTS sync triggers are removed before any migration step runs so that table changes do
        // not fire stale triggers; there are no FTS tables here, so this only guards against
        // leftovers.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
        // Each Column entry must match the CREATE TABLE text exactly: type, NOT NULL flag,
        // position in the primary key (1 for widgetId, 2 for componentNameStr, 0 otherwise) and
        // default value.
        final HashMap<String, TableInfo.Column> _columnsWidgetcard = new HashMap<String, TableInfo.Column>(7);
        _columnsWidgetcard.put("widgetId", new TableInfo.Column("widgetId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetcard.put("componentNameStr", new TableInfo.Column("componentNameStr", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetcard.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetcard.put("spanX", new TableInfo.Column("spanX", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetcard.put("spanY", new TableInfo.Column("spanY", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetcard.put("widgetList", new TableInfo.Column("widgetList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default "0" mirrors DEFAULT 0 in the DDL; if one is changed without the other,
        // validation fails on every open.
        _columnsWidgetcard.put("currentPage", new TableInfo.Column("currentPage", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWidgetcard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWidgetcard = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWidgetcard = new TableInfo("widgetcard", _columnsWidgetcard, _foreignKeysWidgetcard, _indicesWidgetcard);
        final TableInfo _existingWidgetcard = TableInfo.read(_db, "widgetcard");
        // Any drift between the declared table and the table on disk ends the open with this
        // message instead of reading a mismatched layout.
        if (! _infoWidgetcard.equals(_existingWidgetcard)) {
          return new RoomOpenHelper.ValidationResult(false, "widgetcard(com.vivo.mirafen.news.model.config.WidgetCardInfo).\n"
                  + " Expected:\n" + _infoWidgetcard + "\n"
                  + " Found:\n" + _existingWidgetcard);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5bb0f1ee65ef54df58d3438ad63d51c4", "93f8c8f1bfda8bfd6e02c6fb6a2c6585");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // "widgetcard" is the only table observed, so LiveData queries are invalidated by writes to it
    // alone.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "widgetcard");
  }

  @Override
  public void clearAllTables() {
    // Deleting every row with VACUUM can block for a long time, so calls from the main thread are
    // rejected.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `widgetcard`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends so the WAL contents reach the main file
      // before VACUUM compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when an outer transaction is still
      // open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WidgetDao.class, WidgetCardDaoImpl.getRequiredConverterTypes());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    List<Migration> _autoMigrationList = new ArrayList<Migration>();
    return _autoMigrationList;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public WidgetDao widgetDao() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the second
    // check inside the lock makes sure only one DAO is ever built.
    if (widgetCardDao != null) {
      return widgetCardDao;
    } else {
      synchronized(this) {
        if(widgetCardDao == null) {
          widgetCardDao = new WidgetCardDaoImpl(this);
        }
        return widgetCardDao;
      }
    }
  }
}
