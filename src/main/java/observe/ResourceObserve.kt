/*
 * Every helper leads to the first observe, which attaches one LiveData observer to each of the
 * resource's success, failure and loading streams under the given owner. The other helpers only
 * rename callbacks or drop them by leaving them at the no-op default. Because the observers are
 * bound to the owner's lifecycle, callbacks run only while it is at least started and are removed
 * when it is destroyed.
 */
package observe

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import resource.LoadingState
import resource.Resource

/**
 * The owner is passed first rather than as receiver, for callers that observe from inside another
 * receiver scope (for example `with(viewModel) { observe(this@Fragment, state, ...) }`).
 * Null failures and loading values are skipped.
 */
fun <Model> observe(
    owner: LifecycleOwner,
    resource: Resource<Model>,
    success: (Model) -> Unit = {},
    failure: (Throwable) -> Unit = {},
    loading: (LoadingState) -> Unit = {}
) {
  // Each call adds new observers, so calling this twice for one owner runs each callback twice per
  // value.
  resource.success.observe(owner, Observer { success(it) })
  // return@Observer ends only this lambda, so a null failure is skipped without affecting the
  // other streams.
  resource.failure.observe(owner, Observer { failure(it ?: return@Observer) })
  resource.loading.observe(owner, Observer { loading(it ?: return@Observer) })
}

/**
 * Same as [observe], for callers that hand over all three callbacks.
 */
fun <Model> observeFully(
    owner: LifecycleOwner,
    resource: Resource<Model>,
    success: (Model) -> Unit,
    failure: (Throwable) -> Unit,
    loading: (LoadingState) -> Unit
) = observe(owner, resource, success, failure, loading)

/**
 * Receiver form of [observe] with named callbacks.
 */
fun <Model> Resource<Model>.observeResource(
    owner: LifecycleOwner,
    onSuccess: (Model) -> Unit = {},
    onError: (Throwable) -> Unit = {},
    onLoading: (LoadingState) -> Unit = {}
) = observe(owner, this, onSuccess, onError, onLoading)

/**
 * Observes only the values; loading states are ignored and failures are dropped.
 */
fun <Model> Resource<Model>.observeValue(owner: LifecycleOwner, onValue: (Model) -> Unit) =
    observe(owner, this, onValue)

/**
 * Observes the values and the failures; loading states are ignored.
 */
fun <Model> Resource<Model>.observeValue(
    owner: LifecycleOwner,
    onValue: (Model) -> Unit,
    onError: (Throwable) -> Unit
) = observe(owner, this, onValue, onError)
