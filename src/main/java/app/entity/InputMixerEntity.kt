/*
 * Holds the mixer name and capacity as editable strings, both empty by default.
 */
package app.entity

import java.io.Serializable

data class InputMixerEntity(
    var mixerName: String = "",
    var mixerCapacity: String = "",
    val scaleTypeId: Int = 11   //Тип весов.

):Serializable
