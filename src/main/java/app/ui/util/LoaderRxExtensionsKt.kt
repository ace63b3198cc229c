/*
 * Subscribes an Observable and reports its progress and outcome to a nullable Resource.
 * Subscribing posts SHOW. Each item posts HIDE before its success, and termination posts HIDE
 * again, so HIDE can arrive twice. An error is posted as a failure. With a null resource every
 * step does nothing, but the subscription still runs, and the returned Disposable is the only way
 * to cancel it.
 */
package app.ui.util

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import resource.LoadingState
import resource.Resource

fun <Output> Observable<Output>.bindLoader(resource: Resource<Output>?): Disposable {
    return doOnSubscribe { showLoaderOnSubscribe(resource, it) }.doOnNext { hideLoaderOnNext(resource, it) }.doOnTerminate { hideLoaderOnComplete(resource) }.subscribe({ deliverLoaderResult(resource, it) }, { deliverLoaderError(resource, it) })
}

private fun <Output> showLoaderOnSubscribe(resource: Resource<Output>?, it: Disposable) {
    resource?.postLoading(LoadingState.SHOW)
}

private fun <Output> hideLoaderOnNext(resource: Resource<Output>?, it: Output) {
    resource?.postLoading(LoadingState.HIDE)
}

private fun <Output> hideLoaderOnComplete(resource: Resource<Output>?) {
    resource?.postLoading(LoadingState.HIDE)
}

private fun <Output> deliverLoaderResult(resource: Resource<Output>?, it: Output) {
    resource?.postSuccess(it)
}

private fun <Output> deliverLoaderError(resource: Resource<Output>?, it: Throwable) {
    resource?.postFailure(it)
}
