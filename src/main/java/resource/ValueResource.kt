/*
 * A Resource whose success values, like failures, reach an observer only once.
 */
package resource

class ValueResource<Output>(
    override val success: SingleEventLiveData<Output> = SingleEventLiveData()
) : Resource<Output>()
