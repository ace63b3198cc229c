/*
 * Holds the mixer's name and capacity as mutable text, both defaulting to empty.
 */
package app.recap.model

import java.io.Serializable

data class InputMixerUiModel(
    var mixerName: String = "",
    var mixerCapacity: String = ""
) : Serializable
