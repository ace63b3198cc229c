/*
 * Builds view models by looking up the requested class in a map of providers and returning what
 * the matching provider yields.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

open class MapViewModelFactory(
        private val creators: @JvmSuppressWildcards Map<Class<out ViewModel>, Provider<ViewModel>>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Exact key first; otherwise the first key, in map iteration order, that is a subtype of
        // the request. Asking for a base class when only its subclass is mapped yields that
        // subclass's provider.
        var creator: Provider<ViewModel>? = creators[modelClass]
        if (creator == null) {
            for ((key, value) in creators) {
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }
        if (creator == null) {
            throw IllegalArgumentException("unknown model class $modelClass")
        }
        try {
            return creator.get() as T
        } catch (e: Exception) {
            // Anything the provider throws is wrapped in RuntimeException; an unmatched class has
            // already failed with IllegalArgumentException.
            throw RuntimeException(e)
        }
    }
}
