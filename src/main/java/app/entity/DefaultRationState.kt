package app.entity

/**
 * The recap state (mixer, ingredients, default rations, all-groups-resolved flag) is the sync
 * entity that gets uploaded.
 */
typealias DefaultRationState = SyncEntity
