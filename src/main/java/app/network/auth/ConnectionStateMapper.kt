package app.network.auth

import app.entity.ConnectionState
import g.e.a.g0
import mapping.ModelMapper

class ConnectionStateMapper : ModelMapper<g0.b, ConnectionState>() {

    override fun map(remote: g0.b): ConnectionState {
        return when (remote) {
            g0.b.CONNECTING -> ConnectionState.CONNECTING
            g0.b.CONNECTED -> ConnectionState.CONNECTED
            g0.b.DISCONNECTED -> ConnectionState.DISCONNECTED
            g0.b.DISCONNECTING -> ConnectionState.DISCONNECTING
        }
    }

    override fun mapReverse(entity: ConnectionState): g0.b {
        return TODO("not implemented")
    }
}
