/*
 * Names the four list item layouts by role: recipe row, report row, report header and batch
 * setting.
 */
package app.resources

import com.talrivex.tapfeed.R

/**
 * Layout ids of the load/unload list items.
 */
object LayoutRes {
    val item = R.layout.item_load_group_recipe
    val reportItem = R.layout.item_report
    val headerItem = R.layout.item_report_header
    val batchSettingItem = R.layout.item_batch_setting
}
