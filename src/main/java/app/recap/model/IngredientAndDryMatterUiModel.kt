/*
 * One ingredient row with editable dry-matter text and an optional id; its view type comes from
 * RecapSummaryAdapter.ViewType rather than a literal.
 */
package app.recap.model

import com.android.feature.syncdb.view.recap.RecapSummaryAdapter
import it.android.app.ui.view.base.model.Row
import java.io.Serializable

data class IngredientAndDryMatterUiModel(
    val ingredientName: String = "",
    var dryMatter: String = "",
    val id: Long? = null
) : Row(), Serializable {
    override val viewType: Int
        get() = RecapSummaryAdapter.ViewType.viewType
}
