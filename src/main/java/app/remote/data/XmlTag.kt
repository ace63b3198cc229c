/*
 * Markers written in place of angle brackets in nested settings XML.
 */
package app.remote.data

internal enum class XmlTag(val value: String) {
    OPEN_TAG("u+003c"),
    CLOSE_TAG("u+003e")
}
