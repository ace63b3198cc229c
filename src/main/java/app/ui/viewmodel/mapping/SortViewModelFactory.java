/*
 * Supplies a ViewModel to Dagger by resolving a RecipeDetailViewModel and converting it with
 * asSubscriptionViewModel on a converter that is held directly, not through a provider.
 */
package app.ui.viewmodel.mapping;

import androidx.lifecycle.ViewModel;

import app.injection.factories.RecipeDetailViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SortViewModelFactory implements Factory<ViewModel> {
    private final ViewModelConverter converter;
    private final Provider<RecipeDetailViewModel> viewModelProvider;

    public SortViewModelFactory(ViewModelConverter viewModelConverter, Provider<RecipeDetailViewModel> provider) {
        this.converter = viewModelConverter;
        this.viewModelProvider = provider;
    }

    @Override
    public ViewModel get() {
        // The provider is resolved before newInstance runs, so a failure there surfaces before the
        // converter is called.
        return newInstance(this.converter, this.viewModelProvider.get());
    }

    public static SortViewModelFactory create(ViewModelConverter viewModelConverter, Provider<RecipeDetailViewModel> provider) {
        return new SortViewModelFactory(viewModelConverter, provider);
    }

    /**
     * The result goes through Preconditions.checkNotNull; the converter stays fixed while the view model comes from the
     * provider on each get.
     */
    public static ViewModel newInstance(ViewModelConverter viewModelConverter, RecipeDetailViewModel recipeDetailViewModel) {
        // A null from asSubscriptionViewModel makes checkNotNull throw a NullPointerException with
        // the message below.
        return Preconditions.checkNotNull(viewModelConverter.asSubscriptionViewModel(recipeDetailViewModel), "Cannot return null from a non-@Nullable @Provides method");
    }
}
