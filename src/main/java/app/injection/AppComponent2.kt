/*
 * Resolves every type through one map from class to Provider. get looks up a binding and otherwise
 * falls back to construct, which recursively builds the public constructor with the most
 * parameters. The init block only registers providers, and because they run lazily the
 * registrations can appear in any order. single wraps a provider in DoubleCheck so the first get
 * caches the instance, while bind calls its provider every time. Screens reach get through
 * injectMembers, which both the dagger-android injector map and inject(App) call.
 */
package app.injection

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth.data.CompositeFactory
import app.auth.data.SharedPreferencesWrapper
import app.auth.data.SingletonFactory
import app.auth.data.WrapperFactory
import app.auth.navigation.AuthNavigatorImpl
import app.auth.viewmodel.ConnectionConfigFactory
import app.auth.viewmodel.DeviceDataFactory
import app.auth.viewmodel.DeviceReportFactory
import app.auth.viewmodel.DeviceSyncFactory
import app.auth.viewmodel.LoginViewModel
import app.auth.viewmodel.ResetPasswordViewModel
import app.auth.viewmodel.SignUpViewModel
import app.auth.viewmodel.SplashViewModel
import app.bluetooth.scale.datasource.BluetoothDataSourceImpl
import app.bluetooth.scale.datasource.NetworkFactory
import app.cache.component.AppComponentFactory
import app.cache.component.LoadCellViewModel
import app.cache.factory.CacheEntryFactory
import app.cache.factory.CacheFactory
import app.cache.factory.CacheSession
import app.cache.factory.CacheStore
import app.core.AppSchedulerProvider
import app.core.SchedulerProvider
import app.dao.BatchDao
import app.dao.ConfigDao
import app.dao.IngredientDao
import app.dao.MixerDao
import app.dao.SessionState
import app.dao.SettingsDao
import app.data.AuthRepository
import app.data.BatchSettingsRepository
import app.data.CatalogRepository
import app.data.DeviceRepository
import app.data.GroupRepository
import app.data.IngredientRepository
import app.data.LoadRepository
import app.data.RecipeRepository
import app.data.ReportRepository
import app.data.SyncRepository
import app.data.TicketRepository
import app.data.UserRepository
import app.data.VocabularyRepository
import app.di2.ConnectingScaleInjector
import app.di2.ConnectionViewModelFactory
import app.di2.ContextScaleFactory
import app.di2.DeviceViewModelFactory
import app.di2.EnableBluetoothInjector
import app.di2.HistoryViewModelFactory
import app.di2.OnClearFromRecentInjector
import app.di2.PairingDeviceListInjector
import app.di2.PairingErrorInjector
import app.di2.PairingSuccessInjector
import app.di2.ScaleControlInjector
import app.di2.ScaleViewModelFactory
import app.editsettings.EditSettingsPinNavigator
import app.editsettings.inject.EditSettingsActivitySubcomponent
import app.editsettings.inject.EditSettingsDataViewModelProvider
import app.editsettings.inject.EditSettingsFragmentSubcomponent
import app.editsettings.inject.EditSettingsPinActivitySubcomponent
import app.editsettings.inject.EditSettingsPinViewModelProvider
import app.editsettings.inject.EditSettingsRetrieveDataActivitySubcomponent
import app.editsettings.inject.EditSettingsSendDataActivitySubcomponent
import app.editsettings.inject.EditSettingsSendViewModelProvider
import app.editsettings.inject.EditSettingsStateViewModelProvider
import app.editsettings.inject.EditViewModelMapper
import app.editsettings.repo.EditSettingsRepositoryFactory
import app.editsettings.viewmodel.EditSettingsInteractorFactory
import app.editsettings.viewmodel.EditSettingsStoreFactory
import app.editsettings.viewmodel.EditSettingsSyncFactory
import app.editsettings.viewmodel.EditSettingsViewModel
import app.editsettings.viewmodel.EditSettingsViewModelFactory
import app.editsettings.viewmodel.PinViewModel
import app.editsettings.viewmodel.SendSettingsViewModel
import app.editsettings.viewmodel.SettingsLoadViewModel
import app.editsettings.repo.GetSettingsToEditUseCase
import app.feed.api.FeedApi
import app.inject.attached.AttachedComponent
import app.inject.attached.AttachedFactory
import app.inject.providers.ActivityInjectorModule
import app.inject.providers.BatchSettingsRepositoryFactory
import app.inject.providers.CatalogRepositoryFactory
import app.inject.providers.DeviceFactory
import app.inject.providers.DeviceRepositoryFactory
import app.inject.providers.FragmentInjectorModule
import app.inject.providers.GroupRepositoryFactory
import app.inject.providers.IngredientRepositoryFactory
import app.inject.providers.LoadRepositoryFactory
import app.inject.providers.ProvidersModule
import app.inject.providers.RecipeRepositoryFactory
import app.inject.providers.ReportRepositoryFactory
import app.inject.providers.ServiceInjectorModule
import app.inject.providers.ServiceProviderFactory
import app.inject.providers.SyncRepositoryFactory
import app.inject.providers.TicketRepositoryFactory
import app.inject.providers.ViewModelFactory
import app.inject.providers.ViewStateFactory
import app.inject.providers.VocabularyRepositoryFactory
import app.injection.factories.AddIngredientViewModel
import app.injection.factories.CacheFactory as AddIngredientViewModelFactory
import app.injection.factories.ConfigFactory
import app.injection.factories.IngredientListViewModel
import app.injection.factories.LoadEditViewModel
import app.injection.factories.RecipeDetailViewModel
import app.injection.factories.RepositoryFactory as LoadEditViewModelFactory
import app.injection.factories.StorageFactory
import app.loadcell.inject.LoadCellActivitySubcomponent
import app.loadcell.inject.LoadCellLiveDataBridge
import app.loadcell.inject.LoadCellViewModelProvider
import app.loadunload.factory.CheckLoadUnloadRecipesUseCase
import app.loadunload.factory.CheckLoadsUseCase
import app.loadunload.factory.FeatureComponentFactory
import app.loadunload.factory.GetBatchSettingsUseCase
import app.loadunload.factory.GetLoadUnloadGroupsUseCase
import app.loadunload.factory.ListFactory
import app.loadunload.factory.LoadGroupFactory
import app.loadunload.factory.ReorderFactory
import app.loadunload.factory.ReportFactory
import app.loadunload.factory.SaveBatchSettingsUseCase
import app.loadunload.factory.SaveReportUseCase
import app.loadunload.factory.UnloadFactory
import app.loadunload.subcomponent.BatchsettingsListSubcomponent
import app.loadunload.subcomponent.GroupDetailSubcomponent
import app.loadunload.subcomponent.LoadDetailSubcomponent
import app.loadunload.subcomponent.LoadDetailViewModelFactory
import app.loadunload.subcomponent.LoadGroupEditSubcomponent
import app.loadunload.subcomponent.LoadGroupEditViewModelFactory
import app.loadunload.subcomponent.LoadGroupViewModelFactory
import app.loadunload.subcomponent.LoadListViewModelFactory
import app.loadunload.subcomponent.LoadReportSubcomponent
import app.loadunload.subcomponent.LoadReportViewModelFactory
import app.loadunload.subcomponent.LoadingSubcomponent
import app.loadunload.subcomponent.LoadingViewModelFactory
import app.loadunload.subcomponent.ReorderLoadListSubcomponent
import app.loadunload.subcomponent.ReorderViewModelFactory
import app.loadunload.subcomponent.UnloadViewModelFactory
import app.loadunload.subcomponent.UnloadingSubcomponent
import app.loadunload.subcomponent.ViewModelMapper
import app.loadunload.wizard.BatchSettingsViewModel
import app.loadunload.wizard.ControllerFactory
import app.loadunload.wizard.LoadGroupRecipeViewModel
import app.loadunload.wizard.LoadGroupsViewModel
import app.loadunload.wizard.LoadListViewModel
import app.loadunload.wizard.LoadWizardStateViewModel
import app.loadunload.wizard.LoadWizardViewModel
import app.loadunload.wizard.ModelFactory
import app.loadunload.wizard.PresenterFactory
import app.loadunload.wizard.ProviderFactory
import app.loadunload.wizard.ReportSelectionViewModel
import app.loadunload.wizard.ReportViewModel
import app.loadunload.wizard.RootModelFactory
import app.loadunload.wizard.RouterFactory
import app.loadunload.wizard.ServiceFactory
import app.loadunload.wizard.ViewModelFactory as LoadListViewModelProvider
import app.navigation.AuthNavigator
import app.navigation.DbSyncNavigator
import app.navigation.Navigator
import app.navigation.PinNavigator
import app.navigation.ReportNavigator
import app.navigation.ScaleConnectionNavigator
import app.navigation.ScaleTrackerNavigator
import app.network.auth.AuthStateFactory
import app.network.auth.ConnectionStateMapper
import app.network.auth.ParamsMapper
import app.network.auth.ProfileFactory
import app.network.auth.ScaleInfoMapper
import app.network.auth.ScaleSettingMapper
import app.network.auth.ScaleStreamMapper
import app.network.auth.SessionFactory
import app.network.auth.SettingsFactory
import app.network.auth.TokenFactory
import app.recap.navigation.ActivityNavigator
import app.remote.data.RemoteDataSource
import app.recap.state.RecapStateStore
import app.recap.viewmodel.ViewModelFactory as RecapViewModels
import app.report.check.ReportCountUseCase
import app.report.check.ScannerFactory
import app.report.launch.ReportLauncher
import app.resources.ActivityLauncher
import app.resources.BatchSettingsLauncher
import app.resources.reportservice.ReportServiceInjector
import app.scale.tracker.navigation.ScaleTrackerNavigator as ScaleTrackerScreens
import app.scale.viewmodel.CabControllerViewModel
import app.scale.viewmodel.DeviceListViewModel
import app.scale.viewmodel.ScaleConnectionViewModel
import app.scale.viewmodel.ScaleControlViewModel
import app.sync.presenter.DefaultRationsPresenter
import app.sync.presenter.IngredientsPresenter
import app.sync.presenter.InputMixerPresenter
import app.sync.presenter.RecapPresenter
import app.sync.presenter.UnityOfMeasurePresenter
import app.ui.viewmodel.mapping.DetailViewModelFactory
import app.usecase3.GetLastUpdateTimeUseCase
import app.usecase3.GetSubscriptionInfoUseCase
import app.usecase3.GetSubscriptionUseCase
import app.usecase3.HasSubscriptionUseCase
import app.usecase3.IsLoggedInUseCase
import app.usecase3.LoadStatusUseCase
import app.usecase3.UserTokenNotEmptyUseCase
import app.ui.viewmodel.mapping.GroupListForLoadBinding
import app.ui.viewmodel.mapping.GroupListViewModelFactory
import app.ui.viewmodel.mapping.IngredientListBinding
import app.ui.viewmodel.mapping.IngredientViewModelFactory
import app.ui.viewmodel.mapping.RecipeBindingModule
import app.ui.viewmodel.mapping.RecipeDetailIngredientListBinding
import app.ui.viewmodel.mapping.RecipeListBinding
import app.ui.viewmodel.mapping.SortIngredientListBinding
import app.ui.viewmodel.mapping.SortViewModelFactory
import app.ui.viewmodel.mapping.ViewModelConverter
import app.viewmodel.MapViewModelFactory
import com.android.core.view.base.ViewBinder
import com.android.core.view.base.ViewConstants
import com.android.core.view.base.VocabularyBinder
import com.android.core.view.base.VocabularyViewModel
import com.android.database.AppDatabase
import com.android.database.di.DatabaseFactory
import com.android.database.di.DatabaseFactory2
import com.android.database.di.ServiceFactory as IngredientDaoFactory
import com.android.database.repository.MealPlanRepository
import com.android.database.repository.RepositoryFactory as MealPlanRepositoryFactory
import com.android.feature.authentication.view.landing.LandingActivity
import com.android.feature.authentication.view.login.ForgotPwdActivity
import com.android.feature.authentication.view.login.LoginActivity
import com.android.feature.scaletracker.view.download.DownloadScaleTrackerActivity
import com.android.feature.scaletracker.view.upload.UploadScaleTrackerActivity
import com.android.feature.syncdb.view.dataUploaded.DataUploadedActivity
import com.android.feature.syncdb.view.defaultRation.DefaultRationActivity
import com.android.feature.syncdb.view.dryMatter.DryMatterActivity
import com.android.feature.syncdb.view.inputMixer.InputMixerActivity
import com.android.feature.syncdb.view.recap.RecapActivity
import com.android.feature.syncdb.view.widget.RecapActionFragment
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.storage.SecureCredentialsManager
import com.google.gson.Gson
import com.polidea.rxandroidble2.RxBleClient
import com.talrivex.tapfeed.R
import com.talrivex.tapfeed.ui.App
import com.talrivex.tapfeed.ui.AppNavigator
import com.talrivex.tapfeed.ui.common.AppStateViewModel
import com.talrivex.tapfeed.ui.scalecontrol.ScaleControlFragment
import com.talrivex.tapfeed.ui.view.home.DrawerMenuFragment
import com.talrivex.tapfeed.ui.view.home.HomeActivity
import com.talrivex.tapfeed.ui.view.splash.SplashActivity
import com.talrivex.tapfeed.ui.viewmodel.LoadStateViewModel
import com.talrivex.tapfeed.ui.viewmodel.LoginStateViewModel
import dagger.android.AndroidInjector
import g.a.b.navigation.RecipeListLauncher
import g.a.b.navigation.RecipeListNavigator
import shared.core.domain.contract.GetLastUpdateTimeContract
import shared.core.domain.contract.GetSubscriptionContract
import shared.core.domain.contract.GetSubscriptionInfoContract
import shared.core.domain.contract.HasSubscriptionContract
import shared.core.domain.contract.IsUserLoggedUseCase
import shared.core.domain.contract.LoadStatusContract
import shared.core.domain.contract.UserTokenNotEmptyContract
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import dagger.internal.DoubleCheck
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.lang.reflect.Modifier
import javax.inject.Inject
import javax.inject.Provider

/**
 * The injection component, written by hand where Dagger would generate it (no annotation
 * processing runs). It builds the real classes through the tree's hand-written factories and
 * modules; a class that has no factory is built from its constructor, each parameter resolved the
 * same way. Data sources, repositories and clients are single instances; view models, use cases
 * and navigators are made anew on each request. dagger-android's injector map holds the injector
 * interfaces of the screens; each injector sets the screen's @Inject members and the view model
 * factory and scheduler provider of the base classes.
 *
 * The backend's base address is the string resource backend_base_url; a system property
 * "backend.url" overrides it, which is how the start command and the tests point the app at the
 * backend stand-in on this machine. Likewise the sign-in service's domain is the string resource
 * com_auth0_domain, which a system property "auth.domain" overrides.
 */
class AppComponent2 private constructor(private val application: App) : AppComponent {

    /**
     * The application must be set before build is called.
     */
    class Builder {
        private var app: App? = null

        fun application(application: App): Builder {
            app = application
            return this
        }

        /**
         * Without a prior application call, the !! throws NullPointerException here.
         */
        fun build(): AppComponent = AppComponent2(app!!)
    }

    companion object {
        /**
         * Read only when FeedApi is first requested. FeedApi is a single, so changing the property
         * later has no effect on the cached client.
         */
        const val BACKEND_URL_PROPERTY = "backend.url"
        /**
         * Read only when Auth0 is first requested, and the cached instance keeps that domain.
         */
        const val AUTH_DOMAIN_PROPERTY = "auth.domain"

        @JvmStatic
        fun builder() = Builder()
    }

    /**
     * The lookup table get consults. Only the init block writes it, so after construction it is
     * only read.
     */
    private val bindings = HashMap<Class<*>, Provider<*>>()
    /**
     * This module and the mapper instances below are created once per component, so every factory
     * that receives one of them shares the same object.
     */
    private val providersModule = ProvidersModule()
    private val scaleModule = app.di2.AppModule()
    private val databaseModule = DatabaseFactory()
    private val viewModelMapper = ViewModelMapper()
    private val viewModelConverter = ViewModelConverter()
    private val editViewModelMapper = EditViewModelMapper()
    private val recapViewModels = RecapViewModels()

    /**
     * The cast is unchecked, so a binding must produce an instance of its key class. For example,
     * get(Context::class.java) returns the App. get of an unbound concrete class goes through
     * construct with no caching, so each call gives a new instance.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(type: Class<T>): T = (bindings[type]?.get() ?: construct(type)) as T

    /**
     * Defers the lookup until the Provider is called. Factories created in init can therefore take
     * providers for types that are registered further down the block, or never registered and left
     * to construct.
     */
    private inline fun <reified T> p(): Provider<T> = Provider { get(T::class.java) }

    /**
     * A later registration for the same class replaces the earlier one.
     */
    private fun <T> bind(type: Class<T>, provider: Provider<out T>) {
        bindings[type] = provider
    }

    /**
     * DoubleCheck runs the wrapped provider once, with double-checked locking, and returns that
     * first instance to every later caller on any thread.
     */
    private fun <T> single(type: Class<T>, provider: Provider<out T>) {
        bindings[type] = DoubleCheck.provider(provider)
    }

    /**
     * A class without a binding is built from its public constructor with the most parameters.
     */
    private fun construct(type: Class<*>): Any {
        // Chooses by parameter count alone; on a tie, the first constructor reflection lists wins.
        // An interface has no constructors, so an unbound interface throws IllegalStateException
        // here.
        val constructor = type.constructors.maxByOrNull { it.parameterCount }
            ?: throw IllegalStateException("No binding for $type")
        // Each parameter type is resolved through get in declaration order, and may itself be
        // bound or constructed the same way.
        return constructor.newInstance(*constructor.parameterTypes.map { get(it) }.toTypedArray())
    }

    /**
     * Nothing is built here. Each provider runs when its type is first requested, and for a single
     * only then.
     */
    init {
        // The platform, the libraries and the stores.
        bind(App::class.java, Provider { application })
        // The App is registered under its supertypes too, so a constructor asking for Application
        // or Context receives the same instance.
        bind(Application::class.java, Provider { application })
        bind(Context::class.java, Provider { application })
        single(SchedulerProvider::class.java, Provider { AppSchedulerProvider() })
        // A single preferences store named app_storage. The SharedPreferencesWrapper binding below
        // casts this same object, so both types resolve to one instance.
        single(SharedPreferences::class.java, Provider { SharedPreferencesWrapper(application, "app_storage") })
        single(Gson::class.java, ServiceProviderFactory.create(providersModule))
        single(ViewConstants::class.java, Provider { ViewStateFactory.provideViewConstants(providersModule) })
        // Built on first request; createFeedApi reads the backend address at that moment.
        single(FeedApi::class.java, Provider { createFeedApi() })
        single(Auth0::class.java, Provider {
            // The client id always comes from resources. The domain comes from the system property
            // when it is set, and from resources otherwise.
            Auth0(application.getString(R.string.com_auth0_client_id),
                System.getProperty(AUTH_DOMAIN_PROPERTY) ?: application.getString(R.string.com_auth0_domain))
        })
        // Built from the single Auth0, so the API client and the credentials manager use the same
        // domain.
        single(AuthenticationAPIClient::class.java, Provider { AuthenticationAPIClient(get(Auth0::class.java)) })
        single(SecureCredentialsManager::class.java, Provider {
            // The wrapper is passed as the manager's storage, so the saved credentials live in the
            // same app_storage preferences as the rest of the app's settings.
            SecureCredentialsManager(application, get(AuthenticationAPIClient::class.java), get(SharedPreferencesWrapper::class.java))
        })
        // A cast, not a new wrapper: it goes through the SharedPreferences single, so the
        // credentials manager and preference readers share one object.
        bind(SharedPreferencesWrapper::class.java, Provider { get(SharedPreferences::class.java) as SharedPreferencesWrapper })
        // The system property "scale.standin" = "true" puts the weighing-indicator stand-in (stubs/scale) in place of the BLE stack.
        single(RxBleClient::class.java, Provider { if (stubs.scale.ScaleStandIn.isOn()) stubs.scale.ScaleStandIn.client(application) else ContextScaleFactory.create(scaleModule, p<Context>()).get() })

        // Data sources.
        single(ConfigDao::class.java, DeviceFactory.create(providersModule, p()))
        // RemoteDataSource has no factory, so construct builds it from its widest constructor, and
        // the result is cached under BatchDao.
        single(BatchDao::class.java, Provider { construct(RemoteDataSource::class.java) as BatchDao })
        single(AppDatabase::class.java, DatabaseFactory2.create(databaseModule, p(), p()))
        single(MealPlanRepository::class.java, MealPlanRepositoryFactory.create(p(), p(), p(), p(), p()))
        single(IngredientDao::class.java, IngredientDaoFactory.create(databaseModule, p()))
        // Cached like every data source. Any other part of the app that asks for this class gets
        // the one that holds the BLE connection, the shared packet stream and the request queue.
        single(BluetoothDataSourceImpl::class.java, NetworkFactory.create(p(), p(), p(), p(), p(), p(), p()))
        single(MixerDao::class.java, ConnectionViewModelFactory.create(scaleModule, p()))
        // The recap state store is created once, wrapped by recapViewModels, and cached as the
        // session state.
        single(SessionState::class.java, Provider { recapViewModels.asRecapState(RecapStateStore()) })
        single(SettingsDao::class.java, CompositeFactory.create(p(), p(), p(), p(), p()))
        // The mappers are bind, not single, so each get asks its factory again and any reuse is
        // left to that factory.
        bind(app.auth.data.UserMapper::class.java, WrapperFactory.create(p()))
        bind(app.auth.data.UserIdentityMapper::class.java, SingletonFactory.getInstance())
        bind(ConnectionStateMapper::class.java, AuthStateFactory.instance())
        bind(ScaleStreamMapper::class.java, ProfileFactory.instance())
        bind(ScaleInfoMapper::class.java, SessionFactory.instance())
        bind(ScaleSettingMapper::class.java, SettingsFactory.instance())
        bind(ParamsMapper::class.java, TokenFactory.instance())

        // Repositories.
        single(AuthRepository::class.java, Provider { construct(UserRepository::class.java) as AuthRepository })
        // Each repository is created on its first request and then shared by every view model and
        // use case that asks for it.
        single(BatchSettingsRepository::class.java, BatchSettingsRepositoryFactory.create(providersModule, p()))
        single(CatalogRepository::class.java, CatalogRepositoryFactory.create(providersModule, p()))
        single(DeviceRepository::class.java, DeviceRepositoryFactory.create(providersModule, p()))
        single(GroupRepository::class.java, GroupRepositoryFactory.create(providersModule, p()))
        single(IngredientRepository::class.java, IngredientRepositoryFactory.create(providersModule, p()))
        single(LoadRepository::class.java, LoadRepositoryFactory.create(providersModule, p()))
        single(RecipeRepository::class.java, RecipeRepositoryFactory.create(providersModule, p()))
        single(ReportRepository::class.java, ReportRepositoryFactory.create(providersModule, p()))
        single(SyncRepository::class.java, SyncRepositoryFactory.create(providersModule, p()))
        single(TicketRepository::class.java, TicketRepositoryFactory.create(providersModule, p()))
        single(VocabularyRepository::class.java, VocabularyRepositoryFactory.create(providersModule, p()))
        // The cache store and cache session are likewise created once and shared.
        single(CacheStore::class.java, CacheFactory.create(p(), p()))
        single(CacheSession::class.java, CacheEntryFactory.create(p(), p()))

        // Use cases.
        bind(AttachedComponent::class.java, AttachedFactory.create(p(), p()))
        bind(CheckLoadsUseCase::class.java, FeatureComponentFactory.create(p(), p()))
        bind(SaveReportUseCase::class.java, ListFactory.create(p(), p()))
        bind(GetLoadUnloadGroupsUseCase::class.java, LoadGroupFactory.create(p(), p()))
        bind(GetBatchSettingsUseCase::class.java, ReorderFactory.create(p(), p()))
        bind(CheckLoadUnloadRecipesUseCase::class.java, ReportFactory.create(p(), p()))
        bind(SaveBatchSettingsUseCase::class.java, UnloadFactory.create(p(), p()))
        bind(ReportCountUseCase::class.java, ScannerFactory.create(p(), p()))
        bind(GetSettingsToEditUseCase::class.java, EditSettingsRepositoryFactory.create(p(), p(), p()))
        // The concrete use cases behind these contracts have no binding of their own, so p
        // resolves them through construct, and every request yields a fresh instance.
        bind(GetLastUpdateTimeContract::class.java, p<GetLastUpdateTimeUseCase>())
        bind(GetSubscriptionContract::class.java, p<GetSubscriptionUseCase>())
        bind(GetSubscriptionInfoContract::class.java, p<GetSubscriptionInfoUseCase>())
        bind(HasSubscriptionContract::class.java, p<HasSubscriptionUseCase>())
        bind(IsUserLoggedUseCase::class.java, p<IsLoggedInUseCase>())
        // This second IsUserLoggedUseCase interface lives in a different package from the imported
        // contract and is bound to its own implementation. Asking for one never yields the other.
        bind(session.core.domain.usecase.IsUserLoggedUseCase::class.java, p<shared.domain.load.usecase.IsUserLoggedUseCase>())
        bind(LoadStatusContract::class.java, p<LoadStatusUseCase>())
        bind(UserTokenNotEmptyContract::class.java, p<UserTokenNotEmptyUseCase>())

        // Navigators.
        bind(Navigator::class.java, Provider { AppNavigator() })
        bind(ScaleConnectionNavigator::class.java, Provider { AppNavigator() })
        bind(AuthNavigator::class.java, Provider { AuthNavigatorImpl() })
        bind(DbSyncNavigator::class.java, Provider { ActivityNavigator() })
        bind(ReportNavigator::class.java, Provider { ReportLauncher() })
        bind(PinNavigator::class.java, Provider { EditSettingsPinNavigator() })
        bind(ScaleTrackerNavigator::class.java, Provider { ScaleTrackerScreens() })
        bind(ActivityLauncher::class.java, Provider { BatchSettingsLauncher() })
        bind(RecipeListLauncher::class.java, Provider { RecipeListNavigator() })

        // View models: the concrete ones through their factories.
        bind(LoginViewModel::class.java, DeviceSyncFactory.create(p(), p(), p(), p(), p()))
        bind(ResetPasswordViewModel::class.java, ConnectionConfigFactory.create(p(), p()))
        bind(SplashViewModel::class.java, DeviceDataFactory.create(p(), p(), p(), p()))
        bind(SignUpViewModel::class.java, DeviceReportFactory.create(p(), p(), p(), p()))
        bind(LoadCellViewModel::class.java, AppComponentFactory.create(p(), p(), p(), p(), p()))
        bind(PinViewModel::class.java, EditSettingsInteractorFactory.create(p()))
        bind(EditSettingsViewModel::class.java, EditSettingsStoreFactory.create(p()))
        bind(SendSettingsViewModel::class.java, EditSettingsSyncFactory.create(p(), p(), p()))
        bind(SettingsLoadViewModel::class.java, EditSettingsViewModelFactory.create(p(), p()))
        bind(AddIngredientViewModel::class.java, AddIngredientViewModelFactory.create(p(), p()))
        bind(IngredientListViewModel::class.java, ConfigFactory.create(p(), p(), p(), p()))
        bind(LoadEditViewModel::class.java, LoadEditViewModelFactory.create(p(), p(), p(), p(), p(), p(), p(), p(), p(), p()))
        bind(RecipeDetailViewModel::class.java, StorageFactory.create(p(), p(), p(), p()))
        bind(LoadGroupsViewModel::class.java, ControllerFactory.create(p(), p(), p()))
        bind(BatchSettingsViewModel::class.java, ModelFactory.create(p(), p(), p(), p(), p()))
        bind(LoadWizardStateViewModel::class.java, PresenterFactory.create(p()))
        bind(ReportSelectionViewModel::class.java, ProviderFactory.create(p()))
        bind(LoadGroupRecipeViewModel::class.java, RootModelFactory.create(p(), p(), p(), p(), p(), p(), p()))
        bind(LoadWizardViewModel::class.java, RouterFactory.create(p(), p(), p(), p(), p(), p(), p()))
        bind(ReportViewModel::class.java, ServiceFactory.create(p(), p(), p(), p(), p(), p(), p()))
        bind(LoadListViewModel::class.java, LoadListViewModelProvider.create(p(), p(), p(), p(), p(), p(), p(), p(), p(), p(), p()))
        // viewModels() runs once, on the first request for the factory, and every screen then
        // shares that map of providers.
        single(ViewModelProvider.Factory::class.java, Provider { MapViewModelFactory(viewModels()) })
        single(DispatchingAndroidInjector::class.java, Provider {
            // The injector map is built once. The second argument is the map keyed by class name
            // strings, which is left empty.
            DispatchingAndroidInjector_Factory.newInstance<Any>(injectors(), emptyMap())
        })
    }

    /**
     * The view models by class, each through the factory or module method the tree has for it.
     */
    private fun viewModels(): Map<Class<out ViewModel>, Provider<ViewModel>> = mapOf(
        VocabularyViewModel::class.java to ViewModelFactory.create(providersModule, p()),
        CabControllerViewModel::class.java to app.di2.ViewModelFactory.create(scaleModule, p()),
        ScaleConnectionViewModel::class.java to DeviceViewModelFactory.create(scaleModule, p()),
        DeviceListViewModel::class.java to ScaleViewModelFactory.create(scaleModule, p()),
        ScaleControlViewModel::class.java to HistoryViewModelFactory.create(scaleModule, p()),
        LoadGroupsViewModel::class.java to LoadDetailViewModelFactory.create(viewModelMapper, p()),
        LoadGroupRecipeViewModel::class.java to LoadGroupEditViewModelFactory.create(viewModelMapper, p()),
        BatchSettingsViewModel::class.java to LoadGroupViewModelFactory.create(viewModelMapper, p()),
        ReportViewModel::class.java to LoadListViewModelFactory.create(viewModelMapper, p()),
        LoadWizardViewModel::class.java to LoadReportViewModelFactory.create(viewModelMapper, p()),
        LoadWizardStateViewModel::class.java to LoadingViewModelFactory.create(viewModelMapper, p()),
        LoadListViewModel::class.java to ReorderViewModelFactory.create(viewModelMapper, p()),
        ReportSelectionViewModel::class.java to UnloadViewModelFactory.create(viewModelMapper, p()),
        IngredientListViewModel::class.java to DetailViewModelFactory.create(viewModelConverter, p()),
        AddIngredientViewModel::class.java to GroupListViewModelFactory.create(viewModelConverter, p()),
        LoadEditViewModel::class.java to IngredientViewModelFactory.create(viewModelConverter, p()),
        RecipeDetailViewModel::class.java to SortViewModelFactory.create(viewModelConverter, p()),
        PinViewModel::class.java to EditSettingsDataViewModelProvider.create(editViewModelMapper, p()),
        SettingsLoadViewModel::class.java to EditSettingsPinViewModelProvider.create(editViewModelMapper, p()),
        SendSettingsViewModel::class.java to EditSettingsSendViewModelProvider.create(editViewModelMapper, p()),
        EditSettingsViewModel::class.java to EditSettingsStateViewModelProvider.create(editViewModelMapper, p()),
        LoadCellViewModel::class.java to LoadCellViewModelProvider.create(LoadCellLiveDataBridge(), p()),
        UnityOfMeasurePresenter::class.java to Provider { recapViewModels.asInputMixer(get(UnityOfMeasurePresenter::class.java)) },
        InputMixerPresenter::class.java to Provider { recapViewModels.asIngredient(get(InputMixerPresenter::class.java)) },
        IngredientsPresenter::class.java to Provider { recapViewModels.asDryMatter(get(IngredientsPresenter::class.java)) },
        DefaultRationsPresenter::class.java to Provider { recapViewModels.asDefaultRationGroup(get(DefaultRationsPresenter::class.java)) },
        RecapPresenter::class.java to Provider { recapViewModels.asDataUploaded(get(RecapPresenter::class.java)) },
        AppStateViewModel::class.java to Provider { get(AppStateViewModel::class.java) },
        SplashViewModel::class.java to Provider { get(SplashViewModel::class.java) },
        LoginViewModel::class.java to Provider { get(LoginViewModel::class.java) },
        ResetPasswordViewModel::class.java to Provider { get(ResetPasswordViewModel::class.java) },
        SignUpViewModel::class.java to Provider { get(SignUpViewModel::class.java) },
        LoadStateViewModel::class.java to Provider { get(LoadStateViewModel::class.java) },
        LoginStateViewModel::class.java to Provider { get(LoginStateViewModel::class.java) },
        app.scale.tracker.viewmodel.ScaleTrackerViewModel::class.java to
            Provider { get(app.scale.tracker.viewmodel.ScaleTrackerViewModel::class.java) }
    )

    /**
     * dagger-android's injector map: each screen's injector interface where the tree has one.
     */
    private fun injectors(): Map<Class<*>, Provider<AndroidInjector.Factory<*>>> = listOf<Pair<Class<*>, AndroidInjector.Factory<*>>>(
        SplashActivity::class.java to plain<SplashActivity>(),
        HomeActivity::class.java to plain<HomeActivity>(),
        DrawerMenuFragment::class.java to plain<DrawerMenuFragment>(),
        ScaleControlFragment::class.java to ScaleControlInjector.Builder { ScaleControlInjector { injectMembers(it) } },
        LandingActivity::class.java to plain<LandingActivity>(),
        LoginActivity::class.java to plain<LoginActivity>(),
        ForgotPwdActivity::class.java to plain<ForgotPwdActivity>(),
        UploadScaleTrackerActivity::class.java to plain<UploadScaleTrackerActivity>(),
        DownloadScaleTrackerActivity::class.java to plain<DownloadScaleTrackerActivity>(),
        InputMixerActivity::class.java to plain<InputMixerActivity>(),
        DryMatterActivity::class.java to plain<DryMatterActivity>(),
        DefaultRationActivity::class.java to plain<DefaultRationActivity>(),
        RecapActivity::class.java to plain<RecapActivity>(),
        DataUploadedActivity::class.java to plain<DataUploadedActivity>(),
        RecapActionFragment::class.java to plain<RecapActionFragment>(),
        com.android.feature.scaleconnection.view.connectingScale.ConnectingScaleActivity::class.java to
            ConnectingScaleInjector.Builder { ConnectingScaleInjector { injectMembers(it) } },
        com.android.feature.scaleconnection.view.enableBluetooth.EnableBluetoothActivity::class.java to
            EnableBluetoothInjector.Builder { EnableBluetoothInjector { injectMembers(it) } },
        com.android.feature.scaleconnection.service.OnClearFromRecent::class.java to
            OnClearFromRecentInjector.Builder { OnClearFromRecentInjector { injectMembers(it) } },
        com.android.feature.scaleconnection.view.pairingDeviceList.PairingDeviceListActivity::class.java to
            PairingDeviceListInjector.Builder { PairingDeviceListInjector { injectMembers(it) } },
        com.android.feature.scaleconnection.view.pairingError.PairingErrorActivity::class.java to
            PairingErrorInjector.Builder { PairingErrorInjector { injectMembers(it) } },
        com.android.feature.scaleconnection.view.pairingSuccess.PairingSuccessActivity::class.java to
            PairingSuccessInjector.Builder { PairingSuccessInjector { injectMembers(it) } },
        com.android.feature.editsettings.view.EditSettingsActivity::class.java to
            EditSettingsActivitySubcomponent.Builder { EditSettingsActivitySubcomponent { injectMembers(it) } },
        com.android.feature.editsettings.view.SettingDetailFragment::class.java to
            EditSettingsFragmentSubcomponent.Builder { EditSettingsFragmentSubcomponent { injectMembers(it) } },
        com.android.feature.editsettings.view.EditSettingsPinActivity::class.java to
            EditSettingsPinActivitySubcomponent.Builder { EditSettingsPinActivitySubcomponent { injectMembers(it) } },
        com.android.feature.editsettings.view.EditSettingsRetrieveDataActivity::class.java to
            EditSettingsRetrieveDataActivitySubcomponent.Builder { EditSettingsRetrieveDataActivitySubcomponent { injectMembers(it) } },
        com.android.feature.editsettings.view.EditSettingsSendDataActivity::class.java to
            EditSettingsSendDataActivitySubcomponent.Builder { EditSettingsSendDataActivitySubcomponent { injectMembers(it) } },
        com.android.feature.loadcell.view.loadcell.LoadCellActivity::class.java to
            LoadCellActivitySubcomponent.Builder { LoadCellActivitySubcomponent { injectMembers(it) } },
        com.android.feature.loadunload.view.batchsettings.BatchsettingsListActivity::class.java to
            BatchsettingsListSubcomponent.Builder { BatchsettingsListSubcomponent { injectMembers(it) } },
        app.load.list.LoadFragment::class.java to GroupDetailSubcomponent.Builder { GroupDetailSubcomponent { injectMembers(it) } },
        com.android.feature.loadunload.view.loadDetail.LoadDetailListActivity::class.java to
            LoadDetailSubcomponent.Builder { LoadDetailSubcomponent { injectMembers(it) } },
        com.android.feature.loadunload.view.loadGroups.editGroupVariation.LoadGroupEditActivity::class.java to
            LoadGroupEditSubcomponent.Builder { LoadGroupEditSubcomponent { injectMembers(it) } },
        com.android.feature.loadunload.view.loadGroups.report.LoadReportActivity::class.java to
            LoadReportSubcomponent.Builder { LoadReportSubcomponent { injectMembers(it) } },
        com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.LoadingActivity::class.java to
            LoadingSubcomponent.Builder { LoadingSubcomponent { injectMembers(it) } },
        com.android.feature.loadunload.view.reorderLoad.ReorderLoadListActivity::class.java to
            ReorderLoadListSubcomponent.Builder { ReorderLoadListSubcomponent { injectMembers(it) } },
        com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadingActivity::class.java to
            UnloadingSubcomponent.Builder { UnloadingSubcomponent { injectMembers(it) } },
        com.android.feature.recipes.view.groupListForLoad.GroupListForLoadActivity::class.java to
            GroupListForLoadBinding.Builder { GroupListForLoadBinding { injectMembers(it) } },
        com.android.feature.recipes.view.ingredientList.IngredientListActivity::class.java to
            IngredientListBinding.Builder { IngredientListBinding { injectMembers(it) } },
        app.group.ui.EditGroupFragment::class.java to RecipeBindingModule.Builder { RecipeBindingModule { injectMembers(it) } },
        com.android.feature.recipes.view.recipeDetailIngredient.RecipeDetailIngredientListActivity::class.java to
            RecipeDetailIngredientListBinding.Builder { RecipeDetailIngredientListBinding { injectMembers(it) } },
        com.android.feature.recipes.view.recipeList.RecipeListActivity::class.java to
            RecipeListBinding.Builder { RecipeListBinding { injectMembers(it) } },
        com.android.feature.recipes.view.sortIngredient.SortIngredientListActivity::class.java to
            SortIngredientListBinding.Builder { SortIngredientListBinding { injectMembers(it) } },
        com.android.core.view.base.AlertDialogFragment::class.java to
            ActivityInjectorModule.Builder { ActivityInjectorModule { injectMembers(it) } },
        app.ui.base.LoaderDialogFragment::class.java to FragmentInjectorModule.Builder { FragmentInjectorModule { injectMembers(it) } },
        com.android.core.view.base.DismissDialogFragment::class.java to
            ServiceInjectorModule.Builder { ServiceInjectorModule { injectMembers(it) } },
        com.android.feature.report.service.ReportService::class.java to
            ReportServiceInjector.Builder { ReportServiceInjector { injectMembers(it) } }
    ).associate { (type, factory) -> type to Provider<AndroidInjector.Factory<*>> { factory } }

    /**
     * For screens without a dedicated injector type: the returned injector only runs
     * injectMembers, the same work every dedicated injector in the map does.
     */
    private fun <T : Any> plain(): AndroidInjector.Factory<T> = AndroidInjector.Factory { AndroidInjector<T> { injectMembers(it) } }

    /**
     * Sets the @Inject fields and calls the @Inject methods of the instance and its superclasses,
     * and the view model factory and scheduler provider that the base screens hold.
     */
    private fun injectMembers(instance: Any) {
        // Walks from the runtime class up to but not including Any (java.lang.Object), so fields
        // and methods declared in base screens are handled too.
        var type: Class<*>? = instance.javaClass
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                // Static fields are skipped even when they carry @Inject.
                if (Modifier.isStatic(field.modifiers)) continue
                // Besides @Inject fields, any field whose declared type is exactly
                // ViewModelProvider.Factory or SchedulerProvider is filled, whether annotated or
                // not. A field declared as a subtype of either does not match.
                if (field.isAnnotationPresent(Inject::class.java) ||
                    field.type == ViewModelProvider.Factory::class.java || field.type == SchedulerProvider::class.java) {
                    // Private fields are made accessible, and the set overwrites any value the
                    // field already holds.
                    field.isAccessible = true
                    // Resolved by the field's declared type. For example, a field typed
                    // AppSchedulerProvider finds no binding and goes through construct, so it gets
                    // a new instance instead of the shared SchedulerProvider single.
                    field.set(instance, get(field.type))
                }
            }
            // A class's @Inject methods run after its own fields are set but before its
            // superclass's fields. A subclass method therefore cannot yet rely on inherited
            // injected fields.
            for (method in type.declaredMethods.filter { it.isAnnotationPresent(Inject::class.java) }) {
                method.isAccessible = true
                // Method parameters are resolved through get the same way as fields.
                method.invoke(instance, *method.parameterTypes.map { get(it) }.toTypedArray())
            }
            type = type.superclass
        }
    }

    /**
     * The App is injected by the same reflection walk as the screens.
     */
    override fun inject(instance: App) = injectMembers(instance)

    override fun viewBinderProvider(): ViewBinder.ViewBinderProvider = vocabularyBinderProvider

    /**
     * Built on the first viewBinderProvider call. AttachedComponent is bind, so the binder keeps
     * the instance obtained then.
     */
    private val vocabularyBinderProvider by lazy { VocabularyBinder.Provider(get(AttachedComponent::class.java)) }

    /**
     * Scalars is registered first, so String bodies and answers travel as raw text and Gson
     * handles all other types. The OkHttpClient is plain, with no interceptors or custom timeouts.
     * Retrofit's baseUrl rejects an address without a trailing slash, so an override like that
     * fails when FeedApi is first requested.
     */
    private fun createFeedApi(): FeedApi = Retrofit.Builder()
        .baseUrl(System.getProperty(BACKEND_URL_PROPERTY) ?: application.getString(R.string.backend_base_url))
        .client(OkHttpClient())
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create(get(Gson::class.java)))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(FeedApi::class.java)
}
