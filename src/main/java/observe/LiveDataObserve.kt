/*
 * Binds a Resource's streams to callbacks for any lifecycle owner; calls on an AppCompatActivity
 * or Fragment resolve to their more specific extensions instead.
 */
package observe

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import resource.LoadingState
import resource.Resource

fun <Model> LifecycleOwner.observe(
    liveDataResource: Resource<Model>,
    success: (Model) -> Unit = {},
    failure: (Throwable) -> Unit = {},
    loading: (LoadingState) -> Unit = {}
) {
  // Each observer is registered only while the LiveData has no observers yet.
  if (!liveDataResource.success.hasObservers())
    liveDataResource.success.observe(this, Observer { success(it) })
  if (!liveDataResource.failure.hasObservers())
    // Unlike the activity and fragment versions, null failure and loading values are forwarded to
    // the callbacks unfiltered.
    liveDataResource.failure.observe(this, Observer { failure(it) })
  if (!liveDataResource.loading.hasObservers())
    liveDataResource.loading.observe(this, Observer { loading(it) })
}
