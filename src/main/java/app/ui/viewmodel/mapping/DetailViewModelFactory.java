/*
 * Supplies a ViewModel to Dagger by resolving an IngredientListViewModel and handing it to the
 * converter's asRecipesViewModel. The converter is held as a plain instance, while the view model
 * comes from a provider.
 */
package app.ui.viewmodel.mapping;

import androidx.lifecycle.ViewModel;

import app.injection.factories.IngredientListViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DetailViewModelFactory implements Factory<ViewModel> {
    /**
     * Stored as-is rather than behind a Provider, so create must receive an already built
     * converter.
     */
    private final ViewModelConverter converter;
    private final Provider<IngredientListViewModel> viewModelProvider;

    public DetailViewModelFactory(ViewModelConverter viewModelConverter, Provider<IngredientListViewModel> provider) {
        this.converter = viewModelConverter;
        this.viewModelProvider = provider;
    }

    @Override
    public ViewModel get() {
        return newInstance(this.converter, this.viewModelProvider.get());
    }

    public static DetailViewModelFactory create(ViewModelConverter viewModelConverter, Provider<IngredientListViewModel> provider) {
        return new DetailViewModelFactory(viewModelConverter, provider);
    }

    /**
     * The converter's result passes through Preconditions.checkNotNull; the converter instance is shared and the view
     * model is resolved per call.
     */
    public static ViewModel newInstance(ViewModelConverter viewModelConverter, IngredientListViewModel ingredientListViewModel) {
        // If asRecipesViewModel returns null, checkNotNull throws a NullPointerException carrying
        // the message below instead of returning null to Dagger.
        return Preconditions.checkNotNull(viewModelConverter.asRecipesViewModel(ingredientListViewModel), "Cannot return null from a non-@Nullable @Provides method");
    }
}
