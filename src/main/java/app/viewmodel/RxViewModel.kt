/*
 * View model base that runs Rx streams into an optional Resource, either as plain items or as
 * Result items carrying a value or an error. All subscriptions share one composite, which is
 * disposed on clear and recreated on the next add, so adding never cancels earlier streams. The
 * Result path can suppress loading posts with shouldShow while still posting success and failure.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.core.Result
import app.core.SchedulerProvider
import resource.LoadingState
import resource.Resource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.Observable

abstract class RxViewModel(
        private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    open var disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    open fun <Output> addDisposable(observable: Observable<Output>, resource: Resource<Output>? = null) {
        // After onCleared the composite is disposed and would dispose anything added to it at
        // once, so a fresh one is swapped in.
        if (disposables.isDisposed) {
            disposables = CompositeDisposable()
        }
        disposables.add(observable.subscribeObservable(resource))
    }

    /**
     * An Error item becomes a failure post while the stream itself keeps running; an onError
     * signal from the stream also becomes a failure.
     */
    protected fun <Output> addEitherDisposable(observable: Observable<Result<Output>>, resource: Resource<Output>? = null, shouldShow: Boolean = true) {
        if (disposables.isDisposed) {
            disposables = CompositeDisposable()
        }
        disposables.add(observable.subscribeEitherResource(resource, shouldShow))
    }

    /**
     * For one Value item and then completion with shouldShow true: SHOW on subscribe, HIDE from
     * doOnNext, success with the value, then HIDE again from doOnTerminate before completion
     * reaches the subscriber. With shouldShow false only the success post happens.
     */
    protected fun <Output> Observable<Result<Output>>.subscribeEitherResource(resource: Resource<Output>?, shouldShow: Boolean): Disposable =
            subscribeOn(schedulerProvider.uiScheduler())
                    .observeOn(schedulerProvider.ioScheduler())
                    .doOnSubscribe(EitherShowConsumer(shouldShow, resource))
                    .doOnNext(EitherHideConsumer(shouldShow, resource))
                    .doOnTerminate(EitherHideAction(shouldShow, resource))
                    .subscribe(EitherResourceConsumer(resource), EitherErrorConsumer(resource))

    /**
     * Same operator order as the Result path, but each item is posted directly as success.
     */
    private fun <Output> Observable<Output>.subscribeObservable(resource: Resource<Output>?): Disposable =
            subscribeOn(schedulerProvider.uiScheduler())
                    .observeOn(schedulerProvider.ioScheduler())
                    .doOnSubscribe(ResourceShowConsumer(resource))
                    .doOnNext(ResourceHideConsumer(resource))
                    .doOnTerminate(ResourceHideAction(resource))
                    .subscribe(ResourceResultConsumer(resource), ResourceErrorConsumer(resource))

    private class EitherShowConsumer<T>(private val shouldShow: Boolean, private val resource: Resource<T>?) : Consumer<Disposable> {
        override fun accept(t: Disposable?) {
            if (shouldShow) {
                resource?.postLoading(LoadingState.SHOW)
            }
        }
    }

    private class EitherHideConsumer(private val shouldShow: Boolean, private val resource: Resource<*>?) : Consumer<Any?> {
        override fun accept(t: Any?) {
            // The cast matches the stream's declared Result element type; the content is never
            // inspected, and only shouldShow decides.
            handleResource(t as Result<*>)
        }

        fun handleResource(result: Result<*>) {
            if (shouldShow) {
                resource?.postLoading(LoadingState.HIDE)
            }
        }
    }

    /**
     * Also hides when the stream terminates, covering streams that complete or fail before emitting.
     */
    private class EitherHideAction(private val shouldShow: Boolean, private val resource: Resource<*>?) : Action {
        override fun run() {
            if (shouldShow) {
                resource?.postLoading(LoadingState.HIDE)
            }
        }
    }

    private class EitherResourceConsumer<T>(private val resource: Resource<T>?) : Consumer<Any?> {
        override fun accept(t: Any?) {
            // The subscriber is typed Any?, so the item is cast back to Result before branching on
            // Error and Value.
            handleResource(t as Result<T>)
        }

        fun handleResource(result: Result<T>){
            when(result) {
                is Result.Error -> resource?.postFailure(result.error)
                is Result.Value -> resource?.postSuccess(result.value)
            }
        }
    }

    private class EitherErrorConsumer<T>(private val resource: Resource<T>?) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // Stream errors are printed and then posted, unlike the plain path, whose error
            // consumer only posts.
            t.printStackTrace()
            resource?.postFailure(t)
        }
    }

    /**
     * These five hooks serve the plain path and post loading, success and failure with no
     * shouldShow switch; a null resource makes each one a no-op.
     */
    private class ResourceShowConsumer<T>(private val resource: Resource<T>?) : Consumer<Disposable> {
        override fun accept(t: Disposable?) {
            resource?.postLoading(LoadingState.SHOW)
        }
    }

    private class ResourceHideConsumer<T>(private val resource: Resource<T>?) : Consumer<Any?> {
        override fun accept(t: Any?) {
            resource?.postLoading(LoadingState.HIDE)
        }
    }

    private class ResourceHideAction<T>(private val resource: Resource<T>?) : Action {
        override fun run() {
            resource?.postLoading(LoadingState.HIDE)
        }
    }

    private class ResourceResultConsumer<T>(private val resource: Resource<T>?) : Consumer<T> {
        override fun accept(t: T) {
            resource?.postSuccess(t)
        }
    }

    private class ResourceErrorConsumer<T>(private val resource: Resource<T>?) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            resource?.postFailure(t)
        }
    }
}
