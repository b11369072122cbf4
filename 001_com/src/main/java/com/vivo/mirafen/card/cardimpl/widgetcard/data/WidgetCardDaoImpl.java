/*
 * Implements WidgetDao over the widgetcard table with Room: the constructor builds the insert,
 * delete and update adapters and one shared DELETE statement, and the read methods map cursor rows
 * back to WidgetCardInfo. The widgetList column holds text produced by the shared converters
 * field, through listToStr on writes and strToList on reads. The delete and update adapters find
 * rows by the pair widgetId and componentNameStr. Each write method runs in its own transaction
 * that is marked successful only after the statement returns, so an exception rolls it back.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.data;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.vivo.mirafen.news.model.config.WidgetCardInfo;
import com.vivo.mirafen.news.model.config.WidgetCardInfoListConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WidgetCardDaoImpl implements WidgetDao {
  // Supplies the transactions, compiled statements and invalidation tracker that every method
  // below uses.
  private final RoomDatabase __db;

  // Compiled once and reused for single and bulk inserts; OR REPLACE swaps out a conflicting row
  // instead of raising an error.
  private final EntityInsertionAdapter<WidgetCardInfo> __insertionAdapterOfWidgetCardInfo;

  // One instance is shared by both write binders and both read paths, so the widgetList text
  // format matches on write and on read.
  private final WidgetCardInfoListConverters converters = new WidgetCardInfoListConverters();

  // Binds only widgetId and componentNameStr, the two values its WHERE clause matches on.
  private final EntityDeletionOrUpdateAdapter<WidgetCardInfo> __deletionAdapterOfWidgetCardInfo;

  private final EntityDeletionOrUpdateAdapter<WidgetCardInfo> __updateAdapterOfWidgetCardInfo;

  // One reusable statement that deleteAllWidgets acquires and releases, so it is compiled once.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllWidgets;

  public WidgetCardDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWidgetCardInfo = new EntityInsertionAdapter<WidgetCardInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order here fixes bind indexes 1 to 7 below; changing one side means changing
        // the other.
        return "INSERT OR REPLACE INTO `widgetcard` (`widgetId`,`componentNameStr`,`position`,`spanX`,`spanY`,`widgetList`,`currentPage`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final WidgetCardInfo value) {
        stmt.bindLong(1, value.getWidgetId());
        // A null component name is stored as SQL NULL instead of being passed to bindString.
        if (value.getComponentNameStr() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getComponentNameStr());
        }
        stmt.bindLong(3, value.getPosition());
        stmt.bindLong(4, value.getSpanX());
        stmt.bindLong(5, value.getSpanY());
        // The list becomes text through the converter; a null result is stored as SQL NULL.
        final String _tmp = converters.listToStr(value.getWidgetList());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        stmt.bindLong(7, value.getCurrentPage());
      }
    };
    this.__deletionAdapterOfWidgetCardInfo = new EntityDeletionOrUpdateAdapter<WidgetCardInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `widgetcard` WHERE `widgetId` = ? AND `componentNameStr` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final WidgetCardInfo value) {
        stmt.bindLong(1, value.getWidgetId());
        if (value.getComponentNameStr() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getComponentNameStr());
        }
      }
    };
    this.__updateAdapterOfWidgetCardInfo = new EntityDeletionOrUpdateAdapter<WidgetCardInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Parameters 1 to 7 carry the new values and 8 to 9 select the row; OR ABORT rolls back
        // this statement on a constraint conflict.
        return "UPDATE OR ABORT `widgetcard` SET `widgetId` = ?,`componentNameStr` = ?,`position` = ?,`spanX` = ?,`spanY` = ?,`widgetList` = ?,`currentPage` = ? WHERE `widgetId` = ? AND `componentNameStr` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final WidgetCardInfo value) {
        stmt.bindLong(1, value.getWidgetId());
        if (value.getComponentNameStr() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getComponentNameStr());
        }
        stmt.bindLong(3, value.getPosition());
        stmt.bindLong(4, value.getSpanX());
        stmt.bindLong(5, value.getSpanY());
        final String _tmp = converters.listToStr(value.getWidgetList());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        stmt.bindLong(7, value.getCurrentPage());
        // The key values are bound a second time for the WHERE clause, so the row is located by
        // the entity's own widgetId and componentNameStr.
        stmt.bindLong(8, value.getWidgetId());
        if (value.getComponentNameStr() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getComponentNameStr());
        }
      }
    };
    this.__preparedStmtOfDeleteAllWidgets = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With no WHERE clause, every row in the table is removed.
        final String _query = "DELETE FROM widgetcard";
        return _query;
      }
    };
  }

  // Returns an empty list because this class creates its converter itself rather than having one
  // supplied.
  @NonNull
  public static List<Class<?>> getRequiredConverterTypes() {
    return Collections.emptyList();
  }

  @Override
  public long insertWidget(final WidgetCardInfo widgetCardInfo) {
    // Fails at once if the calling thread is inside a suspending transaction, since this method
    // blocks.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the inserted or replacing row.
      final long _result = __insertionAdapterOfWidgetCardInfo.insertAndReturnId(widgetCardInfo);
      // Reached only when the insert did not throw; without it endTransaction rolls the insert
      // back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAllWidgets() {
    __db.assertNotSuspendingTransaction();
    // The outer finally releases the statement even when the transaction throws, so it can be
    // reused.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWidgets.acquire();
    try {
      __db.beginTransaction();
      try {
        // The result is the number of rows removed: 3 for a table holding three widgets, 0 for an
        // empty table.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllWidgets.release(_stmt);
    }
  }

  @Override
  public void insertWidgets(final List<? extends WidgetCardInfo> widgets) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every row is inserted in one transaction, so a failure partway through applies none of the
      // list; an empty list writes nothing.
      __insertionAdapterOfWidgetCardInfo.insert(widgets);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<WidgetCardInfo>> observeWidgets() {
    final String _sql = "SELECT * FROM widgetcard";
    // This statement is acquired once and reused on every re-run of the query below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData re-runs the callable whenever a write invalidates widgetcard; false means the
    // query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"widgetcard"}, false, new Callable<List<WidgetCardInfo>>() {
      @Override
      @Nullable
      public List<WidgetCardInfo> call() throws Exception {
        // Each run opens a new cursor and closes it in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so their order in SELECT * does not matter; a missing
          // column throws.
          final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
          final int _cursorIndexOfComponentNameStr = CursorUtil.getColumnIndexOrThrow(_cursor, "componentNameStr");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfSpanX = CursorUtil.getColumnIndexOrThrow(_cursor, "spanX");
          final int _cursorIndexOfSpanY = CursorUtil.getColumnIndexOrThrow(_cursor, "spanY");
          final int _cursorIndexOfWidgetList = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetList");
          final int _cursorIndexOfCurrentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPage");
          // getCount sizes the list in advance; an empty table yields an empty list rather than
          // null.
          final List<WidgetCardInfo> _result = new ArrayList<WidgetCardInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WidgetCardInfo _item;
            _item = new WidgetCardInfo();
            _item.setWidgetId(_cursor.getInt(_cursorIndexOfWidgetId));
            final String _tmpComponentNameStr;
            // SQL NULL is read back as null rather than through getString.
            if (_cursor.isNull(_cursorIndexOfComponentNameStr)) {
              _tmpComponentNameStr = null;
            } else {
              _tmpComponentNameStr = _cursor.getString(_cursorIndexOfComponentNameStr);
            }
            _item.setComponentNameStr(_tmpComponentNameStr);
            _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
            _item.setSpanX(_cursor.getInt(_cursorIndexOfSpanX));
            _item.setSpanY(_cursor.getInt(_cursorIndexOfSpanY));
            final String _tmpWidgetList;
            if (_cursor.isNull(_cursorIndexOfWidgetList)) {
              _tmpWidgetList = null;
            } else {
              _tmpWidgetList = _cursor.getString(_cursorIndexOfWidgetList);
            }
            List<String> _tmp;
            // When the column is NULL, strToList receives null, and the converter decides what
            // list that gives.
            _tmp = converters.strToList(_tmpWidgetList);
            _item.setWidgetList(_tmp);
            _item.setCurrentPage(_cursor.getInt(_cursorIndexOfCurrentPage));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared statement is held for the lifetime of the LiveData and released only when
        // this callable is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public int deleteWidgets(final List<? extends WidgetCardInfo> cards) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per card and adds up the affected rows: two cards
      // where only one matches a row give 1.
      final int _result = __deletionAdapterOfWidgetCardInfo.handleMultiple(cards);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int countWidgets() {
    // Runs on the calling thread without a transaction, because it only reads.
    final String _sql = "SELECT COUNT(*) FROM widgetcard";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row even for an empty table, giving 0; the else branch only covers a
      // cursor with no rows.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing in finally returns the statement to the pool even when the read fails.
      _statement.release();
    }
  }

  @Override
  public List<WidgetCardInfo> getAllWidgets() {
    // Maps rows the same way as observeWidgets but runs once on the calling thread, so later
    // writes do not change the returned list.
    final String _sql = "SELECT * FROM widgetcard";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
      final int _cursorIndexOfComponentNameStr = CursorUtil.getColumnIndexOrThrow(_cursor, "componentNameStr");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfSpanX = CursorUtil.getColumnIndexOrThrow(_cursor, "spanX");
      final int _cursorIndexOfSpanY = CursorUtil.getColumnIndexOrThrow(_cursor, "spanY");
      final int _cursorIndexOfWidgetList = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetList");
      final int _cursorIndexOfCurrentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPage");
      // An empty table yields an empty list rather than null.
      final List<WidgetCardInfo> _result = new ArrayList<WidgetCardInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WidgetCardInfo _item;
        _item = new WidgetCardInfo();
        _item.setWidgetId(_cursor.getInt(_cursorIndexOfWidgetId));
        final String _tmpComponentNameStr;
        if (_cursor.isNull(_cursorIndexOfComponentNameStr)) {
          _tmpComponentNameStr = null;
        } else {
          _tmpComponentNameStr = _cursor.getString(_cursorIndexOfComponentNameStr);
        }
        _item.setComponentNameStr(_tmpComponentNameStr);
        _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
        _item.setSpanX(_cursor.getInt(_cursorIndexOfSpanX));
        _item.setSpanY(_cursor.getInt(_cursorIndexOfSpanY));
        final String _tmpWidgetList;
        if (_cursor.isNull(_cursorIndexOfWidgetList)) {
          _tmpWidgetList = null;
        } else {
          _tmpWidgetList = _cursor.getString(_cursorIndexOfWidgetList);
        }
        List<String> _tmp;
        // strToList also gets null here when the widgetList column is NULL.
        _tmp = converters.strToList(_tmpWidgetList);
        _item.setWidgetList(_tmp);
        _item.setCurrentPage(_cursor.getInt(_cursorIndexOfCurrentPage));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released after the cursor closes, including when mapping a row throws.
      _statement.release();
    }
  }
}
