/*
 * Converts GroupEntity to Group with map and back with mapReverse by copying id, name and
 * animalNumber; mapList runs the reverse direction over a whole list through the base class.
 */
package com.android.database.mapper

import app.entity.GroupEntity
import com.android.database.model.Group
import mapping.ModelMapper

/**
 * Maps the domain group to its `groupTable` row and back; sorting, editability and weight are not
 * stored, so they come back as the entity's defaults.
 */
class GroupMapper : ModelMapper<GroupEntity, Group>() {

    override fun map(from: GroupEntity) =
        Group(id = from.id, name = from.name, animalNumber = from.animalNumber)

    override fun mapReverse(to: Group) =
        GroupEntity(id = to.id, name = to.name, animalNumber = to.animalNumber)

    fun mapList(list: List<Group>): List<GroupEntity> = mapAllReverse(list)
}
