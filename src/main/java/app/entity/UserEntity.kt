/*
 * Holds a user profile whose every field is nullable, with linked identities and free-form
 * metadata maps; only userNeedsSync is mutable, defaulting to false.
 */
package app.entity

import java.util.Date

data class UserEntity(
    val id: String?,
    val name: String?,
    val nickname: String?,
    val pictureURL: String?,
    val email: String?,
    val emailVerified: Boolean?,
    val familyName: String?,
    val createdAt: Date?,
    val identities: List<UserIdentityEntity>?,
    val extraInfo: Map<String, Any?>?,
    val userMetadata: Map<String, Any?>?,
    val appMetadata: Map<String, Any?>?,
    val givenName: String?,
    var userNeedsSync: Boolean? = false
)
