/*
 * Supplies LoadGroupRecipeViewModel to Dagger from seven providers: the Application, a scheduler
 * provider, get and save batch-settings use cases, a scale state use case, and checks for
 * load/unload recipes and for loads. Field names do not match their types; the constructor stores
 * the providers by position and get reads them in the same order. RouterFactory takes the
 * identical seven dependency types in the identical order but builds LoadWizardViewModel instead.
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

public final class RootModelFactory implements Factory<LoadGroupRecipeViewModel> {
    private final Provider<Application> applicationProvider;
    private final Provider<SchedulerProvider> contextProvider;
    private final Provider<GetBatchSettingsUseCase> repositoryProvider;
    private final Provider<SaveBatchSettingsUseCase> useCaseProvider;
    private final Provider<ScaleStateUseCase> gatewayProvider;
    /**
     * storeProvider holds the load/unload recipe check and mapperProvider holds the loads check;
     * they are the sixth and seventh constructor arguments.
     */
    private final Provider<CheckLoadUnloadRecipesUseCase> storeProvider;
    private final Provider<CheckLoadsUseCase> mapperProvider;

    public RootModelFactory(Provider<Application> provider, Provider<SchedulerProvider> provider2, Provider<GetBatchSettingsUseCase> provider3, Provider<SaveBatchSettingsUseCase> provider4, Provider<ScaleStateUseCase> provider5, Provider<CheckLoadUnloadRecipesUseCase> provider6, Provider<CheckLoadsUseCase> provider7) {
        this.applicationProvider = provider;
        this.contextProvider = provider2;
        this.repositoryProvider = provider3;
        this.useCaseProvider = provider4;
        this.gatewayProvider = provider5;
        this.storeProvider = provider6;
        this.mapperProvider = provider7;
    }

    @Override
    public LoadGroupRecipeViewModel get() {
        // All seven providers are asked on every call, left to right; an exception from any of
        // them stops construction before the view model exists.
        return newInstance(this.applicationProvider.get(), this.contextProvider.get(), this.repositoryProvider.get(), this.useCaseProvider.get(), this.gatewayProvider.get(), this.storeProvider.get(), this.mapperProvider.get());
    }

    public static RootModelFactory create(Provider<Application> provider, Provider<SchedulerProvider> provider2, Provider<GetBatchSettingsUseCase> provider3, Provider<SaveBatchSettingsUseCase> provider4, Provider<ScaleStateUseCase> provider5, Provider<CheckLoadUnloadRecipesUseCase> provider6, Provider<CheckLoadsUseCase> provider7) {
        return new RootModelFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    /**
     * newInstance is the single place the constructor is invoked, so a change to the view model's
     * parameters needs matching edits here, in get, in create and in the constructor.
     */
    public static LoadGroupRecipeViewModel newInstance(Application application, SchedulerProvider schedulerProvider, GetBatchSettingsUseCase getBatchSettingsUseCase, SaveBatchSettingsUseCase saveBatchSettingsUseCase, ScaleStateUseCase scaleStateUseCase, CheckLoadUnloadRecipesUseCase checkLoadUnloadRecipesUseCase, CheckLoadsUseCase checkLoadsUseCase) {
        LoadGroupRecipeViewModel loadGroupRecipeViewModel = new LoadGroupRecipeViewModel(application, schedulerProvider, getBatchSettingsUseCase, saveBatchSettingsUseCase, scaleStateUseCase, checkLoadUnloadRecipesUseCase, checkLoadsUseCase);
        return loadGroupRecipeViewModel;
    }
}
