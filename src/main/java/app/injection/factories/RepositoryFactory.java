/*
 * Dagger factory for LoadEditViewModel, which depends on a scheduler plus nine recipe, load and
 * group use cases. get() resolves each of the ten providers once, in constructor order, and passes
 * the results to newInstance, which calls the LoadEditViewModel constructor with them unchanged.
 * create() and the constructor only store providers; nothing is resolved or cached until get()
 * runs.
 */
package app.injection.factories;

import app.recipes.usecase.AddGroupUseCase;
import app.recipes.usecase.AddLoadUseCase;
import app.recipes.usecase.CheckAndAddGroupUseCase;
import app.recipes.usecase.DeleteGroupUseCase;
import app.recipes.usecase.DeleteLoadRecipes;
import app.recipes.usecase.DeleteRecipeUseCase;
import app.recipes.usecase.GetGroups;
import app.recipes.usecase.GetRecipes;

import app.core.SchedulerProvider;

import app.usecase.GetLoadDetailUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryFactory implements Factory<LoadEditViewModel> {
  /**
   * Wire by generic type, not by name: sessionProvider supplies GetRecipes, scannerProvider
   * GetLoadDetailUseCase, prefsProvider AddLoadUseCase, bluetoothProvider DeleteRecipeUseCase,
   * deviceProvider DeleteGroupUseCase, networkProvider GetGroups, logProvider AddGroupUseCase,
   * clockProvider CheckAndAddGroupUseCase and storageProvider DeleteLoadRecipes.
   */
  private final Provider<SchedulerProvider> contextProvider;

  private final Provider<GetRecipes> sessionProvider;

  private final Provider<GetLoadDetailUseCase> scannerProvider;

  private final Provider<AddLoadUseCase> prefsProvider;

  private final Provider<DeleteRecipeUseCase> bluetoothProvider;

  private final Provider<DeleteGroupUseCase> deviceProvider;

  private final Provider<GetGroups> networkProvider;

  private final Provider<AddGroupUseCase> logProvider;

  private final Provider<CheckAndAddGroupUseCase> clockProvider;

  private final Provider<DeleteLoadRecipes> storageProvider;

  /**
   * Providers are stored as given with no null checks; a null one surfaces as a
   * NullPointerException only when get() runs.
   */
  public RepositoryFactory(Provider<SchedulerProvider> contextProvider,
      Provider<GetRecipes> sessionProvider, Provider<GetLoadDetailUseCase> scannerProvider,
      Provider<AddLoadUseCase> prefsProvider, Provider<DeleteRecipeUseCase> bluetoothProvider,
      Provider<DeleteGroupUseCase> deviceProvider, Provider<GetGroups> networkProvider,
      Provider<AddGroupUseCase> logProvider, Provider<CheckAndAddGroupUseCase> clockProvider,
      Provider<DeleteLoadRecipes> storageProvider) {
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.scannerProvider = scannerProvider;
    this.prefsProvider = prefsProvider;
    this.bluetoothProvider = bluetoothProvider;
    this.deviceProvider = deviceProvider;
    this.networkProvider = networkProvider;
    this.logProvider = logProvider;
    this.clockProvider = clockProvider;
    this.storageProvider = storageProvider;
  }

  public static RepositoryFactory create(Provider<SchedulerProvider> contextProvider,
      Provider<GetRecipes> sessionProvider, Provider<GetLoadDetailUseCase> scannerProvider,
      Provider<AddLoadUseCase> prefsProvider, Provider<DeleteRecipeUseCase> bluetoothProvider,
      Provider<DeleteGroupUseCase> deviceProvider, Provider<GetGroups> networkProvider,
      Provider<AddGroupUseCase> logProvider, Provider<CheckAndAddGroupUseCase> clockProvider,
      Provider<DeleteLoadRecipes> storageProvider) {
    return new RepositoryFactory(contextProvider, sessionProvider, scannerProvider, prefsProvider, bluetoothProvider, deviceProvider, networkProvider, logProvider, clockProvider, storageProvider);
  }

  /**
   * Go by type, not name: loadUseCase is a GetRecipes, repository a GetLoadDetailUseCase and
   * loadUseCase2 an AddLoadUseCase. The constructor receives all ten values in exactly this order,
   * so reorder both sides together.
   */
  public static LoadEditViewModel newInstance(SchedulerProvider scheduler,
      GetRecipes loadUseCase, GetLoadDetailUseCase repository, AddLoadUseCase loadUseCase2,
      DeleteRecipeUseCase deleteLoadUseCase, DeleteGroupUseCase removeGroupUseCase,
      GetGroups getGroupsUseCase, AddGroupUseCase addGroupUseCase,
      CheckAndAddGroupUseCase checkAndAddGroupUseCase,
      DeleteLoadRecipes removeLoadsUseCase) {
    return new LoadEditViewModel(scheduler, loadUseCase, repository, loadUseCase2, deleteLoadUseCase, removeGroupUseCase, getGroupsUseCase, addGroupUseCase, checkAndAddGroupUseCase, removeLoadsUseCase);
  }

  @Override
  public LoadEditViewModel get() {
    // Ten provider calls per view model. A provider that builds objects anew gives this view model
    // its own use case instances.
    return newInstance(contextProvider.get(), sessionProvider.get(), scannerProvider.get(), prefsProvider.get(), bluetoothProvider.get(), deviceProvider.get(), networkProvider.get(), logProvider.get(), clockProvider.get(), storageProvider.get());
  }
}
