/*
 * Turns an Auth0 UserIdentity into a UserIdentityEntity by copying each field, tokens and profile
 * info included; UserMapper uses it for every identity linked to a profile.
 */
package app.auth.data

import app.entity.UserIdentityEntity
import com.auth0.android.result.UserIdentity
import mapping.ModelMapper

class UserIdentityMapper : ModelMapper<UserIdentity, UserIdentityEntity>() {
    override fun map(remote: UserIdentity): UserIdentityEntity {
        // The SDK's isSocial flag is stored as social, and every other field keeps its name.
        return UserIdentityEntity(id = remote.id
                , connection = remote.connection
                , provider = remote.provider
                , social = remote.isSocial
                , accessToken = remote.accessToken
                , accessTokenSecret = remote.accessTokenSecret
                , profileInfo = remote.getProfileInfo()
        )
    }

    override fun mapReverse(entity: UserIdentityEntity): UserIdentity {
        TODO("not implemented")
    }
}
