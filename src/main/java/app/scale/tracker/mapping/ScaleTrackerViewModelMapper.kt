/*
 * Returns the given ScaleTrackerViewModel itself, typed as an AndroidX ViewModel.
 */
package app.scale.tracker.mapping

import androidx.lifecycle.ViewModel
import app.scale.tracker.viewmodel.ScaleTrackerViewModel

open class ScaleTrackerViewModelMapper {

    fun asLiveData(viewModel: ScaleTrackerViewModel): ViewModel = viewModel
}
