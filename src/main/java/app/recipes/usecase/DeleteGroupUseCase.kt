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

    /**
     * Despite the class name, this calls insertIngredient on the group repository with the given
     * group.
     */
    override fun execute(params: Params) = groupRepository.insertIngredient(params.ingredient)

    /**
     * The ingredient field holds a GroupEntity.
     */
    data class Params(val ingredient: GroupEntity)
}
