package app.sync.presenter

import app.core.SchedulerProvider
import app.entity.AnimalGroupEntity
import app.entity.IngredientEntity
import app.recap.model.DryMatterUiModel
import app.recap.model.IngredientAndDryMatterUiModel
import app.recap.model.toDomainIngredients
import app.recap.model.toUiIngredients
import app.recap.navigation.usecase.LoadAnimalGroups
import app.recap.navigation.usecase.LoadIngredients
import app.recap.navigation.usecase.SaveIngredients
import app.viewmodel.RxViewModel
import io.reactivex.Observable
import resource.Resource

open class IngredientsPresenter(
    private val schedulerProvider: SchedulerProvider,
    private val getAllIngredientsForSyncUseCase: LoadIngredients,
    private val getDefaultRationsForSyncUseCase: LoadAnimalGroups,
    private val setAllIngredientsForSyncUseCase: SaveIngredients
) : RxViewModel(schedulerProvider) {

    /**
     * Holds the ingredients list together with the default rations flag, for the
     * sync use case.
     */
    val ingredientsAndRationsState = Resource<DryMatterUiModel>()

    /** Holds the list of ingredients for the sync use case. */
    val ingredientsListState = Resource<List<IngredientAndDryMatterUiModel>>()

    fun loadIngredients() {
        // zip emits only after both sources have emitted, pairing their items in order. If either
        // source errors, the combined stream errors and no model is built.
        val getIngredientsSingle = Observable.zip(
            getAllIngredientsForSyncUseCase.execute(LoadIngredients.Params()),
            getDefaultRationsForSyncUseCase.execute(LoadAnimalGroups.Params()),
            { ingredients, defaultRations ->
                combineIngredientsWithDefaults(ingredients, defaultRations)
            }
        )

        addDisposable(getIngredientsSingle, ingredientsAndRationsState)
    }

    fun saveIngredients(ingredients: List<IngredientAndDryMatterUiModel>?) {
        val setIngredientsSingle = setAllIngredientsForSyncUseCase
            .execute(
                SaveIngredients.Params(
                    ingredients = if (ingredients == null) {
                        emptyList()
                    } else {
                        ingredients.toDomainIngredients()
                    }
                )
            )
            .map { ingredients ->
                mapIngredientsToUiModels(ingredients)
            }

        // ingredientsListState publishes the ingredients returned by the save, mapped back to UI
        // models, not the caller's input.
        addDisposable(setIngredientsSingle, ingredientsListState)
    }

    /**
     * Combines the ingredients and the default rations flag into a single UI model.
     *
     * @param ingredients list of ingredients.
     * @param defaultRations default rations with a flag; only the flag is used.
     */
    private fun combineIngredientsWithDefaults(
        ingredients: List<IngredientEntity>,
        defaultRations: Pair<List<AnimalGroupEntity?>, Boolean>
    ): DryMatterUiModel {
        // The animal group list from the default rations load is ignored. Only its Boolean flag
        // reaches the UI model, next to the mapped ingredients.
        return DryMatterUiModel(
            ingredients.toUiIngredients(),
            defaultRations.second
        )
    }

    private fun mapIngredientsToUiModels(ingredients: List<IngredientEntity>): List<IngredientAndDryMatterUiModel> {
        return ingredients.toUiIngredients()
    }
}
