/*
 * Holds one scale setting that Simple XML reads from or writes to a Setting element, with each
 * field mapped to one child element. Every element is optional, so a missing one leaves its
 * default: empty text, null values or id 0. Equality and hashing cover all six fields.
 */
package app.bluetooth.scale.datasource

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Setting")
class ScaleSetting(
    @field:Element(name = "Name", required = false)
    var name: String = "",

    @field:Element(name = "Values", required = false)
    var values: String? = null,

    @field:Element(name = "Range", required = false)
    var range: String = "",

    @field:Element(name = "CValue", required = false)
    var cValue: String = "",

    @field:Element(name = "Id", required = false)
    var id: Long = 0,

    @field:Element(name = "Type", required = false)
    var type: String = ""
) {

    /**
     * Appends each field in declaration order as it stands, so a null values is written as the
     * text null.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("<Setting>")
        sb.append("<Name>").append(name).append("</Name>")
            .append("<Values>").append(values).append("</Values>")
            .append("<Range>").append(range).append("</Range>")
            .append("<CValue>").append(cValue).append("")
            .append(id).append("")
            .append(type).append("</Type>")
            .append("</Setting>")
        return sb.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScaleSetting) return false

        if (name != other.name) return false
        if (values != other.values) return false
        if (range != other.range) return false
        if (cValue != other.cValue) return false
        if (id != other.id) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Uses the same six fields as equals, with a null values hashing to 0. All fields are var, so
     * changing one after the object is stored in a hash set or used as a map key changes its hash.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (values?.hashCode() ?: 0)
        result = 31 * result + range.hashCode()
        result = 31 * result + cValue.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }


}
