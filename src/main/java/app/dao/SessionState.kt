package app.dao

import app.entity.DefaultRationEntity
import app.entity.DomainSession
import app.entity.IngredientEntity
import app.entity.InputMixerEntity
import app.entity.SyncEntity

/**
 * Unlike the DAOs, these calls are synchronous and return values directly, with no stream.
 */
interface SessionState
{
    // Only the count is written; there is no matching reader here.
    fun setLoadCount(count:Int)
    fun getDefaultRations():List<DefaultRationEntity>
    fun getCurrentStep():Int
    fun setDefaultRations(ingredientLevels:List<DefaultRationEntity	>)
    fun getIngredients():List<IngredientEntity>
    fun setIngredients(ingredients:List<IngredientEntity>)
    fun getDomainSession():DomainSession
    fun getInputMixer():InputMixerEntity
    fun getSync():SyncEntity
    fun isSyncing():Boolean
    fun setInputMixer(mixer:InputMixerEntity)
    fun setSyncing(inProgress:Boolean)
}
