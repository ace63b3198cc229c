/*
 * Describes one group as a list row that is also Serializable. LoadNavigator passes ArrayLists of
 * it to the reorder screen. Equality and hashing cover all ten constructor properties, and five of
 * them are vars. An edited instance therefore stops being equal to an earlier copy, and it must
 * not be changed while stored in a hash-based collection.
 */
package loadunload.uimodel

import com.android.feature.loadunload.view.loadDetail.LoadDetailAdapter.ViewTypes
import com.android.feature.loadunload.view.loadGroups.editGroupVariation.Variation
import it.android.app.ui.view.base.model.Row
import java.io.Serializable

class GroupLoadUiModel(
    val name: String,
    var currentWeightForGroup: Double = 0.0,
    var variation: Variation,
    var isEditable: Boolean = true,
    var sorting: Int = 0,
    val id: Long? = null,
    val maxRationWeight: Int = Int.MAX_VALUE,
    val originalWeightForGroup: Double = 0.0,
    var otherGroupsWeight: Double = 0.0,
    val containsMedicine: Boolean = false
) : Row(), Serializable {

    /**
     * Every instance returns the detail adapter's single item type, so view type never tells two
     * groups apart.
     */
    override val viewType: Int get() = ViewTypes.itemType

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupLoadUiModel) return false

        if (name != other.name) return false
        // Doubles compare by IEEE rules here, so a NaN weight makes an instance unequal to a
        // field-for-field copy; only the identity check above matches it.
        if (currentWeightForGroup != other.currentWeightForGroup) return false
        if (variation != other.variation) return false
        if (isEditable != other.isEditable) return false
        if (sorting != other.sorting) return false
        if (id != other.id) return false
        if (maxRationWeight != other.maxRationWeight) return false
        if (originalWeightForGroup != other.originalWeightForGroup) return false
        if (otherGroupsWeight != other.otherGroupsWeight) return false
        if (containsMedicine != other.containsMedicine) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the same fields that equals compares, each time multiplying by 31. Booleans count
        // as 1 or 0 and a null id as 0; for example, id 5L adds 5L.hashCode(), which is 5.
        var result = name.hashCode()
        result = 31 * result + currentWeightForGroup.hashCode()
        result = 31 * result + variation.hashCode()
        result = 31 * result + (if (isEditable) 1 else 0)
        result = 31 * result + sorting
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + maxRationWeight
        result = 31 * result + originalWeightForGroup.hashCode()
        result = 31 * result + otherGroupsWeight.hashCode()
        result = 31 * result + (if (containsMedicine) 1 else 0)
        return result
    }



    /**
     * Lists every property in constructor order.
     */
    override fun toString(): String {
        return "GroupLoadUiModel(" +
                "name=$name, " +
                "currentWeightForGroup=$currentWeightForGroup, " +
                "variation=$variation, " +
                "isEditable=$isEditable, " +
                "sorting=$sorting, " +
                "id=$id, " +
                "maxRationWeight=$maxRationWeight, " +
                "originalWeightForGroup=$originalWeightForGroup, " +
                "otherGroupsWeight=$otherGroupsWeight, " +
                "containsMedicine=$containsMedicine)"
    }
}
