/*
 * Emits the full list of recipes from the repository; the parameters are empty.
 */
package app.recipes.usecase

import app.core.SchedulerProvider
import app.usecase4.ObservableUseCase
import app.data.RecipeRepository
import app.entity.RecipeEntity
import io.reactivex.Observable

class GetRecipes(
    schedulerProvider: SchedulerProvider,
    private val recipeRepository: RecipeRepository
) : ObservableUseCase<GetRecipes.GetRecipesParams, List<RecipeEntity>>(schedulerProvider) {

  /**
   * Carries no data.
   */
  class GetRecipesParams

  override fun buildUseCaseObservable(params: GetRecipesParams): Observable<List<RecipeEntity>> {
    return recipeRepository.getRecipes()
  }

}
