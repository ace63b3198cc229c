package app.ui.viewmodel.mapping;

import androidx.lifecycle.ViewModel;

import app.injection.factories.RecipeDetailViewModel;

import h.a.d_2;
import h.a.h_2;

import l.a.a;

/**
 * Exposes a RecipeDetailViewModel as a ViewModel through asSubscriptionViewModel on the converter.
 */
public final class SortViewModelFactory implements d_2<ViewModel> {
    private final ViewModelConverter converter;
    private final a<RecipeDetailViewModel> viewModelProvider;

    public SortViewModelFactory(ViewModelConverter viewModelConverter, a<RecipeDetailViewModel> provider) {
        this.converter = viewModelConverter;
        this.viewModelProvider = provider;
    }

    @Override
    public ViewModel get() {
        return newInstance(this.converter, this.viewModelProvider.get());
    }

    public static SortViewModelFactory create(ViewModelConverter viewModelConverter, a<RecipeDetailViewModel> provider) {
        return new SortViewModelFactory(viewModelConverter, provider);
    }

    /**
     * The result goes through h_2.e; the converter stays fixed while the view model comes from the
     * provider on each get.
     */
    public static ViewModel newInstance(ViewModelConverter viewModelConverter, RecipeDetailViewModel recipeDetailViewModel) {
        return h_2.e(viewModelConverter.asSubscriptionViewModel(recipeDetailViewModel));
    }
}
