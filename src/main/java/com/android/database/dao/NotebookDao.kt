package com.android.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.database.model.IngredientInRecipe
import com.android.database.model.RecipeIngredientJoin
import io.reactivex.Flowable
import io.reactivex.Observable

@Dao
interface NotebookDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(join: RecipeIngredientJoin): Long
    /**
     * Gives the number of recipes that use this ingredient, 0 when it is unused.
     */
    @Query("SELECT COUNT(ingredientId) FROM recipe_ingredient_join WHERE ingredientId=:id")
    fun countNotes(id: Long): Observable<Int>
    /**
     * The aliases fill IngredientInRecipe.name and id. The left join keeps join rows whose
     * ingredient no longer exists; their id and name are null.
     */
    @Query("""
        SELECT
            ingredient.name AS ingredientName,
            recipe_ingredient_join.quantity,
            recipe_ingredient_join.sorting,
            ingredient._ID AS _ID
        FROM recipe_ingredient_join
            LEFT JOIN ingredient
                ON recipe_ingredient_join.ingredientId = ingredient._ID
        WHERE recipe_ingredient_join.recipeId = :id""")
    fun getNotes(id: Long): Flowable<List<IngredientInRecipe>>
    @Delete
    fun delete(join: RecipeIngredientJoin)
}
