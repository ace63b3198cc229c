/*
 * Holds an outcome as either a Value or an Error wrapping a Throwable, built through the two
 * companion factories.
 */
package app.core

sealed class Result<out V> {
    companion object {
        fun <V> value(o: V): Result<V> {
            return Result.Value(o)
        }

        fun error(throwable: Throwable): Result<Nothing> {
            return Result.Error(throwable)
        }
    }

    data class Value<out V>(val value: V) : Result<V>()
    data class Error(val error: Throwable) : Result<Nothing>()
}
