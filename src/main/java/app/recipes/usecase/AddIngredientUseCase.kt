/*
 * Saves one ingredient through the repository and reports success: the row id emitted by
 * saveIngredient becomes true, or false when it is -1.
 */
package app.recipes.usecase

import app.core.SchedulerProvider
import app.data.IngredientRepository
import app.entity.IngredientEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class AddIngredientUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val ingredientRepository: IngredientRepository
) : ObservableUseCase<AddIngredientUseCase.Params, Boolean>(schedulerProvider) {
    override fun execute(params: Params): Observable<Boolean> {
        return ingredientRepository.saveIngredient(params.ingredient).map { isIngredientIdValid(it) }
    }

    /**
     * Only -1L counts as a failed save; any other id, such as 0 or 12, maps to true.
     */
    private fun isIngredientIdValid(it: Long) = it != -1L

    data class Params(val ingredient: IngredientEntity)
}
