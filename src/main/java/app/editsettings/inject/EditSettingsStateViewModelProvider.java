/*
 * Exposes an EditSettingsViewModel as a plain ViewModel. get() obtains the EditSettingsViewModel
 * from its provider and passes it, with the stored EditViewModelMapper, to provideViewModel, which
 * converts it through mapEditSettings and rejects a null result. The mapper is a plain field
 * rather than a Provider, so every call goes through the same instance.
 */
package app.editsettings.inject;

import androidx.lifecycle.ViewModel;

import app.editsettings.viewmodel.EditSettingsViewModel;

import javax.inject.Provider;

public final class EditSettingsStateViewModelProvider implements dagger.internal.Factory<ViewModel> {
    private final EditViewModelMapper module;
    private final Provider<EditSettingsViewModel> viewModelProvider;

    public EditSettingsStateViewModelProvider(EditViewModelMapper module, Provider<EditSettingsViewModel> viewModelProvider) {
        this.module = module;
        this.viewModelProvider = viewModelProvider;
    }

    public static EditSettingsStateViewModelProvider create(EditViewModelMapper module, Provider<EditSettingsViewModel> viewModelProvider) {
        return new EditSettingsStateViewModelProvider(module, viewModelProvider);
    }

    /**
     * The mapped result is passed through Preconditions.checkNotNull before returning, so every caller goes through
     * that same step.
     */
    public static ViewModel provideViewModel(EditViewModelMapper module, EditSettingsViewModel editSettingsViewModel) {
        // A null from mapEditSettings causes checkNotNull to throw a NullPointerException with
        // this message, so this method never returns null.
        return dagger.internal.Preconditions.checkNotNull(module.mapEditSettings(editSettingsViewModel), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ViewModel get() {
        return provideViewModel(this.module, this.viewModelProvider.get());
    }
}
