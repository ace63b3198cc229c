package app.loadcell.inject

import androidx.lifecycle.ViewModel
import app.cache.component.LoadCellViewModel

/**
 * Returns the same view model instance typed as ViewModel; nothing is wrapped.
 */
open class LoadCellLiveDataBridge {
    fun asLiveData(viewModel: LoadCellViewModel): ViewModel = viewModel
}
