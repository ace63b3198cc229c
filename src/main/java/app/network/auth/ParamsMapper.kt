/*
 * Parses a comma-separated diagnostics reply into a DiagnosticsEntity by position.
 */
package app.network.auth

import app.entity.DiagnosticsEntity
import mapping.ModelMapper

class ParamsMapper : ModelMapper<String, DiagnosticsEntity>() {
    override fun map(remote: String): DiagnosticsEntity {
        // Only the text before the first carriage return is used, and each field is trimmed, so
        // "12.1, 5.0,0.3,0" gives systemVoltageIn 12.1, loadCellExcitationVoltage 5.0,
        // loadCellCurrent 0.3 and opstatErrors 0.
        val comaSplittedString = remote
            .substringAfter("")
            .substringBefore("\r")
            .split(",")
            .map { it.trim() }
        val result = DiagnosticsEntity()
        return if (comaSplittedString.isNotEmpty()) {
            // Fields past the fourth are ignored, and any field the reply lacks keeps the entity's
            // default value.
            comaSplittedString.forEachIndexed { index, value ->
                when (index) {
                    0 -> {
                        result.systemVoltageIn = value
                    }
                    1 -> {
                        result.loadCellExcitationVoltage = value
                    }
                    2 -> {
                        result.loadCellCurrent = value
                    }
                    3 -> {
                        result.opstatErrors = value
                    }
                }
            }
            result
        } else DiagnosticsEntity()
    }

    override fun mapReverse(entity: DiagnosticsEntity): String =
        ""

}
