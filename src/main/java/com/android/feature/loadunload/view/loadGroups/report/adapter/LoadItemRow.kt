/*
 * Wraps one LoadRow step of a load group as a report row, and the adapter reads step to fill the
 * item view.
 */
package com.android.feature.loadunload.view.loadGroups.report.adapter

import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.LoadGroupEntity
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.LoadRow
import it.android.app.ui.view.base.model.Row

class LoadItemRow(private val entity: LoadGroupEntity, val step: LoadRow) : Row() {
    override val viewType: Int
        get() = ReportAdapter.ViewType.loadItemType
}
