package app.loadunload.wizard;

import android.app.Application;

import app.core.SchedulerProvider;
import app.loadunload.factory.GetBatchSettingsUseCase;
import app.loadunload.factory.SaveBatchSettingsUseCase;
import app.usecase2.ScaleStateUseCase;

import h.a.d_2;

import l.a.a;

/**
 * Same pattern as RootModelFactory, but with only the first five dependencies and no recipe or
 * load checks.
 */
public final class ModelFactory implements d_2<BatchSettingsViewModel> {
    private final a<Application> applicationProvider;
    private final a<SchedulerProvider> contextProvider;
    private final a<GetBatchSettingsUseCase> repositoryProvider;
    private final a<SaveBatchSettingsUseCase> useCaseProvider;
    private final a<ScaleStateUseCase> gatewayProvider;

    /**
     * Order: application, scheduler, get batch settings, save batch settings, scale state.
     */
    public ModelFactory(a<Application> provider, a<SchedulerProvider> provider2, a<GetBatchSettingsUseCase> provider3, a<SaveBatchSettingsUseCase> provider4, a<ScaleStateUseCase> provider5) {
        this.applicationProvider = provider;
        this.contextProvider = provider2;
        this.repositoryProvider = provider3;
        this.useCaseProvider = provider4;
        this.gatewayProvider = provider5;
    }

    @Override
    public BatchSettingsViewModel get() {
        // Resolves all five providers anew on every call, so each get yields a separate
        // BatchSettingsViewModel.
        return newInstance(this.applicationProvider.get(), this.contextProvider.get(), this.repositoryProvider.get(), this.useCaseProvider.get(), this.gatewayProvider.get());
    }

    public static ModelFactory create(a<Application> provider, a<SchedulerProvider> provider2, a<GetBatchSettingsUseCase> provider3, a<SaveBatchSettingsUseCase> provider4, a<ScaleStateUseCase> provider5) {
        return new ModelFactory(provider, provider2, provider3, provider4, provider5);
    }

    /**
     * Constructor arguments are passed through in the same order they arrive.
     */
    public static BatchSettingsViewModel newInstance(Application application, SchedulerProvider schedulerProvider, GetBatchSettingsUseCase getBatchSettingsUseCase, SaveBatchSettingsUseCase saveBatchSettingsUseCase, ScaleStateUseCase scaleStateUseCase) {
        BatchSettingsViewModel batchSettingsViewModel = new BatchSettingsViewModel(application, schedulerProvider, getBatchSettingsUseCase, saveBatchSettingsUseCase, scaleStateUseCase);
        return batchSettingsViewModel;
    }
}
