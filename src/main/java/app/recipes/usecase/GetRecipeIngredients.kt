/*
 * Builds an ingredient list for a recipe by zipping the full ingredient catalogue with the
 * recipe's ingredients. The result is one default entry per distinct ingredient name.
 */
package app.recipes.usecase

import app.core.SchedulerProvider
import app.usecase4.ObservableUseCase
import app.data.IngredientRepository
import app.entity.IngredientEntity
import app.entity.IngredientInRecipeEntity
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class GetRecipeIngredients(
    schedulerProvider: SchedulerProvider,
    private val ingredientRepository: IngredientRepository
) : ObservableUseCase<GetRecipeIngredients.Params, List<IngredientInRecipeEntity>>(
    schedulerProvider
) {

  data class Params(val recipeId: Long)

  override fun buildUseCaseObservable(params: Params): Observable<List<IngredientInRecipeEntity>> {
    /**
     * zip emits only once both sources have emitted, pairing their emissions in order.
     */
    return Observable.zip(
        ingredientRepository.getIngredients(),
        ingredientRepository.getRecipeIngredients(params.recipeId),
        BiFunction<List<IngredientEntity>, List<IngredientInRecipeEntity>, List<IngredientInRecipeEntity>> { allIngredients, ingredients ->
          buildIngredientAmounts(allIngredients, ingredients)
        }
    )
  }

  // Every ingredient appears once with default values; the recipe's own list is not merged in.
  private fun buildIngredientAmounts(
      allIngredients: List<IngredientEntity>,
      recipeIngredients: List<IngredientInRecipeEntity>
  ): List<IngredientInRecipeEntity> {
    // Keyed by name, so the first ingredient seen wins; two catalogue entries named "Salt" give a
    // single entry.
    val tmpMap = HashMap<String, IngredientInRecipeEntity>()
    allIngredients.forEach { ingredient ->
      if (!tmpMap.containsKey(ingredient.name)) {
        tmpMap[ingredient.name] = IngredientInRecipeEntity(ingredient)
      }
    }

    // Order follows HashMap iteration, not the catalogue order.
    return tmpMap.values.toList()
  }
}
