/*
 * Backs the load list screen and the start of the load/unload wizard. Each use-case stream is
 * mapped as needed and handed to addDisposable together with the Resource that the screen
 * observes. loadRecipeDetail fills loadDetailHolder with the chosen load and its recipe, and
 * createLoadUnloadWizard later reads that recipe to size a temporary group, so the detail must
 * arrive before the wizard is built. Every emission of fetchLoadList restarts a separate
 * one-second timer. That timer posts the time elapsed since the last update into lastUpdateText.
 */
package app.loadunload.wizard

import app.core.SchedulerProvider
import resource.ValueResource as EventResource
import resource.Resource
import app.viewmodel.RxViewModel
import app.ui.model.LoadDetailUiModel
import app.ui.model.SubscriptionState
import app.ui.model.toLoadDetailDto
import app.ui.model.toLoadDetailUiModel
import app.recipes.usecase.DeleteLoadUseCase
import app.loadunload.factory.CheckLoadUnloadRecipesUseCase
import app.loadunload.factory.CheckLoadsUseCase
import app.loadunload.factory.GetLoadUnloadGroupsUseCase
import loadunload.uimodel.GroupLoadUiModel as LoadGroupUiModel
import com.android.feature.loadunload.view.loadGroups.editGroupVariation.Variation as GroupVariation
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.LoadGroupEntity
import com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadGroup
import app.entity.IngredientInRecipeEntity
import app.entity.LoadEntity
import app.entity.RecipeEntity as RecipeDetailEntity
import app.entity.SubscriptionStatus
import core.domain.usecase.GetAllLoadsUseCase
import core.domain.usecase.GetExpirationDialogStatusUseCase
import core.domain.usecase.GetLastUpdateUseCase
import core.domain.usecase.GetRecipeDetailUseCase
import core.domain.usecase.IsUserLoggedParams
import core.domain.usecase.IsUserLoggedUseCase
import core.domain.usecase.SaveLastUpdateUseCase
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.Date
import java.util.concurrent.TimeUnit

class LoadListViewModel(
    private val schedulerProvider: SchedulerProvider,
    private val getAllLoadsUseCase: GetAllLoadsUseCase,
    private val deleteLoadUseCase: DeleteLoadUseCase,
    private val getRecipeDetailUseCase: GetRecipeDetailUseCase,
    private val isUserLoggedUseCase: IsUserLoggedUseCase,
    private val getSavedLoadUseCase: GetLoadUnloadGroupsUseCase,
    private val getExpirationDialogStatusUseCase: GetExpirationDialogStatusUseCase,
    private val saveCurrentLoadUnloadUseCase: CheckLoadUnloadRecipesUseCase,
    private val deleteCurrentLoadUnloadUseCase: CheckLoadsUseCase,
    private val saveLastUpdateUseCase: SaveLastUpdateUseCase,
    private val getLastUpdateUseCase: GetLastUpdateUseCase

) : RxViewModel(schedulerProvider) {

    /**
     * Replaced on every recipe detail received, and also returned into loadDetailState, so both
     * hold the same instance. buildWizardEntity sums the ingredients of its recipe.
     */
    var loadDetailHolder : LoadEntity= LoadEntity()
    /**
     * Holds only the last-update timer subscription, kept apart from the RxViewModel subscriptions
     * so that fetchLastUpdate can drop the old timer without cancelling other requests.
     */
    private var disposables2 = CompositeDisposable()
    private val loadListState = Resource<SubscriptionState>()
    private var loadDetailState = Resource<LoadEntity>()
    private val deleteLoadState = Resource<Boolean>()
    private val loadWizardState = Resource<Boolean>()
    private val editLoadState = Resource<Pair<LoadGroupEntity, UnloadGroup>>()
    private val saveLoadState = Resource<Pair<LoadGroupEntity, UnloadGroup>>()
    private val deleteWizardState = Resource<Boolean>()
    /**
     * A ValueResource, unlike the other states, which are plain Resource instances.
     */
    private val expirationDialogState = EventResource<SubscriptionStatus>()
    private val lastUpdateText = Resource<String>()


    /**
     * Login state is requested at construction, so loadWizardState gets a value before the screen
     * asks for anything.
     */
    init {
        fetchUserLoggedState()
    }

    // ------------------ STATES
    fun getLoadDetailState() = loadDetailState
    fun getLoadListState() = loadListState
    fun getLoadDeleteState() = deleteLoadState
    fun getEditLoadState() = editLoadState
    fun getLoadWizardState() = loadWizardState

    fun fetchLoadGroups() {
        // The filter drops any emission where either side is null, so the !! in map cannot throw
        // and saveLoadState only ever receives complete pairs.
        addDisposable(getSavedLoadUseCase.execute(GetLoadUnloadGroupsUseCase.Params()).filter { it.first != null && it.second != null }.map { Pair(it.first!!, it.second!!) }, saveLoadState)
    }

    fun getDeleteWizardState()  = deleteWizardState

    fun fetchUserLoggedState() {
        addDisposable(isUserLoggedUseCase.build(IsUserLoggedParams()), loadWizardState)
    }

    fun fetchExpirationDialog() {
        addDisposable(getExpirationDialogStatusUseCase.build(GetExpirationDialogStatusUseCase.Params()), expirationDialogState)
    }
    fun getSaveLoadState() = saveLoadState
    fun getExpirationDialogState(): EventResource<SubscriptionStatus> = expirationDialogState

    fun getLastUpdateText(): Resource<String> = lastUpdateText

    fun deleteWizard() {
        addDisposable(deleteCurrentLoadUnloadUseCase.execute(CheckLoadsUseCase.Params()), deleteWizardState)
    }


    // ------------------ USE CASES INVOCATIONS

    fun deleteLoad(currRow: LoadDetailUiModel) {
        addDisposable(deleteLoadUseCase.execute(DeleteLoadUseCase.Params(currRow.toLoadDetailDto())),
            deleteLoadState)
    }

    fun fetchLoadList(user : Boolean=false, complete: Boolean = true) {
            // The fourth SubscriptionState argument is the negation of result.isLocal. The user
            // flag is passed through both to the loads query and to the last-update request.
            val n = getAllLoadsUseCase.build(GetAllLoadsUseCase.Params(user))
                .map { result ->
                    SubscriptionState(
                        result.loads.map { it.toLoadDetailUiModel() },
                        result.isUserLogged,
                        result.expiredAt,
                        !result.isLocal
                    )
                }
                .doOnNext {
                    // Each new list emission restarts the timer, passing the inverse of
                    // isSubscriptionActive as the isLocal argument of fetchLastUpdate.
                    fetchLastUpdate(user, complete, !it.isSubscriptionActive)
                }
            addDisposable(n, loadListState)

    }

    fun loadRecipeDetail(loadDetail: LoadDetailUiModel) {
        // A load without a recipe, or with a recipe that has no id, queries id -1L.
        val n = getRecipeDetailUseCase.execute(
            GetRecipeDetailUseCase.Params(
               loadDetail.recipe?.id?:-1L,
               null
            )
        ).map {  onRecipeDetailReceived(loadDetail,it) }
        // The map step stores the load with its recipe in loadDetailHolder as a side effect,
        // before loadDetailState is given the same object.
        addDisposable(n, loadDetailState)

    }

    fun createLoadUnloadWizard(loadName: String?, newVariation: GroupVariation, lId:Long?) {
        // switchMap drops any wizard still being built for an older login value, so only the
        // latest login state produces an editLoadState result.
        val n = isUserLoggedUseCase.build(IsUserLoggedParams()).switchMap {
            createLoadUnloadWizardFlow(loadName,newVariation,lId,it)
        }
        addDisposable(n, editLoadState)

    }
    // ------------------ PRIVATE METHODS FOR USE CASE FLOW MANAGEMENT

    private fun onRecipeDetailReceived(loadDetail: LoadDetailUiModel, it: RecipeDetailEntity): LoadEntity {
        // Converts a new LoadEntity from the row and then attaches the received recipe to it.
        loadDetailHolder = loadDetail.toLoadDetailDto()
        loadDetailHolder.recipe = it
        return loadDetailHolder
    }

    private fun createLoadUnloadWizardFlow(loadName: String?, newVariation: GroupVariation, lId:Long?, isUserlogged:Boolean) =
        Observable.defer {
            buildWizardEntityObservable(loadName,newVariation,lId,isUserlogged)
        }


    private fun buildWizardEntityObservable(
        loadName: String?,
        newVariation: GroupVariation,
        lId: Long?,
        isUserlogged: Boolean
    ): Observable<Pair<LoadGroupEntity, UnloadGroup>> = Observable.fromCallable(fun(): Pair<LoadGroupEntity, UnloadGroup> {
        return buildWizardEntity(loadName,newVariation,lId,isUserlogged)
    })

    // Builds a temporary group sized on the total ingredient weight of the recipe
    private fun buildWizardEntity(loadName: String?, newVariation: GroupVariation, lId:Long?, isUserlogged: Boolean): Pair<LoadGroupEntity, UnloadGroup> {
        // Example: ingredient quantities 10 and 15 give totalWeight 25. With animalsNumber 4 and
        // percentage 50 the group weight is 25 * 4 * 50 / 100 = 50, and with originalAnimalsNumber
        // 4 originalWeightForGroup is 100.
        var totalWeight = 0.0
        // A missing recipe or ingredient list leaves totalWeight at 0.0 here.
        loadDetailHolder.recipe?.ingredients?.forEach { totalWeight += it.quantity }
        val group = LoadGroupUiModel(
            "TMP_NAME",
            totalWeight * newVariation.animalsNumber * newVariation.percentage / 100.0,
            newVariation,
            originalWeightForGroup = totalWeight * newVariation.originalAnimalsNumber
        )
        // A single-entry map keyed by the group name "TMP_NAME".
        val groups = HashMap<String, LoadGroupUiModel>()
        groups[group.name] = group
        val ingredients = ArrayList<IngredientInRecipeEntity>()
        // Throws NullPointerException when loadDetailHolder has no recipe or no ingredient list.
        for (ingredient in loadDetailHolder.recipe?.ingredients!!) {
            ingredients.add(ingredient)
        }
        return LoadGroupsViewModel.buildWizard(
            loadName,
            ArrayList(listOf(newVariation)),
            groups,
            ArrayList(groups.values),
            ingredients,
            lId,
            isUserlogged
        )
    }


    // ---------------- LAST UPDATE TIMER


    private fun startLastUpdateTimer(lastUpdate: Long) =  Observable.interval(1, TimeUnit.SECONDS)
        .map {
           // Each tick recomputes from the same fixed lastUpdate, so the posted text follows the
           // wall clock. The map yields Unit and only its side effect matters.
           updateLastUpdateText(lastUpdate)
        }

    private fun updateLastUpdateText(lastUpdate: Long) {
        val now = Date().time
        val diffInSecond = TimeUnit.MILLISECONDS.toSeconds(now - lastUpdate)

        // Example: a difference of 93784 s gives m = 1563 % 60 = 3, h = 26 % 24 = 2 and d = 1,
        // which selects the third branch and posts "01d 02h 03min".
        val m = (diffInSecond / 60) % 60

        val h = (diffInSecond / (60 * 60)) % 24

        val d = (diffInSecond / (60 * 60 * 24))

        // A negative difference of a minute or more makes m negative and matches no branch, so
        // nothing is posted for that tick.
        when {
            d == 0L && h == 0L && m >= 0 ->
                lastUpdateText.postSuccess("${String.format("%02dmin", m)}")
            d == 0L && h > 0 && m >= 0L ->
                lastUpdateText.postSuccess("${String.format("%02dh %02dmin", h, m)}")

            d > 0 && h >= 0L && m >= 0L ->
                lastUpdateText.postSuccess("${String.format("%02dd %02dh %02dmin", d, h, m)}")
        }
    }


    private fun fetchLastUpdate(user: Boolean,complete:Boolean,isLocal:Boolean) {
        // Disposes the previous timer first so that only one timer ticks at a time; clear leaves
        // the container usable for the add that follows.
        disposables2.clear()
        // Every value the last-update stream emits starts another timer inside this one
        // subscription.
        disposables2.add(getLastUpdateUseCase.build(GetLastUpdateUseCase.Params(complete,isLocal))
            .flatMap { startLastUpdateTimer(it) }
            .subscribe())
    }

    override fun onCleared() {
        // The timer subscriptions are not in the RxViewModel container, so they are disposed here
        // before the parent clears its own.
        disposables2.clear()
        super.onCleared()
    }


}
