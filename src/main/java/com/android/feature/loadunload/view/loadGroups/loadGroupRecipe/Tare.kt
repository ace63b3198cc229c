/*
 * Holds a tare offset that applyNewValue subtracts from readings.
 */
package com.android.feature.loadunload.view.loadGroups.loadGroupRecipe

data class Tare(val value: Float): java.io.Serializable
