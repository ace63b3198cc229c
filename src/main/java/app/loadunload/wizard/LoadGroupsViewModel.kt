/*
 * Keeps a load's recipe ingredients and per-group weights in memory and publishes them through
 * Resource states for the load and unload wizard. loadGroups fills ingredients and
 * groupLoadHashMap from the load detail. The other methods then read or change that shared state,
 * so it must have finished first for them to see any data. updateGroupVariation rescales one
 * group's weight, and loadWizard turns the current state into load rows and unload rows through
 * buildWizard. Results go to groupsState, ingredientsGroupsState, userLoggedState or wizardState.
 */
package app.loadunload.wizard

import app.inject.markers.IngredientInRecipeUiModel as Ingredient
import app.inject.markers.toIngredientUiModel
import loadunload.uimodel.GroupLoadUiModel
import com.android.feature.loadunload.view.loadGroups.editGroupVariation.Variation
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.LoadGroupEntity
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.LoadRow
import com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadGroup
import com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadRow
import app.core.SchedulerProvider
import resource.Resource
import app.viewmodel.RxViewModel
import app.entity.IngredientInRecipeEntity
import domain.shared.core.usecase.GetLoadDetailUseCase
import domain.shared.core.usecase.IsUserLoggedParams
import domain.shared.core.usecase.IsUserLoggedUseCase
import io.reactivex.Observable

open class LoadGroupsViewModel(
    private val schedulerProvider: SchedulerProvider,
    private val getLoadDetailUseCase : GetLoadDetailUseCase,
    private val isUserLoggedUseCase: IsUserLoggedUseCase) : RxViewModel(schedulerProvider) {

    /**
     * Keyed by group name, not id. Iteration follows the order of loadEntity.groups, and a
     * repeated name overwrites the earlier entry.
     */
    val groupLoadHashMap = LinkedHashMap<String,GroupLoadUiModel>()
    val groupsState = Resource<List<GroupLoadUiModel>>()
    val ingredientsGroupsState = Resource<Pair<ArrayList<Ingredient>,ArrayList<GroupLoadUiModel>>>()
    val ingredients = arrayListOf<IngredientInRecipeEntity>()
    val userLoggedState = Resource<Boolean>()
    val wizardState = Resource<Pair<LoadGroupEntity, UnloadGroup>>()

    fun checkIfUserLogged() {
        addDisposable(isUserLoggedUseCase.buildUseCaseObservable(IsUserLoggedParams()),userLoggedState)
    }

    fun applySortedOrder(ingredientsSorted: ArrayList<Ingredient>, groupsSorted: ArrayList<GroupLoadUiModel>) {
        // Pairs are matched by name in nested loops. Groups absent from groupsSorted keep their
        // old sorting, and when several entries share a name the last match wins.
        groupLoadHashMap.values.forEach { userModel ->
            groupsSorted.forEach { groupUiModel->
                if(userModel.name == groupUiModel.name){
                    userModel.sorting = groupUiModel.sorting
                }
            }
        }
        ingredients.forEach{ingredientInRecipe ->
            ingredientsSorted.forEach{ingredientUserModel ->
                if(ingredientInRecipe.ingredient.name == ingredientUserModel.name) {
                    ingredientInRecipe.sorting = ingredientUserModel.sorting
                }
            }
        }

        // Reorders the ingredients list in place, which changes the row order later used by
        // publishIngredientsGroups and buildWizard.
        ingredients.sortWith(compareBy { it.sorting })
        // Posts a sorted copy, while the map itself keeps its insertion order.
        groupsState.postSuccess(groupLoadHashMap.values.sortedWith(compareBy { it.sorting }))
    }

    fun updateGroupVariation(groupid: String, newVariation: Variation) {
        // The argument must match the name key used in loadGroups, because !! throws when the
        // entry is missing.
        groupLoadHashMap[groupid]!!.also {
            // The weight per animal comes from the original weight and count, not the current
            // weight, so repeated edits do not compound.
            val weightPerAnimal = it.originalWeightForGroup / it.variation.originalAnimalsNumber
            // Example: an original weight of 1000 for 10 animals gives 100 per animal; 80 percent
            // with 12 animals gives 0.8 × 100 × 12 = 960. The maths runs in Float before it is
            // widened to Double.
            val newGroupWeight = ((newVariation.percentage.toFloat() / 100) * weightPerAnimal * newVariation.animalsNumber).toDouble()
            // The variation is replaced only after the weight is computed, so the per-animal value
            // uses the previous variation's originalAnimalsNumber.
            it.variation = newVariation
            it.currentWeightForGroup = newGroupWeight
        }
        groupsState.postSuccess(groupLoadHashMap.values.sortedWith(compareBy { it.sorting }))
    }

    fun publishIngredientsGroups() {
        // Builds new lists instead of posting the internal ingredients list. Each ingredient is
        // converted to its UI model.
        val sentIngredients = arrayListOf<Ingredient>().also { ingredientList ->
            ingredients.forEach {
                ingredientList.add(it.toIngredientUiModel())
            }
        }
        val sentGroups = arrayListOf<GroupLoadUiModel>().also { groupList ->
            groupLoadHashMap.values.forEach {
                // Adds the same group objects, not copies, so later changes to them show in the
                // posted pair.
                groupList.add(it)
            }
        }
        ingredientsGroupsState.postSuccess(Pair(sentIngredients,sentGroups))
    }

    //Start the use case to fetch the recipe for the given load
    fun loadGroups(loadId: Long) = addDisposable(
        isUserLoggedUseCase.buildUseCaseObservable(IsUserLoggedParams())
            .flatMap { isLogged ->
                getLoadDetailUseCase
                    .buildUseCaseObservable(GetLoadDetailUseCase.Params(loadId))
                    .map { loadEntity ->
                        ingredients.clear()
                        // Clearing both collections first makes a repeated load replace the old
                        // data rather than add to it.
                        groupLoadHashMap.clear()
                        // The !! throws inside map when the recipe or its ingredients are null, so
                        // the failure travels through the observable.
                        ingredients.addAll(loadEntity.recipe?.ingredients!!)
                        // When not logged in, the sum of ingredient quantities acts as a weight
                        // per animal. Example: quantities 2 and 3 give 5, and a group of 40
                        // animals then weighs 200. When logged in, this total stays 0 and
                        // groupWeight is used instead.
                        val totalAnimalNumber = if (!isLogged) {
                            loadEntity.recipe?.ingredients?.sumOf { it.quantity }?: 0.0
                        } else 0.0
                        // Throws through the stream when groups is null.
                        loadEntity.groups!!.forEach { groupEntity ->
                            val originalWeightForGroup = if (isLogged) {
                                groupEntity.groupWeight?.toDouble() ?: 0.0
                            } else totalAnimalNumber * groupEntity.animalNumber
                            // Starts at 100 percent, with the group's animal number passed for
                            // both remaining arguments.
                            val variation = Variation(
                                percentage = 100,
                                groupEntity.animalNumber,
                                groupEntity.animalNumber)

                            val currentWeightForGroup = originalWeightForGroup
                            val groupId = groupEntity.id
                            // Sums groupWeight of every other group, counting null as 0, in both
                            // the logged and the not logged case. Example: weights 100, 200 and
                            // null give 200 for the first group.
                            val elsewhereGroups = loadEntity.groups?.filter { it.id != groupEntity.id }?.sumOf { it.groupWeight?:0 }?.toDouble() ?: 0.0
                            groupLoadHashMap[groupEntity.name] = GroupLoadUiModel(
                                groupEntity.name,
                                originalWeightForGroup = originalWeightForGroup,
                                variation = variation,
                                isEditable = groupEntity.isEditable,
                                id = groupId,
                                maxRationWeight = loadEntity.maxRationWeight,
                                currentWeightForGroup = currentWeightForGroup,
                                otherGroupsWeight = elsewhereGroups,
                                containsMedicine = loadEntity.containsMedicine
                            )
                        }

                        // Emits the groups in insertion order, unsorted.
                        groupLoadHashMap.values.toList()
                    }
            }
            ,groupsState
    )

    fun loadWizard(mLoadName: String, loadId: Long?) = addDisposable(
            isUserLoggedUseCase.buildUseCaseObservable(IsUserLoggedParams())
                .flatMap { isUserLogged ->
                    Observable.defer {
                        // fromCallable inside defer reads the map and list only at subscription,
                        // so it sees whatever loadGroups and later edits left there.
                        Observable.fromCallable {
                            val variations = arrayListOf<Variation>().also { list ->
                                groupLoadHashMap.entries.forEach { (_, groupModel) ->
                                    groupModel.variation.also { variation ->
                                        variation.portion =
                                            if (isUserLogged) (groupModel.originalWeightForGroup / groupModel.variation.originalAnimalsNumber).toFloat()
                                            else 0f
                                    }
                                    list.add(groupModel.variation)
                                }
                            }
                            val wizardEntities = buildWizard(
                                mLoadName,
                                variations = variations,
                                relationGroupVariation = groupLoadHashMap,
                                groups = ArrayList(groupLoadHashMap.values.sortedWith(compareBy { it.sorting })),
                                ingredients = ingredients,
                                loadId = loadId,
                                isLogged = isUserLogged
                            )
                            wizardEntities
                        }
                    }
                }
        ,wizardState)

    companion object {
        /**
         * Bundles the ingredients and groups into the load and unload wizard models.
         */
        fun buildWizard(
            loadName: String?,
            variations: ArrayList<Variation>,
            relationGroupVariation: HashMap<String, GroupLoadUiModel>,
            groups: ArrayList<GroupLoadUiModel>,
            ingredients: ArrayList<IngredientInRecipeEntity>,
            loadId: Long?,
            isLogged: Boolean
        ): Pair<LoadGroupEntity, UnloadGroup> {
            val rows = arrayListOf<LoadRow>()

            // The sum of all quantities is used as the denominator for the logged-in ratios below.
            val totalWeightOrSum = ingredients.map { it.quantity }.sum().toFloat()

            ingredients.forEach { ingredient ->
                val row = LoadRow()
                // Example for logged in: quantities 2 and 3 give ratios 0.4 and 0.6. When not
                // logged in, the value is quantity × the sum of originalAnimalsNumber over all
                // variations, so quantity 2 with groups of 40 and 10 gives 100.
                val value  = if (isLogged) {
                    ingredient.quantity.toFloat() / totalWeightOrSum
                } else {
                    //here we calculate just the weight of the ingredient for the whole group!!
                    variations.map {
                        val weight = ingredient.quantity.toFloat()
                        it.originalAnimalsNumber.toFloat() * weight
                    }.sum()
                }
                row.baseLoad = value
                // loadStartTime receives the ingredient id. The !! throws when that id is null.
                row.loadStartTime = ingredient.ingredient.id!!
                row.weightRatio = ingredient.ingredient.dryMatter?.toFloat()
                // Every row shares the same variations list instance.
                row.variations = variations
                row.setTitle(ingredient.ingredient.name)
                row.weight = ingredient.quantity
                rows.add(row)
            }
            val group = LoadGroupEntity()
            group.setRows(rows)
            group.timeStamp = loadId
            group.label = loadName

            val unloadRows = arrayListOf<UnloadRow>()
            groups.forEach { groupLoad ->
                val row = UnloadRow()
                // The variation is looked up by name, and !! throws when the group is missing from
                // relationGroupVariation. When groups come from that same map, as in loadWizard,
                // this is the object read as groupLoad.variation below.
                val variation = relationGroupVariation[groupLoad.name]!!.variation
                val variations = listOf(variation)
                row.setVariations(ArrayList(variations))
                row.setBaseValue(groupLoad.currentWeightForGroup.toFloat())
                row.setName(groupLoad.name)
                // A null id becomes -1.
                row.setStartTime(groupLoad.id?: -1)
                row.setActive(isLogged)
                // setStepNumber gets the original animal count, while setPercent gets the current
                // animalsNumber, not the percentage.
                row.setStepNumber(groupLoad.variation.originalAnimalsNumber)
                row.setPercent(groupLoad.variation.animalsNumber)
                unloadRows.add(row)
            }

            val unload = UnloadGroup()
            unload.setRows(unloadRows)
            unload.setLabel(loadName)
            unload.setDoneTime(loadId)
            // The logged flag marks the unload group as done here, and each row as active above.
            unload.setDone(isLogged)
            return Pair(group,unload)
        }
    }
}
