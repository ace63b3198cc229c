/*
 * Uploads preferences for the signed-in user's farm, following the same chain as SyncFarmSettings.
 * It gets the access token, loads the farm for it, then calls uploadPreferences with the token and
 * the farm id. The Boolean emitted by the upload is passed through unchanged.
 */
package app.recap.navigation.usecase

import app.core.SchedulerProvider
import app.data.AuthRepository
import app.data.LoadRepository
import app.data.SyncRepository
import app.entity.FarmEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class SyncFarmUser @Inject constructor(
        schedulerProvider: SchedulerProvider,
        private val syncRepository: SyncRepository,
        private val userRepository: AuthRepository,
        private val loadRepository: LoadRepository
) : ObservableUseCase<SyncFarmUser.Params, Boolean>(schedulerProvider) {

    class Params

    override fun buildObservable(params: Params): Observable<Boolean> {

        // flatMap runs the farm lookup for each token emitted, and an error at any step ends the
        // whole stream with that error.
        return userRepository.getAccessToken().flatMap { token: String ->
            val result = fetchFarmForToken(token)
            return@flatMap result
        }

    }

    private fun fetchFarmForToken(token: String): Observable<Boolean> {
        return loadRepository.getFarm(token)
            .flatMap {
                val result = syncFarmUser(token, it)
                return@flatMap result
            }
    }

    private fun syncFarmUser(token: String, it: FarmEntity): Observable<Boolean> {
        return syncRepository.uploadPreferences(token, it.id)
    }
}
