/*
 * Builds a vocabulary entity from a remote response by copying versionCode and delegating the
 * nested values to the injected VocabularyValuesMapper.
 */
package app.mapper

import app.entity.VocabularyEntity
import app.model2.VocabularyResponse
import mapping.ModelMapper

class VocabularyMapper(
    private val vocabularyValuesMapper: VocabularyValuesMapper,
) : ModelMapper<VocabularyResponse, VocabularyEntity>() {
    override fun map(remote: VocabularyResponse): VocabularyEntity {
        return VocabularyEntity(
            versionCode = remote.versionCode,
            vocabulary = vocabularyValuesMapper.map(remote.vocabulary)
        )
    }

    override fun mapReverse(entity: VocabularyEntity): VocabularyResponse {
        TODO()
    }
}
