/*
 * Pairs a device name with its address string; data-class equality compares both fields.
 */
package app.entity

data class BleDeviceEntity(
    val name: String,
    val address: String,
)
