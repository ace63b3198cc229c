/*
 * LiveData that hands each newly set value to an observer at most once, using a shared pending
 * flag.
 */
package resource

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

open class SingleEventLiveData<T> : MutableLiveData<T>() {

  /**
   * Set on every write and cleared by the first observer that receives the value.
   */
  private val pending = AtomicBoolean(false)

  @MainThread
  override fun observe(
      owner: LifecycleOwner,
      observer: Observer<in T>
  ) {
    if (hasActiveObservers()) {
      timber.log.Timber.w("Multiple observers registered but only one will be notified of changes.")
    }

    // Observe the internal MutableLiveData
    super.observe(owner, Observer<T> { t: T? ->
      if (pending.compareAndSet(true, false)) {
        observer.onChanged(t)
      }
    })
  }

  @MainThread
  override fun setValue(t: T?) {
    // postValue also reaches this method on the main thread, so posted values raise the flag too.
    pending.set(true)
    super.setValue(t)
  }
}
