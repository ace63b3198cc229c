package app.inject.markers

import app.entity.IndicatorState
import app.entity.IndicatorState.OFF

/**
 * UI model holding the annunciators of a scale.
 */
data class AnnunciatorUiModel(
    val deviceName: String = "",
    var isNet: IndicatorState = OFF,
    var isGross: IndicatorState = OFF,
    var isKg: IndicatorState = OFF,
    var isLbs: IndicatorState = OFF
) {
    /**
     * Only the pounds indicator decides this; any state other than OFF counts as active.
     */
    fun isActive(): Boolean = isLbs != OFF
}
