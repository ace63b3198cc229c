/*
 * Carries one snapshot of unloading progress for the screen, with the same shape as the loading
 * snapshot except that its status is UnloadGroup's UnloadStatus. All four properties are vals and
 * take part in equals and hashCode, so snapshots built from the same values compare equal.
 */
package loadunload.uimodel

import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.SoundSpec
import com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadGroup.UnloadStatus

class UnloadDisplayProgressUiModel(
    val currentStepValue: Float,
    val currentStepLoadToReach: Float,
    val status: UnloadStatus,
    val sound: SoundSpec
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnloadDisplayProgressUiModel) return false

        // Floats compare by IEEE rules, so NaN in either step field makes two otherwise identical
        // snapshots unequal.
        if (currentStepValue != other.currentStepValue) return false
        if (currentStepLoadToReach != other.currentStepLoadToReach) return false
        if (status != other.status) return false
        if (sound != other.sound) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the four fields in the same order as equals, each time multiplying the running
        // result by 31, with each float contributing its boxed hashCode.
        var result = currentStepValue.hashCode()
        result = 31 * result + currentStepLoadToReach.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + sound.hashCode()
        return result
    }

    override fun toString(): String {
        return "UnloadDisplayProgressUiModel(currentStepValue=$currentStepValue, currentStepLoadToReach=$currentStepLoadToReach, status=$status, sound=$sound)"
    }


}
