/*
 * Carries one snapshot of loading progress for the screen: the current step's value, the amount
 * that step must reach, the load status and the sound to play. All four properties are vals and
 * all take part in equals and hashCode, so two snapshots built from the same four values compare
 * equal.
 */
package loadunload.uimodel

import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.LoadGroupEntity.LoadStatus
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.SoundSpec

class LoadDisplayProgressUiModel(
    val currentStepValue: Float,
    val currentStepLoadToReach: Float,
    val status: LoadStatus,
    val sound: SoundSpec
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadDisplayProgressUiModel) return false

        // Floats compare by IEEE rules, so NaN in either step field makes two otherwise identical
        // snapshots unequal.
        if (currentStepValue != other.currentStepValue) return false
        if (currentStepLoadToReach != other.currentStepLoadToReach) return false
        // status and sound are compared with their own equals, so SoundSpec's equality decides
        // whether two sounds match.
        if (status != other.status) return false
        if (sound != other.sound) return false

        return true
    }

    override fun hashCode(): Int {
        var result = currentStepValue.hashCode()
        result = 31 * result + currentStepLoadToReach.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + sound.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoadDisplayProgressUiModel(currentStepValue=$currentStepValue, currentStepLoadToReach=$currentStepLoadToReach, status=$status, sound=$sound)"
    }
}
