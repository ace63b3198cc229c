/*
 * Keeps the session's sync data in memory and exposes it through SessionState. Every ration,
 * ingredient, mixer and resolved-flag accessor reads and writes one DefaultRationState, while
 * capacity lives in a separate Capacity holder. Both objects are created once per store and never
 * replaced, so references handed out stay current.
 */
package app.recap.state

import app.dao.SessionState
import app.entity.Capacity
import app.entity.DefaultRationEntity
import app.entity.DefaultRationState
import app.entity.IngredientEntity
import app.entity.InputMixerEntity

class RecapStateStore : SessionState {

    private val recapState = DefaultRationState()
    private val mixerCapacity = Capacity()

    // Falls back to 1 when no capacity has been stored yet
    override fun getCapacityValue(): Int {
        return mixerCapacity.get() ?: 1
    }

    override fun getAllAnimalGroupsResolved(): Boolean {
        return recapState.allAnimalGroupsResolved
    }

    override fun setCapacityValue(value: Int) {
        this.mixerCapacity.put(value)
    }

    override fun getMixerCapacity(): Capacity {
        // Returns the live holder, so setCapacityValue writes are seen through it, and values put
        // into it are what getCapacityValue reads.
        return mixerCapacity
    }

    override fun setAllAnimalGroupsResolved(allAnimalGroupsResolved: Boolean) {
        recapState.allAnimalGroupsResolved = allAnimalGroupsResolved
    }

    override fun getIngredients(): List<IngredientEntity>? {
        return this.recapState.ingredients
    }

    override fun setIngredients(ingredients: List<IngredientEntity>?) {
        this.recapState.ingredients = ingredients
    }

    override fun getInputMixerEntity(): InputMixerEntity? {
        return this.recapState.inputMixerEntity
    }

    override fun setInputMixerEntity(inputMixerEntity: InputMixerEntity?) {
        this.recapState.inputMixerEntity = inputMixerEntity
    }

    override fun getDefaultRationsEntity(): List<DefaultRationEntity>? {
        return this.recapState.defaultRationsEntity
    }

    override fun setDefaultRationsEntity(defaultRations: List<DefaultRationEntity>?) {
        this.recapState.defaultRationsEntity = defaultRations
    }

    override fun getRecapState(): DefaultRationState {
        // Returns the very instance the setters write into, not a snapshot, so later writes show
        // up in it.
        return recapState
    }
}
