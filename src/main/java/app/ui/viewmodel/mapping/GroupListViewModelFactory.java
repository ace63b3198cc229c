/*
 * Supplies a ViewModel to Dagger by resolving an AddIngredientViewModel from its provider and
 * passing it, with a fixed converter, to asGroupsViewModel.
 */
package app.ui.viewmodel.mapping;

import androidx.lifecycle.ViewModel;

import app.injection.factories.AddIngredientViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GroupListViewModelFactory implements Factory<ViewModel> {
    /**
     * Passed in ready-made, not through a Provider, so the factory cannot be built until the
     * converter exists.
     */
    private final ViewModelConverter converter;
    private final Provider<AddIngredientViewModel> viewModelProvider;

    public GroupListViewModelFactory(ViewModelConverter viewModelConverter, Provider<AddIngredientViewModel> provider) {
        this.converter = viewModelConverter;
        this.viewModelProvider = provider;
    }

    @Override
    public ViewModel get() {
        return newInstance(this.converter, this.viewModelProvider.get());
    }

    public static GroupListViewModelFactory create(ViewModelConverter viewModelConverter, Provider<AddIngredientViewModel> provider) {
        return new GroupListViewModelFactory(viewModelConverter, provider);
    }

    /**
     * The converter's result passes through Preconditions.checkNotNull before it is returned; a new view model is
     * resolved on every get.
     */
    public static ViewModel newInstance(ViewModelConverter viewModelConverter, AddIngredientViewModel addIngredientViewModel) {
        // A null from asGroupsViewModel makes checkNotNull throw a NullPointerException with the
        // message below, so get never hands null to callers.
        return Preconditions.checkNotNull(viewModelConverter.asGroupsViewModel(addIngredientViewModel), "Cannot return null from a non-@Nullable @Provides method");
    }
}
