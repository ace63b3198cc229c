/*
 * Supplies BatchSettingsViewModel to Dagger from five providers: the Application, a scheduler
 * provider, use cases to get and save batch settings, and a scale state use case. get resolves all
 * five at call time and passes them to newInstance in a fixed order that matches the view model
 * constructor; create just wraps the providers. newInstance can also be called with objects that
 * are already built, bypassing the providers.
 */
package app.loadunload.wizard;

import android.app.Application;

import app.core.SchedulerProvider;
import app.loadunload.factory.GetBatchSettingsUseCase;
import app.loadunload.factory.SaveBatchSettingsUseCase;
import app.usecase2.ScaleStateUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModelFactory implements Factory<BatchSettingsViewModel> {
    private final Provider<Application> applicationProvider;
    /**
     * contextProvider carries the SchedulerProvider, while repositoryProvider, useCaseProvider and
     * gatewayProvider carry the get, save and scale-state use cases.
     */
    private final Provider<SchedulerProvider> contextProvider;
    private final Provider<GetBatchSettingsUseCase> repositoryProvider;
    private final Provider<SaveBatchSettingsUseCase> useCaseProvider;
    private final Provider<ScaleStateUseCase> gatewayProvider;

    public ModelFactory(Provider<Application> provider, Provider<SchedulerProvider> provider2, Provider<GetBatchSettingsUseCase> provider3, Provider<SaveBatchSettingsUseCase> provider4, Provider<ScaleStateUseCase> provider5) {
        this.applicationProvider = provider;
        this.contextProvider = provider2;
        this.repositoryProvider = provider3;
        this.useCaseProvider = provider4;
        this.gatewayProvider = provider5;
    }

    @Override
    public BatchSettingsViewModel get() {
        // Providers are queried left to right, so if one throws, the later ones are never asked
        // and no view model is built.
        return newInstance(this.applicationProvider.get(), this.contextProvider.get(), this.repositoryProvider.get(), this.useCaseProvider.get(), this.gatewayProvider.get());
    }

    public static ModelFactory create(Provider<Application> provider, Provider<SchedulerProvider> provider2, Provider<GetBatchSettingsUseCase> provider3, Provider<SaveBatchSettingsUseCase> provider4, Provider<ScaleStateUseCase> provider5) {
        return new ModelFactory(provider, provider2, provider3, provider4, provider5);
    }

    public static BatchSettingsViewModel newInstance(Application application, SchedulerProvider schedulerProvider, GetBatchSettingsUseCase getBatchSettingsUseCase, SaveBatchSettingsUseCase saveBatchSettingsUseCase, ScaleStateUseCase scaleStateUseCase) {
        BatchSettingsViewModel batchSettingsViewModel = new BatchSettingsViewModel(application, schedulerProvider, getBatchSettingsUseCase, saveBatchSettingsUseCase, scaleStateUseCase);
        return batchSettingsViewModel;
    }
}
