/*
 * Parses a comma-separated weight reply into a ScaleGrossWeightEntity and logs the raw and split
 * text at debug level.
 */
package app.network.auth

import app.entity.ScaleGrossWeightEntity
import mapping.ModelMapper

class ScaleInfoMapper : ModelMapper<String, ScaleGrossWeightEntity>() {
    override fun map(remote: String): ScaleGrossWeightEntity {
        timber.log.Timber.d("remote string is: $remote")
        val comaSplittedString = remote
            .substringAfter("")
            .substringBefore("\r")
            .split(",")
            .map { it.trim() }

        timber.log.Timber.d("splitted string is: $comaSplittedString")
        return if (comaSplittedString.isNotEmpty()) {
            // Each position is read with getOrNull, so a reply with fewer than four fields leaves
            // the rest null: "100, 20" gives 100, 20, null, null.
            ScaleGrossWeightEntity(
                comaSplittedString.getOrNull(0)?.trim(),
                comaSplittedString.getOrNull(1)?.trim(),
                comaSplittedString.getOrNull(2)?.trim(),
                comaSplittedString.getOrNull(3)?.trim(),
            )
        } else ScaleGrossWeightEntity("0", "0", "0", "0")
    }

    override fun mapReverse(entity: ScaleGrossWeightEntity): String =
        ""

}
