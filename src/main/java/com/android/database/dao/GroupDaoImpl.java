/*
 * Stores and reads Group rows of groupTable through Room. Each write (insert, deleteById) opens a
 * transaction on the shared RoomDatabase and commits only when its statement finished without
 * throwing. Reads build a pooled RoomSQLiteQuery once, then re-run it inside a Callable that
 * RxRoom invokes on subscription and again after each invalidation of the observed table. The
 * insertion adapter and the shared delete statement are built once in the constructor and reused
 * by every call.
 */
package com.android.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.android.database.model.Group;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO for the `groupTable` table; every write runs inside its own transaction and reads
 * are wrapped as reactive sources.
 */
public final class GroupDaoImpl implements ItemDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<Group> __insertionAdapterOfGroup;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public GroupDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.__insertionAdapterOfGroup = new EntityInsertionAdapter<Group>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a group with the same `_ID` or the same unique name takes the old row's place.
        return "INSERT OR REPLACE INTO `groupTable` (`_ID`,`name`,`animalNumber`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Group value) {
        // Bind positions 1 to 3 follow the column list in the INSERT; a null id or name is bound
        // as SQL NULL rather than skipped.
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
        statement.bindLong(3, value.getAnimalNumber());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM groupTable WHERE _ID=?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final Group group) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Returns the rowid of the inserted row; an exception here skips setTransactionSuccessful,
      // so endTransaction rolls the insert back.
      long _result = this.__insertionAdapterOfGroup.insertAndReturnId(group);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteById(final long id) {
    this.database.assertNotSuspendingTransaction();
    // acquire hands out the cached statement, or a fresh one while the cached one is in use, so
    // every call must release what it acquired.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    this.database.beginTransaction();
    try {
      // An id with no row deletes nothing and raises no error.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      // The statement goes back to the shared slot so the next delete can reuse it.
      this.__preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public Flowable<List<Group>> getAll() {
    final String _sql = "SELECT * FROM groupTable ORDER BY _ID DESC";
    // Takes zero arguments; the same query object serves every re-run of the callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-queried and re-emitted after each write to `groupTable`.
    return RxRoom.createFlowable(database, false, new String[]{"groupTable"}, new Callable<List<Group>>() {
      @Override
      public List<Group> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column indexes are looked up once per run, and a missing column throws before any row
          // is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAnimalNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "animalNumber");
          // getCount presizes the list; an empty table yields an empty list, never null.
          final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Group _item;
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
            final int _tmpAnimalNumber;
            _tmpAnimalNumber = _cursor.getInt(_cursorIndexOfAnimalNumber);
            _item = new Group(_tmpId,_tmpName,_tmpAnimalNumber);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor closes even when mapping a row throws, and that error then reaches the
          // subscriber.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to the pool only when this callable is garbage-collected, so
        // it stays bound for as long as the stream can re-run it.
        _statement.release();
      }
    });
  }

  @Override
  public Observable<Integer> count(final long id) {
    // COUNT(*) >= 1 turns the count into 0 or 1: an existing id 7 emits 1, an absent one emits 0.
    final String _sql = "SELECT COUNT(*) >= 1 FROM groupTable WHERE _ID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The flag is re-emitted whenever `groupTable` changes.
    return RxRoom.createObservable(database, false, new String[]{"groupTable"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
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
