/*
 * Carries four nullable scale values as strings, one per slot.
 */
package app.entity

data class ScaleGrossWeightEntity(
    val fistScaleValue: String?,
    val secondScaleValue: String?,
    val thirdScaleValue: String?,
    val fourthScaleValue: String?
)
