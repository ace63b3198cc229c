/*
 * Describes one linked login identity; only its two token fields may be null.
 */
package app.entity

data class UserIdentityEntity(
    val id: String,
    val connection: String,
    val provider: String,
    val social: Boolean,
    val accessToken: String?,
    val accessTokenSecret: String?,
    val profileInfo: Map<String, Any?>
)
