/*
 * Copies a remote mixer response into a domain profile.
 */
package app.mapper

import app.entity.DomainProfile
import app.model2.MixersResponse
import mapping.ModelMapper

class ProfileMapper : ModelMapper<MixersResponse, DomainProfile>() {
    override fun map(remote: MixersResponse): DomainProfile {
        return with(remote) {
            // The fifteen values are passed by position, so their order has to match the
            // DomainProfile constructor, and swapping two neighbours of the same type would still
            // compile.
            DomainProfile(
                id, displayName, description, scaleTypeId, scaleNumber,
                loadSize, hasUSB, hasDatalink, hasBluetooth,
                mixerRoleCode, progId, statusCode, currentLoads,
                currentRotations, feedLineFormat
            )
        }
    }

    override fun mapReverse(entity: DomainProfile): MixersResponse {
        TODO("Not needed")
    }
}
