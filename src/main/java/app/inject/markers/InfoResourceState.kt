/*
 * scaleAlertType is only a getter returning infoType. It is not a constructor property, so equals,
 * hashCode and copy ignore it.
 */
package app.inject.markers

import app.entity.IndicatorState
import app.entity.ScaleAlertType

/**
 * One alert of the scale with its current state (ON while shown, OFF once it has cleared).
 */
data class InfoResourceState(
    val infoType: ScaleAlertType,
    val indicatorState: IndicatorState
) {
    val scaleAlertType: ScaleAlertType
        get() = infoType
}
