/*
 * Translates RxAndroidBle connection states into the app's own ConnectionState values, each to the
 * state of the same name.
 */
package app.network.auth

import app.entity.ConnectionState
import com.polidea.rxandroidble2.RxBleConnection
import mapping.ModelMapper

class ConnectionStateMapper : ModelMapper<RxBleConnection.RxBleConnectionState, ConnectionState>() {

    override fun map(remote: RxBleConnection.RxBleConnectionState): ConnectionState {
        // The when is an expression over the four library states, so it must cover every enum
        // constant or the file does not compile.
        return when (remote) {
            RxBleConnection.RxBleConnectionState.CONNECTING -> ConnectionState.CONNECTING
            RxBleConnection.RxBleConnectionState.CONNECTED -> ConnectionState.CONNECTED
            RxBleConnection.RxBleConnectionState.DISCONNECTED -> ConnectionState.DISCONNECTED
            RxBleConnection.RxBleConnectionState.DISCONNECTING -> ConnectionState.DISCONNECTING
        }
    }

    override fun mapReverse(entity: ConnectionState): RxBleConnection.RxBleConnectionState {
        return TODO("not implemented")
    }
}
