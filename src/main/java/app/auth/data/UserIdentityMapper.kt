package app.auth.data

import app.entity.UserIdentityEntity
import g.b.a.f.c
import mapping.ModelMapper

class UserIdentityMapper : ModelMapper<c, UserIdentityEntity>() {
    override fun map(remote: c): UserIdentityEntity {
        return UserIdentityEntity(provider = remote.d()
                , user_id = remote.c()
                , connection = remote.f()
                , isSocial = remote.g()
                , accessToken = remote.a()
                , profileData = remote.b()
                , idToken = remote.e()
        )
    }

    override fun mapReverse(entity: UserIdentityEntity): c {
        TODO("not implemented")
    }
}
