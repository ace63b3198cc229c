/*
 * Maps a LoadListViewModel into a ViewModel for Dagger through ViewModelMapper.asViewModel. The
 * mapper given to the constructor or create is reused on every call. get() draws the
 * LoadListViewModel from its Provider each time before calling newInstance.
 */
package app.loadunload.subcomponent;

import androidx.lifecycle.ViewModel;

import app.loadunload.wizard.LoadListViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReorderViewModelFactory implements Factory<ViewModel> {
    private final ViewModelMapper viewModelMapper;
    private final Provider<LoadListViewModel> viewModelProvider;

    public ReorderViewModelFactory(ViewModelMapper viewModelMapper, Provider<LoadListViewModel> viewModelProvider) {
        this.viewModelMapper = viewModelMapper;
        this.viewModelProvider = viewModelProvider;
    }

    public static ReorderViewModelFactory create(ViewModelMapper viewModelMapper, Provider<LoadListViewModel> viewModelProvider) {
        return new ReorderViewModelFactory(viewModelMapper, viewModelProvider);
    }

    /**
     * checkNotNull turns a null from asViewModel into a NullPointerException with the message
     * shown.
     */
    public static ViewModel newInstance(ViewModelMapper viewModelMapper, LoadListViewModel viewModel) {
        // The output of asViewModel goes through Preconditions.checkNotNull.
        return Preconditions.checkNotNull(viewModelMapper.asViewModel(viewModel), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ViewModel get() {
        return newInstance(viewModelMapper, viewModelProvider.get());
    }
}
