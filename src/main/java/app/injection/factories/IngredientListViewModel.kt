/*
 * Loads the ingredients of one recipe, sorts them by name and keeps them in a map keyed by name.
 * The user checks ingredients in that map, and the selection is published as a list of recipe
 * entries. Boolean Resources report whether anything is checked and whether the search text can be
 * added as a new ingredient. Deleting an ingredient reloads the list with the ids given to the
 * last load. setSelection should run before loadIngredients so that loaded ingredients reuse the
 * selection's instances, and setSearchQuery must run before addIngredient.
 */
package app.injection.factories

import app.core.SchedulerProvider
import app.entity.IngredientEntity
import app.entity.IngredientInRecipeEntity
import app.inject.markers.Ingredient
import app.inject.markers.toIngredientUiModel
import app.inject.markers.toRecipeIngredient
import app.recipes.usecase.AddIngredientUseCase
import app.recipes.usecase.DeleteIngredientUseCase
import app.recipes.usecase.GetRecipeIngredients
import app.ui.model.RecipeWithIngredientsUiModel
import app.viewmodel.RxViewModel
import resource.Resource

class IngredientListViewModel(
    private val schedulerProvider: SchedulerProvider,
    private val getAllIngredientsUseCase: GetRecipeIngredients,
    private val tryToDeleteIngredientFromDBUseCase: DeleteIngredientUseCase,
    private val addIngredientUseCase: AddIngredientUseCase
) : RxViewModel(schedulerProvider) {

    private val ingredientsState = Resource<List<Ingredient>>()
    /**
     * Keyed by name, so two ingredients with the same name share one entry and the later one wins.
     * onIngredientsLoaded fills it with every loaded ingredient, checked or not.
     */
    private var ingredientsMap = HashMap<String, Ingredient>()
    /**
     * The flag is false from init and true once collectSelected has posted the checked
     * ingredients.
     */
    private var ingredientListState = Resource<Pair<Boolean, ArrayList<IngredientInRecipeEntity>>>()
    private val searchValidState = Resource<Boolean>()
    private val anySelected = Resource<Boolean>()
    private val addIngredientState = Resource<Boolean>()
    private var selection: RecipeWithIngredientsUiModel = RecipeWithIngredientsUiModel()
    private val deleteState = Resource<Boolean>()
    /**
     * Remembered from the last load so that a reload after a delete keeps the same preselection.
     */
    private var selectedIngredientIds: List<Long>? = null
    private var ingredientSearchQuery: String? = null

    init {
        ingredientListState.postSuccess(Pair(false, arrayListOf()))
        searchValidState.postSuccess(false)
        anySelected.postSuccess(false)
    }

    fun getIngredientListState(): Resource<Pair<Boolean, ArrayList<IngredientInRecipeEntity>>> = ingredientListState

    /**
     * Unchecking removes the ingredient from the map and checking puts it back, so a checked
     * ingredient always reaches collectSelected and updateAnySelected.
     */
    fun toggleIngredient(ingredient: Ingredient) {
        // The flag is flipped first, so the branch below reads the new state.
        ingredient.selected = ingredient.selected.not()
        if (ingredient.selected.not()) {
            ingredientsMap.remove(ingredient.name)
        } else {
            ingredientsMap[ingredient.name] = ingredient
        }
        updateAnySelected()
    }

    fun setSearchQuery(query: String?) {
        // Trimming turns "  " into "", so whitespace alone leaves searchValidState false. A null
        // query stays null.
        ingredientSearchQuery = query?.trim()
        updateSearchValid()
    }

    fun setSelection(selection: RecipeWithIngredientsUiModel) {
        this.selection = selection
    }

    fun setSelectedIds(selectedIngredientIds: List<Long>?) {
        this.selectedIngredientIds = selectedIngredientIds
    }

    fun collectSelected() {
        // The map also holds unchecked ingredients from onIngredientsLoaded, so the filter keeps
        // only checked ones before converting them.
        val mSelected = ingredientsMap.values.filter { it.selected }.map { it.toRecipeIngredient() }
        ingredientListState.postSuccess(Pair(true, ArrayList(mSelected)))
    }

    private fun updateSearchValid() {
        searchValidState.postSuccess(isNotBlank(ingredientSearchQuery))
    }

    /**
     * Rejects only null and "". Callers in this class pass already-trimmed text.
     */
    fun isNotBlank(s: String?) = !s.isNullOrEmpty()

    fun addIngredient() {
        // Throws if no non-null query was set. searchValidState being true means a non-empty query
        // is present.
        val ingredientEntity = IngredientEntity(name = ingredientSearchQuery!!)
        addDisposable(
            addIngredientUseCase
                .execute(
                    AddIngredientUseCase.Params(
                        ingredientEntity
                    )
                ), addIngredientState
        )
    }

    fun updateAnySelected() {
        var hasSelection = false
        // Scans every value. For example, three unchecked ingredients and one checked one post
        // true.
        ingredientsMap.values.forEach {
            if (it.selected) {
                hasSelection = true
            }
        }
        anySelected.postSuccess(hasSelection)
    }

    fun deleteIngredient(ingredient: Ingredient, recipeId: Long) {
        // The reload in doOnNext happens only when the use case emits true.
        addDisposable(
            tryToDeleteIngredientFromDBUseCase
                .execute(
                    DeleteIngredientUseCase.Params(
                        IngredientEntity(
                            id = ingredient.id,
                            name = ingredient.name
                        )
                    )
                )
                .doOnNext { result -> onIngredientDeleted(result, recipeId) }, deleteState
        )
    }

    private fun onIngredientDeleted(result: Boolean, recipeId: Long) {
        // Reuses the ids stored by the last onIngredientsLoaded, not ids passed by the caller.
        if (result) loadIngredients(recipeId, getSelectedIngredientIds())
    }

    fun loadIngredients(
        recipeId: Long,
        selectedIngredientIds: List<Long>?
    ) {
        // doOnNext runs for each mapped list before the list goes on toward ingredientsState, so
        // the map is rebuilt first.
        val observable = getAllIngredientsUseCase
            .execute(GetRecipeIngredients.Params(recipeId = recipeId))
            .map { mapIngredients(it) }
            .doOnNext { onIngredientsLoaded(selectedIngredientIds, it) }

        addDisposable(observable, ingredientsState)
    }

    private fun mapIngredients(ingredientsInRecipe: List<IngredientInRecipeEntity>): List<Ingredient> {
        // Uses case-sensitive String order, so "Zucchini" sorts before "apple".
        return ingredientsInRecipe.map { it.toIngredientUiModel() }.sortedBy { it.name }
    }

    // Reuses the instance held by the current selection and checks the preselected ids.
    private fun onIngredientsLoaded(selectedIds: List<Long>?, ingredients: List<Ingredient>) {
        setSelectedIds(selectedIds)
        // Clearing drops ingredients that are no longer in the recipe.
        ingredientsMap.clear()
        ingredients.forEach {
            var ingredient: Ingredient = it
            // A non-null match means this id was preselected by the caller.
            val selected = selectedIds?.firstOrNull { id ->
                id == it.id
            }
            val selection =
                getSelection().ingredients.firstOrNull { ingredientSelection -> ingredientSelection.id == ingredient.id }
            // The map then holds the selection's own object, so flag changes are shared with that
            // model.
            if (selection != null) ingredient = selection
            // This only ever sets true. A reused selection instance keeps whatever flag it already
            // had.
            if (selected != null) ingredient.selected = true
            ingredientsMap[ingredient.name] = ingredient
            // Runs once per ingredient, so the last call reflects the whole map. An empty list
            // never calls it, and anySelected keeps its previous value.
            updateAnySelected()
        }
    }

    fun getIngredientsState(): Resource<List<Ingredient>> = ingredientsState

    fun getSelection(): RecipeWithIngredientsUiModel = selection

    fun getAnySelected(): Resource<Boolean> = anySelected

    fun getSearchValidState(): Resource<Boolean> = searchValidState

    fun getAddIngredientState() = addIngredientState

    fun getDeleteState() = deleteState

    fun getSelectedIngredientIds() = selectedIngredientIds

    fun getIngredientMap() = ingredientsMap

}
