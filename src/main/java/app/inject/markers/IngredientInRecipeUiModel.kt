package app.inject.markers

import it.android.app.ui.view.base.model.Row
import java.io.Serializable

/**
 * UI model of one ingredient entry inside a recipe.
 */
data class IngredientInRecipeUiModel(
    val name: String = "",
    var quantity: Double = 0.0,
    var sorting: Int = 0,
    var selected: Boolean = false,
    val id: Long? = null
) : Row(), Serializable {
    /**
     * Every ingredient row reports view type 0, so all rows share one layout type.
     */
    override val viewType: Int get() = 0
}
