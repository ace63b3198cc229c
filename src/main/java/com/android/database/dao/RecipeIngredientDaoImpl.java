/*
 * Reads and writes `recipe_ingredient_join` rows, each linking a recipe id to an ingredient id
 * with a quantity and a sort position. Inserts and deletes use Room adapters inside
 * commit-or-rollback transactions on the shared database. Two reactive reads are built as RxRoom
 * sources whose pooled queries are bound once and rerun whenever their watched tables change. One
 * read counts the join rows for an ingredient. The other joins to `ingredient` to produce name,
 * quantity, sorting and id for one recipe.
 */
package com.android.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.android.database.model.IngredientInRecipe;
import com.android.database.model.RecipeIngredientJoin;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class RecipeIngredientDaoImpl implements NotebookDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<RecipeIngredientJoin> __insertionAdapterOfIngredientInRecipe;

  private final EntityDeletionOrUpdateAdapter<RecipeIngredientJoin> __deletionAdapterOfIngredientInRecipe;

  private final SharedSQLiteStatement __preparedStmtOfDeleteIngredientInRecipe;

  public RecipeIngredientDaoImpl(RoomDatabase __db) {
    this.database = __db;
    // With `OR REPLACE`, a row that conflicts on a unique constraint is removed and the new row
    // inserted, so repeated inserts for the same key overwrite it instead of failing.
    this.__insertionAdapterOfIngredientInRecipe = new EntityInsertionAdapter<RecipeIngredientJoin>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `recipe_ingredient_join` (`recipeId`,`ingredientId`,`quantity`,`sorting`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, RecipeIngredientJoin value) {
        // All four values are bound unconditionally, with no null branch as in the `recipe`
        // adapters. Placeholder order must match the column list above.
        statement.bindLong(1, value.getRecipeId());
        statement.bindLong(2, value.getIngredientId());
        statement.bindDouble(3, value.getQuantity());
        statement.bindLong(4, value.getSorting());
      }
    };
    this.__deletionAdapterOfIngredientInRecipe = new EntityDeletionOrUpdateAdapter<RecipeIngredientJoin>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on both ids together, so only the link between that one recipe and that
        // one ingredient is removed.
        return "DELETE FROM `recipe_ingredient_join` WHERE `recipeId` = ? AND `ingredientId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, RecipeIngredientJoin value) {
        statement.bindLong(1, value.getRecipeId());
        statement.bindLong(2, value.getIngredientId());
      }
    };
    this.__preparedStmtOfDeleteIngredientInRecipe = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholder order here is ingredientId first, then recipeId, which is the reverse of
        // the deletion adapter.
        final String _query = "DELETE FROM recipe_ingredient_join WHERE recipe_ingredient_join.ingredientId = ? AND recipe_ingredient_join.recipeId = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final RecipeIngredientJoin recipe) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      long _result = this.__insertionAdapterOfIngredientInRecipe.insertAndReturnId(recipe);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public io.reactivex.Observable<Integer> countNotes(long ingredientId) {
    final String _sql = "SELECT COUNT(recipe_ingredient_join.ingredientId) FROM recipe_ingredient_join WHERE recipe_ingredient_join.ingredientId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ingredientId);
    return RxRoom.createObservable(database, false, new String[]{"recipe_ingredient_join"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          // `COUNT` yields one row in SQLite even when nothing matches, giving 0. The null
          // branches handle a missing row or a null value.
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

  @Override
  public Flowable<List<IngredientInRecipe>> getNotes(long recipeId) {
    // Because of the `LEFT JOIN`, a join row whose ingredientId has no matching `ingredient` row
    // is still returned, with a null name and a null `_ID`.
    final String _sql = "SELECT ingredient.name AS ingredientName, recipe_ingredient_join.quantity, recipe_ingredient_join.sorting, ingredient._ID as _ID FROM recipe_ingredient_join LEFT JOIN ingredient ON recipe_ingredient_join.ingredientId = ingredient._ID WHERE recipe_ingredient_join.recipeId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, recipeId);
    // Both tables are watched, so renaming an ingredient re-emits this recipe's list even though
    // no join row changed.
    return RxRoom.createFlowable(database, false, new String[]{"recipe_ingredient_join","ingredient"}, new Callable<List<IngredientInRecipe>>() {
      @Override
      public List<IngredientInRecipe> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfIngredientName = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientName");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfSorting = CursorUtil.getColumnIndexOrThrow(_cursor, "sorting");
          // `_ID` here is the alias for `ingredient._ID`, so each item carries the ingredient's
          // id, not a key of the join row.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
          final List<IngredientInRecipe> _result = new ArrayList<IngredientInRecipe>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final IngredientInRecipe _item;
            final String _tmpIngredientName;
            if (_cursor.isNull(_cursorIndexOfIngredientName)) {
              _tmpIngredientName = null;
            } else {
              _tmpIngredientName = _cursor.getString(_cursorIndexOfIngredientName);
            }
            final double _tmpQuantity;
            // Quantity and sorting are read without a null check, unlike the name and id columns.
            _tmpQuantity = _cursor.getDouble(_cursorIndexOfQuantity);
            final int _tmpSorting;
            _tmpSorting = _cursor.getInt(_cursorIndexOfSorting);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item = new IngredientInRecipe(_tmpId,_tmpIngredientName,_tmpQuantity,_tmpSorting);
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

  @Override
  public void delete(final RecipeIngredientJoin recipe) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.__deletionAdapterOfIngredientInRecipe.handle(recipe);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }
}
