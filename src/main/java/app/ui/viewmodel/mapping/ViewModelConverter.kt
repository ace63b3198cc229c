/*
 * Exposes concrete view models as plain ViewModel; each method returns its argument unchanged,
 * only widening its static type, and the class is open so it can be subclassed.
 */
package app.ui.viewmodel.mapping

import androidx.lifecycle.ViewModel
import app.injection.factories.AddIngredientViewModel
import app.injection.factories.IngredientListViewModel
import app.injection.factories.LoadEditViewModel
import app.injection.factories.RecipeDetailViewModel

open class ViewModelConverter {

    fun asGroupsViewModel(viewModel: AddIngredientViewModel) : ViewModel = viewModel

    fun asRecipesViewModel(viewModel: IngredientListViewModel) : ViewModel = viewModel

    fun asSubscriptionViewModel(viewModel: RecipeDetailViewModel) : ViewModel = viewModel

    fun asLoadDetailViewModel(viewModel: LoadEditViewModel) : ViewModel = viewModel
}
