package app.loadunload.wizard;

import app.core.SchedulerProvider;
import app.loadunload.factory.CheckLoadUnloadRecipesUseCase;
import app.loadunload.factory.CheckLoadsUseCase;
import app.loadunload.factory.GetLoadUnloadGroupsUseCase;
import app.recipes.usecase.DeleteLoadUseCase;

import h.a.d_2;

import l.a.a;

import shared.domain.load.usecase.GetAllLoadsUseCase;
import shared.domain.load.usecase.GetExpirationDialogStatusUseCase;
import shared.domain.load.usecase.GetLoadStateUseCase;
import shared.domain.load.usecase.GetRecipeDetailUseCase;
import shared.domain.load.usecase.IsUserLoggedUseCase;
import shared.domain.load.usecase.LoadDetailHolder;

/**
 * The largest factory: eleven dependencies for LoadListViewModel, with the fields in a different
 * order from the parameters.
 */
public final class ViewModelFactory implements d_2<LoadListViewModel> {
    private final a<CheckLoadUnloadRecipesUseCase> checkLoadUnloadRecipesUseCaseProvider;
    private final a<CheckLoadsUseCase> checkLoadsUseCaseProvider;
    private final a<DeleteLoadUseCase> deleteLoadUseCaseProvider;
    private final a<GetAllLoadsUseCase> getAllLoadsUseCaseProvider;
    private final a<GetExpirationDialogStatusUseCase> getExpirationDialogStatusUseCaseProvider;
    private final a<GetLoadStateUseCase> getLoadStateUseCaseProvider;
    private final a<GetLoadUnloadGroupsUseCase> getLoadUnloadGroupsUseCaseProvider;
    private final a<GetRecipeDetailUseCase> getRecipeDetailUseCaseProvider;
    private final a<IsUserLoggedUseCase> isUserLoggedUseCaseProvider;
    private final a<LoadDetailHolder> loadDetailHolderProvider;
    private final a<SchedulerProvider> schedulerProvider;

    /**
     * Parameter order is scheduler, all loads, delete, recipe detail, logged-in, groups,
     * expiration dialog, recipe check, load check, detail holder, load state.
     */
    public ViewModelFactory(a<SchedulerProvider> provider, a<GetAllLoadsUseCase> provider2, a<DeleteLoadUseCase> provider3, a<GetRecipeDetailUseCase> provider4, a<IsUserLoggedUseCase> provider5, a<GetLoadUnloadGroupsUseCase> provider6, a<GetExpirationDialogStatusUseCase> provider7, a<CheckLoadUnloadRecipesUseCase> provider8, a<CheckLoadsUseCase> provider9, a<LoadDetailHolder> provider10, a<GetLoadStateUseCase> provider11) {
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
        // Resolves every provider on each call in the parameter order above, not the field order.
        return newInstance(this.schedulerProvider.get(), this.getAllLoadsUseCaseProvider.get(), this.deleteLoadUseCaseProvider.get(), this.getRecipeDetailUseCaseProvider.get(), this.isUserLoggedUseCaseProvider.get(), this.getLoadUnloadGroupsUseCaseProvider.get(), this.getExpirationDialogStatusUseCaseProvider.get(), this.checkLoadUnloadRecipesUseCaseProvider.get(), this.checkLoadsUseCaseProvider.get(), this.loadDetailHolderProvider.get(), this.getLoadStateUseCaseProvider.get());
    }

    /**
     * Only a wrapper around the constructor, with the same eleven arguments in the same order.
     */
    public static ViewModelFactory create(a<SchedulerProvider> provider, a<GetAllLoadsUseCase> provider2, a<DeleteLoadUseCase> provider3, a<GetRecipeDetailUseCase> provider4, a<IsUserLoggedUseCase> provider5, a<GetLoadUnloadGroupsUseCase> provider6, a<GetExpirationDialogStatusUseCase> provider7, a<CheckLoadUnloadRecipesUseCase> provider8, a<CheckLoadsUseCase> provider9, a<LoadDetailHolder> provider10, a<GetLoadStateUseCase> provider11) {
        ViewModelFactory viewModelFactory = new ViewModelFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11);
        return viewModelFactory;
    }

    /**
     * The constructor receives the arguments in exactly the order given here; keep the three
     * signatures aligned.
     */
    public static LoadListViewModel newInstance(SchedulerProvider schedulerProvider, GetAllLoadsUseCase getAllLoadsUseCase, DeleteLoadUseCase deleteLoadUseCase, GetRecipeDetailUseCase getRecipeDetailUseCase, IsUserLoggedUseCase isUserLoggedUseCase, GetLoadUnloadGroupsUseCase getLoadUnloadGroupsUseCase, GetExpirationDialogStatusUseCase getExpirationDialogStatusUseCase, CheckLoadUnloadRecipesUseCase checkLoadUnloadRecipesUseCase, CheckLoadsUseCase checkLoadsUseCase, LoadDetailHolder loadDetailHolder, GetLoadStateUseCase getLoadStateUseCase) {
        LoadListViewModel loadListViewModel = new LoadListViewModel(schedulerProvider, getAllLoadsUseCase, deleteLoadUseCase, getRecipeDetailUseCase, isUserLoggedUseCase, getLoadUnloadGroupsUseCase, getExpirationDialogStatusUseCase, checkLoadUnloadRecipesUseCase, checkLoadsUseCase, loadDetailHolder, getLoadStateUseCase);
        return loadListViewModel;
    }
}
