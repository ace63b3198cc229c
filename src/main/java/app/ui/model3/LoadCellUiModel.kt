/*
 * Sealed root of the title and value rows that the adapter shows.
 */
package app.ui.model3

sealed class LoadCellUiModel
