/*
 * Android-aware view model that runs Rx streams and mirrors their progress into an optional
 * Resource: loading is shown on subscribe and hidden on each item and on termination, each item is
 * posted as success, and a stream error as failure. Subscriptions are grouped in composites keyed
 * by the resource's hash code, or the stream's when no resource is given, and all of them are
 * disposed when the view model is cleared.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.core.SchedulerProvider
import resource.LoadingState
import resource.Resource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.Observable

abstract class RxAndroidViewModel(
        private val app: Application,
        private val schedulerProvider: SchedulerProvider
) : AndroidViewModel(app) {

    /**
     * One composite per key, kept for the whole life of the view model.
     */
    private val disposablesByKey = hashMapOf<String, CompositeDisposable>()

    open val disposables: HashMap<String, CompositeDisposable>
        get() = disposablesByKey

    override fun onCleared() {
        // Unlike clear, dispose leaves each composite unusable.
        disposables.forEach {
            it.value.dispose()
        }
        super.onCleared()
    }

    open fun <Output> addDisposable(observable: Observable<Output>, resource: Resource<Output>? = null) {
        // Two calls with the same resource give the same key, so the second call clears the first
        // subscription before adding its own; only the latest stream per resource stays live. The
        // key comes from the hash code alone.
        val key = resource?.hashCode()?.toString() ?: observable.hashCode().toString()
        if (disposables.containsKey(key)) {
            disposables[key]?.clear()
        }
        if (disposables[key] == null) {
            disposables[key] = CompositeDisposable()
        }
        disposables[key]!!.add(observable.subscribeWithState(resource))
    }

    /**
     * Subscription happens on the ui scheduler and results are delivered on the io scheduler; the
     * loader is shown on subscribe and hidden on the next value and on termination.
     */
    private fun <Output> Observable<Output>.subscribeWithState(resource: Resource<Output>?): Disposable =
            subscribeOn(schedulerProvider.uiScheduler())
                    .observeOn(schedulerProvider.ioScheduler())
                    .doOnSubscribe(ShowLoaderConsumer(resource))
                    .doOnNext(HideLoaderConsumer(resource))
                    .doOnTerminate(HideLoaderAction(resource))
                    .subscribe(ResultConsumer(resource), ErrorConsumer(resource))

    /**
     * Each hook posts nothing when resource is null, so the stream still runs but reports nowhere.
     */
    private class ShowLoaderConsumer<T>(private val resource: Resource<T>?) : Consumer<Disposable> {
        override fun accept(t: Disposable?) {
            resource?.postLoading(LoadingState.SHOW)
        }
    }

    private class HideLoaderConsumer<T>(private val resource: Resource<T>?) : Consumer<Any?> {
        override fun accept(t: Any?) {
            resource?.postLoading(LoadingState.HIDE)
        }
    }

    private class HideLoaderAction<T>(private val resource: Resource<T>?) : Action {
        override fun run() {
            resource?.postLoading(LoadingState.HIDE)
        }
    }

    private class ResultConsumer<T>(private val resource: Resource<T>?) : Consumer<T> {
        override fun accept(t: T) {
            resource?.postSuccess(t)
        }
    }

    private class ErrorConsumer<T>(private val resource: Resource<T>?) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            resource?.postFailure(t)
        }
    }
}
