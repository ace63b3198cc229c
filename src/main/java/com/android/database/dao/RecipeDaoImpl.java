/*
 * Implements the DAO for the `recipe` table through Room, holding one SQL-producing adapter or
 * shared statement per operation on the supplied database. Writes go through adapters inside a
 * transaction that commits only when the adapter call returns normally. Reads bind their arguments
 * into a pooled query up front and wrap it in RxJava sources built by RxRoom. Each time those
 * sources run, they map cursor rows into `Recipe` objects. The pooled query is released only when
 * its callable is finalized, so every re-run of a source reuses the same bound statement.
 */
package com.android.database.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.android.database.model.Recipe;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * All members share the single `database` passed to the constructor, and its transaction and
 * invalidation machinery.
 */
public final class RecipeDaoImpl implements ReminderDao {
  private final RoomDatabase database;

  /**
   * Supplies the insert SQL and binds `Recipe` fields to its two placeholders. Under `OR ABORT`, a
   * constraint conflict raises an exception instead of writing a row.
   */
  private final EntityInsertionAdapter<Recipe> __insertionAdapterOfIngredient;

  private final EntityDeletionOrUpdateAdapter<Recipe> __deletionAdapterOfIngredient;

  private final EntityDeletionOrUpdateAdapter<Recipe> __updateAdapterOfIngredient;

  private final SharedSQLiteStatement __preparedStmtOfDeleteIngredient;

  private final SharedSQLiteStatement __preparedStmtOfCleanupIngredient;

  /**
   * Only builds the adapters and shared statements, each tied to `__db`, and runs no SQL itself.
   */
  public RecipeDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.__insertionAdapterOfIngredient = new EntityInsertionAdapter<Recipe>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `recipe` (`_ID`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Recipe value) {
        // The null check is needed because `bindLong` takes a primitive, and unboxing a null
        // `Long` would throw. A null id is bound as SQL NULL instead.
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
    this.__deletionAdapterOfIngredient = new EntityDeletionOrUpdateAdapter<Recipe>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `recipe` WHERE `_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Recipe value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
      }
    };
    // Rewrites both columns of the row whose `_ID` matches the entity's own id. A recipe with no
    // matching row updates nothing.
    this.__updateAdapterOfIngredient = new EntityDeletionOrUpdateAdapter<Recipe>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `recipe` SET `_ID` = ?,`name` = ? WHERE `_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Recipe value) {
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
        // The third placeholder is the WHERE key. It reuses the same id bound as the new value, so
        // an update never moves a row to a different `_ID`.
        if (value.getId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, value.getId());
        }
      }
    };
    // Shared statements compile one reusable SQL string per database. This one deletes a single
    // row by `_ID`.
    this.__preparedStmtOfDeleteIngredient = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recipe WHERE _ID = ?";
        return _query;
      }
    };
    // Deletes every row of `recipe`, with no WHERE clause.
    this.__preparedStmtOfCleanupIngredient = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recipe";
        return _query;
      }
    };
  }

  /**
   * Returns the immutable empty list from `Collections`.
   */
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final Recipe ingredient) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      long _result = this.__insertionAdapterOfIngredient.insertAndReturnId(ingredient);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void delete(final Recipe ingredient) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.__deletionAdapterOfIngredient.handle(ingredient);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public Single<Recipe> getById(final long ingredientId) {
    // The id is bound once, here, so every subscription to the returned `Single` queries the same
    // id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM recipe WHERE _ID = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ingredientId);
    return RxRoom.createSingle(new Callable<Recipe>() {
      @Override
      public Recipe call() throws Exception {
        // Runs the query when the `Single` is subscribed, not when `getById` is called.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final Recipe _result;
          // Only the first row is read; any further rows are ignored.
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
            _result = new Recipe(_tmpId,_tmpName);
          } else {
            _result = null;
          }
          // A missing row is reported as an `EmptyResultSetException` carrying the SQL text,
          // rather than as a null value. The `Single` delivers this as an error.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is handed back only when this callable is garbage-collected. It
      // cannot be released inside `call`, because a later subscription runs `call` again with the
      // same statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<Recipe>> getAll() {
    final String _sql = "SELECT * FROM recipe";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // `createFlowable` watches the `recipe` table and reruns `call` whenever Room reports that
    // table changed. For example, an `insert` causes a fresh full list to be emitted.
    return RxRoom.createFlowable(database, false, new String[]{"recipe"}, new Callable<List<Recipe>>() {
      @Override
      public List<Recipe> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          // The list is presized to the cursor's row count. An empty table yields an empty list
          // rather than an error.
          final List<Recipe> _result = new ArrayList<Recipe>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Recipe _item;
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
            _item = new Recipe(_tmpId,_tmpName);
            _result.add(_item);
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
