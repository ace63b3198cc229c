/*
 * Copies only the mixer name and capacity between InputMixerEntity and InputMixerUiModel, in
 * either direction.
 */
package app.recap.model

import app.entity.InputMixerEntity

fun InputMixerEntity.toUiInputMixer(): InputMixerUiModel {
    return InputMixerUiModel(mixerName = mixerName, mixerCapacity = mixerCapacity)
}

fun InputMixerUiModel.toDomainInputMixer(): InputMixerEntity {
    return InputMixerEntity(mixerName = mixerName, mixerCapacity = mixerCapacity)
}
