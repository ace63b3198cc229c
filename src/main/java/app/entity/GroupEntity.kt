/*
 * Serializable animal group with count, order, optional weight and a mutable editable flag.
 */
package app.entity

import java.io.Serializable
import java.util.Objects

data class GroupEntity(
    val id: Long? = null,
    val name: String,
    val animalNumber : Int,
    val sorting: Int = 0,
    var isEditable: Boolean = true,
    val groupWeight:Int? = null

    ) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact class and compares name only, so two groups with the same name are
        // equal despite different ids or counts, matching the name-only hash below.
        if (other == null || GroupEntity::class.java != other::class.java) return false
        val o = other as GroupEntity
        return name == o.name
    }

    override fun hashCode(): Int {
        return Objects.hash(name)
    }

    override fun toString(): String {
        return "GroupEntity(id=$id, name=$name, animalNumber=$animalNumber, sorting=$sorting, isEditable=$isEditable, groupWeigth=$groupWeight)"
    }
}
