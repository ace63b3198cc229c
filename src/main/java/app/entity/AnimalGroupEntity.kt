package app.entity

/**
 * An animal group with its default rations is a DefaultRationEntity.
 */
typealias AnimalGroupEntity = DefaultRationEntity
