/*
 * Mutable snapshot of a scale display, with main text, indicator lamps and an optional alert.
 */
package app.entity

/**
 * Indicators default to OFF and info to null, so a default instance shows nothing lit and no
 * alert.
 */
data class ScaleEntity(
    var name: String = "",
    var mainText: String = "",
    var isNet: IndicatorState = IndicatorState.OFF,
    var isGross: IndicatorState = IndicatorState.OFF,
    var isLb: IndicatorState = IndicatorState.OFF,
    var isKg: IndicatorState = IndicatorState.OFF,
    var isPrinting: IndicatorState = IndicatorState.OFF,
    var isHolding: IndicatorState = IndicatorState.OFF,
    var isLoadUnloading: IndicatorState = IndicatorState.OFF,
    var info: ScaleAlertType? = null,
)
