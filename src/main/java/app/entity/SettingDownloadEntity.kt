/*
 * Reports download progress as the number of settings read so far against the total.
 */
package app.entity

data class SettingDownloadEntity(
    val total: Int,
    val currentReadSettingsNumber: Int
)
