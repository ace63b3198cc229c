/*
 * Holds diagnostic readings as nullable strings, so each one can be absent on its own.
 */
package app.entity

data class DiagnosticsEntity(
    var systemVoltageIn: String? = null,
    var loadCellExcitationVoltage: String? = null,
    var loadCellCurrent: String? = null,
    var opstatErrors: String? = null,
)
