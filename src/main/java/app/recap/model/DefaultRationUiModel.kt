/*
 * Describes one animal group's row, with title, head count, group id and its replaceable ration
 * list; viewType is fixed at 0.
 */
package app.recap.model

import it.android.app.ui.view.base.model.Row
import java.io.Serializable

data class DefaultRationUiModel(
    val animalGroupTitle: String = "",
    var rationList: List<DefaultRationListUiModel> = emptyList(),
    val headCount: Int = 0,
    val groupId: Long? = null,
) : Row(), Serializable {
    override val viewType: Int
        get() = 0
}
