package app.mapper

import app.entity.FarmEntity
import app.model2.FarmResponse
import mapping.ModelMapper

/**
 * Copies a remote farm response into a farm entity for storage.
 */
class DetailMapper : ModelMapper<FarmResponse, FarmEntity>() {
    override fun map(remote: FarmResponse): FarmEntity {
        // Seven fields are copied by name with no conversion, so a field added to either type has
        // to be mapped here by hand.
        return FarmEntity(
            id = remote.id,
            companyId = remote.companyId,
            tapCompanyId = remote.tapCompanyId,
            farmName = remote.farmName,
            farmerName = remote.farmerName,
            email = remote.email,
            uniqueId = remote.uniqueId
        )
    }

    override fun mapReverse(entity: FarmEntity): FarmResponse {
        TODO()
    }
}
