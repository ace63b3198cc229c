package app.model

/**
 * One state (region) of a sign-up country.
 */
data class CountryLanguage(
    val name: String?,
    val code: String?
)
