/*
 * Deletes one group by delegating to GroupRepository.deleteGroup; the stream from that call is
 * returned without any mapping.
 */
package app.recipes.usecase

import app.core.SchedulerProvider
import app.data.GroupRepository
import app.entity.GroupEntity
import app.usecase4.ObservableUseCase
import javax.inject.Inject

class DeleteGroupUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val groupRepository: GroupRepository
) : ObservableUseCase<DeleteGroupUseCase.Params, Boolean>(schedulerProvider) {

    override fun execute(params: Params) = groupRepository.deleteGroup(params.groupEntity)

    data class Params(val groupEntity: GroupEntity)
}
