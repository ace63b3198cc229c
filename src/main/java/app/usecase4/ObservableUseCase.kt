package app.usecase4

import app.core.SchedulerProvider
import io.reactivex.Observable

/**
 * Subclasses supply the stream; execute always subscribes on the io scheduler and delivers results
 * on the ui scheduler.
 */
abstract class ObservableUseCase<in Input, Output>(
    private val schedulerProvider: SchedulerProvider
) {

    open fun execute(input: Input): Observable<Output> = buildObservableUseCase(input)
        .subscribeOn(schedulerProvider.ioScheduler())
        .observeOn(schedulerProvider.uiScheduler())

    /**
     * Subclasses build their stream under one of three names (buildObservableUseCase,
     * buildUseCaseObservable or buildObservable) or override execute; each name falls through to
     * the next, and a use case that overrides none of them gives an error stream.
     */
    open fun buildObservableUseCase(data: Input): Observable<Output> = buildUseCaseObservable(data)

    open fun buildUseCaseObservable(params: Input): Observable<Output> = buildObservable(params)

    open fun buildObservable(params: Input): Observable<Output> =
        Observable.error(UnsupportedOperationException("${javaClass.simpleName} builds no stream"))
}
