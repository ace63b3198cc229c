/*
 * Decides whether the scale connects within a time window, retrying a few times, and reports the
 * outcome to connectionStateRelay as one Boolean.
 */
package app.scale.viewmodel

import app.core.SchedulerProvider
import app.entity.ConnectionState
import app.error.StopRetryException
import app.usecase2.ScaleStateUseCase
import app.viewmodel.RxViewModel
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.zipWith
import resource.Resource
import timber.log.Timber
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeUnit.SECONDS

open class ScaleConnectionViewModel(
        private val schedulerProvider: SchedulerProvider,
        private val scaleConnectionStateUseCase: ScaleStateUseCase
) : RxViewModel(schedulerProvider) {
    val connectionStateRelay = Resource<Boolean>()
    /**
     * Counts retries after the first try; with 3, the stream is subscribed at most four times.
     */
    val maxRetry = 3

    fun connectWithRetry() {
        // Waits at least 2 s and at most 10 s for a definite state, then retries up to maxRetry times
        val disposable = Observable.combineLatest(Observable.interval(2, SECONDS).take(1), Observable.merge(Observable.interval(10, SECONDS).take(1).map { ConnectionState.DISCONNECTED },
                scaleConnectionStateUseCase.execute(ScaleStateUseCase.Params())
                        .distinctUntilChanged()
                        .filter { it == ConnectionState.CONNECTED || it == ConnectionState.DISCONNECTED }
        ).take(1), BiFunction<Long, ConnectionState, ConnectionState> { _, state -> state })
                .map {
                    // combineLatest emits at the later of the 2 s tick and the first definite
                    // state, so CONNECTED at 0.5 s gives true at 2 s. DISCONNECTED, including the
                    // 10 s timeout value, becomes StopRetryException, which retryWhen still
                    // retries.
                    when (it) {
                        ConnectionState.CONNECTED -> true
                        else -> throw StopRetryException()
                    }
                }
                .retryWhen { attempts ->
                    attempts.zipWith(Observable.range(1, maxRetry + 1))
                            .map {
                                Timber.d("retrying scale connection, attempt: ${it.second}")
                                // range(1, maxRetry + 1) yields 1 to 4. Errors 1 to 3 wait 2 s and
                                // resubscribe; the 4th throws, and onErrorReturn turns that into
                                // false. Worst case: 4 × 10 s + 3 × 2 s = 46 s before false.
                                if (it.second == maxRetry + 1)
                                    throw StopRetryException()
                                it.second
                            }
                            .flatMap {
                                Observable.timer(2, TimeUnit.SECONDS)
                            }
                }
                .onErrorReturn { false }
        addDisposable(disposable, connectionStateRelay)
    }
}
