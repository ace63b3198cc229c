/*
 * Groups success, failure and loading LiveData for one operation so producers post and observers
 * react.
 */
package resource

import androidx.lifecycle.MutableLiveData

open class Resource<T>(
    open val success: MutableLiveData<T> = MutableLiveData(),
    val failure: SingleEventLiveData<Throwable> = SingleEventLiveData(),
    val loading: MutableLiveData<LoadingState> = MutableLiveData()
) {

  /**
   * Each post uses postValue, so it may run off the main thread; several posts before dispatch
   * deliver only the last.
   */
  fun postFailure(t: Throwable) = failure.postValue(t)

  fun postLoading(loader: LoadingState) = loading.postValue(loader)

  fun postSuccess(o: T) = success.postValue(o)

}
