/*
 * A Dagger module that maps implementation classes to the interfaces the app asks for and supplies
 * three plain objects. Those are a default Gson, ViewConstants, and the vocabulary view model as
 * ViewModel. No method has a scope annotation, so every request calls the method again. The class
 * is open, so a subclass may override any provider.
 */
package app.inject.providers

import androidx.lifecycle.ViewModel
import app.dao.ConfigDao
import app.data.BatchSettingsRepository
import app.data.BatchSettingsRepositoryImpl
import app.data.CatalogRepository
import app.data.DeviceRepository
import app.data.DeviceRepositoryImpl
import app.data.GroupRepository
import app.data.GroupRepositoryImpl
import app.data.IngredientRepository
import app.data.IngredientRepositoryImpl
import app.data.LoadRepository
import app.data.LoadRepositoryImpl
import app.data.LocalRecipeRepository
import app.data.RecipeRepository
import app.data.RemoteReportRepository
import app.data.RemoteRepository
import app.data.ReportRepository
import app.data.SyncRepository
import app.data.SyncRepositoryImpl
import app.data.TicketRepository
import app.data.TicketRepositoryImpl
import app.data.VocabularyRepository
import app.data.VocabularyRepositoryImpl
import app.prefs.PrefsAppStorage
import com.android.core.view.base.ViewConstants
import com.android.core.view.base.VocabularyViewModel
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides

/**
 * Each bind method exposes its parameter type under the returned interface. Dagger must be able to
 * build every parameter type, or the graph will not compile.
 */
@Module
open class ProvidersModule {
    @Provides
    fun provideViewStateHolder(): ViewConstants = ViewConstants()

    @Provides
    fun provideGson(): Gson = GsonBuilder()
            .create()

    /**
     * Any request for the base ViewModel type receives the vocabulary view model.
     */
    @Provides
    fun provideViewModel(viewModel: VocabularyViewModel): ViewModel = viewModel

    @Provides
    fun provideBatchSettingsRepository(r: BatchSettingsRepositoryImpl): BatchSettingsRepository = r

    /**
     * Catalog reads go to RemoteRepository and reports to RemoteReportRepository, not to an Impl
     * class like the others.
     */
    @Provides
    fun provideCatalogRepository(r: RemoteRepository): CatalogRepository = r

    @Provides
    fun provideGroupRepository(r: GroupRepositoryImpl): GroupRepository = r

    @Provides
    fun provideIngredientRepository(r: IngredientRepositoryImpl): IngredientRepository = r

    @Provides
    fun provideLoadRepository(r: LoadRepositoryImpl): LoadRepository = r

    /**
     * Config is served by the preferences-backed PrefsAppStorage.
     */
    @Provides
    fun provideConfigDao(ds: PrefsAppStorage): ConfigDao = ds

    /**
     * Recipes are served by LocalRecipeRepository.
     */
    @Provides
    fun provideRecipeRepository(r: LocalRecipeRepository): RecipeRepository = r

    @Provides
    fun provideReportRepository(r: RemoteReportRepository): ReportRepository = r

    @Provides
    fun provideDeviceRepository(r: DeviceRepositoryImpl): DeviceRepository = r

    @Provides
    fun provideTicketRepository(r: TicketRepositoryImpl): TicketRepository = r

    @Provides
    fun provideSyncRepository(r: SyncRepositoryImpl): SyncRepository = r

    @Provides
    fun provideVocabularyRepository(r: VocabularyRepositoryImpl): VocabularyRepository = r
}
