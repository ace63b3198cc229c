/*
 * Holds a serializable recipe row carrying its full ingredient list, which
 * toRecipeWithIngredientsDto writes into the entity.
 */
package app.ui.model

import app.inject.markers.Ingredient
import com.android.feature.recipes.view.recipeList.adapter.ViewTypes
import it.android.app.ui.view.base.model.Row
import java.io.Serializable

data class RecipeWithIngredientsUiModel(
    var name: String = "",
    var ingredients: List<Ingredient> = emptyList(),
    var id: Long? = null
) : Row(), Serializable {

    override val viewType: Int get() = ViewTypes.itemViewType()
}
