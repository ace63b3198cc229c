/*
 * Wraps the values of a remote vocabulary in a domain vocabulary object, the nested step that
 * VocabularyMapper delegates to.
 */
package app.mapper

import app.entity.DomainVocabularyValues
import app.model2.RemoteVocabularyValues
import mapping.ModelMapper

class VocabularyValuesMapper : ModelMapper<RemoteVocabularyValues, DomainVocabularyValues>() {
    override fun map(remote: RemoteVocabularyValues): DomainVocabularyValues {
        return DomainVocabularyValues(values = remote.values)
    }

    override fun mapReverse(entity: DomainVocabularyValues): RemoteVocabularyValues {
        TODO()
    }
}
