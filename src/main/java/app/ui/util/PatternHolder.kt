package app.ui.util

import java.util.regex.Pattern

/**
 * Pattern shared by all the [DecimalInputFilter] instances; the last created filter sets it.
 */
lateinit var mPattern: Pattern
