/*
 * Reads two stored JSON strings from the load repository, decodes the first into a LoadGroupEntity
 * and the second into an UnloadGroup with Gson, and emits the two as a pair.
 */
package app.loadunload.factory

import app.core.SchedulerProvider
import app.data.LoadRepository
import app.usecase4.ObservableUseCase
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.LoadGroupEntity
import com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadGroup
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable

class GetLoadUnloadGroupsUseCase(
    schedulerProvider: SchedulerProvider,
    private val loadRepository: LoadRepository
) : ObservableUseCase<GetLoadUnloadGroupsUseCase.Params, Pair<LoadGroupEntity?, UnloadGroup?>>(
    schedulerProvider
) {

    override fun buildObservable(params: Params): Observable<Pair<LoadGroupEntity?, UnloadGroup?>> {
        val load = loadRepository.getUserId().map(::parseLoadRecipe)
        val unload = loadRepository.getCurrentLoadStatus().map(::parseUnloadRecipe)
        // zip waits for both sources and pairs their emissions in order, so it emits one pair per
        // matching pair of items and completes when either source completes.
        return Observable.zip(load, unload) { l, u ->
            Pair(l, u)
        }
    }

    private fun parseLoadRecipe(recipeString: String): LoadGroupEntity? {
        val currentLoad = Gson().fromJson<LoadGroupEntity>(
            recipeString,
            object : TypeToken<LoadGroupEntity?>() {}.type
        )
        // initStageTwo runs only on a load that decoded to non-null; malformed JSON makes fromJson
        // throw inside map, which turns into an error on the stream.
        currentLoad?.initStageTwo()
        return currentLoad
    }

    private fun parseUnloadRecipe(recipeString: String): UnloadGroup? {
        return Gson().fromJson(recipeString, object : TypeToken<UnloadGroup?>() {}.type)
    }

    class Params
}
