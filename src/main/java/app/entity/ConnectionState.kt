/*
 * Four connection phases: two settled states and two transitional ones between them.
 */
package app.entity

enum class ConnectionState {
    CONNECTED,
    CONNECTING,
    DISCONNECTED,
    DISCONNECTING,
}
