/*
 * Copies a remote state's name and code into a state entity. StateMapper uses this as the per-item
 * step for a country's states.
 */
package app.mapper

import app.entity.StateEntity
import app.model2.StateRemoteModel
import mapping.ModelMapper

class ValuePairMapper : ModelMapper<StateRemoteModel, StateEntity>() {
    override fun map(remote: StateRemoteModel): StateEntity {
        val entity = with(remote) {
            StateEntity(name, code)
        }
        return entity
    }

    override fun mapReverse(entity: StateEntity): StateRemoteModel {
        TODO("not implemented")
    }
}
