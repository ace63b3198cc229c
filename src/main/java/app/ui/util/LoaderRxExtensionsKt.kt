package app.ui.util

import j.a.b0.c
import j.a.n_2
import resource.LoadingState
import resource.Resource

fun <Output> n_2<Output>.bindLoader(resource: Resource<Output>?): c {
    return O { showLoaderOnSubscribe(resource, it) }.N { hideLoaderOnNext(resource, it) }.P { hideLoaderOnComplete(resource) }.T0({ deliverLoaderResult(resource, it) }, { deliverLoaderError(resource, it) })
}

private fun <Output> showLoaderOnSubscribe(resource: Resource<Output>?, it: c) {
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
