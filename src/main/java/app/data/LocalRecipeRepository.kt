package app.data

import app.dao.IngredientDao
import app.entity.IngredientEntity
import app.entity.IngredientInRecipeEntity
import app.entity.RecipeEntity
import j.a.n_2

/**
 * Recipe storage backed only by the local ingredient DAO; every call delegates to it, adding only
 * flow ordering and hooks.
 */
class LocalRecipeRepository(
    private val localDataSource: IngredientDao
) : RecipeRepository {

    override val recipes: n_2<List<RecipeEntity>>
        get() = localDataSource.getRecipes()

    /**
     * Always reports ready at once, since no setup stands between this repository and the DAO.
     */
    override val isReady: n_2<Boolean>
        get() = n_2.q0(true)

    override fun getRecipe(recipeId: Long): n_2<RecipeEntity> {
        // The DAO result is passed through H() so callers see the same n_2 shape as the other
        // methods.
        return localDataSource.getRecipe(recipeId).H()
    }

    /**
     * Start, terminate, success and error hooks are attached in that order; they are empty bodies,
     * so the DAO result passes through unchanged.
     */
    override fun saveRecipe(recipe: RecipeEntity): n_2<Long> {
        return localDataSource.addRecipe(recipe)
            .I { onAddStart() }
            .P { onAddTerminate() }
            .N { onAddSuccess(it) }
            .L { onAddError(it) }
    }

    /**
     * recipeId is nullable in the signature but is forced with !! per ingredient, so a null id
     * fails on the first ingredient; an empty list never reaches it.
     */
    override fun saveRecipeIngredients(
        recipeId: Long?,
        ingredients: List<IngredientInRecipeEntity>
    ): n_2<Boolean> {
        // Each ingredient is saved as its own DAO call, then m1() collects the results, so the
        // whole save resolves to true only after every item is processed.
        return n_2.h0(ingredients)
            .Y {
                localDataSource.saveRecipeIngredient(
                    recipeId = recipeId!!,
                    step = it
                ).H()
            }
            .L { logIngredientError(it) }
            .N { logIngredientId(it) }
            .m1().H()
            .r0 { true }
    }

    override fun deleteRecipe(recipeEntity: RecipeEntity): n_2<Boolean> {
        return localDataSource.deleteRecipe(recipeEntity)
    }

    /**
     * Loads the recipe, walks its ingredients and calls updateRecipeTime for each, then collapses
     * the per-ingredient results into a single true; no delete call appears in this chain.
     */
    override fun deleteRecipeById(recipeId: Long): n_2<Boolean> {
        return localDataSource.getRecipe(recipeId).H()
            .N { onRecipeLoaded(it) }
            .L { onRecipeLoadError(it) }
            .c0(::recipeIngredients)
            .N { onStepLoaded(it) }
            .L { onStepLoadError(it) }
            .Y { updateRecipeTime(recipeId, it) }
            .N { onResultLoaded(it) }
            .L { onResultLoadError(it) }
            .m1().H()
            .N { onListLoaded(it) }
            .L { onListLoadError(it) }
            .r0 { true }
    }

    override fun deleteIngredient(ingredientName: IngredientEntity): n_2<Boolean> {
        return localDataSource.deleteIngredient(ingredientName)
    }

    /**
     * Method reference target for c0, turning one recipe into its ingredient list.
     */
    private fun recipeIngredients(recipe: RecipeEntity) = recipe.ingredients

    /**
     * An ingredient without an id is sent as -1, so the DAO receives a value even for unsaved
     * ingredients.
     */
    private fun updateRecipeTime(
        recipeId: Long,
        ingredient: IngredientInRecipeEntity
    ) = localDataSource.updateRecipeTime(
        recipeId = recipeId,
        recipeTimeId = ingredient.ingredient.id ?: -1L
    ).H()

    private fun onRecipeLoaded(recipe: RecipeEntity) {}

    private fun onRecipeLoadError(error: Throwable) {}

    private fun onStepLoaded(time: IngredientInRecipeEntity) {}

    private fun onStepLoadError(error: Throwable) {}

    private fun onResultLoaded(result: Boolean) {}

    private fun onResultLoadError(error: Throwable) {}

    private fun onListLoaded(list: List<Boolean>) {}

    private fun onListLoadError(error: Throwable) {}

    private fun onAddStart() {}

    private fun onAddTerminate() {}

    private fun onAddSuccess(id: Long) {}

    private fun onAddError(error: Throwable) {}

    private fun logIngredientId(id: Long) {}

    private fun logIngredientError(error: Throwable) {}
}
