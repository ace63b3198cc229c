/*
 * Header row whose two fields are string resource ids that the adapter resolves.
 */
package app.ui.model3

data class LoadCellTitleUiModel(
    val titleFirst: Int,
    val titleSecond: Int
) : LoadCellUiModel()
