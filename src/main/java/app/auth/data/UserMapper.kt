/*
 * Builds a UserEntity from an Auth0 UserProfile by copying the profile fields one to one. Linked
 * identities are converted through UserIdentityMapper.mapAll. The extra-info, user-metadata and
 * app-metadata maps are assigned directly. AuthRepository uses this mapping on every successful
 * profile fetch.
 */
package app.auth.data

import app.entity.UserEntity
import com.auth0.android.result.UserProfile
import mapping.ModelMapper

class UserMapper(private val userIdentityMapper: UserIdentityMapper) : ModelMapper<UserProfile, UserEntity>() {
    override fun map(remote: UserProfile): UserEntity {
        return UserEntity(
                id = remote.getId(),
                name = remote.name,
                nickname = remote.nickname,
                pictureURL = remote.pictureURL,
                email = remote.email,
                emailVerified = remote.isEmailVerified,
                familyName = remote.familyName,
                createdAt = remote.createdAt,
                identities = userIdentityMapper.mapAll(remote.getIdentities()),
                extraInfo = remote.getExtraInfo(),
                userMetadata = remote.getUserMetadata(),
                appMetadata = remote.getAppMetadata(),
                givenName = remote.givenName
        )
    }

    override fun mapReverse(entity: UserEntity): UserProfile {
        TODO()
    }

}
