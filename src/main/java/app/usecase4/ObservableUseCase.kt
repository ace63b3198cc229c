package app.usecase4

import app.core.SchedulerProvider
import j.a.Observable

/**
 * Subclasses supply the stream; execute always subscribes on the io scheduler and delivers results
 * on the ui scheduler.
 */
abstract class ObservableUseCase<in Input, out Output>(
    private val schedulerProvider: SchedulerProvider
) {

    open fun execute(input: Input): Observable<Output> = buildObservableUseCase(input)
        .subscribeOn(schedulerProvider.ioScheduler())
        .observeOn(schedulerProvider.uiScheduler())

    abstract fun buildObservableUseCase(data: Input): Observable<Output>
}
