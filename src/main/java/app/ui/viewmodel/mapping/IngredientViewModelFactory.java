package app.ui.viewmodel.mapping;

import androidx.lifecycle.ViewModel;

import app.injection.factories.LoadEditViewModel;

import h.a.d_2;
import h.a.h_2;

import l.a.a;

/**
 * Exposes a LoadEditViewModel as a ViewModel through the converter's asLoadDetailViewModel.
 */
public final class IngredientViewModelFactory implements d_2<ViewModel> {
    private final ViewModelConverter converter;
    private final a<LoadEditViewModel> viewModelProvider;

    public IngredientViewModelFactory(ViewModelConverter viewModelConverter, a<LoadEditViewModel> provider) {
        this.converter = viewModelConverter;
        this.viewModelProvider = provider;
    }

    @Override
    public ViewModel get() {
        return newInstance(this.converter, this.viewModelProvider.get());
    }

    public static IngredientViewModelFactory create(ViewModelConverter viewModelConverter, a<LoadEditViewModel> provider) {
        return new IngredientViewModelFactory(viewModelConverter, provider);
    }

    /**
     * The result goes through h_2.e; each get resolves a new LoadEditViewModel from the provider.
     */
    public static ViewModel newInstance(ViewModelConverter viewModelConverter, LoadEditViewModel loadEditViewModel) {
        return h_2.e(viewModelConverter.asLoadDetailViewModel(loadEditViewModel));
    }
}
