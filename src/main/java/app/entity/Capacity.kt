/*
 * Reads and writes the inherited scaleWeightUnit, so both views always hold one value.
 */
package app.entity

/**
 * The session's weight-unit holder kept by the recap store; get is null until put is called.
 */
class Capacity : DomainSession() {
    fun get(): Int? = scaleWeightUnit

    fun put(value: Int) {
        scaleWeightUnit = value
    }
}
