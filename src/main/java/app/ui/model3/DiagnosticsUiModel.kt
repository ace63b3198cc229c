/*
 * Diagnostic readings held as nullable strings, copied field for field from DiagnosticsEntity.
 */
package app.ui.model3

data class DiagnosticsUiModel(
    val systemVoltageIn: String?,
    val loadCellExcitationVoltage: String?,
    val loadCellCurrent: String?,
    val opstatErrors: String?
)
