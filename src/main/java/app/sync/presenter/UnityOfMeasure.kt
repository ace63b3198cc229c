/*
 * Closed set of measure units, each with a fixed integer code.
 */
package app.sync.presenter

sealed class UnityOfMeasure(open val code: Int) {
    object Primary : UnityOfMeasure(1)
    object Undefined : UnityOfMeasure(-1)
    object Secondary : UnityOfMeasure(2)
}
