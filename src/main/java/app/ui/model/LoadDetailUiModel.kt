/*
 * Holds a serializable load row with its recipe, groups and the animal total built by
 * toLoadDetailUiModel.
 */
package app.ui.model

import it.android.app.ui.view.base.model.Row
import java.io.Serializable

data class LoadDetailUiModel(
    var name: String = "",
    var recipe: RecipeUiModel? = null,
    var groups: List<GroupUiModel>? = null,
    var animalCounter: Int = 0,
    var id: Long? = null
) : Row(), Serializable {

    /**
     * Fixed view type 0, unlike the other row models here.
     */
    override val viewType: Int get() = 0
}
