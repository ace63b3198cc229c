/*
 * Holds one group's edit state: a ration percentage, the current and original head counts, and a
 * portion. It is Serializable so it can travel as an intent extra in both directions.
 */
package com.android.feature.loadunload.view.loadGroups.editGroupVariation

import java.io.Serializable

class Variation(var percentage: Int, var animalsNumber: Int, val originalAnimalsNumber: Int, var portion: Float = 0f) : Serializable {
    /**
     * Two variations are equal only when all four fields match, with portion compared as a float.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Variation) return false

        if (percentage != other.percentage) return false
        if (animalsNumber != other.animalsNumber) return false
        if (originalAnimalsNumber != other.originalAnimalsNumber) return false
        if (portion != other.portion) return false

        return true
    }

    /**
     * Combines the same four fields as equals, using the multiplier 31, so equal objects hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = percentage
        result = 31 * result + animalsNumber
        result = 31 * result + originalAnimalsNumber
        result = 31 * result + portion.hashCode()
        return result
    }

    override fun toString(): String {
        return "Variation(percentage=$percentage, animalsNumber=$animalsNumber, originalAnimalsNumber=$originalAnimalsNumber, portion=$portion)"
    }
}
