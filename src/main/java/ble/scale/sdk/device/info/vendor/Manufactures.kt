/*
 * Each constant carries its maker name as a string, here identical to the constant's own name.
 */
package ble.scale.sdk.device.info.vendor

/**
 * Device makers whose Bluetooth needs a different path, by the upper-case name that
 * android.os.Build.MANUFACTURER reports.
 */
enum class Manufactures(val manufacturerName: String) {
    HUAWEI("HUAWEI")
}
