/*
 * Stores and reads Ingredient rows of the ingredient table through Room. insert and deleteById
 * each run in their own transaction, which commits only when the write completes, and they share
 * the RoomDatabase with the reactive read. getAll keeps one pooled query that RxRoom re-runs on
 * subscription and whenever the table is invalidated.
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

import com.android.database.model.Ingredient;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO for the `ingredient` table; every write runs inside its own transaction and reads
 * are wrapped as reactive sources.
 */
public final class IngredientDaoImpl implements TagDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<Ingredient> __insertionAdapterOfIngredient;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public IngredientDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.__insertionAdapterOfIngredient = new EntityInsertionAdapter<Ingredient>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: an ingredient with the same `_ID` or the same unique name takes the old
        // row's place.
        return "INSERT OR REPLACE INTO `ingredient` (`_ID`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Ingredient value) {
        // A null id is bound as SQL NULL; the two positions follow the `_ID`, `name` column list.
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
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The id arrives as text; SQLite compares it with the INTEGER `_ID` as a number.
        final String _query = "DELETE from ingredient WHERE _ID = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final Ingredient ingredient) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The transaction is marked successful only after the insert returns its rowid; a throw
      // leaves it unmarked and endTransaction rolls back.
      long _result = this.__insertionAdapterOfIngredient.insertAndReturnId(ingredient);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteById(final String id) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and `_ID = NULL` is never true in SQL, so such a call deletes no rows.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    this.database.beginTransaction();
    try {
      // Zero matching rows is not an error; the transaction still commits.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      // Released after endTransaction in the same finally, so the shared statement comes back even
      // when the delete throws.
      this.__preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public Flowable<List<Ingredient>> getAll() {
    // Names sort ascending in SQLite order, which puts NULL names first.
    final String _sql = "SELECT * FROM ingredient ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-queried and re-emitted after each write to `ingredient`.
    return RxRoom.createFlowable(database, false, new String[]{"ingredient"}, new Callable<List<Ingredient>>() {
      @Override
      public List<Ingredient> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          // Index lookups happen once per run; a missing column throws before any row is read.
          final List<Ingredient> _result = new ArrayList<Ingredient>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Ingredient _item;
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
            // Each row becomes a new Ingredient, so every emission carries a fresh list.
            _item = new Ingredient(_tmpId,_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor on both normal return and error.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query only when the callable is garbage-collected, since the stream
        // may re-run it at any time until then.
        _statement.release();
      }
    });
  }
}
