/*
 * One label and value row, where isLast marks the row whose divider is hidden.
 */
package app.ui.model3

data class LoadCellValueUiModel(
    val title: String,
    val value: String,
    val isLast: Boolean
) : LoadCellUiModel()
