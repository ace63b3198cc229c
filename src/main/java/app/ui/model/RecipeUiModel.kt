/*
 * Holds a recipe list row with ingredient count and medicine flag filled by RecipeMapping, plus a
 * mutable selection flag.
 */
package app.ui.model

import com.android.feature.recipes.view.recipeList.adapter.ViewTypes
import it.android.app.ui.view.base.model.Row
import java.io.Serializable

data class RecipeUiModel(
    val name: String = "",
    var selected: Boolean = false,
    val ingredientsNumber: Int = 0,
    var id: Long? = null,
    val containsMedicine: Boolean = false
) : Row(), Serializable {

    override val viewType: Int get() = ViewTypes.itemViewType()
}
