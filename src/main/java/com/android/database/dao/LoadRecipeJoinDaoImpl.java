/*
 * Room data access for load_recipe_join rows, all going through one RoomDatabase. The constructor
 * builds an insertion adapter and a deletion adapter once, and insert and delete each run theirs
 * inside a transaction of its own. getByLoad and count bind the id into a pooled RoomSQLiteQuery
 * and wrap the cursor read in an RxJava source, so the query runs when the source is subscribed,
 * not when the method is called. The statement goes back to Room's pool only when the Callable
 * holding it is finalized.
 */
package com.android.database.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.android.database.model.LoadRecipeJoin;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO for the load–recipe link table; rows are keyed by the pair (loadId, recipeId).
 */
public final class LoadRecipeJoinDaoImpl implements BookmarkDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<LoadRecipeJoin> __insertionAdapterOfLoadRecipeJoin;

  private final EntityDeletionOrUpdateAdapter<LoadRecipeJoin> __deletionAdapterOfLoadRecipeJoin;

  public LoadRecipeJoinDaoImpl(RoomDatabase __db) {
    this.database = __db;
    // Both adapters bind loadId to the first placeholder and recipeId to the second, matching the
    // column order in their SQL; swapping the two bindLong calls would write or match the pair
    // reversed.
    this.__insertionAdapterOfLoadRecipeJoin = new EntityInsertionAdapter<LoadRecipeJoin>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that inserting a pair that already exists replaces that row instead of
        // failing on the composite key.
        return "INSERT OR REPLACE INTO `load_recipe_join` (`loadId`,`recipeId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LoadRecipeJoin value) {
        statement.bindLong(1, value.getLoad());
        statement.bindLong(2, value.getRecipe());
      }
    };
    this.__deletionAdapterOfLoadRecipeJoin = new EntityDeletionOrUpdateAdapter<LoadRecipeJoin>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `load_recipe_join` WHERE `loadId` = ? AND `recipeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LoadRecipeJoin value) {
        statement.bindLong(1, value.getLoad());
        statement.bindLong(2, value.getRecipe());
      }
    };
  }

  /**
   * Both columns are plain longs, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final LoadRecipeJoin join) {
    // If the insertion throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // write back; on success the new row id is returned.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      long _result = this.__insertionAdapterOfLoadRecipeJoin.insertAndReturnId(join);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void delete(final LoadRecipeJoin join) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Deleting a pair that has no row affects nothing and raises no error; the number of
      // affected rows that handle reports is not used.
      this.__deletionAdapterOfLoadRecipeJoin.handle(join);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public Single<LoadRecipeJoin> getByLoad(final long id) {
    final String _sql = "SELECT * FROM load_recipe_join WHERE loadId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Single-shot source: the first matching row, or an error when the load has no recipe link.
    return RxRoom.createSingle(new Callable<LoadRecipeJoin>() {
      @Override
      public LoadRecipeJoin call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "loadId");
          final int _cursorIndexOfRecipe = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeId");
          final LoadRecipeJoin _result;
          // With the composite key a load can have several recipe rows, and the query has no ORDER
          // BY, so which row comes first is up to SQLite.
          if(_cursor.moveToFirst()) {
            final long _tmpLoad;
            _tmpLoad = _cursor.getLong(_cursorIndexOfLoad);
            final long _tmpRecipe;
            _tmpRecipe = _cursor.getLong(_cursorIndexOfRecipe);
            _result = new LoadRecipeJoin(_tmpLoad,_tmpRecipe);
          } else {
            _result = null;
          }
          // A null result becomes EmptyResultSetException, which the Single delivers as an error
          // instead of a value.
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
        _statement.release();
      }
    });
  }

  @Override
  public Observable<Integer> count(final long id) {
    // The expression yields 1 when any row links the given recipe id and 0 otherwise; for example,
    // two loads using recipe 7 give 1, not 2. The filter is on recipeId, not loadId.
    final String _sql = "SELECT COUNT(*) >= 1 FROM load_recipe_join WHERE recipeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The flag is re-emitted whenever the link table changes.
    return RxRoom.createObservable(database, false, new String[]{"load_recipe_join"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          // COUNT always produces one row, so the first branch runs and the value is 0 or 1.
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
