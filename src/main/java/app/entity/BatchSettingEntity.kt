/*
 * Pairs a SettingType with an Int value, and the id defaults to the type's name, for example
 * PRE_ALARM.
 */
package app.entity

data class BatchSettingEntity(
    val type: SettingType,
    val value: Int,
    val id: String = type.toString(),
    val inList: Boolean = true
)
