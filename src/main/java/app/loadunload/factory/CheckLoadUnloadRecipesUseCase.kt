/*
 * Sets the current load to stage 2 and the unload's group id to 2, serializes each to JSON with
 * Gson, and stores both through the load repository, merging the two save results into one
 * Boolean.
 */
package app.loadunload.factory

import app.core.SchedulerProvider
import app.data.LoadRepository
import app.usecase4.ObservableUseCase
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.LoadGroupEntity
import com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadGroup
import com.google.gson.Gson
import io.reactivex.Observable

class CheckLoadUnloadRecipesUseCase(
    schedulerProvider: SchedulerProvider,
    private val loadRepository: LoadRepository
) : ObservableUseCase<CheckLoadUnloadRecipesUseCase.Params, Boolean>(schedulerProvider) {

    override fun buildObservable(params: Params): Observable<Boolean> {
        // The also blocks change the caller's objects in place, and the JSON is built when
        // buildObservable runs, not when the stream is subscribed.
        val loadString = Gson().toJson(params.currentLoad.also { it.stage = 2 })
        val unloadString = Gson().toJson(params.currentUnload.also { it.setGroupId(2) })
        // Emits true only if both the load and the unload were stored.
        return Observable.zip(
            loadRepository.setCurrentLoad(loadString),
            loadRepository.setCurrentUnload(unloadString)
        ) { t1: Boolean, t2: Boolean -> t1 && t2 }
    }

    data class Params(val currentLoad: LoadGroupEntity, val currentUnload: UnloadGroup)
}
