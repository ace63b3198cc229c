/*
 * Binds a Resource's three LiveData streams to callbacks for the activity's lifecycle.
 */
package observe

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import resource.LoadingState
import resource.Resource

fun <Model> AppCompatActivity.observe(
    resource: Resource<Model>,
    success: (Model) -> Unit = {},
    failure: (Throwable) -> Unit = {},
    loading: (LoadingState) -> Unit = {}
) {
  resource.success.observe(this, Observer { success(it) })
  // Null failure and loading values are skipped, while success values are passed through
  // unfiltered.
  resource.failure.observe(this, Observer { failure(it ?: return@Observer) })
  resource.loading.observe(this, Observer { loading(it ?: return@Observer) })
}
