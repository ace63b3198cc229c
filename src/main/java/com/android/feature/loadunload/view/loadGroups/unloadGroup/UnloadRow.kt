/*
 * Holds one row of an unload group: its expected weight, worked out from a list of variations, and
 * the weight reading applied to it. The group writes a reading with setValue, then calls
 * updateStatus and updateSound with the same load and unload percentages. Those methods place the
 * reading in tolerance bands around the expected weight and pick a feedback sound. isDone treats
 * any tolerated or over-weight status, or a forced flag, as finished. Variations and sound are
 * lateinit, so computeWeight and getSound throw until their setters have run.
 */
package com.android.feature.loadunload.view.loadGroups.unloadGroup

import app.resources.ResourceIds
import com.android.feature.loadunload.view.loadGroups.editGroupVariation.Variation
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.SoundSpec
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.h.LoadGroupRecipeAdapter
import com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadGroup.UnloadStatus
import com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadGroup.UnloadStatus.*
import it.android.app.ui.view.base.model.Row
import java.io.Serializable

class UnloadRow : Row, Serializable {

    private var name: String = "Unknown"
    private var percent: Int = 0
    private lateinit var variations: ArrayList<Variation>
    private var value: Float = 0f
    private var baseValue: Float = 0f
    private var totalWeight: Float = 0f
    /**
     * This holds a millisecond timestamp, set by the group when it marks the row done.
     */
    private var lastUpdate: Long = 0L
    private var stepNumber: Int = 0
    private var status: UnloadStatus? = null
    private var active: Boolean = false
    private lateinit var sound: SoundSpec
    private var startTime: Long = 0L
    private var doneTime: Long = 0
    /**
     * Once set, isDone is true whatever the status.
     */
    private var forcedDone: Boolean = false

    /**
     * Gives the list adapter the unload view type for this row.
     */
    override val viewType: Int
        get() = LoadGroupRecipeAdapter.ViewType.unloadType

    constructor() : super()

    /**
     * Uses the same bands as the group but against this row's own weight. With a weight of 200,
     * unload 5 and load 10, a reading of 190–210 is CORRECTLY_UNLOADED. Outside that, 170–230 is
     * NOT_FULLY_UNLOADED or its _OVER form. Above 230 is UNKNOWN_OVER, and below 170 stays
     * UNKNOWN.
     */
    private fun computeStatus(loadPerc: Int, unloadPerc: Int): UnloadStatus {
        var _status = UNKNOWN
        val totWeight = computeWeight()

        val minValue = unloadPerc * totWeight / 100f
        val maxValue = (loadPerc + unloadPerc) * totWeight / 100f

        if (value <= (minValue + totWeight) && value >= (totWeight - minValue)) {
            _status = CORRECTLY_UNLOADED
        } else if (value <= (maxValue + totWeight) && value >= (totWeight - maxValue)) {
            if (value > totWeight) {
                _status = NOT_FULLY_UNLOADED_OVER
            } else {
                _status = NOT_FULLY_UNLOADED
            }
        } else {
            if (value > totWeight) {
                _status = UNKNOWN_OVER
            }
        }

        return _status
    }

    fun setName(value: String) {
        name = value
    }

    fun setPercent(value: Int) {
        percent = value
    }

    fun setValue(value: Float) {
        this.value = value
    }

    fun setForcedDone(b: Boolean) {
        forcedDone = b
    }

    fun setLastUpdate(time: Long) {
        lastUpdate = time
    }

    fun setStepNumber(pos: Int) {
        stepNumber = pos
    }

    /**
     * The sound depends on how far the reading is below the target, with no upper cap. With a
     * weight of 100, unload 5 and load 10, valLimit is 95 and midVal is 90. So 95 and above gives
     * the first sound at 2f, 90–95 the second sound at 1.5f, 85–90 the second at 0.7f, and below
     * 85 the last case.
     */
    fun updateSound(loadPerc: Int, unloadPerc: Int) {
        val totWeight = computeWeight()
        val maxValue = (loadPerc + unloadPerc) * totWeight / 100f
        var valLimit = totWeight - (unloadPerc * totWeight / 100f)
        val midVal = ((valLimit + (totWeight - maxValue)) / 2)

        setSound(
            if (value >= valLimit) {
                SoundSpec(ResourceIds.firstStringId, 2f)
            } else if (value >= midVal && value < valLimit) {
                SoundSpec(ResourceIds.secondStringId, 1.5f)
            } else if (value >= (totWeight - maxValue) && value < midVal) {
                SoundSpec(ResourceIds.secondStringId, 0.7f)
            } else {
                SoundSpec(11110, 0f)
            }
        )
    }

    fun setSound(value: SoundSpec) {
        sound = value
    }

    fun setStartTime(value: Long) {
        startTime = value
    }

    /**
     * Returns true only when the new status differs from the stored one, and that includes the
     * first computation from null.
     */
    fun updateStatus(loadPerc: Int, unloadPerc: Int): Boolean {
        val newStatus = computeStatus(loadPerc, unloadPerc)
        return if (status != newStatus) {
            status = newStatus
            true
        } else false
    }

    fun getValue(): Float = value

    fun getLastUpdate(): Long = lastUpdate

    fun getStepNumber(): Int = stepNumber

    fun setDoneTime(time: Long) {
        doneTime = time
    }

    fun setActive(value: Boolean) {
        active = value
    }

    fun getStartTime(): Long {
        return startTime
    }

    /**
     * Each variation with a non-zero portion adds portion × animals × percentage/100, for example
     * 2 × 50 × 80% = 80. A zero portion adds baseValue instead. The sum is cached in totalWeight.
     */
    fun computeWeight(): Float {
        var value = 0f
        variations.forEach({ v ->
            if (v.portion != 0f)
                value += v.portion * v.animalsNumber * (v.percentage / 100f)
            else
                value += getBaseValue()
        })
        totalWeight = value

        return totalWeight
    }

    fun getBaseValue(): Float = baseValue

    fun setBaseValue(value: Float){
        baseValue = value
    }

    fun getName(): String = name

    fun getDisplayName(): String = getName()

    fun getPercent(): Int = percent

    /**
     * This is the value from the last computeWeight call, or 0 before any call.
     */
    fun getTotalWeight(): Float = totalWeight

    fun getSound(): SoundSpec = sound

    fun getSoundData(): SoundSpec = sound

    fun getDoneTime(): Long = doneTime

    fun getStatus(): UnloadStatus? = status

    fun getVariations(): ArrayList<Variation> = variations

    fun setVariations(value: ArrayList<Variation>) {
        variations = value
    }

    /**
     * Only UNKNOWN, LOAD_EXCEEDED and a null status leave a row undone, unless forcedDone is set.
     * A reading in the NOT_FULLY_UNLOADED band already counts as done.
     */
    fun isDone(): Boolean = getStatus() == CORRECTLY_UNLOADED ||
            getStatus() == NOT_FULLY_UNLOADED ||
            getStatus() == NOT_FULLY_UNLOADED_OVER ||
            getStatus() == UNKNOWN_OVER ||
            getStatus() == UNLOADING_ALERT ||
            forcedDone


}
