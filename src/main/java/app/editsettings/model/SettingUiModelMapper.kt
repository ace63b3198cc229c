/*
 * Converts between SettingUiModel and SettingEntity by passing the six shared fields positionally.
 * Going to the UI model, the three edit flags fall back to false.
 */
package app.editsettings.model

import app.entity.SettingEntity

fun SettingUiModel.toDomain(): SettingEntity {
    return SettingEntity(
        this.name,
        this.values,
        this.type,
        this.range,
        this.cValue,
        this.id
    )
}

fun SettingEntity.fromDomain(): SettingUiModel {
    return SettingUiModel(
        this.name,
        this.values,
        this.type,
        this.range,
        this.cValue,
        this.id
    )
}
