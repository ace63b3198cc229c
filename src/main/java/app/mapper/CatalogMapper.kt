/*
 * Builds a sync request from a stored sync entity by turning its ingredients, optional input mixer
 * and default rations into feeding data objects through the top-level extension functions of this
 * package.
 */
package app.mapper

import app.entity.SyncEntity
import app.feeding.model.SyncRequest
import mapping.ModelMapper

class CatalogMapper : ModelMapper<SyncRequest, SyncEntity>() {
    override fun map(remote: SyncRequest): SyncEntity {
        TODO()
    }

    override fun mapReverse(entity: SyncEntity): SyncRequest {
        return SyncRequest().apply {
            ingredients = entity.ingredients?.run { mapMeasures() }
            // The single optional mixer becomes a list of zero or one element.
            mixers = listOfNotNull(entity.inputMixerEntity?.run { mapRange() })
            // Groups and rations both come from the default rations, and a null source leaves each
            // of these fields null.
            groups = entity.defaultRationsEntity?.run { mapSummaries() }
            rations = entity.defaultRationsEntity?.run { mapGroups() }
        }
    }
}
