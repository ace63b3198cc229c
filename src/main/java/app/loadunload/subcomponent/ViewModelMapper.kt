/*
 * Returns each wizard view model typed as the androidx ViewModel base class, with one overload per
 * concrete wizard class. Every overload hands back the same instance it receives, with no copy or
 * wrapper. The caller's static argument type picks the overload, so a new wizard view model needs
 * its own overload here.
 */
package app.loadunload.subcomponent

import androidx.lifecycle.ViewModel
import app.loadunload.wizard.BatchSettingsViewModel
import app.loadunload.wizard.LoadGroupRecipeViewModel
import app.loadunload.wizard.LoadGroupsViewModel
import app.loadunload.wizard.LoadListViewModel
import app.loadunload.wizard.LoadWizardStateViewModel
import app.loadunload.wizard.LoadWizardViewModel
import app.loadunload.wizard.ReportSelectionViewModel
import app.loadunload.wizard.ReportViewModel

open class ViewModelMapper {

    fun asViewModel(viewModel: LoadWizardViewModel): ViewModel =
        viewModel

    fun asViewModel(viewModel: LoadWizardStateViewModel): ViewModel =
        viewModel

    fun asViewModel(viewModel: LoadGroupRecipeViewModel): ViewModel =
        viewModel

    fun asViewModel(viewModel: LoadGroupsViewModel): ViewModel =
        viewModel

    fun asViewModel(viewModel: LoadListViewModel): ViewModel =
        viewModel

    fun asViewModel(viewModel: ReportSelectionViewModel): ViewModel =
        viewModel

    fun asViewModel(viewModel: ReportViewModel): ViewModel =
        viewModel

    fun asViewModel(viewModel: BatchSettingsViewModel): ViewModel =
        viewModel


}
