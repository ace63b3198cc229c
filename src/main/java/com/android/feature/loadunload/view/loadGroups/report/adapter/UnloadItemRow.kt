/*
 * Wraps one UnloadRow step of an unload group as a report row, and the adapter reads step to fill
 * the item view.
 */
package com.android.feature.loadunload.view.loadGroups.report.adapter

import com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadGroup
import com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadRow
import it.android.app.ui.view.base.model.Row

class UnloadItemRow(private val entity: UnloadGroup, val step: UnloadRow) : Row() {
    override val viewType: Int
        get() = ReportAdapter.ViewType.unloadItemType
}
