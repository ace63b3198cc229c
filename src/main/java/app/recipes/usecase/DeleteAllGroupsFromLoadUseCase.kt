/*
 * Removes every group of a load from that load with one repository call per group, then emits a
 * single true once all of those calls have finished.
 */
package app.recipes.usecase

import app.core.SchedulerProvider
import app.data.LoadRepository
import app.entity.GroupEntity
import app.entity.LoadEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import io.reactivex.ObservableSource
import javax.inject.Inject

class DeleteAllGroupsFromLoadUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val loadRepository: LoadRepository
) : ObservableUseCase<DeleteAllGroupsFromLoadUseCase.Params, Boolean>(
    schedulerProvider
) {

    override fun execute(params: Params): Observable<Boolean> {
        // toList waits until every per-group deletion completes, or fails if any one fails, so
        // take(1) and map see exactly one list.
        return Observable.fromIterable(params.loadEntity.groups)
            .flatMap { deleteGroupFromLoad(params, it) }
            .toList()
            .toObservable()
            .take(1)
            .map { azaz -> isGroupsDeleted(azaz) }
    }

    /**
     * The collected results are not inspected; a finished run always yields true.
     */
    private fun isGroupsDeleted(azaz: List<Boolean>) = true

    private fun deleteGroupFromLoad(
        params: Params,
        groupEntity: GroupEntity
    ): ObservableSource<Boolean> {
        // Both ids are force-unwrapped, so a group or load without an id throws here and the
        // stream ends with that error.
        val groupId = groupEntity.id!!
        val loadId = params.loadEntity.id!!

        return loadRepository.deleteGroupFromLoad(groupId, loadId).toObservable()
    }

    data class Params(val loadEntity: LoadEntity)
}
