/*
 * Copies the name and code of a remote record into a language entity, field for field.
 */
package app.mapper

import app.entity.LanguageEntity
import app.model2.RemoteNameCode
import mapping.ModelMapper

class NameCodeMapper : ModelMapper<RemoteNameCode, LanguageEntity>() {
    override fun map(remote: RemoteNameCode): LanguageEntity {
        return LanguageEntity(
            name = remote.name,
            code = remote.code
        )
    }

    override fun mapReverse(entity: LanguageEntity): RemoteNameCode {
        TODO()
    }
}
