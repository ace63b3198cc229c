package app.ui.util

import java.util.regex.Pattern

/**
 * Unused: each [DecimalInputFilter] keeps its own pattern, so filters of different sizes don't
 * overwrite each other's.
 */
lateinit var mPattern: Pattern
