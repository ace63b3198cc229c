package app.loadcell.inject

import androidx.lifecycle.v
import app.cache.component.LoadCellViewModel

/**
 * Returns the same view model instance typed as v; nothing is wrapped.
 */
open class LoadCellLiveDataBridge {
    fun asLiveData(viewModel: LoadCellViewModel): v = viewModel
}
