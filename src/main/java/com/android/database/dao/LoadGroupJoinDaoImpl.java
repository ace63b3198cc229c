/*
 * Links loads to groups through the load_group_join table and reads those links back. insert and
 * delete each bind a LoadGroupJoin's load and group ids into a prepared adapter statement inside a
 * transaction. getGroupsForLoad joins the link rows with groupTable to list one load's groups, and
 * countByGroup reports whether a group is linked at all. Both reads keep one pooled query that
 * RxRoom runs again after changes to the tables they observe.
 */
package com.android.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.android.database.model.Group;
import com.android.database.model.LoadGroupJoin;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO for the load–group link table; rows are keyed by the pair (loadId, groupId).
 */
public final class LoadGroupJoinDaoImpl implements CategoryDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<LoadGroupJoin> __insertionAdapterOfLoadGroupJoin;

  private final EntityDeletionOrUpdateAdapter<LoadGroupJoin> __deletionAdapterOfLoadGroupJoin;

  public LoadGroupJoinDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.__insertionAdapterOfLoadGroupJoin = new EntityInsertionAdapter<LoadGroupJoin>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: inserting a (loadId, groupId) pair that conflicts with an existing row
        // replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `load_group_join` (`loadId`,`groupId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LoadGroupJoin value) {
        // Both ids are bound as longs with no null check, the load at position 1 and the group at
        // position 2.
        statement.bindLong(1, value.getLoad());
        statement.bindLong(2, value.getGroup());
      }
    };
    this.__deletionAdapterOfLoadGroupJoin = new EntityDeletionOrUpdateAdapter<LoadGroupJoin>(__db) {
      @Override
      public String createQuery() {
        // Deletes by the pair alone, so a row goes only when both ids match.
        return "DELETE FROM `load_group_join` WHERE `loadId` = ? AND `groupId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LoadGroupJoin value) {
        statement.bindLong(1, value.getLoad());
        statement.bindLong(2, value.getGroup());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final LoadGroupJoin join) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Returns the rowid of the link row; a throw skips the commit mark and the insert rolls
      // back.
      long _result = this.__insertionAdapterOfLoadGroupJoin.insertAndReturnId(join);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void delete(final LoadGroupJoin join) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // handle binds the pair and runs the DELETE; a pair with no row removes nothing.
      this.__deletionAdapterOfLoadGroupJoin.handle(join);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public Flowable<List<Group>> getGroupsForLoad(final long loadId) {
    // Groups come back in ascending rowid of their link rows, e.g. links stored for group 3 and
    // then group 1 give [3, 1].
    final String _sql = "\n"
            + "        SELECT groupTable._ID, name, animalNumber\n"
            + "        FROM groupTable\n"
            + "            INNER JOIN load_group_join\n"
            + "                ON groupTable._ID = load_group_join.groupId\n"
            + "        WHERE loadId = ?\n"
            + "        ORDER BY load_group_join.rowid ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The load id is fixed here for the life of the Flowable.
    _statement.bindLong(_argIndex, loadId);
    // Both tables are observed, so renaming a group also refreshes the list.
    return RxRoom.createFlowable(database, false, new String[]{"groupTable","load_group_join"}, new Callable<List<Group>>() {
      @Override
      public List<Group> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // The select list names groupTable._ID, so the result column is `_ID` and this lookup
          // finds it; name and animalNumber are unqualified and resolve to groupTable's columns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAnimalNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "animalNumber");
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
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returned to the pool when the callable is garbage-collected, so the query stays usable
        // for every re-run.
        _statement.release();
      }
    });
  }

  @Override
  public Observable<Integer> countByGroup(final long groupId) {
    // Yields 1 when at least one load links to groupId and 0 when none does, e.g. an unused group
    // emits 0.
    final String _sql = "SELECT COUNT(*) >= 1 FROM load_group_join WHERE groupId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    // The flag is re-emitted whenever the link table changes.
    return RxRoom.createObservable(database, false, new String[]{"load_group_join"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Every change to the link table re-runs this query and emits the fresh flag, even when
        // its value is unchanged.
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
        // Released only on garbage collection of the callable, since the Observable can re-run the
        // query until then.
        _statement.release();
      }
    });
  }
}
