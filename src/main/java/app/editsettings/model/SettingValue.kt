/*
 * One selectable value of a setting, with a mutable selection flag.
 */
package app.editsettings.model

class SettingValue(
        val displayValue: String,
        val cValue: String,
        var isSelected: Boolean
)
