package com.android.database.dao;

import android.database.Cursor;

import androidx.room.c0;
import androidx.room.d0;
import androidx.room.p0;
import androidx.room.s0;
import androidx.room.t0;
import androidx.room.w0;
import androidx.room.z0.b;
import androidx.room.z0.c;

import com.android.database.model.IngredientInRecipe;
import com.android.database.model.RecipeIngredientJoin;

import e.q.a.f_2;

import j.a.g_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO for the recipe–ingredient link table; rows are keyed by the pair (recipeId, ingredientId).
 */
public final class RecipeIngredientDaoImpl implements NotebookDao {
  private final p0 database;

  private final d0<RecipeIngredientJoin> __insertionAdapterOfIngredientInRecipe;

  private final c0<RecipeIngredientJoin> __deletionAdapterOfIngredientInRecipe;

  private final w0 __preparedStmtOfDeleteIngredientInRecipe;

  public RecipeIngredientDaoImpl(p0 __db) {
    this.database = __db;
    this.__insertionAdapterOfIngredientInRecipe = new d0<RecipeIngredientJoin>(__db) {
      @Override
      public String d() {
        // OR REPLACE overwrites an existing link for the same key pair, so re-adding an ingredient
        // updates its quantity and sorting.
        return "INSERT OR REPLACE INTO `recipe_ingredient_join` (`recipeId`,`ingredientId`,`quantity`,`sorting`) VALUES (?,?,?,?)";
      }

      @Override
      public void g(f_2 statement, RecipeIngredientJoin value) {
        statement.w(1, value.getRecipeId());
        statement.w(2, value.getIngredientId());
        // Quantity is bound as a double; the other three values are bound as longs and are never
        // null.
        statement.n(3, value.getQuantity());
        statement.w(4, value.getSorting());
      }
    };
    this.__deletionAdapterOfIngredientInRecipe = new c0<RecipeIngredientJoin>(__db) {
      @Override
      public String d() {
        // Both key columns are needed, or the delete would remove every link for that recipe or
        // ingredient.
        return "DELETE FROM `recipe_ingredient_join` WHERE `recipeId` = ? AND `ingredientId` = ?";
      }

      @Override
      public void g(f_2 statement, RecipeIngredientJoin value) {
        statement.w(1, value.getRecipeId());
        statement.w(2, value.getIngredientId());
      }
    };
    this.__preparedStmtOfDeleteIngredientInRecipe = new w0(__db) {
      @Override
      public String d() {
        // Placeholder order is ingredient first, then recipe, the reverse of the delete adapter;
        // callers must bind accordingly.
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
    this.database.b();
    this.database.c();
    try {
      long _result = this.__insertionAdapterOfIngredientInRecipe.h(recipe);
      this.database.A();
      return _result;
    } finally {
      this.database.g();
    }
  }

  @Override
  public j.a.n_2<Integer> countNotes(long ingredientId) {
    // COUNT always returns exactly one row, so 0 comes back for an unused ingredient.
    final String _sql = "SELECT COUNT(recipe_ingredient_join.ingredientId) FROM recipe_ingredient_join WHERE recipe_ingredient_join.ingredientId=?";
    final s0 _statement = s0.D(_sql, 1);
    int _argIndex = 1;
    _statement.w(_argIndex, ingredientId);
    // The count is re-emitted whenever the link table changes.
    return t0.c(database, false, new String[]{"recipe_ingredient_join"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = c.b(database, _statement, false, null);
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
            // This branch can only occur with an empty cursor, which COUNT does not produce.
            _result = null;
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

  @Override
  public g_2<List<IngredientInRecipe>> getNotes(long recipeId) {
    // LEFT JOIN keeps links whose ingredient row is missing; then name and `_ID` come back null.
    final String _sql = "SELECT ingredient.name AS ingredientName, recipe_ingredient_join.quantity, recipe_ingredient_join.sorting, ingredient._ID as _ID FROM recipe_ingredient_join LEFT JOIN ingredient ON recipe_ingredient_join.ingredientId = ingredient._ID WHERE recipe_ingredient_join.recipeId=?";
    final s0 _statement = s0.D(_sql, 1);
    int _argIndex = 1;
    _statement.w(_argIndex, recipeId);
    // Both tables are observed, so renaming an ingredient also refreshes the list.
    return t0.a(database, false, new String[]{"recipe_ingredient_join","ingredient"}, new Callable<List<IngredientInRecipe>>() {
      @Override
      public List<IngredientInRecipe> call() throws Exception {
        final Cursor _cursor = c.b(database, _statement, false, null);
        try {
          final int _cursorIndexOfIngredientName = b.e(_cursor, "ingredientName");
          final int _cursorIndexOfQuantity = b.e(_cursor, "quantity");
          final int _cursorIndexOfSorting = b.e(_cursor, "sorting");
          final int _cursorIndexOfId = b.e(_cursor, "_ID");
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
            // Quantity and sorting are read without null checks, so a NULL stored in either column
            // reads as 0.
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
        _statement.J();
      }
    });
  }

  @Override
  public void delete(final RecipeIngredientJoin recipe) {
    this.database.b();
    this.database.c();
    try {
      this.__deletionAdapterOfIngredientInRecipe.h(recipe);
      this.database.A();
    } finally {
      this.database.g();
    }
  }
}
