/*
 * Maps load and unload meanings to the app module's string resource ids. Each property returns a
 * fixed id, read wherever a status, a report column or a batch setting needs its text.
 */
package app.resources

import com.talrivex.tapfeed.R

/**
 * String resource ids of the load/unload screens: status labels, report headers and batch
 * setting descriptions.
 */
object AppStrings {
    val statusUnknown = R.string.status_unknown
    val statusOk = R.string.status_ok
    val statusOver = R.string.status_over
    val statusUnder = R.string.status_under
    /**
     * Distinct from statusUnknown: this is the unload status label, backed by its own resource.
     */
    val unknown = R.string.unload_status_unknown
    val notFullyUnloaded = R.string.not_fully_unloaded
    val correctlyUnloaded = R.string.correctly_unloaded
    val unloadingAlert = R.string.unloading_alert
    val loadHeaderTitle = R.string.report_load_header
    val unloadHeaderTitle = R.string.report_unload_header
    val inputValueHeader = R.string.report_input_value_header
    val computedValueHeader = R.string.report_computed_value_header
    val advanceDelay = R.string.batch_advance_delay_description
    val preAlarm = R.string.batch_pre_alarm_description
    val ingredientTolerance = R.string.batch_ingredient_tolerance_description
    val groupTolerance = R.string.batch_group_tolerance_description
}
