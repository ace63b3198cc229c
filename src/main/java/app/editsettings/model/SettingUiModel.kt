/*
 * Serializable UI form of one setting. The three edit flags default to false, and only isEditing
 * can change after construction.
 */
package app.editsettings.model

import java.io.Serializable

data class SettingUiModel(
        val name: String,
        val values: String?,
        val type: String,
        val range: String,
        val cValue: String,
        val id: Long,
        val isEditAvailable: Boolean = false,
        val isEdited: Boolean = false,
        var isEditing: Boolean = false
) : Serializable
