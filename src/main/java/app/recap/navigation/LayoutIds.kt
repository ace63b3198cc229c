/*
 * Gathers the sync module's layout resource ids under readable names, read through that module's
 * own R class.
 */
package app.recap.navigation

import app.core.feature.syncdb.R

/**
 * Layouts of the DB-sync screens' widgets and list rows.
 */
object LayoutIds {
    val recapActions = R.layout.recap_actions
    val rationRecapItem = R.layout.item_ration_recap
    val ingredientRecapItem = R.layout.item_ingredient_recap
    val headerForRecap = R.layout.header_for_recap
}
