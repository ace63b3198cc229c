/*
 * Pairs a batch of settings with progress counters for how many were read out of the total.
 */
package app.entity

data class SettingUploadEntity(
    val settings: List<SettingEntity>,
    val total: Int,
    val currentReadSettingsNumber: Int,
)
