/*
 * Replaces a recipe's ingredients in two steps: it calls the delete use case for the recipe id,
 * then adds the recipe's current ingredient list once the delete emits. The Boolean from the add
 * step is what subscribers receive.
 */
package app.recipes.usecase

import app.core.SchedulerProvider
import app.usecase4.ObservableUseCase
import app.entity.RecipeEntity
import io.reactivex.Observable

class ReplaceRecipeIngredients(
  schedulerProvider: SchedulerProvider,
  private val deleteAllIngredientsFromRecipeUseCase: DeleteRecipeByIdUseCase,
  private val addIngrendientToRecipeUseCase: AddIngredientsToRecipeUseCase
) : ObservableUseCase<ReplaceRecipeIngredients.Params,
    Boolean>(schedulerProvider) {

  data class Params(val recipe: RecipeEntity)

  override fun buildUseCaseObservable(params: Params): Observable<Boolean> {
    /**
     * A null recipe id is sent as -1 to both use cases.
     */
    return deleteAllIngredientsFromRecipeUseCase.execute(
      DeleteRecipeByIdUseCase.Params(params.recipe.id ?: -1)
    ).doOnError(::onDeleteError)
        .doOnNext(::onDeleteDone)
        .flatMap { addIngredientsAfterDelete(params, it) }
        .doOnError(::onAddError)
        .doOnNext(::onAddDone)
  }

  private fun onDeleteError(e: Throwable?) {
  }

  private fun onDeleteDone(b: Boolean) {
  }

  // A recipe without ingredients yields null here, which the stream reports as an error.
  private fun addIngredientsAfterDelete(
    params: Params,
    delete: Boolean
  ): Observable<Boolean>? {
    return params.recipe.ingredients?.let {
      return@let addIngrendientToRecipeUseCase.execute(
          AddIngredientsToRecipeUseCase.Params(
              params.recipe.id ?: -1,
              it
          )
      )
    }
  }

  private fun onAddError(e: Throwable?) {
  }

  private fun onAddDone(b: Boolean) {
  }

}
