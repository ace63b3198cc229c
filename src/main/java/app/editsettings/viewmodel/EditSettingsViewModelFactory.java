/*
 * Builds SettingsLoadViewModel objects, the type EditSettingsPinViewModelProvider maps to
 * ViewModel. get() resolves a SchedulerProvider and a GetSettingsToEditUseCase from the stored
 * providers at call time, and newInstance passes them to the constructor, so each call creates a
 * new view model.
 */
package app.editsettings.viewmodel;

import app.core.SchedulerProvider;
import app.editsettings.repo.GetSettingsToEditUseCase;

import javax.inject.Provider;

public final class EditSettingsViewModelFactory implements dagger.internal.Factory<SettingsLoadViewModel> {
    private final Provider<SchedulerProvider> contextProvider;
    private final Provider<GetSettingsToEditUseCase> repositoryProvider;

    public EditSettingsViewModelFactory(Provider<SchedulerProvider> contextProvider, Provider<GetSettingsToEditUseCase> repositoryProvider) {
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static EditSettingsViewModelFactory create(Provider<SchedulerProvider> contextProvider, Provider<GetSettingsToEditUseCase> repositoryProvider) {
        return new EditSettingsViewModelFactory(contextProvider, repositoryProvider);
    }

    public static SettingsLoadViewModel newInstance(SchedulerProvider schedulerProvider, GetSettingsToEditUseCase getSettingsToEditUseCase) {
        return new SettingsLoadViewModel(schedulerProvider, getSettingsToEditUseCase);
    }

    @Override
    public SettingsLoadViewModel get() {
        // repositoryProvider yields the GetSettingsToEditUseCase, the second constructor argument.
        // EditSettingsRepositoryFactory is able to create that type.
        return newInstance(contextProvider.get(), repositoryProvider.get());
    }
}
