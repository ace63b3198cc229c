/*
 * Builds an annunciator UI model from a scale entity's name and indicators.
 */
package app.inject.markers

import app.entity.ScaleEntity

fun ScaleEntity.toAnnunciatorUiModel(): AnnunciatorUiModel =
    AnnunciatorUiModel(
        name,
        isNet,
        isGross,
        isKg,
        isLb
    )
