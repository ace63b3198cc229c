/*
 * Maps to a new list, swapping every element that block accepts for replacement.
 */
package app.editsettings.util

/**
 * Replaces every element matching block with replacement
 */
fun <T> List<T>.replaceIf(replacement: T, block: (T) -> Boolean): List<T> {
    return map {
        if (block(it)) replacement else it
    }
}
