/*
 * Converts a stored batch setting entity into its UI model by copying id, value and type.
 */
package loadunload.uimodel

import app.entity.BatchSettingEntity

fun BatchSettingEntity.toBatchSettingUiModel(): BatchSettingUiModel =
    BatchSettingUiModel(id, value, type)
