/*
 * Stores, renames, deletes and reads Load rows of the load table through Room. Each write gets its
 * statement, runs it inside its own transaction and commits only if it completed; the shared
 * statements are returned in finally so the next call can reuse them. getById is a one-shot Single
 * that fails on a missing row, while getAll is a Flowable that is queried again whenever the table
 * is invalidated.
 */
package com.android.database.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.android.database.model.Load;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO for the `load` table; every write runs inside its own transaction and reads are
 * wrapped as reactive sources.
 */
public final class LoadDaoImpl implements PageDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<Load> __insertionAdapterOfLoad;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTitle;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public LoadDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.__insertionAdapterOfLoad = new EntityInsertionAdapter<Load>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means an insert that hits a conflicting key replaces the existing row rather
        // than failing.
        return "INSERT OR REPLACE INTO `load` (`_ID`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Load value) {
        // A null id or name binds SQL NULL at the matching position of the column list.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
      }
    };
    this.__preparedStmtOfUpdateTitle = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new name is placeholder 1 and the id placeholder 2.
        final String _query = "UPDATE load SET name=? WHERE _ID=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deleting a load also deletes its join rows through ON DELETE CASCADE.
        final String _query = "DELETE FROM load WHERE _ID=?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final Load load) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Yields the rowid of the written row; the commit mark comes only after it.
      long _result = this.__insertionAdapterOfLoad.insertAndReturnId(load);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits when the transaction was marked successful and rolls back
      // otherwise.
      this.database.endTransaction();
    }
  }

  @Override
  public void updateTitle(final long id, final String title) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateTitle.acquire();
    int _argIndex = 1;
    // A null title sets name to NULL instead of leaving it unchanged.
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    this.database.beginTransaction();
    try {
      // An id with no row updates nothing, and no error follows.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      // endTransaction runs before release, both in finally, so the shared statement is freed even
      // after a failed update.
      this.database.endTransaction();
      this.__preparedStmtOfUpdateTitle.release(_stmt);
    }
  }

  @Override
  public void deleteById(final long id) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    this.database.beginTransaction();
    try {
      // Deletes at most the rows with this id; an absent id deletes nothing, without error.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.__preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public Single<Load> getById(final long id) {
    final String _sql = "SELECT * FROM load WHERE _ID=?";
    // The id is bound once here, so every subscription to this Single reads that same id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Single-shot source: it emits one Load or errors, and does not re-emit on table changes.
    return RxRoom.createSingle(new Callable<Load>() {
      @Override
      public Load call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are found by name, so the column order of the table does not matter; a missing
          // column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final Load _result;
          // moveToFirst is false on an empty result, which leaves _result null.
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _result = new Load(_tmpId,_tmpName);
          } else {
            _result = null;
          }
          // A missing id, e.g. 42 with no such row, ends the Single with EmptyResultSetException
          // instead of emitting.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned when the callable is garbage-collected, not right after the
        // single run.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<Load>> getAll() {
    // Ascending id order, so the lowest id comes first.
    final String _sql = "SELECT * FROM load ORDER BY _ID ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-queried and re-emitted after each write to `load`.
    return RxRoom.createFlowable(database, false, new String[]{"load"}, new Callable<List<Load>>() {
      @Override
      public List<Load> call() throws Exception {
        // Each re-run opens a new cursor on the same pooled query.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          // Presized from getCount; no rows yields an empty list.
          final List<Load> _result = new ArrayList<Load>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Load _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            // Null columns stay null in the Load because both temporaries are nullable.
            _item = new Load(_tmpId,_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, on success and on error alike.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
