/*
 * Three display states for an indicator: steady on, off, or blinking.
 */
package app.entity

enum class IndicatorState {
    ON,
    OFF,
    BLINK
}
