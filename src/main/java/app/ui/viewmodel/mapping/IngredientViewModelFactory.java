/*
 * Supplies a ViewModel to Dagger by passing a LoadEditViewModel, resolved from its provider, to
 * the converter's asLoadDetailViewModel and returning the result.
 */
package app.ui.viewmodel.mapping;

import androidx.lifecycle.ViewModel;

import app.injection.factories.LoadEditViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IngredientViewModelFactory implements Factory<ViewModel> {
    /**
     * The converter is held directly and reused across calls; only the view model goes through a
     * Provider.
     */
    private final ViewModelConverter converter;
    private final Provider<LoadEditViewModel> viewModelProvider;

    public IngredientViewModelFactory(ViewModelConverter viewModelConverter, Provider<LoadEditViewModel> provider) {
        this.converter = viewModelConverter;
        this.viewModelProvider = provider;
    }

    @Override
    public ViewModel get() {
        return newInstance(this.converter, this.viewModelProvider.get());
    }

    public static IngredientViewModelFactory create(ViewModelConverter viewModelConverter, Provider<LoadEditViewModel> provider) {
        return new IngredientViewModelFactory(viewModelConverter, provider);
    }

    /**
     * The result goes through Preconditions.checkNotNull; each get resolves a new LoadEditViewModel from the provider.
     */
    public static ViewModel newInstance(ViewModelConverter viewModelConverter, LoadEditViewModel loadEditViewModel) {
        // A null conversion result triggers a NullPointerException with the message below rather
        // than a null return.
        return Preconditions.checkNotNull(viewModelConverter.asLoadDetailViewModel(loadEditViewModel), "Cannot return null from a non-@Nullable @Provides method");
    }
}
