package com.android.database.dao;

import android.database.Cursor;

import androidx.room.b0;
import androidx.room.c0;
import androidx.room.d0;
import androidx.room.p0;
import androidx.room.s0;
import androidx.room.t0;
import androidx.room.w0;
import androidx.room.z0.b;
import androidx.room.z0.c;

import com.android.database.model.Recipe;

import e.q.a.f_2;

import j.a.g_2;
import j.a.u;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO for the `recipe` table; every write runs inside its own transaction and reads are
 * wrapped as reactive sources.
 */
public final class RecipeDaoImpl implements ReminderDao {
  private final p0 database;

  private final d0<Recipe> __insertionAdapterOfIngredient;

  private final c0<Recipe> __deletionAdapterOfIngredient;

  private final c0<Recipe> __updateAdapterOfIngredient;

  private final w0 __preparedStmtOfDeleteIngredient;

  private final w0 __preparedStmtOfCleanupIngredient;

  public RecipeDaoImpl(p0 __db) {
    this.database = __db;
    this.__insertionAdapterOfIngredient = new d0<Recipe>(__db) {
      @Override
      public String d() {
        // OR ABORT makes a duplicate `_ID` fail the insert instead of replacing the row; a null id
        // is bound as NULL so SQLite can assign one.
        return "INSERT OR ABORT INTO `recipe` (`_ID`,`name`) VALUES (?,?)";
      }

      @Override
      public void g(f_2 statement, Recipe value) {
        if (value.getId() == null) {
          statement.m(1);
        } else {
          statement.w(1, value.getId());
        }
        if (value.getName() == null) {
          statement.m(2);
        } else {
          statement.h(2, value.getName());
        }
      }
    };
    this.__deletionAdapterOfIngredient = new c0<Recipe>(__db) {
      @Override
      public String d() {
        return "DELETE FROM `recipe` WHERE `_ID` = ?";
      }

      @Override
      public void g(f_2 statement, Recipe value) {
        if (value.getId() == null) {
          statement.m(1);
        } else {
          statement.w(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfIngredient = new c0<Recipe>(__db) {
      @Override
      public String d() {
        // The id is bound twice, once as the new value and once in WHERE, so an update never moves
        // a row to another key.
        return "UPDATE OR ABORT `recipe` SET `_ID` = ?,`name` = ? WHERE `_ID` = ?";
      }

      @Override
      public void g(f_2 statement, Recipe value) {
        if (value.getId() == null) {
          statement.m(1);
        } else {
          statement.w(1, value.getId());
        }
        if (value.getName() == null) {
          statement.m(2);
        } else {
          statement.h(2, value.getName());
        }
        // Parameter 3 must mirror parameter 1; if they differ, the row is re-keyed or no row
        // matches.
        if (value.getId() == null) {
          statement.m(3);
        } else {
          statement.w(3, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteIngredient = new w0(__db) {
      @Override
      public String d() {
        // Declared but not used by any method here; it deletes by raw id without needing a Recipe
        // object.
        final String _query = "DELETE FROM recipe WHERE _ID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfCleanupIngredient = new w0(__db) {
      @Override
      public String d() {
        // Clears the whole table with no WHERE clause; also not called by any method here.
        final String _query = "DELETE FROM recipe";
        return _query;
      }
    };
  }

  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final Recipe ingredient) {
    // The check precedes the transaction begin so a misuse fails before any transaction is opened.
    this.database.b();
    this.database.c();
    try {
      // Returns the new rowid; with OR ABORT a constraint clash throws instead of returning.
      long _result = this.__insertionAdapterOfIngredient.h(ingredient);
      // Marks success; without it the finally block ends the transaction as rolled back.
      this.database.A();
      return _result;
    } finally {
      // Always runs, so an exception during insert leaves no open transaction.
      this.database.g();
    }
  }

  @Override
  public void delete(final Recipe ingredient) {
    this.database.b();
    this.database.c();
    try {
      // Matches on `_ID` only; a Recipe with a null id binds NULL, and `= NULL` matches no row.
      this.__deletionAdapterOfIngredient.h(ingredient);
      this.database.A();
    } finally {
      this.database.g();
    }
  }

  @Override
  public u<Recipe> getById(final long ingredientId) {
    // The second argument is the bind count; it must equal the number of `?` placeholders.
    final s0 _statement = s0.D("SELECT * FROM recipe WHERE _ID = ?", 1);
    int _argIndex = 1;
    _statement.w(_argIndex, ingredientId);
    // Single-shot source: it emits one Recipe or errors, and does not re-emit on table changes.
    return t0.e(new Callable<Recipe>() {
      @Override
      public Recipe call() throws Exception {
        final Cursor _cursor = c.b(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = b.e(_cursor, "_ID");
          final int _cursorIndexOfName = b.e(_cursor, "name");
          final Recipe _result;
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
          // A missing row becomes an error carrying the SQL text, never a null emission.
          if (_result == null) {
            throw new b0("Query returned empty result set: " + _statement.e());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when the callable is garbage collected, because each
        // subscription reruns the query.
        _statement.J();
      }
    });
  }

  @Override
  public g_2<List<Recipe>> getAll() {
    final String _sql = "SELECT * FROM recipe";
    final s0 _statement = s0.D(_sql, 0);
    // Observes the `recipe` table, so the list is re-queried and re-emitted after each write to
    // it.
    return t0.a(database, false, new String[]{"recipe"}, new Callable<List<Recipe>>() {
      @Override
      public List<Recipe> call() throws Exception {
        final Cursor _cursor = c.b(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = b.e(_cursor, "_ID");
          final int _cursorIndexOfName = b.e(_cursor, "name");
          // Presizes the list to the row count; an empty table yields an empty list, not null.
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
        _statement.J();
      }
    });
  }
}
