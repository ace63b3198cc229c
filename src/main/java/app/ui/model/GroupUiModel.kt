/*
 * Holds one animal group as a serializable list row; only name, animal count and id survive a
 * round trip through GroupMapping.
 */
package app.ui.model

import com.android.feature.recipes.view.recipeList.adapter.ViewTypes
import it.android.app.ui.view.base.model.Row
import java.io.Serializable

data class GroupUiModel(
    var name: String = "",
    var selected: Boolean = false,
    var animalNumber: Int = 0,
    private var sorting: Int = 0,
    val id: Long? = null
) : Row(), Serializable {

    override val viewType: Int get() = ViewTypes.itemViewType()
}
