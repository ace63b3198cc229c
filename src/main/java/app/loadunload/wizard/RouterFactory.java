/*
 * Supplies LoadWizardViewModel to Dagger from the same seven dependencies that RootModelFactory
 * uses: the Application, a scheduler provider, get and save batch-settings use cases, a scale
 * state use case, and the recipe and load checks. The constructor stores each provider in a field
 * whose name does not reflect its type. get resolves them all, and newInstance passes them to the
 * view model constructor in that order.
 */
package app.loadunload.wizard;

import android.app.Application;

import app.core.SchedulerProvider;
import app.loadunload.factory.CheckLoadUnloadRecipesUseCase;
import app.loadunload.factory.CheckLoadsUseCase;
import app.loadunload.factory.GetBatchSettingsUseCase;
import app.loadunload.factory.SaveBatchSettingsUseCase;
import app.usecase2.ScaleStateUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RouterFactory implements Factory<LoadWizardViewModel> {
    private final Provider<Application> applicationProvider;
    /**
     * Fields map to arguments by position: contextProvider is second (scheduler),
     * repositoryProvider third, useCaseProvider fourth, gatewayProvider fifth, storeProvider sixth
     * and mapperProvider seventh.
     */
    private final Provider<SchedulerProvider> contextProvider;
    private final Provider<GetBatchSettingsUseCase> repositoryProvider;
    private final Provider<SaveBatchSettingsUseCase> useCaseProvider;
    private final Provider<ScaleStateUseCase> gatewayProvider;
    private final Provider<CheckLoadUnloadRecipesUseCase> storeProvider;
    private final Provider<CheckLoadsUseCase> mapperProvider;

    public RouterFactory(Provider<Application> provider, Provider<SchedulerProvider> provider2, Provider<GetBatchSettingsUseCase> provider3, Provider<SaveBatchSettingsUseCase> provider4, Provider<ScaleStateUseCase> provider5, Provider<CheckLoadUnloadRecipesUseCase> provider6, Provider<CheckLoadsUseCase> provider7) {
        this.applicationProvider = provider;
        this.contextProvider = provider2;
        this.repositoryProvider = provider3;
        this.useCaseProvider = provider4;
        this.gatewayProvider = provider5;
        this.storeProvider = provider6;
        this.mapperProvider = provider7;
    }

    @Override
    public LoadWizardViewModel get() {
        // Every get resolves all seven providers, so whatever scoping those providers apply
        // decides whether separate view models share use case instances.
        return newInstance(this.applicationProvider.get(), this.contextProvider.get(), this.repositoryProvider.get(), this.useCaseProvider.get(), this.gatewayProvider.get(), this.storeProvider.get(), this.mapperProvider.get());
    }

    public static RouterFactory create(Provider<Application> provider, Provider<SchedulerProvider> provider2, Provider<GetBatchSettingsUseCase> provider3, Provider<SaveBatchSettingsUseCase> provider4, Provider<ScaleStateUseCase> provider5, Provider<CheckLoadUnloadRecipesUseCase> provider6, Provider<CheckLoadsUseCase> provider7) {
        return new RouterFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    /**
     * Can be called with dependencies that are already built, without going through any provider.
     */
    public static LoadWizardViewModel newInstance(Application application, SchedulerProvider schedulerProvider, GetBatchSettingsUseCase getBatchSettingsUseCase, SaveBatchSettingsUseCase saveBatchSettingsUseCase, ScaleStateUseCase scaleStateUseCase, CheckLoadUnloadRecipesUseCase checkLoadUnloadRecipesUseCase, CheckLoadsUseCase checkLoadsUseCase) {
        LoadWizardViewModel loadWizardViewModel = new LoadWizardViewModel(application, schedulerProvider, getBatchSettingsUseCase, saveBatchSettingsUseCase, scaleStateUseCase, checkLoadUnloadRecipesUseCase, checkLoadsUseCase);
        return loadWizardViewModel;
    }
}
