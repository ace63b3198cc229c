/*
 * Looks up a group in the repository and, for each emission of groupExists, either inserts the
 * group and reports whether the insert produced a valid row id, or emits false.
 */
package app.recipes.usecase

import app.core.SchedulerProvider
import app.data.GroupRepository
import app.entity.GroupEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import io.reactivex.ObservableSource
import javax.inject.Inject

class CheckAndAddGroupUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val groupRepository: GroupRepository
) : ObservableUseCase<CheckAndAddGroupUseCase.Params, Boolean>(schedulerProvider) {
    /**
     * Unlike AddGroupUseCase, this has no take(1), so every emission of groupExists can trigger an
     * insert.
     */
    override fun execute(params: Params): Observable<Boolean> {
        return groupRepository.groupExists(params.groupEntity)
            .flatMap {
                ensureGroupRowId(it, params)
            }
    }

    /**
     * The true branch inserts and maps the returned row id, with -1 becoming false and any other
     * id true; the false branch emits false without touching the repository.
     */
    private fun ensureGroupRowId(
        it: Boolean,
        params: Params
    ): ObservableSource<Boolean> = if (it) {
        groupRepository.insertGroup(params.groupEntity)
            .map { isGroupRowIdValid(it) }
    } else {
        Observable.just(false)
    }

    private fun isGroupRowIdValid(it: Long) = it != -1L


    data class Params(val groupEntity: GroupEntity)
}
