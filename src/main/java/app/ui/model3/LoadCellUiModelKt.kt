/*
 * Turns one gross weight entity into five rows: a title row, then four scale readings labelled
 * Scale A to D. Each reading is rendered with toString, and only Scale D is flagged as last.
 */
package app.ui.model3

import app.entity.ScaleGrossWeightEntity
import app.loadcell.res.LoadCellStrings

fun ScaleGrossWeightEntity.toUiModelList(): List<LoadCellUiModel> {
    return listOf(
        LoadCellTitleUiModel(LoadCellStrings.firstTitle, LoadCellStrings.secondTitle),
        LoadCellValueUiModel("Scale A", fistScaleValue.toString(), false),
        LoadCellValueUiModel("Scale B", secondScaleValue.toString(), false),
        LoadCellValueUiModel("Scale C", thirdScaleValue.toString(), false),
        LoadCellValueUiModel("Scale D", fourthScaleValue.toString(), true)
    )
}
