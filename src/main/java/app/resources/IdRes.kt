/*
 * Collects the view ids that the load and unload list items look up; the snake_case names match
 * their resource ids as they stand.
 */
package app.resources

import com.talrivex.tapfeed.R

/**
 * View ids of the load/unload list items (recipe rows, report rows, batch setting rows).
 */
object IdRes {
    val text = R.id.text
    val titleText = R.id.titleText
    val inputValueText = R.id.inputValueText
    val computedValueText = R.id.computedValueText
    val valueDescription = R.id.valueDescription
    val valueInput = R.id.valueInput
    val info_icon = R.id.info_icon
    val btn_plus = R.id.btn_plus
    val btn_minus = R.id.btn_minus
}
