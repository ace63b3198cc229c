/*
 * Edits a load. The load has a name, taken from the recipe search text, exactly one checked recipe
 * and a set of checked groups. The dialog can also create, edit or delete groups and delete
 * recipes. loadDetail replaces currentLoad and then calls loadRecipes, which marks the load's
 * recipe as selected. loadGroups marks the load's groups in the same way and must run only after
 * currentLoad holds them. Toggling recipes and groups writes the choices back into currentLoad,
 * which saveLoad, editLoad and resetLoad send on. currentGroup holds the group being edited and is
 * shared by the name, number, add and edit methods.
 */
package app.injection.factories

import app.core.SchedulerProvider
import app.entity.GroupEntity
import app.entity.LoadEntity
import app.entity.RecipeEntity
import app.usecase.GetLoadDetailUseCase
import app.recipes.usecase.AddGroupUseCase
import app.recipes.usecase.AddLoadUseCase
import app.recipes.usecase.CheckAndAddGroupUseCase
import app.recipes.usecase.DeleteGroupUseCase
import app.recipes.usecase.DeleteLoadRecipes
import app.recipes.usecase.DeleteRecipeUseCase
import app.recipes.usecase.GetGroups
import app.recipes.usecase.GetRecipes
import app.ui.model.GroupUiModel
import app.ui.model.LoadDetailUiModel
import app.ui.model.RecipeUiModel
import app.ui.model.toGroupModel
import app.ui.model.toGroupUiModel
import app.ui.model.toLoadDetailDto
import app.ui.model.toLoadDetailUiModel
import app.ui.model.toRecipeDto
import app.ui.model.toRecipeUiModel
import app.viewmodel.RxViewModel
import resource.Resource

class LoadEditViewModel(
    private val schedulerProvider: SchedulerProvider,
    private val getAllRecipesUseCase: GetRecipes,
    private val getLoadDetailUseCase: GetLoadDetailUseCase,
    private val addLoadUseCase: AddLoadUseCase,
    private val tryToDeleteRecipeUseCase: DeleteRecipeUseCase,
    private val tryToDeleteGroupFromDBUseCase: DeleteGroupUseCase,
    private val getAllGroupsUsecase: GetGroups,
    private val addGroupUseCase: AddGroupUseCase,
    private val tryToEditGroupUseCase: CheckAndAddGroupUseCase,
    private val editLoadUseCase: DeleteLoadRecipes

) : RxViewModel(schedulerProvider) {

    /**
     * Replaced by updateCurrentLoad and setCurrentLoadValue. setRecipeSearch, checkNextButton and
     * updateGroupSelection change it in place.
     */
    private var currentLoad = LoadDetailUiModel()
    private val recipesState = Resource<List<RecipeUiModel>>()
    private val groupsState = Resource<List<GroupUiModel>>()
    /**
     * The flag is true after the animal number changes, false after selectGroup, and set from the
     * argument in createNewGroup.
     */
    private val groupUiState = Resource<Pair<Boolean, GroupUiModel>>()
    private var currentGroup = GroupUiModel()
    private var loadState = Resource<Pair<Boolean, LoadEntity>>()
    private val anyRecipeSelected = Resource<Boolean>()
    private val noGroupSelected = Resource<Boolean>()
    private val nextEnabled = Resource<Boolean>()
    private val addGroupState = Resource<Boolean>()
    private val editGroupState = Resource<Boolean>()
    private val editLoadState = Resource<Boolean>()
    private val deleteRecipeState = Resource<Boolean>()
    private val deleteGroupState = Resource<Boolean>()
    private val searchValid = Resource<Boolean>()

    /**
     * Keyed by name, so entries with equal names collapse into one. Each load result replaces the
     * whole map.
     */
    private var recipesMap = HashMap<String, RecipeUiModel>()
    private var groupsMap = HashMap<String, GroupUiModel>()

    /**
     * Holds the last value computed by changeGroupIndex, even when that value was rejected.
     */
    private var groupIndex: Int = 0

    private var recipeSearchQuery = ""
    private var groupSearchQuery = ""

    init {
        nextEnabled.postSuccess(false)
        groupUiState.postSuccess(Pair(false, currentGroup))
        loadState.postSuccess((Pair(false, LoadEntity())))
        anyRecipeSelected.postSuccess(false)
    }

    fun getDeleteGroupState(): Resource<Boolean> = deleteGroupState
    fun getDeleteRecipeState(): Resource<Boolean> = deleteRecipeState
    fun getEditGroupState(): Resource<Boolean> = editGroupState
    fun getLoadState(): Resource<Pair<Boolean, LoadEntity>> = loadState

    fun loadGroups() {
        // Until the result arrives the map is empty, so toggling groups in between updates no
        // groups.
        groupsMap.clear()
        // First builds the map with preselection, then stores it in doOnNext, then sorts it into
        // the list for groupsState. The stored map and the emitted list therefore share the same
        // objects.
        val observable = getAllGroupsUsecase.execute(GetGroups.GetGroupsParams())
            .map { mapGroupsResult(it) }
            .doOnNext { onGroupsLoaded(it) }
            .map { sortGroups(it) }
        addDisposable(observable, groupsState)
    }

    fun getGroupsState(): Resource<List<GroupUiModel>> = groupsState

    fun getCurrentLoad() = currentLoad

    fun loadDetail(loadId: Long?) {
        // mapLoadToRecipes replaces currentLoad before doOnNext starts loadRecipes, so recipe
        // preselection sees the loaded recipe. No Resource is passed for this stream.
        val observable = getLoadDetailUseCase.execute(GetLoadDetailUseCase.Params(loadId))
            .map { mapLoadToRecipes(it) }
            .doOnNext { onLoadDetailLoaded(it) }
        addDisposable(observable)
    }

    fun getRecipeSearchQuery() = recipeSearchQuery


    fun getAnyRecipeSelected(): Resource<Boolean> = anyRecipeSelected

    fun loadRecipes() {
        recipesMap.clear()
        val observable = getAllRecipesUseCase.execute(GetRecipes.GetRecipesParams())
            .map { mapRecipesResult(it) }
            .doOnNext { onRecipesLoaded(it) }
            .map { sortRecipes(it) }
        addDisposable(observable, recipesState)
    }

    fun getRecipesState(): Resource<List<RecipeUiModel>> = recipesState

    fun getNoGroupSelected(): Resource<Boolean> = noGroupSelected

    fun getNextEnabled(): Resource<Boolean> = nextEnabled

    fun getAddGroupState(): Resource<Boolean> = addGroupState

    fun getEditLoadState(): Resource<Boolean> = editLoadState

    fun isNotBlank(s: String?) = !s.isNullOrEmpty()

    fun setCurrentLoadValue(loadDetail: LoadDetailUiModel) {
        currentLoad = loadDetail
    }

    fun saveLoad() {
        // saveLoad and editLoad both report to editLoadState, so its observer cannot tell which
        // one ran.
        addDisposable(addLoadUseCase.execute(AddLoadUseCase.Params(currentLoad.toLoadDetailDto())), editLoadState)
    }

    fun setRecipesMap(map: HashMap<String, RecipeUiModel>) {
        recipesMap = map
    }

    fun setGroupsMap(map: HashMap<String, GroupUiModel>) {
        groupsMap = map
    }

    /**
     * Posts currentLoad with the flag true, after conversion by toLoadDetailDto.
     */
    fun resetLoad() = loadState.postSuccess(Pair(true, currentLoad.toLoadDetailDto()))

    fun changeGroupIndex(i: Int) {
        // i is a delta. Number 3 with i = -1 gives 2, which is accepted. Number 1 with i = -1
        // gives 0, which is ignored and posts nothing.
        groupIndex = currentGroup.animalNumber + i
        if (isPositive(groupIndex)) {
            currentGroup.animalNumber = groupIndex
            groupUiState.postSuccess(Pair(true, currentGroup))
        }
    }

    fun deleteRecipe(currRow: RecipeUiModel) {
        addDisposable(tryToDeleteRecipeUseCase.execute(DeleteRecipeUseCase.Params(currRow.toRecipeDto())), deleteRecipeState)
    }

    fun deleteGroup(currRow: GroupUiModel) {
        addDisposable(tryToDeleteGroupFromDBUseCase.execute(DeleteGroupUseCase.Params(currRow.toGroupModel())), deleteGroupState)
    }

    fun setGroupIndex(i: Int) {
        // An absolute value. 0 or a negative number leaves the group unchanged.
        if (isPositive(i)) {
            currentGroup.animalNumber = i
            groupUiState.postSuccess(Pair(true, currentGroup))
        }
    }

    fun editGroup() {
        addDisposable(tryToEditGroupUseCase.execute(CheckAndAddGroupUseCase.Params(currentGroup.toGroupModel())), editGroupState)
    }

    /**
     * Drops the group being edited, so nothing typed in the dialog is kept.
     */
    fun discardChanges() {
        groupSearchQuery = ""
        currentGroup = GroupUiModel()
    }

    fun addGroup() {
        addDisposable(addGroupUseCase.execute(AddGroupUseCase.Params(currentGroup.toGroupModel())), addGroupState)
    }

    fun selectGroup(mGroupUiModel: GroupUiModel) {
        // Stores the passed instance itself, so later name and number edits change that object.
        currentGroup = mGroupUiModel
        groupUiState.postSuccess(Pair(false, currentGroup))
    }

    fun getSearchValid(): Resource<Boolean> = searchValid

    fun getGroupUiState(): Resource<Pair<Boolean, GroupUiModel>> = groupUiState

    fun toggleGroup(group: GroupUiModel) {
        group.selected = group.selected.not()
        updateGroupSelection()
    }

    fun toggleRecipe(recipe: RecipeUiModel) {
        recipe.selected = recipe.selected.not()
        // Passing the recipe makes checkNextButton uncheck every other recipe.
        checkNextButton(recipe)
    }

    fun editLoad() {
        addDisposable(editLoadUseCase.execute(DeleteLoadRecipes.Params(currentLoad.toLoadDetailDto())), editLoadState)
    }

    fun setRecipeSearch(value: String) {
        recipeSearchQuery = value.trim()
        // The recipe search text doubles as the load name. Calling checkNextButton without a
        // recipe only recounts and unchecks nothing.
        currentLoad.name = recipeSearchQuery
        checkNextButton()
        updateSearchValid()

    }

    fun setGroupSearch(value: String) {
        groupSearchQuery = value.trim()
        // The trimmed group text becomes the group's name. Next is enabled only with a non-empty
        // name and a number of at least 1.
        currentGroup.name = groupSearchQuery
        updateNextEnabled()
    }

    private fun onRecipesLoaded(map: HashMap<String, RecipeUiModel>) {
        setRecipesMap(map)
    }

    private fun onGroupsLoaded(map: HashMap<String, GroupUiModel>) {
        setGroupsMap(map)
    }

    // Marks the recipe of the current load as selected.
    private fun mapRecipesResult(list: List<RecipeEntity>) : HashMap<String, RecipeUiModel> {
        val map = HashMap<String, RecipeUiModel>()
        val x = list.map { it.toRecipeUiModel() }
        x.forEach {
            map[it.name] = it
        }
        // The recipe is matched by name, because the map is keyed by name.
        val selectedRecipe = currentLoad.recipe

        val selectedRecipeUiModel = if (selectedRecipe != null) {
            map[selectedRecipe.name]
        } else {
            null
        }

        selectedRecipeUiModel?.selected = true
        return map

    }

    // Marks the groups already assigned to the current load as selected.
    private fun mapGroupsResult(list: List<GroupEntity>) : HashMap<String, GroupUiModel> {
        val map = HashMap<String, GroupUiModel>()
        val x = list.map { it.toGroupUiModel() }
        x.forEach {
            map[it.name] = it
        }
        val selectedGroups = getCurrentLoad().groups
        // Each group of the load must be in the fetched list, otherwise the !! below throws.
        if (selectedGroups.isNullOrEmpty().not()) {
            selectedGroups!!.forEach {
                map[it.name]!!.selected = true
            }
        }
        return map
    }

    private fun sortRecipes(map: HashMap<String, RecipeUiModel>): List<RecipeUiModel> = map.values.sortedBy { it.name }

    private fun sortGroups(map: HashMap<String, GroupUiModel>): List<GroupUiModel> = map.values.sortedBy { it.name }

    fun updateGroupSelection() {
        // Stays true only when no group is checked. For example, two unchecked groups post true.
        var all = true
        groupsMap.values.forEach {
            if (it.selected) all = false
        }
        // Overwrites the load's groups with all checked groups, in HashMap iteration order.
        currentLoad.groups = groupsMap.values.filter { it.selected }
        noGroupSelected.postSuccess(all)
    }

    /**
     * A name of "A" with number 0 posts false. A name of "A" with number 2 posts true.
     */
    private fun updateNextEnabled() = nextEnabled.postSuccess(isNotBlank(groupSearchQuery) && isPositive(currentGroup.animalNumber))

    // Only one recipe stays checked; a checked recipe counts once the load has a name.
    fun checkNextButton(selectedRecipe: RecipeUiModel? = null) {
        var any = false
        // If the toggled recipe was just unchecked, every recipe ends unchecked and false is
        // posted. currentLoad.recipe is only assigned here and is never cleared.
        recipesMap.values.forEach {
            if (selectedRecipe != null) uncheckOtherRecipes(it, selectedRecipe)
            // With a blank name, a checked recipe neither counts nor is written to currentLoad.
            if (it.selected && !recipeSearchQuery.isBlank()) {
                any = true
                currentLoad.recipe = it
            }
        }
        anyRecipeSelected.postSuccess(any)
    }

    private fun uncheckOtherRecipes(recipe: RecipeUiModel, selectedRecipe: RecipeUiModel) {
        // Compares with !=, which means equals, against the toggled recipe.
        if (recipe != selectedRecipe) recipe.selected = false
    }

    private fun updateSearchValid() {
        searchValid.postSuccess(isNotBlank(recipeSearchQuery))
    }

    /**
     * Null, 0 and negative numbers fail. 1 is the smallest accepted value.
     */
    private fun isPositive(integer: Int?): Boolean = (integer != null) && (integer >= 1)

    fun createNewGroup(setNumber: Boolean = false) {
        // Starts a blank group. setNumber is forwarded as the flag of groupUiState.
        currentGroup = GroupUiModel()
        groupUiState.postSuccess(Pair(setNumber, currentGroup))
    }

    private fun mapLoadToRecipes(loadEntity: LoadEntity): LoadDetailUiModel{
        updateCurrentLoad(loadEntity)
        return getCurrentLoad()

    }

    private fun onLoadDetailLoaded(detailModel: LoadDetailUiModel) {
        // The loaded model is not used. The call only starts loading recipes after currentLoad has
        // been replaced.
        loadRecipes()
    }

    fun updateCurrentLoad(loadEntity: LoadEntity) {
        // Replaces currentLoad entirely, dropping any edits made to the previous one.
        currentLoad = loadEntity.toLoadDetailUiModel()
    }

}
