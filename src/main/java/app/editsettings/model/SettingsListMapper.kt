/*
 * Maps an upload entity's settings to UI models and passes total and currentReadSettingsNumber
 * positionally as the second and third arguments.
 */
package app.editsettings.model

import app.entity.SettingUploadEntity

fun SettingUploadEntity.toSettingsList(): SettingsListUiModel {
    val settingsMapped = settings.map { it.fromDomain() }
    return SettingsListUiModel(
        settingsMapped,
        total,
        currentReadSettingsNumber
    )
}
