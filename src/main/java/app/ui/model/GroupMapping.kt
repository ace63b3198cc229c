/*
 * Converts groups between UI model and entity, copying id, name and animal count; selection and
 * sorting keep their UI defaults.
 */
package app.ui.model

import app.entity.GroupEntity

fun GroupUiModel.toGroupModel(): GroupEntity {
    return GroupEntity(id = id, name = name, animalNumber = animalNumber)
}

fun GroupEntity.toGroupUiModel(): GroupUiModel {
    return GroupUiModel(name = name, animalNumber = animalNumber, id = id)
}
