/*
 * One recipe row. It computes a target load from baseLoad and its variations, compares its raw
 * value with that target to set a status band, and picks a sound from where the value sits below
 * the target. LoadGroupEntity drives both updates with the group's baseRange and rangeMargin.
 */
package com.android.feature.loadunload.view.loadGroups.loadGroupRecipe

import app.resources.ResourceIds
import com.android.feature.loadunload.view.loadGroups.editGroupVariation.Variation
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.h.LoadGroupRecipeAdapter
import it.android.app.ui.view.base.model.Row

class LoadRow : Row(), java.io.Serializable {
    /**
     * Because this is lateinit, getSound and getSoundSpec throw until setSound or
     * updateStatusFromRange has run.
     */
    private lateinit var sound: Sound
    private var title2: String = "Unknown"
    var loadStartTime: Long = 0
    var baseLoad: Float = 0f
    var soundDuration: Long = 0
    var repeatInterval = 0L
    var computedLoad: Float = 0f
    var weightRatio: Float? = 0f
    var value: Float = 0f
    var weight: Double = 0.0
    /**
     * Must be assigned before computeLoad reads it.
     */
    lateinit var variations:ArrayList<Variation>
    var status: LoadGroupEntity.LoadStatus? = null
    var done: Boolean = false

    override val viewType: Int get() = LoadGroupRecipeAdapter.ViewType.recipeType

    /**
     * Uses the same bands as the group's check, but splits the wider band by side. With a target
     * of 100, baseRange 10 and rangeMargin 5: 95 to 105 is OK, above 105 up to 115 is
     * LOAD_EXCEEDED_OVER, and 85 up to 95 is LOAD_EXCEEDED. Above 115 it is UKNOW_OVER, and below
     * 85 it is UNKNOWN.
     */
    private fun computeStatus(baseRange: Int, rangeMargin: Int): LoadGroupEntity.LoadStatus {
        var status = LoadGroupEntity.LoadStatus.UNKNOWN
        val targetValue = computeLoad()
        val currentValue = value
        val outerEntity = targetValue * rangeMargin / 100f
        val outerAll = targetValue * (baseRange + rangeMargin) / 100f
        val innerBound = targetValue - outerEntity
        val outerBound = targetValue + outerEntity
        val secondaryInnerBound = targetValue - outerAll
        val secondaryOuterBound = targetValue + outerAll
        status = when {
            currentValue <= outerBound
                    && currentValue >= innerBound -> LoadGroupEntity.LoadStatus.OK
            currentValue <= secondaryOuterBound
                    && currentValue >= secondaryInnerBound ->
                if (currentValue > targetValue) LoadGroupEntity.LoadStatus.LOAD_EXCEEDED_OVER
                else LoadGroupEntity.LoadStatus.LOAD_EXCEEDED
            currentValue > targetValue -> LoadGroupEntity.LoadStatus.UKNOW_OVER
            else -> status
        }
        return status
    }

    fun setTitle(title: String) {
        title2 = title
    }

    fun getTitle(): String = title2

    fun getDisplayTitle(): String = title2

    fun setSound(sound: Sound) {
        this.sound = sound
    }

    fun getSound(): Sound = sound

    fun getSoundSpec(): Sound = getSound()

    /**
     * Returns true only when the status actually changed.
     */
    fun updateStatus(baseRange: Int, rangeMargin: Int): Boolean {
        val status = computeStatus(baseRange, rangeMargin)
        return if (this.status != status){
            this.status = status
            true
        } else false
    }

    /**
     * Example with a target of 100, baseRange 10 and rangeMargin 5: warning is 95, min is 85 and
     * middle is 90. Any value of 95 or more, with no upper limit, gets the first id at ratio 2.
     * From 90 to 95 it gets the second id at 1.5, from 85 to 90 the second id at 0.7, and anything
     * lower gets ratio 0.
     */
    fun updateStatusFromRange(baseRange: Int, rangeMargin: Int) {
        val targetValue = computeLoad()
        val outerRange = targetValue * (baseRange + rangeMargin) / 100f
        val currentValue = value
        val innerRange = targetValue * rangeMargin / 100f
        val maxThreshold = targetValue
        val warningThreshold = maxThreshold - innerRange
        val minThreshold = targetValue - outerRange
        val middleThreshold = (minThreshold + warningThreshold) / 2
        val sound: Sound =
            if (currentValue >= warningThreshold) Sound(
                soundId = ResourceIds.firstStringId,
                soundRatio = 2f
            )
            else
                when {
                    currentValue >= middleThreshold && currentValue < warningThreshold -> Sound(
                        ResourceIds.secondStringId,
                        1.5f
                    )
                    currentValue >= minThreshold && currentValue < middleThreshold -> Sound(
                        ResourceIds.secondStringId,
                        .7f
                    )
                    else -> Sound(11110, 0f)
                }
        setSound(sound)
    }

    /**
     * Adds up each variation's share. With a nonzero portion the share is portion × animalsNumber
     * × percentage/100 × baseLoad. Otherwise it is animalsNumber × baseLoad ÷ the total of
     * originalAnimalsNumber × percentage/100. Example: baseLoad 100 and originals totalling 100
     * give 40 for 50 animals at 80%. A zero originals total makes the float division infinite or
     * NaN.
     */
    fun computeLoad(): Float {
        val rawValue = baseLoad
        val listInterim = arrayListOf<Int>()
        variations.forEach {
            listInterim.add(it.originalAnimalsNumber)
        }
        val animalSum = listInterim.sum()
        val incidence = rawValue / animalSum
        computedLoad = 0f
        variations.forEach {
            if (it.portion!= 0.0f) {
                computedLoad = ((it.portion * it.animalsNumber) * (it.percentage / 100f)) * baseLoad + computedLoad
            } else {
                computedLoad = (it.animalsNumber * incidence * (it.percentage / 100f)) + computedLoad
            }
        }
        return computedLoad
    }

    fun isDone(): Boolean = done
}
