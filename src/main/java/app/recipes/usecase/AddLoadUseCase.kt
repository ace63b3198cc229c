/*
 * Saves a load entity and emits true when saveLoad returns a row id other than -1, false
 * otherwise.
 */
package app.recipes.usecase

import app.core.SchedulerProvider
import app.data.LoadRepository
import app.entity.LoadEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class AddLoadUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val loadRepository: LoadRepository,
    private val deleteRecipeFromLoadUseCase: DeleteRecipeFromLoadUseCase,
    private val deleteAllGroupsFromLoadUseCaseUseCase: DeleteAllGroupsFromLoadUseCase
) : ObservableUseCase<AddLoadUseCase.Params, Boolean>(schedulerProvider) {

    override fun execute(params: Params): Observable<Boolean> {
        return loadRepository.saveLoad(params.loadEntity).map { isLoadIdValid(it) }
    }

    /**
     * -1L is read as the failed-save id; for example, an id of 7 maps to true and -1 maps to
     * false.
     */
    private fun isLoadIdValid(it: Long) = it != -1L

    data class Params(val loadEntity: LoadEntity)
}
