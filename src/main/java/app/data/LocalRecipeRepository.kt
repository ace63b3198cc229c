package app.data

import app.dao.IngredientDao
import app.entity.IngredientEntity
import app.entity.IngredientInRecipeEntity
import app.entity.RecipeEntity
import io.reactivex.Observable

/**
 * Recipe storage backed only by the local ingredient DAO; every call delegates to it, adding only
 * flow ordering and hooks.
 */
class LocalRecipeRepository(
    private val localDataSource: IngredientDao
) : RecipeRepository {

    override fun getRecipes(): Observable<List<RecipeEntity>> =
        localDataSource.getAllRecipes()

    /**
     * Always reports ready at once, since no setup stands between this repository and the DAO.
     */
    override val isReady: Observable<Boolean>
        get() = Observable.just(true)

    override fun getRecipe(recipeId: Long): Observable<RecipeEntity> {
        // The DAO result is passed through toObservable() so callers see the same Observable shape
        // as the other methods.
        return localDataSource.getRecipe(recipeId).toObservable()
    }

    /**
     * Start, terminate, success and error hooks are attached in that order; they are empty bodies,
     * so the DAO result passes through unchanged.
     */
    override fun saveRecipe(recipe: RecipeEntity): Observable<Long> {
        return localDataSource.insertRecipe(recipe)
            .doOnComplete { onAddStart() }
            .doOnTerminate { onAddTerminate() }
            .doOnNext { onAddSuccess(it) }
            .doOnError { onAddError(it) }
    }

    /**
     * recipeId is nullable in the signature but is forced with !! per ingredient, so a null id
     * fails on the first ingredient; an empty list never reaches it.
     */
    override fun saveRecipeIngredients(
        recipeId: Long?,
        ingredients: List<IngredientInRecipeEntity>
    ): Observable<Boolean> {
        // Each ingredient is saved as its own DAO call, then toList() collects the results, so the
        // whole save resolves to true only after every item is processed.
        return Observable.fromIterable(ingredients)
            .flatMap {
                localDataSource.addIngredientToRecipe(
                    recipeId = recipeId!!,
                    ingredientInRecipeEntity = it
                ).toObservable()
            }
            .doOnError { logIngredientError(it) }
            .doOnNext { logIngredientId(it) }
            .toList().toObservable()
            .map { true }
    }

    override fun deleteRecipe(recipeEntity: RecipeEntity): Observable<Boolean> {
        return localDataSource.isRecipeInUse(recipeEntity)
    }

    /**
     * Loads the recipe, walks its ingredients and calls deleteRecipeIngredient for each, then
     * collapses the per-ingredient results into a single true.
     */
    override fun deleteRecipeById(recipeId: Long): Observable<Boolean> {
        return localDataSource.getRecipe(recipeId).toObservable()
            .doOnNext { onRecipeLoaded(it) }
            .doOnError { onRecipeLoadError(it) }
            .flatMapIterable(::recipeIngredients)
            .doOnNext { onStepLoaded(it) }
            .doOnError { onStepLoadError(it) }
            .flatMap { deleteRecipeIngredient(recipeId, it) }
            .doOnNext { onResultLoaded(it) }
            .doOnError { onResultLoadError(it) }
            .toList().toObservable()
            .doOnNext { onListLoaded(it) }
            .doOnError { onListLoadError(it) }
            .map { true }
    }

    override fun deleteIngredient(ingredientName: IngredientEntity): Observable<Boolean> {
        return localDataSource.isIngredientUsed(ingredientName)
    }

    /**
     * Method reference target for flatMapIterable, turning one recipe into its ingredient list.
     */
    private fun recipeIngredients(recipe: RecipeEntity) = recipe.ingredients.orEmpty()

    /**
     * An ingredient without an id is sent as -1, so the DAO receives a value even for unsaved
     * ingredients.
     */
    private fun deleteRecipeIngredient(
        recipeId: Long,
        ingredient: IngredientInRecipeEntity
    ) = localDataSource.deleteIngredientFromRecipe(
        recipeId = recipeId,
        ingredientId = ingredient.ingredient.id ?: -1L
    ).toObservable()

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
