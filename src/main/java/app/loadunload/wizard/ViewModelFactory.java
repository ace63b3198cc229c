/*
 * Supplies LoadListViewModel to Dagger from eleven providers covering scheduling, listing,
 * deleting and checking loads, recipe detail, login state, load/unload groups, the expiration
 * dialog status, a LoadDetailHolder and load state. The constructor and create take the providers
 * in one fixed order and store each in a field named after its type. get resolves all of them at
 * call time, and newInstance forwards the values to the view model constructor in that same order.
 * Fields are declared alphabetically, and that order plays no part in argument order.
 */
package app.loadunload.wizard;

import app.core.SchedulerProvider;
import app.loadunload.factory.CheckLoadUnloadRecipesUseCase;
import app.loadunload.factory.CheckLoadsUseCase;
import app.loadunload.factory.GetLoadUnloadGroupsUseCase;
import app.recipes.usecase.DeleteLoadUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

import shared.domain.load.usecase.GetAllLoadsUseCase;
import shared.domain.load.usecase.GetExpirationDialogStatusUseCase;
import shared.domain.load.usecase.GetLoadStateUseCase;
import shared.domain.load.usecase.GetRecipeDetailUseCase;
import shared.domain.load.usecase.IsUserLoggedUseCase;
import shared.domain.load.usecase.LoadDetailHolder;

public final class ViewModelFactory implements Factory<LoadListViewModel> {
    /**
     * Each field is final and holds exactly one provider, so the set of dependencies is fixed once
     * the factory exists.
     */
    private final Provider<CheckLoadUnloadRecipesUseCase> checkLoadUnloadRecipesUseCaseProvider;
    private final Provider<CheckLoadsUseCase> checkLoadsUseCaseProvider;
    private final Provider<DeleteLoadUseCase> deleteLoadUseCaseProvider;
    private final Provider<GetAllLoadsUseCase> getAllLoadsUseCaseProvider;
    private final Provider<GetExpirationDialogStatusUseCase> getExpirationDialogStatusUseCaseProvider;
    private final Provider<GetLoadStateUseCase> getLoadStateUseCaseProvider;
    private final Provider<GetLoadUnloadGroupsUseCase> getLoadUnloadGroupsUseCaseProvider;
    private final Provider<GetRecipeDetailUseCase> getRecipeDetailUseCaseProvider;
    private final Provider<IsUserLoggedUseCase> isUserLoggedUseCaseProvider;
    /**
     * loadDetailHolderProvider is the only provider whose type is neither a use case nor the
     * scheduler; its value is passed tenth.
     */
    private final Provider<LoadDetailHolder> loadDetailHolderProvider;
    private final Provider<SchedulerProvider> schedulerProvider;

    /**
     * Parameter order: scheduler, all loads, delete load, recipe detail, logged-in check,
     * load/unload groups, expiration dialog status, load/unload recipes check, loads check, detail
     * holder, load state.
     */
    public ViewModelFactory(Provider<SchedulerProvider> provider, Provider<GetAllLoadsUseCase> provider2, Provider<DeleteLoadUseCase> provider3, Provider<GetRecipeDetailUseCase> provider4, Provider<IsUserLoggedUseCase> provider5, Provider<GetLoadUnloadGroupsUseCase> provider6, Provider<GetExpirationDialogStatusUseCase> provider7, Provider<CheckLoadUnloadRecipesUseCase> provider8, Provider<CheckLoadsUseCase> provider9, Provider<LoadDetailHolder> provider10, Provider<GetLoadStateUseCase> provider11) {
        this.schedulerProvider = provider;
        this.getAllLoadsUseCaseProvider = provider2;
        this.deleteLoadUseCaseProvider = provider3;
        this.getRecipeDetailUseCaseProvider = provider4;
        this.isUserLoggedUseCaseProvider = provider5;
        this.getLoadUnloadGroupsUseCaseProvider = provider6;
        this.getExpirationDialogStatusUseCaseProvider = provider7;
        this.checkLoadUnloadRecipesUseCaseProvider = provider8;
        this.checkLoadsUseCaseProvider = provider9;
        this.loadDetailHolderProvider = provider10;
        this.getLoadStateUseCaseProvider = provider11;
    }

    @Override
    public LoadListViewModel get() {
        // Providers are resolved left to right in constructor order; if one throws, those after it
        // are never asked and no view model is created.
        return newInstance(this.schedulerProvider.get(), this.getAllLoadsUseCaseProvider.get(), this.deleteLoadUseCaseProvider.get(), this.getRecipeDetailUseCaseProvider.get(), this.isUserLoggedUseCaseProvider.get(), this.getLoadUnloadGroupsUseCaseProvider.get(), this.getExpirationDialogStatusUseCaseProvider.get(), this.checkLoadUnloadRecipesUseCaseProvider.get(), this.checkLoadsUseCaseProvider.get(), this.loadDetailHolderProvider.get(), this.getLoadStateUseCaseProvider.get());
    }

    public static ViewModelFactory create(Provider<SchedulerProvider> provider, Provider<GetAllLoadsUseCase> provider2, Provider<DeleteLoadUseCase> provider3, Provider<GetRecipeDetailUseCase> provider4, Provider<IsUserLoggedUseCase> provider5, Provider<GetLoadUnloadGroupsUseCase> provider6, Provider<GetExpirationDialogStatusUseCase> provider7, Provider<CheckLoadUnloadRecipesUseCase> provider8, Provider<CheckLoadsUseCase> provider9, Provider<LoadDetailHolder> provider10, Provider<GetLoadStateUseCase> provider11) {
        // create keeps the constructor's eleven-argument order and only forwards to it, storing
        // the providers unresolved.
        ViewModelFactory viewModelFactory = new ViewModelFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11);
        return viewModelFactory;
    }

    /**
     * This is the only place the view model constructor is called, so adding a dependency to
     * LoadListViewModel means updating this method, get, create, the constructor and a new field
     * together.
     */
    public static LoadListViewModel newInstance(SchedulerProvider schedulerProvider, GetAllLoadsUseCase getAllLoadsUseCase, DeleteLoadUseCase deleteLoadUseCase, GetRecipeDetailUseCase getRecipeDetailUseCase, IsUserLoggedUseCase isUserLoggedUseCase, GetLoadUnloadGroupsUseCase getLoadUnloadGroupsUseCase, GetExpirationDialogStatusUseCase getExpirationDialogStatusUseCase, CheckLoadUnloadRecipesUseCase checkLoadUnloadRecipesUseCase, CheckLoadsUseCase checkLoadsUseCase, LoadDetailHolder loadDetailHolder, GetLoadStateUseCase getLoadStateUseCase) {
        LoadListViewModel loadListViewModel = new LoadListViewModel(schedulerProvider, getAllLoadsUseCase, deleteLoadUseCase, getRecipeDetailUseCase, isUserLoggedUseCase, getLoadUnloadGroupsUseCase, getExpirationDialogStatusUseCase, checkLoadUnloadRecipesUseCase, checkLoadsUseCase, loadDetailHolder, getLoadStateUseCase);
        return loadListViewModel;
    }
}
