/*
 * Emits the full list of groups from the repository; no parameters affect the query.
 */
package app.recipes.usecase

import app.core.SchedulerProvider
import app.usecase4.ObservableUseCase
import app.data.GroupRepository
import app.entity.GroupEntity
import io.reactivex.Observable

class GetGroups(
    schedulerProvider: SchedulerProvider,
    private val groupRepository: GroupRepository
) : ObservableUseCase<GetGroups.GetGroupsParams, List<GroupEntity>>(schedulerProvider) {

  /**
   * Carries no data.
   */
  class GetGroupsParams

  override fun buildUseCaseObservable(params: GetGroupsParams): Observable<List<GroupEntity>> {
    return groupRepository.getGroups()
  }
}
