package app.mapper

import app.entity.DomainSession
import app.feeding.model.ParamsRequest
import mapping.ModelMapper

/**
 * Only the entity-to-request direction is implemented; map throws.
 */
class SessionMapper : ModelMapper<ParamsRequest, DomainSession>() {
    override fun map(remote: ParamsRequest): DomainSession {
        TODO()
    }

    override fun mapReverse(entity: DomainSession): ParamsRequest {
        // The session's scale weight unit is sent as the request parameter.
        return ParamsRequest(
            scaleWeightUnit = entity.scaleWeightUnit
        )
    }
}
