/*
 * Binds a Resource's three LiveData streams to callbacks for the fragment's view lifecycle.
 */
package observe

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import resource.LoadingState
import resource.Resource

fun <Model> Fragment.observe(
    resource: Resource<Model>,
    success: (Model) -> Unit = {},
    failure: (Throwable) -> Unit = {},
    loading: (LoadingState) -> Unit = {}
) {
  // Using viewLifecycleOwner means this must run once the fragment's view exists, and observers
  // are removed when the view is destroyed.
  resource.success.observe(viewLifecycleOwner, Observer { success(it) })
  resource.failure.observe(viewLifecycleOwner, Observer { failure(it ?: return@Observer) })
  resource.loading.observe(viewLifecycleOwner, Observer { loading(it ?: return@Observer) })
}
