/*
 * Describes one setting by name, type, range and id, with values optional.
 */
package app.entity

data class SettingEntity(
    val name: String,
    val values: String?,
    val type: String,
    val range: String,
    val cValue: String,
    val id: Long,
)
