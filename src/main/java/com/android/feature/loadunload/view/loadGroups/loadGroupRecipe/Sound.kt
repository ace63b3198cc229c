/*
 * A sound resource id paired with a ratio, compared by value.
 */
package com.android.feature.loadunload.view.loadGroups.loadGroupRecipe

data class Sound(val soundId: Int, val soundRatio: Float): java.io.Serializable
