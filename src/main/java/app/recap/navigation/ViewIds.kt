/*
 * Names the view ids the sync screens look up. Each is read from the sync module's R class as a
 * plain integer property of this object.
 */
package app.recap.navigation

import app.core.feature.syncdb.R

/**
 * Views looked up in the layouts of LayoutIds.
 */
object ViewIds {
    val firstActionButton = R.id.firstActionButton
    val secondActionButton = R.id.secondActionButton
    val animalGroupTitle = R.id.animalGroupTitle
    val selectedRationLabel = R.id.selectedRationLabel
    val ingredientName = R.id.ingredientName
    val dryMatter = R.id.dryMatter
    val divider = R.id.divider
    val headerTitle = R.id.headerTitle
    val editButton = R.id.editButton
}
