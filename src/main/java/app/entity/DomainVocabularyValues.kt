package app.entity

/**
 * Translated texts keyed by vocabulary key.
 */
data class DomainVocabularyValues(
    val values: Map<String, String>
)
