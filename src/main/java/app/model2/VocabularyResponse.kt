/*
 * Pairs a version code, kept as a string, with a RemoteVocabularyValues payload.
 */
package app.model2

data class VocabularyResponse(
    val versionCode: String,
    val vocabulary: RemoteVocabularyValues
)
