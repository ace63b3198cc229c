/*
 * Holds one batch setting for the UI, with equality based on id, value and type. Because value is
 * a var and takes part in equals and hashCode, an instance must not be changed while it serves as
 * a hash set element or map key.
 */
package loadunload.uimodel

import app.entity.SettingType

class BatchSettingUiModel(
     private val id: String,
     var value: Int,
     val type: SettingType
) {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BatchSettingUiModel) return false

        if (id != other.id) return false
        if (value != other.value) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + value
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "BatchSettingUiModel(id=$id, value=$value, type=$type)"
    }
}
