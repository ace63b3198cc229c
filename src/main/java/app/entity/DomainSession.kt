package app.entity

/**
 * The session settings sent to the farm as its params: the scale's weight unit, null until chosen.
 */
open class DomainSession(var scaleWeightUnit: Int? = null)
