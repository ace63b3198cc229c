/*
 * Holds one recipe being created or edited and publishes its state through Resource streams that
 * observers watch. The mutable `recipe` is shared by most methods: text entry sets its name, the
 * load, update, set and remove calls replace its ingredient list and repost it on detailSubject,
 * and saveRecipe and editIngredient turn it into a DTO for the use cases. The saveEnabled flag is
 * recomputed after name changes, loads and quantity checks, each time from the recipe's current
 * fields.
 */
package app.injection.factories

import app.core.SchedulerProvider
import app.entity.IngredientInRecipeEntity
import app.inject.markers.Ingredient
import app.inject.markers.toIngredientUiModel
import app.recipes.usecase.AddRecipeUseCase
import app.recipes.usecase.ReplaceRecipeIngredients
import app.ui.model.RecipeWithIngredientsUiModel
import app.ui.model.toRecipeWithIngredientsDto
import app.ui.util.KeyboardManager
import app.ui.util.KeyboardStatus
import app.usecase.GetRecipeDetailUseCase
import app.viewmodel.RxViewModel
import resource.Resource

open class RecipeDetailViewModel(
    private val schedulerProvider: SchedulerProvider,
    private val getRecipeDetailUseCase: GetRecipeDetailUseCase,
    private val saveRecipeUseCase: AddRecipeUseCase,
    private val editIngredientUseCase: ReplaceRecipeIngredients
) : RxViewModel(schedulerProvider) {
    /**
     * Carries the recipe to observers after its ingredient list changes; updateRecipe posts the
     * model it was given instead of `recipe`.
     */
    val detailSubject = Resource<RecipeWithIngredientsUiModel>()

    /**
     * Edited in place by the methods below rather than replaced, so each call sees the changes
     * made by earlier ones.
     */
    var recipe: RecipeWithIngredientsUiModel = RecipeWithIngredientsUiModel()
    /**
     * Trimmed recipe name; both enable flags are derived from it.
     */
    private var searchText: String = ""

    val searchEnabled = Resource<Boolean>()
    val saveEnabled = Resource<Boolean>()
    /**
     * The Boolean marks whether a selection was published; the other two hold the recipe and
     * selected ids at that moment.
     */
    private val selectedIngredientsSubject = Resource<Triple<Boolean, RecipeWithIngredientsUiModel?, ArrayList<Long>?>>()
    val saveResult = Resource<Boolean>()
    val editResult = Resource<Pair<Boolean, RecipeWithIngredientsUiModel>>()

    val updateResult = Resource<Pair<Boolean, RecipeWithIngredientsUiModel>>()

    val keyboardStatus = Resource<KeyboardStatus>()

    init {
        // Seeds a "no selection" value so a subscriber has something before publishSelection is
        // first called.
        selectedIngredientsSubject.postSuccess(Triple(false, null, null))
    }

    private fun updateSearchEnabled() {
        searchEnabled.postSuccess(hasText(searchText))
    }
    private fun updateSaveEnabled() {
        // Both conditions must hold, e.g. name "Soup" with an empty ingredient list posts false.
        saveEnabled.postSuccess(hasText(searchText) && recipe.ingredients.isNotEmpty())
    }

    fun hasText(text: String?): Boolean {
        return !text.isNullOrEmpty()
    }

    fun setSearchText(value: String) {
        // Trimming makes whitespace-only input such as "  " count as empty, disabling search and
        // save.
        this.searchText = value.trim()
        recipe.name = this.searchText

        // The name is stored first because the flags are computed from searchText afterwards.
        updateSaveEnabled()
        updateSearchEnabled()
    }

    fun publishSelection(selectedIds: List<Long>) {
        // Copying into a new ArrayList keeps the posted ids from following later changes to the
        // caller's list.
        selectedIngredientsSubject.postSuccess(Triple(true, recipe, ArrayList(selectedIds)))
    }

    fun updateRecipe(returnedResult: RecipeWithIngredientsUiModel) {
        // Only the ingredient list is taken over; the recipe's own id and name stay unchanged.
        recipe.ingredients = returnedResult.ingredients
        detailSubject.postSuccess(returnedResult)
    }

    // Saving is enabled only for a non-empty list in which every quantity is positive.
    fun checkQuantities() {
        // Starting at false makes an empty list post false; the loop stops at the first quantity
        // that is not above zero, so [2.0, 0.0, 1.0] ends false.
        var allPositive = false
        for (ingredient in recipe.ingredients) {
            if (ingredient.quantity > 0.0) {
                allPositive = true
            } else {
                allPositive = false
                break
            }
        }
        saveEnabled.postSuccess(allPositive)
    }

    fun removeIngredient(ingredient: Ingredient) {
        // Keeps every element not equal to the given ingredient, building a new list.
        this.recipe.ingredients = this.recipe.ingredients.filter { it != ingredient }
        detailSubject.postSuccess(this.recipe)
    }

    fun getSelectionSubject() = selectedIngredientsSubject

    fun saveRecipe() {
        // The DTO is built from the recipe at call time; the outcome goes to saveResult.
        addDisposable(saveRecipeUseCase.execute(AddRecipeUseCase.Params(
            recipe = recipe.toRecipeWithIngredientsDto())
        ), saveResult)
    }

    fun editIngredient() {
        // Sends the current recipe to the replace use case and reports through saveResult, like
        // saveRecipe.
        addDisposable(editIngredientUseCase.execute(ReplaceRecipeIngredients.Params(
            recipe = recipe.toRecipeWithIngredientsDto())
        ), saveResult)
    }

    fun publishEditResult() {
        // Always posts true with the current recipe; no use case is called.
        editResult.postSuccess(Pair(true, recipe))
    }

    fun setIngredients(ingredients: List<IngredientInRecipeEntity>) {
        // Replaces the whole list, converting each entity to a UI model.
        recipe.ingredients = ingredients.map { it.toIngredientUiModel() }
        detailSubject.postSuccess(recipe)
    }

    fun observeKeyboard(keyboardManager: KeyboardManager) {
        addDisposable(keyboardManager.observe(), keyboardStatus)
    }

    /**
     * With forceRefresh the local ingredient list is discarded so the loaded one is used.
     */
    fun loadRecipeDetail(id: Long, forceRefresh: Boolean = false) {
        addDisposable(
            getRecipeDetailUseCase.execute(GetRecipeDetailUseCase.Params(id, null))
                .map { response ->
                    recipe.id = response.id
                    // A name already entered locally wins; the loaded name only fills an empty
                    // one.
                    if (recipe.name.isEmpty() && response.name.isNotEmpty()) {
                        recipe.name = response.name
                    }

                    if (forceRefresh) {
                        recipe.ingredients = emptyList()
                    }

                    val updatedIngredients = recipe.ingredients.toMutableList()
                    // Loaded ingredients are taken only when the local list is empty (new or
                    // force-refreshed); otherwise the local list is kept and just re-sorted.
                    if (recipe.ingredients.isEmpty()) {
                        if (!response.ingredients.isNullOrEmpty()) {
                            response.ingredients!!.forEach { entity ->
                                val ingredient = entity.toIngredientUiModel()
                                if (recipe.ingredients.none { it.name == ingredient.name }) {
                                    updatedIngredients.add(ingredient)
                                }
                            }
                        }
                    }

                    // Orders by sorting, then name: (1, "salt"), (0, "egg"), (1, "flour") become
                    // egg, flour, salt.
                    recipe.ingredients = updatedIngredients.sortedWith(compareBy({ it.sorting }, { it.name }))

                    // Must follow the assignment above, since the flag reads recipe.ingredients.
                    updateSaveEnabled()
                    recipe
                }, detailSubject)
    }
}
