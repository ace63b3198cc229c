/*
 * Serializes a setting entity into one string by wrapping each field in fixed opening and closing
 * markers inside an outer setting marker.
 */
package app.mapper

import app.entity.SettingEntity
import mapping.ModelMapper

class SettingXmlMapper : ModelMapper<String, SettingEntity>() {
    override fun map(remote: String): SettingEntity {
        TODO("Not yet implemented")
    }

    override fun mapReverse(entity: SettingEntity): String {
        // Fields appear in the order name, values, range, cValue, id, type, and each is appended
        // unchanged through its string form.
        return "u+003cSettingu+003e" +
                "u+003cNameu+003e" + entity.name + "u+003c/Nameu+003e" +
                "u+003cValuesu+003e" + entity.values + "u+003c/Valuesu+003e" +
                "u+003cRangeu+003e" + entity.range + "u+003c/Rangeu+003e" +
                "u+003cCValueu+003e" + entity.cValue + "u+003c/CValueu+003e" +
                "u+003cIdu+003e" + entity.id + "u+003c/Idu+003e" +
                "u+003cTypeu+003e" + entity.type + "u+003c/Typeu+003e" +
                "u+003c/Settingu+003e"
    }
}
