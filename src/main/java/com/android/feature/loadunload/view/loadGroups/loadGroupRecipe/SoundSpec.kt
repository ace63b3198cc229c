package com.android.feature.loadunload.view.loadGroups.loadGroupRecipe

/**
 * The sound spec of a load or unload row is the same pair as [Sound]: sample id and playback rate.
 */
typealias SoundSpec = Sound
