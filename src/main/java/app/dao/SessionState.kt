/*
 * Holds session values for ration setup: capacity, default rations, ingredients, the input mixer
 * entity and whether all animal groups are resolved. Every call is synchronous, and the lists and
 * mixer entity are nullable.
 */
package app.dao

import app.entity.DefaultRationEntity
import app.entity.Capacity
import app.entity.DefaultRationState
import app.entity.IngredientEntity
import app.entity.InputMixerEntity

interface SessionState
{
    // The capacity value is the session's weight unit; 1 until one is set.
    fun setCapacityValue(value:Int)
    fun getDefaultRationsEntity():List<DefaultRationEntity>?
    fun getCapacityValue():Int
    fun setDefaultRationsEntity(defaultRations:List<DefaultRationEntity	>?)
    fun getIngredients():List<IngredientEntity>?
    fun setIngredients(ingredients:List<IngredientEntity>?)
    fun getMixerCapacity():Capacity
    fun getInputMixerEntity():InputMixerEntity?
    fun getRecapState():DefaultRationState
    fun getAllAnimalGroupsResolved():Boolean
    fun setInputMixerEntity(inputMixerEntity:InputMixerEntity?)
    fun setAllAnimalGroupsResolved(allAnimalGroupsResolved:Boolean)
}
