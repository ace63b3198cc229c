/*
 * Maps a DiagnosticsEntity to a DiagnosticsUiModel by copying its four same-named fields
 * unchanged.
 */
package app.ui.model3

import app.entity.DiagnosticsEntity

fun DiagnosticsEntity.toUiModel(): DiagnosticsUiModel =
    DiagnosticsUiModel(
        systemVoltageIn = systemVoltageIn,
        loadCellExcitationVoltage = loadCellExcitationVoltage,
        loadCellCurrent = loadCellCurrent,
        opstatErrors = opstatErrors
    )
