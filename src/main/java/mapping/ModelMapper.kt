/*
 * Base for two-way converters between two model types, with list helpers that map every non-null
 * element in order.
 */
package mapping

abstract class ModelMapper<From, To> {

  abstract fun map(from: From): To
  abstract fun mapReverse(to: To): From

  /**
   * Null elements are dropped before mapping, so the result can be shorter than the input.
   */
  open fun mapAll(remotesList: List<From>): List<To> =
      remotesList.asSequence().filterNotNull().map { map(it) }.toList()

  open fun mapAllReverse(entitiesList: List<To>): List<From> =
      entitiesList.asSequence().filterNotNull().map { mapReverse(it) }.toList()

}
