package app.viewmodel

import androidx.lifecycle.ViewModel
import app.core.Result
import app.core.SchedulerProvider
import resource.LoadingState
import resource.Resource
import j.a.b0.b
import j.a.b0.c
import j.a.d0.a
import j.a.d0.e_2
import j.a.n_2

abstract class RxViewModel(
        private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    open var disposables = b()

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    open fun <Output> addDisposable(observable: n_2<Output>, resource: Resource<Output>? = null) {
        // Once disposed, a container refuses additions, so a fresh one is made to keep new
        // subscriptions working.
        if (disposables.g()) {
            disposables = b()
        }
        disposables.c(observable.subscribeObservable(resource))
    }

    /**
     * For streams emitting Result; a Result.Error value posts a failure without ending the stream,
     * unlike a thrown error. With shouldShow false, loading state is never posted.
     */
    protected fun <Output> addEitherDisposable(observable: n_2<Result<Output>>, resource: Resource<Output>? = null, shouldShow: Boolean = true) {
        if (disposables.g()) {
            disposables = b()
        }
        disposables.c(observable.subscribeEitherResource(resource, shouldShow))
    }

    protected fun <Output> n_2<Result<Output>>.subscribeEitherResource(resource: Resource<Output>?, shouldShow: Boolean): c =
            W0(schedulerProvider.uiScheduler)
                    .y0(schedulerProvider.ioScheduler)
                    .O(EitherShowConsumer(shouldShow, resource))
                    .N(EitherHideConsumer(shouldShow, resource))
                    .P(EitherHideAction(shouldShow, resource))
                    .T0(EitherResourceConsumer(resource), EitherErrorConsumer(resource))

    private fun <Output> n_2<Output>.subscribeObservable(resource: Resource<Output>?): c =
            W0(schedulerProvider.uiScheduler)
                    .y0(schedulerProvider.ioScheduler)
                    .O(ResourceShowConsumer(resource))
                    .N(ResourceHideConsumer(resource))
                    .P(ResourceHideAction(resource))
                    .T0(ResourceResultConsumer(resource), ResourceErrorConsumer(resource))

    private class EitherShowConsumer<T>(private val shouldShow: Boolean, private val resource: Resource<T>?) : e_2<c> {
        override fun f(t: c?) {
            if (shouldShow) {
                resource?.postLoading(LoadingState.SHOW)
            }
        }
    }

    /**
     * Loading is hidden on each emitted value, so for a multi-value stream the loader goes away
     * after the first one.
     */
    private class EitherHideConsumer(private val shouldShow: Boolean, private val resource: Resource<*>?) : e_2<Any?> {
        override fun f(t: Any?) {
            handleResource(t as Result<*>)
        }

        fun handleResource(result: Result<*>) {
            if (shouldShow) {
                resource?.postLoading(LoadingState.HIDE)
            }
        }
    }

    /**
     * Also hides on dispose, covering streams cancelled before emitting.
     */
    private class EitherHideAction(private val shouldShow: Boolean, private val resource: Resource<*>?) : a {
        override fun run() {
            if (shouldShow) {
                resource?.postLoading(LoadingState.HIDE)
            }
        }
    }

    /**
     * The unchecked cast assumes every emission is a Result; any other value would throw
     * ClassCastException in the consumer.
     */
    private class EitherResourceConsumer<T>(private val resource: Resource<T>?) : e_2<Any?> {
        override fun f(t: Any?) {
            handleResource(t as Result<T>)
        }

        fun handleResource(result: Result<T>){
            when(result) {
                is Result.Error -> resource?.postFailure(result.error)
                is Result.Value -> resource?.postSuccess(result.value)
            }
        }
    }

    /**
     * Errors reaching here were thrown by the stream itself rather than carried as Result.Error;
     * they are printed and then posted.
     */
    private class EitherErrorConsumer<T>(private val resource: Resource<T>?) : e_2<Throwable> {
        override fun f(t: Throwable) {
            t.printStackTrace()
            resource?.postFailure(t)
        }
    }

    private class ResourceShowConsumer<T>(private val resource: Resource<T>?) : e_2<c> {
        override fun f(t: c?) {
            resource?.postLoading(LoadingState.SHOW)
        }
    }

    private class ResourceHideConsumer<T>(private val resource: Resource<T>?) : e_2<Any?> {
        override fun f(t: Any?) {
            resource?.postLoading(LoadingState.HIDE)
        }
    }

    private class ResourceHideAction<T>(private val resource: Resource<T>?) : a {
        override fun run() {
            resource?.postLoading(LoadingState.HIDE)
        }
    }

    private class ResourceResultConsumer<T>(private val resource: Resource<T>?) : e_2<T> {
        override fun f(t: T?) {
            resource?.postSuccess(t)
        }
    }

    private class ResourceErrorConsumer<T>(private val resource: Resource<T>?) : e_2<Throwable> {
        override fun f(t: Throwable) {
            resource?.postFailure(t)
        }
    }
}
