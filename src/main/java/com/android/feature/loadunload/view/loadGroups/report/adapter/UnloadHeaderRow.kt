/*
 * Marks the header row that opens the unload section of a report by returning the unload header
 * view type to the adapter.
 */
package com.android.feature.loadunload.view.loadGroups.report.adapter

import com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadGroup
import it.android.app.ui.view.base.model.Row
import it.android.app.ui.view.base.model.Selectable

class UnloadHeaderRow(private val entity: UnloadGroup) : Row(), Selectable {
    override val viewType: Int
        get() = ReportAdapter.ViewType.unloadHeaderType
}
