package app.editsettings.inject;

import androidx.lifecycle.ViewModel;

import app.editsettings.viewmodel.EditSettingsViewModel;

import l.a.a;

/**
 * Supplies EditSettingsViewModel as a plain ViewModel by passing it through the module's
 * mapEditSettings mapping.
 */
public final class EditSettingsStateViewModelProvider implements h.a.d_2<ViewModel> {
    private final EditViewModelMapper module;
    private final a<EditSettingsViewModel> viewModelProvider;

    public EditSettingsStateViewModelProvider(EditViewModelMapper module, a<EditSettingsViewModel> viewModelProvider) {
        this.module = module;
        this.viewModelProvider = viewModelProvider;
    }

    public static EditSettingsStateViewModelProvider create(EditViewModelMapper module, a<EditSettingsViewModel> viewModelProvider) {
        return new EditSettingsStateViewModelProvider(module, viewModelProvider);
    }

    /**
     * The mapped result is passed through h_2.e before returning, so every caller goes through
     * that same step.
     */
    public static ViewModel provideViewModel(EditViewModelMapper module, EditSettingsViewModel editSettingsViewModel) {
        return h.a.h_2.e(module.mapEditSettings(editSettingsViewModel));
    }

    @Override
    public ViewModel get() {
        // A fresh view model is taken from the provider on each call.
        return provideViewModel(this.module, this.viewModelProvider.get());
    }
}
