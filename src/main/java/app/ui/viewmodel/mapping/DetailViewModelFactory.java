package app.ui.viewmodel.mapping;

import androidx.lifecycle.ViewModel;

import app.injection.factories.IngredientListViewModel;

import h.a.d_2;
import h.a.h_2;

import l.a.a;

/**
 * Exposes an IngredientListViewModel as a ViewModel through the converter's asRecipesViewModel.
 */
public final class DetailViewModelFactory implements d_2<ViewModel> {
    private final ViewModelConverter converter;
    private final a<IngredientListViewModel> viewModelProvider;

    public DetailViewModelFactory(ViewModelConverter viewModelConverter, a<IngredientListViewModel> provider) {
        this.converter = viewModelConverter;
        this.viewModelProvider = provider;
    }

    @Override
    public ViewModel get() {
        return newInstance(this.converter, this.viewModelProvider.get());
    }

    public static DetailViewModelFactory create(ViewModelConverter viewModelConverter, a<IngredientListViewModel> provider) {
        return new DetailViewModelFactory(viewModelConverter, provider);
    }

    /**
     * The converter's result passes through h_2.e; the converter instance is shared and the view
     * model is resolved per call.
     */
    public static ViewModel newInstance(ViewModelConverter viewModelConverter, IngredientListViewModel ingredientListViewModel) {
        return h_2.e(viewModelConverter.asRecipesViewModel(ingredientListViewModel));
    }
}
