package app.ui.util

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

/**
 * A filter that constraints the typed number to a max of [intDigits] integer and [decimalDigits]
 * decimal digits.
 *
 * Example: 6,2 --> 000000.00
 */
class DecimalInputFilter(intDigits: Int, decimalDigits: Int) : InputFilter {

    private val mPattern: Pattern

    init {
        // Both bounds are one below the given digits. With 6,2 the integer part allows 0 to 5
        // digits and the decimal part 0 to 1.
        val pattern = Pattern.compile("[0-9]{0," + (intDigits - 1) +
                "}+((\\.[0-9]{0," + (decimalDigits - 1) + "})?)||(\\.)?")
        mPattern = pattern
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // Returning "" drops the incoming text; returning null keeps it unchanged.
        return if (!mPattern.matcher(dest).matches()) "" else null
    }
}
