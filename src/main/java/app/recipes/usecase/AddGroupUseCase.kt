package app.recipes.usecase

import app.core.SchedulerProvider
import app.data.GroupRepository
import app.entity.GroupEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import io.reactivex.ObservableSource
import javax.inject.Inject

class AddGroupUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val groupRepository: GroupRepository
) : ObservableUseCase<AddGroupUseCase.Params, Boolean>(schedulerProvider) {
    /**
     * Takes only the first emission of groupExists, so the insert runs at most once even if the
     * repository keeps emitting.
     */
    override fun execute(params: Params): Observable<Boolean> {
        return groupRepository
            .groupExists(params.groupEntity)
            .take(1)
            .flatMap { insertGroupIfAbsent(params, it) }
    }

    private fun insertGroupIfAbsent(params: Params, exists: Boolean): ObservableSource<Boolean> {
        // Inserts only when the group does not exist yet; an existing group yields false without
        // inserting.
        return if (!exists) {
            groupRepository
                .insertGroup(params.groupEntity)
                .map { isValidRowId(it) }
        } else {
            Observable.just(false)
        }
    }

    /**
     * A row id of -1 counts as a failed insert.
     */
    private fun isValidRowId(it: Long) = it != -1L

    data class Params(val groupEntity: GroupEntity)
}
