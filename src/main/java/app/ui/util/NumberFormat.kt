package app.ui.util

import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Format the number as string with two decimals, rounding up.
 */
fun Double.formatDecimal(): String =
    DecimalFormat("#.00").apply { roundingMode = RoundingMode.CEILING }.format(this)
