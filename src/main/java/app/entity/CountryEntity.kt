/*
 * Groups a country's name and code with the list of its states.
 */
package app.entity

data class CountryEntity(
    val name: String,
    val code: String,
    val states: List<StateEntity>
)
