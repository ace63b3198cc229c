/*
 * Converts a stored report entity into a report request, copying the load, feeding, mixer and
 * ration ids and rebuilding the nested ingredient and group rows field by field. The list
 * conversions are member extension functions, so they can be called only inside this class or with
 * it in scope, and mapReverse reaches them through run on each nullable list.
 */
package app.mapper

import app.entity.ReportEntity
import app.entity.ReportGroupsEntity
import app.entity.ReportIngredientsEntity
import app.feeding.model.Groups
import app.feeding.model.Ingredients
import app.feeding.model.ReportRequest
import mapping.ModelMapper

class ConfigurationMapper : ModelMapper<ReportRequest, ReportEntity>() {
    override fun map(remote: ReportRequest): ReportEntity {
        TODO()
    }

    fun ReportGroupsEntity.mapItem(): Groups {
        return Groups(
            groupId = groupId,
            headCount = headCount,
            actualWeight = actualWeight,
            startDateTime = startDateTime,
            endDateTime = endDateTime,
            targetWeight = targetWeight,
            newHeadCount = newHeadCount,
            newTargetWeight = newTargetWeight
        )
    }

    /**
     * Keeps order and size, so an empty list gives an empty list.
     */
    fun List<ReportGroupsEntity>.mapItems(): List<Groups> = map { it.mapItem() }

    fun ReportIngredientsEntity.mapEntry(): Ingredients {
        return Ingredients(
            ingredientId = ingredientId,
            targetWeight = targetWeight,
            actualWeight = actualWeight,
            dryMatterPerc = dryMatterPerc,
            startDateTime = startDateTime,
            endDateTime = endDateTime,
            newTargetWeight = newTargetWeight
        )
    }

    fun List<ReportIngredientsEntity>.mapEntries(): List<Ingredients> {
        return map {
            it.mapEntry()
        }
    }

    override fun mapReverse(entity: ReportEntity): ReportRequest {
        return ReportRequest().apply {
            loadNo = entity.loadNo
            feedingNo = entity.feedingNo
            mixerId = entity.mixerId
            rationId = entity.rationId
            // A null ingredient or group list stays null in the request and does not become an
            // empty list.
            ingredients = entity.ingredients?.run { mapEntries() }
            groups = entity.groups?.run { mapItems() }
        }
    }
}
