/*
 * Copies every field between ScaleSetting and SettingEntity. map passes type before range, while
 * mapReverse passes it last as the ScaleSetting constructor expects; range, cValue and type are
 * all strings, so a wrong order would still compile.
 */
package app.network.auth

import app.bluetooth.scale.datasource.ScaleSetting
import app.entity.SettingEntity
import mapping.ModelMapper

class ScaleSettingMapper : ModelMapper<ScaleSetting, SettingEntity>() {

    override fun map(remote: ScaleSetting): SettingEntity {
        return SettingEntity(remote.name, remote.values, remote.type, remote.range, remote.cValue, remote.id)
    }

    override fun mapReverse(entity: SettingEntity): ScaleSetting {
        return ScaleSetting(entity.name, entity.values, entity.range, entity.cValue, entity.id, entity.type)
    }

}
