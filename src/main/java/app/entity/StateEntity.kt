/*
 * Holds one state's name and code, as listed inside a country entry.
 */
package app.entity

data class StateEntity(
    val name: String,
    val code: String
)
