/*
 * Pairs vocabulary values with a version code string.
 */
package app.entity

data class VocabularyEntity(
    val versionCode:String,
    val vocabulary: DomainVocabularyValues
)
