package app.entity

/**
 * A farm mixer as the app knows it; fields follow the farm service's mixer record in order.
 */
data class DomainProfile(
    val id: Long,
    val displayName: String,
    val description: String,
    val scaleTypeId: Int,
    val scaleNumber: Int,
    val loadSize: Double,
    val hasUSB: Boolean,
    val hasDatalink: Boolean,
    val hasBluetooth: Boolean,
    val mixerRoleCode: Int,
    val progId: String?,
    val statusCode: Int,
    val currentLoads: Int,
    val currentRotations: Int,
    val feedLineFormat: Int
)
