/*
 * Clears a load through a chain of steps, each run only after the previous one emits. It reloads
 * the load by id, deletes its recipe if the recipe has a name, and deletes its groups if there are
 * any. It then saves the load that was passed in and emits the Boolean from that save.
 */
package app.recipes.usecase

import app.core.SchedulerProvider
import app.usecase4.ObservableUseCase
import app.data.LoadRepository
import app.entity.LoadEntity
import io.reactivex.Observable
import java.io.Serializable

class DeleteLoadRecipes(
    schedulerProvider: SchedulerProvider,
    private val loadRepository: LoadRepository,
    private val deleteRecipeFromLoadUseCase: DeleteRecipeFromLoadUseCase,
    private val deleteAllGroupsFromLoadUseCaseUseCase: DeleteAllGroupsFromLoadUseCase
) : ObservableUseCase<DeleteLoadRecipes.Params, Boolean>(
    schedulerProvider
) {

  data class Params(val loadEntity: LoadEntity)

  override fun buildUseCaseObservable(params: Params): Observable<Boolean> {
    /**
     * The final step saves params.loadEntity, not the copy fetched here.
     */
    return loadRepository.getLoad(params.loadEntity.id)
        .flatMap { deleteRecipeIfNotEmpty(it) }
        .flatMap { deleteGroupsIfAny(it) }
        .flatMap { deleteLoad(params, it) }
  }

  private fun deleteRecipeIfNotEmpty(loadEntity: LoadEntity): Observable<LoadEntity> {
    // A null recipe, a null name or an empty name all skip the recipe deletion and pass the load
    // straight through.
    return if (loadEntity.recipe?.name?.isNotEmpty() == true) {
      deleteRecipeFromLoadUseCase.execute(
          DeleteRecipeFromLoadUseCase.Params(loadEntity)
      ).map { returnLoadEntity(loadEntity, it) }
    } else {
      Observable.just(loadEntity)
    }
  }

  /**
   * Drops the deletion's Boolean so that the next step still receives the load.
   */
  private fun returnLoadEntity(loadEntity: LoadEntity, it: Boolean): LoadEntity {
    return loadEntity
  }

  // Emits the groups deletion result, or the load itself when it has no groups.
  private fun deleteGroupsIfAny(loadEntity: LoadEntity): Observable<out Serializable> {
    return if (loadEntity.groups?.isNotEmpty() == true) {
      deleteAllGroupsFromLoadUseCaseUseCase.execute(
          DeleteAllGroupsFromLoadUseCase.Params(loadEntity)
      )
    } else {
      Observable.just(loadEntity)
    }
  }

  /**
   * The value from the group step is ignored; only updateLoad's result reaches subscribers.
   */
  private fun deleteLoad(params: Params, it: Serializable): Observable<Boolean> {
    return loadRepository.updateLoad(params.loadEntity)
  }
}
