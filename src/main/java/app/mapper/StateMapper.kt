/*
 * Converts a remote country into a country entity and hands its states to the injected
 * ValuePairMapper.
 */
package app.mapper

import app.entity.CountryEntity
import app.model2.CountryRemoteModel
import mapping.ModelMapper

class StateMapper(private val stateEntityMapper: ValuePairMapper) :
    ModelMapper<CountryRemoteModel, CountryEntity>() {

    override fun map(remote: CountryRemoteModel): CountryEntity {
        val entity = with(remote) {
            // The arguments are positional: name, code, then the converted states list.
            CountryEntity(name, code, stateEntityMapper.mapAll(states))
        }
        return entity
    }

    override fun mapReverse(entity: CountryEntity): CountryRemoteModel {
        TODO("not implemented")
    }

}
