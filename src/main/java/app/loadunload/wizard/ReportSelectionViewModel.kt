/*
 * Holds the ingredients and groups picked in the report wizard and publishes them through Resource
 * subjects. Each setter replaces the whole held list, posts that list on its own subject, and then
 * posts true on changedSubject. emitState posts both current lists together, paired with true, on
 * stateSubject.
 */
package app.loadunload.wizard

import app.core.SchedulerProvider
import app.inject.markers.IngredientInRecipeUiModel as Ingredient
import app.viewmodel.RxViewModel
import loadunload.uimodel.GroupLoadUiModel
import resource.Resource

class ReportSelectionViewModel(private val schedulerProvider: SchedulerProvider) : RxViewModel(schedulerProvider) {

    val ingredientsSubject: Resource<ArrayList<Ingredient>> = Resource()
    val groupsSubject: Resource<ArrayList<GroupLoadUiModel>> = Resource()
    val changedSubject: Resource<Boolean> = Resource()
    val stateSubject: Resource<Pair<Boolean, Pair<ArrayList<Ingredient>, ArrayList<GroupLoadUiModel>>>> = Resource()

    val groups: ArrayList<GroupLoadUiModel> = ArrayList()
    val ingredients: ArrayList<Ingredient> = ArrayList()


    fun emitState() {
        stateSubject.postSuccess(Pair(true, Pair(ingredients, groups)))
    }

    fun setGroups(groups: List<GroupLoadUiModel>) {
        this.groups.clear()
        // Elements are copied into the existing list, so the list posted on groupsSubject is this
        // same held instance and any later setGroups call changes it in place.
        groups.forEach { ingredientInfoc ->
            this.groups.add(ingredientInfoc)
        }
        groupsSubject.postSuccess(this.groups)
        changedSubject.postSuccess(true)
    }

    fun setIngredients(ingredients: List<Ingredient>) {
        this.ingredients.clear()
        ingredients.forEach { ingredientInfoc ->
            this.ingredients.add(ingredientInfoc)
        }
        ingredientsSubject.postSuccess(this.ingredients)
        changedSubject.postSuccess(true)
    }
}
