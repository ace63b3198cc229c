package app.auth.data

import app.entity.UserEntity
import g.b.a.f.d_2
import mapping.ModelMapper

class UserMapper(private val userIdentityMapper: UserIdentityMapper) : ModelMapper<d_2, UserEntity>() {
    override fun map(remote: d_2): UserEntity {
        return UserEntity(
                devices = remote.g(),
                picture = remote.i(),
                emailVerified = remote.j(),
                userId = remote.k(),
                multifactor = remote.c(),
                nickname = remote.m(),
                locale = remote.e(),
                appMetadata = remote.b(),
                identities = userIdentityMapper.mapAll(remote.h()),
                clientId = remote.d(),
                userMetadata = remote.l(),
                accounts = remote.a(),
                permissions = remote.f()
        )
    }

    override fun mapReverse(entity: UserEntity): d_2 {
        TODO()
    }

}
