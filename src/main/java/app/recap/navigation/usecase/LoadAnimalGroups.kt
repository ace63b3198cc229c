/*
 * Produces, for each animal group, the list of rations that can be chosen, together with a flag.
 * If the sync repository already holds pending items, they are returned with its isSyncing value.
 * Otherwise groups and loads are fetched, and each group is turned into a DefaultRationEntity. The
 * built list is stored back as pending items, so later calls take the stored path. The flag is
 * also passed to setAutoSync.
 */
package app.recap.navigation.usecase

import app.core.SchedulerProvider
import app.data.GroupRepository
import app.data.LoadRepository
import app.data.SyncRepository
import app.entity.DefaultRationEntity
import app.entity.DefaultRationListEntity
import app.entity.GroupEntity
import app.entity.LoadEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import javax.inject.Inject

class LoadAnimalGroups @Inject constructor(
        schedulerProvider: SchedulerProvider,
        private val groupRepository: GroupRepository,
        private val loadRepository: LoadRepository,
        private val syncRepository: SyncRepository
) : ObservableUseCase<LoadAnimalGroups.Params, Pair<List<DefaultRationEntity>, Boolean>>(schedulerProvider) {

    class Params

    override fun buildObservable(params: Params): Observable<Pair<List<DefaultRationEntity>, Boolean>> {
        val rations = syncRepository.getPendingItems()
        // Only null triggers a rebuild; an empty stored list is returned as it is.
        if (rations == null) {
            // zip pairs the n-th groups emission with the n-th loads emission, so buildGroups runs
            // once per pair.
            return Observable.zip(groupRepository.getGroups(),
                    loadRepository.getLocalLoads(),
                    BiFunction { groups: List<GroupEntity>, loads: List<LoadEntity> ->
                        buildGroups(groups, loads)
                    })
        }

        val isLocalSyncing = syncRepository.isSyncing()
        return Observable.just(Pair(rations, isLocalSyncing))
    }


    private fun buildGroups(groups: List<GroupEntity>, loads: List<LoadEntity>): Pair<List<DefaultRationEntity>, Boolean> {
        // ration indices keep counting across all groups
        var rationIndex = 0
        val animalGroups = groups.map { group ->
            val rationEntity = DefaultRationEntity()
            rationEntity.id = group.id
            rationEntity.headCount = group.animalNumber
            rationEntity.animalGroupTitle = group.name
            // A load whose groups list is null matches no group, while a load listing several
            // groups is offered under each of them.
            val correspondingRations = loads.filter { it.groups?.contains(group) == true }
            rationEntity.rationList = correspondingRations.map { ration ->
                DefaultRationListEntity(rationIndex++, false, ration.name, ration.recipe, ration.id)
            }
            // A single candidate ration is preselected; groups with zero or several rations start
            // with nothing selected.
            if (rationEntity.rationList.size == 1) {
                rationEntity.rationList[0].selected = true
            }
            return@map rationEntity
        }
        syncRepository.setPendingItems(animalGroups)

        val recipeGroups = animalGroups.partition{ it.rationList.size <= 1 }
        // True only when no group has two or more rations; ration counts 0, 1, 1 give true, counts
        // 1, 2 give false.
        val isLocalSyncing = recipeGroups.second.isEmpty()
        syncRepository.setAutoSync(isLocalSyncing)
        return Pair(animalGroups, isLocalSyncing)
    }
}
