package app.ui.model2

import app.entity.BleDeviceEntity

/**
 * Extension function to convert a single BleDeviceEntity to our UI model.
 */
fun BleDeviceEntity.toUiModel(): DeviceBluetoothUiModel {
    // Copies name and address only; any other entity fields are dropped.
    return DeviceBluetoothUiModel(
        name = this.name,
        address = this.address
    )
}

/**
 * Extension function to convert a list of BleDeviceEntity to UI models.
 */
fun List<BleDeviceEntity>.toUiModels(): List<DeviceBluetoothUiModel> {
    // Keeps the input order and size; an empty list yields an empty list.
    return this.map { it.toUiModel() }
}
