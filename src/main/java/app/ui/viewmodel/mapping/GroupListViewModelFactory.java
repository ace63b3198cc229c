package app.ui.viewmodel.mapping;

import androidx.lifecycle.ViewModel;

import app.injection.factories.AddIngredientViewModel;

import h.a.d_2;
import h.a.h_2;

import l.a.a;

/**
 * Exposes an AddIngredientViewModel as a plain ViewModel through the converter, which is held
 * directly rather than through a provider.
 */
public final class GroupListViewModelFactory implements d_2<ViewModel> {
    private final ViewModelConverter converter;
    private final a<AddIngredientViewModel> viewModelProvider;

    public GroupListViewModelFactory(ViewModelConverter viewModelConverter, a<AddIngredientViewModel> provider) {
        this.converter = viewModelConverter;
        this.viewModelProvider = provider;
    }

    @Override
    public ViewModel get() {
        return newInstance(this.converter, this.viewModelProvider.get());
    }

    public static GroupListViewModelFactory create(ViewModelConverter viewModelConverter, a<AddIngredientViewModel> provider) {
        return new GroupListViewModelFactory(viewModelConverter, provider);
    }

    /**
     * The converter's result passes through h_2.e before it is returned; a new view model is
     * resolved on every get.
     */
    public static ViewModel newInstance(ViewModelConverter viewModelConverter, AddIngredientViewModel addIngredientViewModel) {
        return h_2.e(viewModelConverter.asGroupsViewModel(addIngredientViewModel));
    }
}
