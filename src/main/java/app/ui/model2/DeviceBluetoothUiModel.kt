/*
 * Immutable list row holding a Bluetooth device's name and address. Its view type is read from the
 * pairing adapter's ViewType each time it is accessed.
 */
package app.ui.model2

import com.android.feature.scaleconnection.view.pairingDeviceList.PairingDeviceListAdapter
import it.android.app.ui.view.base.model.Row

data class DeviceBluetoothUiModel(
    val name: String,
    val address: String
) : Row() {

    override val viewType: Int get() {
        return (PairingDeviceListAdapter.ViewType.getViewType())
    }

}
