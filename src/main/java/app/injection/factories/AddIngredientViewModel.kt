/*
 * View model for adding a single ingredient. It keeps two Boolean Resources and, on construction,
 * posts false to addingState so observers start from a defined value.
 */
package app.injection.factories

import app.core.SchedulerProvider
import app.recipes.usecase.AddIngredientUseCase
import app.viewmodel.RxViewModel
import resource.Resource

class AddIngredientViewModel(
    private val schedulerProvider: SchedulerProvider,
    private val addIngredientUseCase: AddIngredientUseCase
) : RxViewModel(schedulerProvider) {

    private val addingState = Resource<Boolean>()
    private val addedState = Resource<Boolean>()

    init {
        addingState.postSuccess(false)
    }
}
