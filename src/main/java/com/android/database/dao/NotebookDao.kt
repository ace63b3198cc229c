/*
 * Manages rows of recipe_ingredient_table, which link a recipe to an ingredient with a quantity.
 * It reads them back with the ingredient's name filled in.
 */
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
     * Yields 1 when the recipe has any link row and 0 otherwise.
     */
    @Query("SELECT COUNT(*) >= 1 FROM recipe_ingredient_table WHERE recipeId=:id")
    fun countNotes(id: Long): Observable<Int>
    /**
     * The inner join drops link rows whose ingredient row is gone. The link row's id stays id,
     * while the ingredient's id is renamed ingredientId, so both fit IngredientInRecipe.
     */
    @Query("""
        SELECT
            recipe_ingredient_table.id,
            ingredient_table.id AS ingredientId,
            ingredientName,
            quantity
        FROM recipe_ingredient_table
            INNER JOIN ingredient_table
                ON recipe_ingredient_table.ingredientId = ingredient_table.id
        WHERE recipeId = :id""")
    fun getNotes(id: Long): Flowable<List<IngredientInRecipe>>
    @Delete
    fun delete(join: RecipeIngredientJoin)
}
