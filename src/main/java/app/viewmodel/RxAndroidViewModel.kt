package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.core.SchedulerProvider
import resource.LoadingState
import resource.Resource
import j.a.b0.b
import j.a.b0.c
import j.a.d0.a
import j.a.d0.e_2
import j.a.n_2

abstract class RxAndroidViewModel(
        private val app: Application,
        private val schedulerProvider: SchedulerProvider
) : AndroidViewModel(app) {

    /**
     * Each key owns its own container, so a new subscription can replace an earlier one for the
     * same resource without touching others.
     */
    private val disposablesByKey = hashMapOf<String, b>()

    open val disposables: HashMap<String, b>
        get() = disposablesByKey

    /**
     * Every keyed container is disposed, so no subscription outlives the view model.
     */
    override fun onCleared() {
        disposables.forEach {
            it.value.dispose()
        }
        super.onCleared()
    }

    open fun <Output> addDisposable(observable: n_2<Output>, resource: Resource<Output>? = null) {
        // The key comes from the resource when one is given, otherwise from the observable, so two
        // subscriptions posting to one resource share a key.
        val key = resource?.hashCode()?.toString() ?: observable.hashCode().toString()
        // Clearing the existing container first cancels the earlier subscription for that key
        // before the new one is added.
        if (disposables.containsKey(key)) {
            disposables[key]?.d()
        }
        if (disposables[key] == null) {
            disposables[key] = b()
        }
        disposables[key]!!.c(observable.subscribeWithState(resource))
    }

    /**
     * Work runs on the io scheduler and results are delivered on the ui scheduler; the loader is
     * shown on subscribe and hidden on the next value and on dispose.
     */
    private fun <Output> n_2<Output>.subscribeWithState(resource: Resource<Output>?): c =
            W0(schedulerProvider.uiScheduler)
                    .y0(schedulerProvider.ioScheduler)
                    .O(ShowLoaderConsumer(resource))
                    .N(HideLoaderConsumer(resource))
                    .P(HideLoaderAction(resource))
                    .T0(ResultConsumer(resource), ErrorConsumer(resource))

    private class ShowLoaderConsumer<T>(private val resource: Resource<T>?) : e_2<c> {
        override fun f(t: c?) {
            resource?.postLoading(LoadingState.SHOW)
        }
    }

    private class HideLoaderConsumer<T>(private val resource: Resource<T>?) : e_2<Any?> {
        override fun f(t: Any?) {
            resource?.postLoading(LoadingState.HIDE)
        }
    }

    private class HideLoaderAction<T>(private val resource: Resource<T>?) : a {
        override fun run() {
            resource?.postLoading(LoadingState.HIDE)
        }
    }

    private class ResultConsumer<T>(private val resource: Resource<T>?) : e_2<T> {
        override fun f(t: T?) {
            resource?.postSuccess(t)
        }
    }

    private class ErrorConsumer<T>(private val resource: Resource<T>?) : e_2<Throwable> {
        override fun f(t: Throwable) {
            resource?.postFailure(t)
        }
    }
}
