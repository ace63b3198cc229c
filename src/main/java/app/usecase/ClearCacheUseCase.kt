package app.usecase

import app.core.SchedulerProvider
import app.dao.ConfigDao
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Logs the user out, clearing the user data kept on the device; emits whether that succeeded.
 */
class ClearCacheUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val configDao: ConfigDao
) : ObservableUseCase<ClearCacheUseCase.LogoutParams, Boolean>(schedulerProvider) {

    override fun buildUseCaseObservable(params: LogoutParams): Observable<Boolean> = configDao.logout()

    class LogoutParams
}
