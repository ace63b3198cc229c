package app.model

/**
 * A sign-up country as the form lists it, with the states (regions) that can be chosen in it.
 */
data class CountryUiModel(
    val name: String?,
    val code: String?,
    val states: List<CountryLanguage>
)
