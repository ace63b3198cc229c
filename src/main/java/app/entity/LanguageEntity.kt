/*
 * Pairs a language's display name with its code string.
 */
package app.entity

data class LanguageEntity(
    val name: String,
    val code: String
)
