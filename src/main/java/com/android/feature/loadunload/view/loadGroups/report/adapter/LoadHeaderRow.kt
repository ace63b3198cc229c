/*
 * Marks the header row that opens the load section of a report by returning the load header view
 * type to the adapter.
 */
package com.android.feature.loadunload.view.loadGroups.report.adapter

import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.LoadGroupEntity
import it.android.app.ui.view.base.model.Row
import it.android.app.ui.view.base.model.Selectable

class LoadHeaderRow(private val entity: LoadGroupEntity) : Row(),Selectable {
    override val viewType: Int
        get() = ReportAdapter.ViewType.loadHeaderType
}
